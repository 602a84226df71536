package app.prefs

import android.content.Context
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.Format
import java.util.Calendar
import java.util.Locale

/** Dates as the screens show them. */
object DateUtils {
    /** Short name of a month, 1 for January, in the app's language. */
    @JvmStatic
    fun getShortMonthName(context: Context, month: Int): String {
        val locale: Locale = context.resources.configuration.locales[0]
        return DateFormatSymbols.getInstance(locale).shortMonths[month - 1]
    }

    /** Whether [millis] falls in this year. */
    @JvmStatic
    fun isSameYear(millis: Long): Boolean {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = millis
        return calendar.get(Calendar.YEAR) == year
    }

    /** A date with its year, in [locale]. */
    @JvmStatic
    fun getDateFormat(locale: Locale): Format = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)

    /** The pattern of a day and a short month name, no year, in [locale]'s order. */
    @JvmStatic
    fun getDayMonthPattern(locale: Locale): String =
        android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd")

    /** Number of days in [month] (0 for January, as Calendar counts) of [year]. */
    @JvmStatic
    fun daysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
