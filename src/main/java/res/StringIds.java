/*
 * Re-exports string resource ids from the app's R class under the names the workout screens use.
 * The constants hold ids, not text, so callers resolve them through a Context or Resources. Most
 * names drop the exercise_ prefix of their resources.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Texts of the workout screens. */
public final class StringIds {
    public static final int swipe_default_text = R.string.swipe_default_text;
    public static final int add_rest_limit_tip = R.string.exercise_add_rest_limit_tip;
    /**
     * The six numbered exit messages are separate constants, not an array, so adding one means
     * adding both a resource and a constant.
     */
    public static final int exitMessage1 = R.string.exercise_exit_message1;
    public static final int exitMessage2 = R.string.exercise_exit_message2;
    public static final int exitMessage3 = R.string.exercise_exit_message3;
    public static final int exitMessage4 = R.string.exercise_exit_message4;
    public static final int exitMessage5 = R.string.exercise_exit_message5;
    public static final int exitMessage6 = R.string.exercise_exit_message6;
    public static final int extraExitMessage = R.string.exercise_extra_exit_message;
    public static final int extraLabel = R.string.exercise_extra_label;
    public static final int half_count_label = R.string.exercise_half_count_label;
    public static final int positiveButton = R.string.exercise_positive_button;
    public static final int progress_label = R.string.exercise_progress_label;
    public static final int watch_label_active = R.string.exercise_watch_label_active;
    public static final int watch_label_idle = R.string.exercise_watch_label_idle;
}
