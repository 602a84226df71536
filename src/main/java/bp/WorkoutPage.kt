/*
 * The check is static and answered by WorkoutCatalog.isSpecialSet, so callers need no page
 * instance.
 */
package bp

import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/** A workout's page; the special (paid plan) workouts are told apart by id. */
class WorkoutPage {
    companion object {
        fun isSpecialWorkout(workoutId: Long): Boolean = WorkoutCatalog.isSpecialSet(workoutId)
    }
}
