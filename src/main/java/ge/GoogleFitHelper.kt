/*
 * Turns the workout database into sync records, gated by the linked preference, and answers
 * whether to tell the user when a sync ends.
 */
package ge

import core.AppContext
import data.workout.WorkoutDao
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** What GoogleFitService sends: the finished workouts, oldest first, once the user has linked Google Fit. */
object GoogleFitHelper {
    @JvmStatic
    fun getRecords(): List<SyncRecord> {
        val context = AppContext.getContext()
        // Returns an empty list, not null, when the account is not linked, so callers can iterate
        // without a check.
        if (!AppPrefs.isGoogleFit(context)) return emptyList()
        // Each workout becomes a record with its real start time, end time and calories, and no
        // title or activity type. After the sort, the last record holds the newest end time.
        return WorkoutDao.getAllWorkouts(context, false)
            .map { SyncRecord(it.realStartTime, it.endTime, null, null, it.calories) }
            .sortedBy { it.endTime }
    }

    /** A finished sync is told to the user while Google Fit stays linked. */
    @JvmStatic
    fun shouldShowToast(): Boolean = AppPrefs.isGoogleFit(AppContext.getContext())
}
