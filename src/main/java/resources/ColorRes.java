/*
 * Maps the count-down ring's colour resource ids to constants; these are ids, so callers resolve
 * them against a Context.
 */
package resources;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The colours of the workout count-down ring. */
public final class ColorRes {
    public static final int countdown_progress = R.color.countdown_progress;
    public static final int countdown_bg = R.color.countdown_bg;
    public static final int countdown_text = R.color.countdown_text;
}
