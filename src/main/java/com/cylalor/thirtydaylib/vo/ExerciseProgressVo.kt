package com.cylalor.thirtydaylib.vo

/** The progress (0-100) of one day of one level of a workout, and when it was last changed. */
data class ExerciseProgressVo(
    var workoutId: Long = 0L,
    var level: Long = 0L,
    var day: Int = 0,
    var progress: Int = 0,
    var modifyTime: Long = 0L
)
