/*
 * Forwards both questions to WorkoutCatalog: isLocked returns isUnlockAvailable for the id as it
 * is, and isDailyPlan returns isSpecialId.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context

/**
 * The lock of a workout whose own locks are closed: it stays locked until the user unlocks it,
 * and an unlock lasts for the day it was earned (WorkoutCatalog's unlock times).
 */
object WorkoutLockRepository {

    fun isLocked(context: Context, workoutId: Long): Boolean = WorkoutCatalog.isUnlockAvailable(context, workoutId)

    /** The plans the user follows day by day. */
    fun isDailyPlan(workoutId: Long): Boolean = WorkoutCatalog.isSpecialId(workoutId)
}
