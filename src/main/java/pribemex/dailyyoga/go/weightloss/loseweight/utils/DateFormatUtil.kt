/*
 * Formats a timestamp as an abbreviated month and day through DateUtils whenever a context is
 * given.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.format.DateUtils

/** Dates shown in the guide summaries: month and day in the user's locale, no year. */
object DateFormatUtil {
    @JvmStatic
    fun formatDate(millis: Long, context: Context?): String {
        // Without a context DateUtils can't be called, so the default locale's medium date is used
        // instead, and that format includes the year.
        if (context == null) {
            return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(millis)
        }
        return DateUtils.formatDateTime(
            context, millis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR
        )
    }
}
