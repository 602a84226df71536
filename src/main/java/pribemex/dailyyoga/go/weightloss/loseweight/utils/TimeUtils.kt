/*
 * Provides two formatters: a duration clock for playback and a wall-clock time for settings.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.format.DateFormat
import java.util.Locale

/** Playback times as the meditation player shows them. */
object TimeUtils {
    /** Milliseconds as minutes and seconds, for example 65000 gives "01:05". */
    @JvmStatic
    fun formatTime(millis: Int): String {
        // Negative input counts as 0 and fractions of a second are dropped. Locale.ROOT keeps the
        // digits ASCII, and minutes do not roll into hours, so 3,725,000 ms shows "62:05".
        val totalSeconds = maxOf(0, millis) / 1000
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    /** A clock time as the water settings show it, in the device's 12/24-hour format (or always 24-hour when [systemFormat] is false). */
    @JvmStatic
    fun formatTime(context: Context, millis: Long, systemFormat: Boolean): String {
        // The pattern letters are those of android.text.format.DateFormat, applied in the device's
        // time zone.
        val pattern = if (!systemFormat || DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
        return DateFormat.format(pattern, millis).toString()
    }
}
