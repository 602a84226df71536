/*
 * Each method logs one named event through EventLogger, with the workout id, the load time, or the
 * id and page joined as the value.
 */
package history;

import android.content.Context;

import app.core.EventLogger;

/**
 * What the user did on a workout's intro screen, logged as events (kept locally): how long the
 * workout took to load, its start, an unlock, and the page the screen was left on.
 */
public final class WorkoutHistory {

    private WorkoutHistory() {
    }

    public static void addTime(Context context, long loadMillis) {
        // The time is sent as text, so the logger receives a string, not a number.
        EventLogger.logEvent(context, "workout_load_time", String.valueOf(loadMillis));
    }

    public static void saveStart(Context context, long workoutId) {
        EventLogger.logEvent(context, "workout_start", String.valueOf(workoutId));
    }

    public static void saveUnlock(Context context, long workoutId) {
        EventLogger.logEvent(context, "workout_unlock", String.valueOf(workoutId));
    }

    /** The screen was left through its start action. */
    public static void startWorkout(Context context, long workoutId, int page) {
        // The value joins id and page with an underscore: id 12 and page 2 give "12_2".
        EventLogger.logEvent(context, "workout_intro_action", workoutId + "_" + page);
    }

    /** The screen was left with back or up. */
    public static void record(Context context, long workoutId, int page) {
        // Uses the same value format as startWorkout; only the event name tells the two exits
        // apart.
        EventLogger.logEvent(context, "workout_intro_exit", workoutId + "_" + page);
    }
}
