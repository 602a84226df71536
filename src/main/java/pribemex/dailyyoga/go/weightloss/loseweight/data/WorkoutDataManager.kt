/*
 * A singleton whose instance field is the object itself; each call hands its id to WorkoutCatalog.
 * isPurchased also consults LocaleUtils and WorkoutLockRepository: it is true only for non-premium
 * users whose workout is reported locked, and false for premium users.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import locale.LocaleUtils

/** The intro screen's look-ups for the app's own day plans and their locks. */
object WorkoutDataManager {
    @JvmField
    val instance: WorkoutDataManager = this

    fun getIconRes(workoutId: Long): Int = WorkoutCatalog.getIconRes(workoutId)

    /** A day plan: its days have a duration and a tip of the day. */
    fun isAvailable(workoutId: Long): Boolean = WorkoutCatalog.isSpecialId(workoutId)

    /** True while the workout still waits for the user to unlock it. */
    fun isPurchased(context: Context, workoutId: Long): Boolean =
        !LocaleUtils.isPremium(context) && WorkoutLockRepository.isLocked(context, workoutId)
}
