package anim

import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo

class WorkoutResult(
    id: Long,
    actionList: List<ActionListVo>,
    actionFrames: Map<Int, ActionFrames>,
    exerciseVoList: Map<Int, ExerciseVo>
) : WorkoutVo(id, actionList, actionFrames, exerciseVoList) {

    var streak: Int = 0

    var completed: Boolean = false
}
