/*
 * Gives the exercise player's colour resources fixed names; each constant holds a resource id, not
 * a colour value.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Colours of the exercise player. */
public final class ColorIds {
    public static final int accent = R.color.exercise_accent;
    public static final int countdown_text_color = R.color.exercise_countdown_text;
    public static final int progressBackground = R.color.exercise_progress_background;

    private ColorIds() {
    }
}
