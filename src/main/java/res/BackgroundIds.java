package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Backgrounds of the exercise player's dialogs. */
public final class BackgroundIds {
    public static final int dialogBackground = R.drawable.exercise_dialog_background;

    private BackgroundIds() {
    }
}
