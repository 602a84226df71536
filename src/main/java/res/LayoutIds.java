/*
 * Maps each exercise player layout to a constant named the way the player classes refer to it.
 * Every resource carries an exercise_ prefix that the constant names drop, and the names mix camel
 * case with underscores. A layout is therefore found here by its resource name rather than its
 * constant name.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Layouts of the exercise player, under the names its classes use. */
public final class LayoutIds {
    public static final int activity_exercise = R.layout.exercise_activity;
    public static final int doAction = R.layout.exercise_fragment_do_action;
    public static final int exitDialog = R.layout.exercise_dialog_exit;
    public static final int fragmentChallenge = R.layout.exercise_fragment_challenge;
    public static final int fragment_info = R.layout.exercise_fragment_info;
    public static final int fragment_pause = R.layout.exercise_fragment_pause;
    public static final int fragment_ready = R.layout.exercise_fragment_ready;
    public static final int fragment_rest = R.layout.exercise_fragment_rest;
    public static final int progressItem = R.layout.exercise_item_progress;
    public static final int soundDialog = R.layout.exercise_dialog_sound;

    private LayoutIds() {
    }
}
