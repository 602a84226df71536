/*
 * Keeps two separate last-opened records in AppPrefs, each an id and a day under its own keys, so
 * opening a library workout never overwrites the last plan day, and the reverse.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context

/** The workout the user opened last: the plan day, and the other workouts apart. */
object WorkoutSaver {
    @JvmField
    val instance: WorkoutSaver = this

    /** A day of the app's own plans. */
    fun saveRecent(context: Context, workoutId: Long, day: Int) {
        AppPrefs.putLong(context, "recent_plan_id", workoutId)
        AppPrefs.putInt(context, "recent_plan_day", day)
    }

    /** A workout of the library (explore, courses). */
    fun saveWorkout(context: Context, workoutId: Long, day: Int) {
        AppPrefs.putLong(context, "recent_workout_id", workoutId)
        AppPrefs.putInt(context, "recent_workout_day", day)
    }
}
