/*
 * Dimension resource ids for the 3D workout's info icon and countdown, resolved through Resources
 * to get pixels.
 */
package app.action;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Sizes of the 3D workout screens. */
public final class DimenIds {
    public static final int actionInfoIcon = R.dimen.action_3d_info_icon;
    public static final int countDownSize = R.dimen.action_3d_count_down_size;
    public static final int countDownTextSize = R.dimen.action_3d_count_down_text_size;
}
