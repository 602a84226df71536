/*
 * Reads today's amount from the water plan manager that DataManagerProvider returns for the
 * context. The single instance keeps no state of its own.
 */
package com.zaldadex.workout.waterplan.data

import android.content.Context
import waterplan.DataManagerProvider

/** Today's drinking as the drink reminder reads it. */
class WaterRecordSet private constructor() {
    /** How much was drunk today, in the unit of the target. */
    fun queryTodayRecordCount(context: Context): Int =
        DataManagerProvider.getDataManager(context).waterPlanManager.todayDrinkCapacity

    companion object {
        private val instance = WaterRecordSet()

        @JvmStatic
        fun getInstance(): WaterRecordSet = instance
    }
}
