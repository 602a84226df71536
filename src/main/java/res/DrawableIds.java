/*
 * Names the drawable resources of the workout screens by their role, each constant a resource id.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Art of the workout screens. */
public final class DrawableIds {
    public static final int swipe_animation = R.drawable.swipe_animation;
    public static final int exitImage = R.drawable.exercise_exit_image;
    public static final int pause_background = R.drawable.exercise_pause_background;
    /**
     * Ready-screen icons come in a paused and a running version.
     */
    public static final int ready_paused_icon = R.drawable.exercise_ready_paused_icon;
    public static final int ready_running_icon = R.drawable.exercise_ready_running_icon;
    public static final int rest_background = R.drawable.exercise_rest_background;
    /**
     * The watch button has an active and an idle state, each with its own background here and its
     * own icon below.
     */
    public static final int watch_button_active_bg = R.drawable.exercise_watch_button_active_bg;
    public static final int watch_button_idle_bg = R.drawable.exercise_watch_button_idle_bg;
    public static final int watch_icon_active = R.drawable.exercise_watch_icon_active;
    public static final int watch_icon_idle = R.drawable.exercise_watch_icon_idle;
}
