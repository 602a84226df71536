/*
 * launch only writes one progress value through ProgressUtils; it starts no screen.
 */
package helper;

import android.content.Context;

import app.prefs.ProgressUtils;

/** Starts a workout day over: its kept progress at the given level is set back to the given one. */
public final class WorkoutPlanHelper {

    private WorkoutPlanHelper() {
    }

    public static void launch(Context context, long workoutId, int day, int level, int progress) {
        // The argument order differs here: ProgressUtils takes the level before the day.
        ProgressUtils.saveProgress(context, workoutId, level, day, progress);
    }
}
