/*
 * Turns month numbers, timestamps and locales into the date text and day counts the screens use,
 * reading calendars in the device's default time zone. No method keeps state. Day comparisons and
 * counts go through TimeUtils2. The day count takes the difference of two day starts, divides it
 * by 86,400,000 ms and rounds, so a 23-hour day at a clock change (0.958) still counts as 1.
 */
package app.prefs

import android.content.Context
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.Format
import java.util.Calendar
import java.util.Locale
import java.util.Date
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2

/** Dates as the screens show them. */
object DateUtils {
    /** Short name of a month, 1 for January, in the app's language. */
    @JvmStatic
    fun getShortMonthName(context: Context, month: Int): String {
        // The first locale of the resources' configuration is the one the app's strings follow.
        // Months run 1 to 12, so 3 reads shortMonths[2], and 0 or less throws.
        val locale: Locale = context.resources.configuration.locales[0]
        return DateFormatSymbols.getInstance(locale).shortMonths[month - 1]
    }

    /** Whether [millis] falls in this year. */
    @JvmStatic
    fun isSameYear(millis: Long): Boolean {
        // The current year must be read before the calendar is moved to millis; in the other order
        // the year would be compared with itself.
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
        // Clearing first drops the current time's fields so only the given year and month decide.
        // A leap year's February (month 1) gives 29, other Februaries 28.
        calendar.clear()
        calendar.set(year, month, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** Whether two dates fall on the same calendar day. */
    @JvmStatic
    fun isSameDay(first: Date, second: Date): Boolean = TimeUtils2.isSameDay(first.time, second.time)

    /** Whole calendar days from the day of [start] to the day of [end] (ReminderHelper counts a plan's day by it). */
    @JvmStatic
    fun daysBetweenMillis(start: Long, end: Long): Int =
        Math.round((TimeUtils2.startOfDay(end) - TimeUtils2.startOfDay(start)) / 86_400_000.0).toInt()
}
