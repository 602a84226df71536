/*
 * The class holds no state; membership is answered by WorkoutCatalog.isInProgramList, so callers
 * need no instance.
 */
package bp

import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/** The workout programs' page; workouts tell by id whether they belong to a program. */
class ProgramFragment {
    companion object {
        fun containsWorkout(workoutId: Long): Boolean = WorkoutCatalog.isInProgramList(workoutId)
    }
}
