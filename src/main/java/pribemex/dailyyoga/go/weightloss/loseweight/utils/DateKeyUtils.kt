/*
 * Formats a millisecond time as year-month-day in the device's default time zone.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import java.text.SimpleDateFormat
import java.util.Locale

/** The key of a calendar day ("2024-03-09"), the same for every moment of that day. */
object DateKeyUtils {
    @JvmStatic
    fun toDateKey(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(time)
}
