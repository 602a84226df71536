/*
 * Wraps AlarmManager so callers can schedule a wall-clock wake-up alarm that fires even in idle,
 * without checking the exact-alarm permission themselves.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

/** Sets and cancels the drink reminder's alarm: exact where the app may, else inexact. */
object AlarmHelper {
    fun set(context: Context, time: Long, pendingIntent: PendingIntent) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // canScheduleExactAlarms exists only from Android 12 (S), so it is asked only there;
        // without that permission the alarm may fire later than time, and below S exact alarms are
        // set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } else {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    /**
     * Cancels the alarm whose PendingIntent matches the one given.
     */
    fun cancel(context: Context, pendingIntent: PendingIntent) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
    }
}
