/*
 * Forwards the intro screen's logging calls to WorkoutTracker, adding names and levels read
 * through AppContext's app-wide context. It keeps no state of its own, so isTrackedWorkout and
 * isTrackedSource reflect only what WorkoutTracker has seen in this process.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.prefs.ProgressUtils
import com.google.gson.avo.module.WorkoutData
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/** The intro screen's workout events, logged locally through WorkoutTracker. */
object WorkoutLogger {
    @JvmField
    val instance: WorkoutLogger = this

    @JvmStatic
    fun isTrackedWorkout(workoutId: Long): Boolean = WorkoutTracker.isTrackedWorkout(workoutId)

    @JvmStatic
    fun isTrackedSource(source: String?): Boolean = WorkoutTracker.isTrackedPage(source)

    @JvmStatic
    fun logEvent(context: Context, value: String) = WorkoutTracker.logEvent(context, value)

    @JvmStatic
    fun logSourceEvent(context: Context, source: String?, value: String) =
        WorkoutTracker.logPageEvent(context, source, value)

    /**
     * WorkoutTracker drops the first value, the context, and joins the rest with underscores, so
     * workout 12 gives "12".
     */
    fun getWorkoutTag(context: Context, workoutId: Long): String = WorkoutTracker.getWorkoutLabel(context, workoutId)

    fun getWorkoutName(workoutId: Long): String =
        WorkoutCatalog.getWorkoutNameById(AppContext.getContext(), workoutId)

    /** The level the user trains at. */
    fun getDeviceLevel(): Int = ProgressUtils.getTagLevelPos(AppContext.getContext())

    fun logWorkoutEvent(context: Context, workoutId: Long, value: String) =
        WorkoutTracker.logWorkoutEvent(context, workoutId, value)

    /**
     * Sends the data's id and day as separate values; log below sends exactly the same record.
     */
    fun logEvent(context: Context, data: WorkoutData, value: String) =
        WorkoutTracker.logWorkoutEvent(context, data.id, data.day, value)

    fun log(context: Context, data: WorkoutData, value: String) =
        WorkoutTracker.logWorkoutEvent(context, data.id, data.day, value)
}
