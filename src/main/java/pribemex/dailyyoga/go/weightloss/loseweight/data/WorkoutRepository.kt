/*
 * A singleton whose instance field is the object itself. Several calls take their context from
 * AppContext rather than from a parameter, so AppContext must be set before they run, as
 * MyBaseApp.onCreate does. Each answer comes from WorkoutManager, WorkoutCatalog, LocaleUtils or
 * WorkoutLockRepository.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import core.AppContext
import locale.LocaleUtils
import manager.WorkoutManager

/**
 * What the intro screen asks about one workout: whether its data is on the device, whether its
 * progress is kept and shown, its texts, and the unlock a watched video gives (kept for the day
 * by WorkoutCatalog).
 */
object WorkoutRepository {
    @JvmField
    val instance: WorkoutRepository = this

    fun isDownloaded(workoutId: Long): Boolean =
        WorkoutManager.getInstance().checkAllowed(AppContext.getContext(), workoutId)

    /** The day plans keep a progress per day; other workouts start over each time. */
    fun isProgressTracked(workoutId: Long): Boolean = WorkoutCatalog.isSpecialId(workoutId)

    /** Premium users have every workout; others while no unlock is pending. */
    fun isUnlocked(workoutId: Long): Boolean {
        val context = AppContext.getContext()
        // Premium short-circuits the check, so the lock is never read for premium users.
        return LocaleUtils.isPremium(context) || !WorkoutLockRepository.isLocked(context, workoutId)
    }

    fun formatText(workoutId: Long, text: String): String = WorkoutCatalog.formatCountText(workoutId, text)

    /**
     * Looks the id up in the full id list that WorkoutCatalog builds with true, scanning the list
     * on each call.
     */
    fun contains(workoutId: Long): Boolean = WorkoutCatalog.getFullIdList(true).contains(workoutId)

    /** The unlock the user earned for this workout, good for today. */
    fun save(context: Context, workoutId: Long) {
        WorkoutCatalog.unlockCourse(context, workoutId)
    }
}
