/*
 * Day helpers built on Calendar in the device's default time zone; the today-at times come from
 * app.reminder2's TimeUtils.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import app.reminder2.TimeUtils
import java.util.Calendar

/** Day arithmetic of the water records. */
object TimeUtils2 {
    @JvmStatic
    fun getCurrentMillis(): Long = System.currentTimeMillis()

    /** Midnight at the start of the day of [time]. */
    @JvmStatic
    fun startOfDay(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Every field below the day is cleared, so any two times on one calendar day map to the
        // same value.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Compares the starts of the days, so 23:59 and 00:01 of the next day count as different days.
     */
    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean = startOfDay(first) == startOfDay(second)

    /** Today at [hour]:[minute]. */
    @JvmStatic
    fun toMillis(hour: Int, minute: Int): Long = TimeUtils.todayAt(hour, minute)
}
