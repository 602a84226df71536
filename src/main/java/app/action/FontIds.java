/*
 * Font resource id for the 3D workout countdown, loaded through Resources.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Fonts of the 3D workout screens. */
public final class FontIds {
    public static final int countDownFont = R.font.contextual_bold;
}
