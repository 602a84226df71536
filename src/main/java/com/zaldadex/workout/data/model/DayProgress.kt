package com.zaldadex.workout.data.model

/** How far one day of a workout got: percent done, actions done of the total, and when. */
class DayProgress(
    val progress: Int = 0,
    val curCount: Int = 0,
    val totalCount: Int = 0,
    val time: Long = 0L
)
