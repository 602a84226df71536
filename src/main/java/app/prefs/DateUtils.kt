package app.prefs

import android.content.Context
import java.text.DateFormatSymbols
import java.util.Locale

/** Dates as the screens show them. */
object DateUtils {
    /** Short name of a month, 1 for January, in the app's language. */
    @JvmStatic
    fun getShortMonthName(context: Context, month: Int): String {
        val locale: Locale = context.resources.configuration.locales[0]
        return DateFormatSymbols.getInstance(locale).shortMonths[month - 1]
    }
}
