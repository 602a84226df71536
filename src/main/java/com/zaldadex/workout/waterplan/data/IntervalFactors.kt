package com.zaldadex.workout.waterplan.data

/**
 * How the drink reminder weighs its interval: a drink within [drinkBeforeRate] intervals before a
 * reminder skips it, an alert may show up to [drinkAfterRate] intervals after its time, not
 * within [drinkProtectRate] intervals of the last one, and at most [drinkAlertMaxCount] times.
 */
class IntervalFactors(
    val drinkBeforeRate: Double = 0.5,
    val drinkAfterRate: Double = 1.0,
    val drinkProtectRate: Double = 1.0,
    val drinkAlertMaxCount: Int = 3
)
