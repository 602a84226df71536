package com.zaldadex.workout.data.model

/** The days' progress of one workout, by day index, and the day saved last. */
class WorkoutProgress(
    val dayProgress: MutableMap<Int, DayProgress> = HashMap(),
    val lastDay: Int = 0
)
