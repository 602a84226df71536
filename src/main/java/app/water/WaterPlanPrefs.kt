/*
 * Holds the drinking plan in "water_plan_pref": unit, target and cup indexes, the daily reminder
 * window, reminder interval and mode, and the module switch.
 */
package app.water

import prefs.BasePref

@Suppress("NotImplementedDeclaration")
object WaterPlanPrefs : BasePref() {
    override val prefFileName: String = "water_plan_pref"

    var capacityUnit by intPref(1, "capacity_unit")
    var drinkTargetIndex by intPref(4, "target_index")

    var reminderStartHour by intPref(8, "start_hour")
    var reminderStartMinute by intPref(0, "start_minute")
    var reminderEndHour by intPref(22, "end_hour")
    var reminderEndMinute by intPref(0, "end_minute")
    /**
     * Interval in milliseconds; the default 3,600,000 is one hour.
     */
    var reminderInterval by intPref(60 * 60 * 1000, "reminder_interval")

    /**
     * Written with commit = true, unlike the other fields here.
     */
    var moduleEnable by booleanPref(true, "module_enable", commit = true)
    var reminderMode by intPref(2, "reminder_mode")
    var furtherReminder by booleanPref(false, "further_reminder")

    var cupIndex by intPref(4, "cup_index")

    var drinkTime by longPref(0L, "drink_time")

    /** Once the water module is on, the water screen opens directly instead of its guide. */
    fun useWaterActivity(): Boolean = moduleEnable
}
