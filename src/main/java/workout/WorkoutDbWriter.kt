/*
 * Stores a plan day's action list in EditedWorkoutPlanSp, under the plan id and day number.
 */
package workout

import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.google.gson.avo.ActionListVo

/**
 * Stores a plan day's edited action list, where WorkoutCatalog reads edited plans back
 * (EditedWorkoutPlanSp of the plan and day). The plan editors and the sync merger write through it.
 */
object WorkoutDbWriter {

    @JvmStatic
    fun write(repository: WorkoutRepository, planId: Long, day: Int, actions: List<ActionListVo>) {
        // A new EditedWorkoutPlanSp is made for each write, keyed by the given plan id and day.
        EditedWorkoutPlanSp(planId, day).setPlanActions(actions)
    }
}
