package app.reminder2

import java.util.Calendar
import waterplan.StringIds

object TimeUtils {
    /**
     * Picks one of the reminder texts at random.
     */
    fun randomReminderText(): Int {
        // Each of the fourteen ids is equally likely, so list order does not matter.
        return listOf(
            StringIds.reminderText1,
            StringIds.reminderText7,
            StringIds.reminderText8,
            StringIds.reminderText9,
            StringIds.reminderText10,
            StringIds.reminderText11,
            StringIds.reminderText12,
            StringIds.reminderText13,
            StringIds.reminderText14,
            StringIds.reminderText2,
            StringIds.reminderText3,
            StringIds.reminderText4,
            StringIds.reminderText5,
            StringIds.reminderText6
        ).random()
    }

    /**
     * Returns today's time at the given hour and minute, with seconds and milliseconds cleared.
     */
    fun todayAt(hour24: Int, minute: Int): Long {
        val cal = Calendar.getInstance()
        // HOUR_OF_DAY takes 0–23. The result can be earlier than now. The date comes from the
        // default time zone.
        cal.set(Calendar.HOUR_OF_DAY, hour24)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * Returns the given time moved one calendar day ahead.
     */
    fun addOneDay(timeMillis: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeMillis
        // DAY_OF_YEAR rolls over month and year ends. Across a daylight-saving change the wall
        // time is kept, so the step is not always 24 hours.
        cal.add(Calendar.DAY_OF_YEAR, 1)
        return cal.timeInMillis
    }
}
