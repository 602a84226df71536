package com.google.gson.avo

import exercise.ExerciseVo
import java.io.Serializable

/** A workout ready to play: its actions in order, with the frames and details of each action. */
open class WorkoutVo(
    var workoutId: Long,
    var dataList: List<ActionListVo>,
    var actionFramesMap: Map<Int, ActionFrames>?,
    var exerciseVoMap: Map<Int, ExerciseVo>?
) : Serializable {
    constructor() : this(0L, ArrayList(), null, null)
}
