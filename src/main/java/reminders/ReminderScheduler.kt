/*
 * Reminder times become paired triggers that share one number: the request code of a PendingIntent
 * alarm and the id of its JobScheduler job, so one code cancels both. Daily reminders take codes
 * from 2000 by their position in the saved list. The "exercise later" reminder takes codes from
 * 3000 by workout. start clears the whole daily range before arming, so a reminder turned off or
 * removed since the last call loses its old triggers. Cancelling works by rebuilding a
 * PendingIntent that matches the armed one in component, action and request code.
 */
package reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import app.strings.StringDecoder
import java.util.Calendar
import pribemex.dailyyoga.go.weightloss.loseweight.service.ExerciseLaterJobService
import pribemex.dailyyoga.go.weightloss.loseweight.service.ReminderJobService
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.Receiver
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

/**
 * Arms the daily reminders: for each reminder that is on, an alarm (AlarmManager) and a job
 * (JobScheduler, through ReminderJobService) at its next time, both ending in [Receiver].
 */
class ReminderScheduler(private val context: Context) {

    /** Arms every saved reminder that is on, after cancelling the ones armed before. */
    fun start() {
        cancelAll()
        ReminderPref.allReminderItems().forEachIndexed { index, item ->
            if (item.isSelected && item.hasRepeat()) {
                // The code is the reminder's position in the saved list, whether or not earlier
                // reminders are on: the third saved reminder gets 2002.
                arm(REQUEST_BASE + index, nextTime(item, System.currentTimeMillis()), ACTION_REMIND)
            }
        }
    }

    /**
     * Rebuilds every daily reminder through start.
     */
    fun reschedule(isReCalculateAlert: Boolean) {
        start()
    }

    /** A one-time "exercise later" reminder at [startTime], for the workout the user left. */
    fun schedule(startTime: Long, lastDayId: Int, lastWorkoutId: Int) {
        // A time already past arms nothing, so a stale request fires no trigger at once.
        if (startTime <= System.currentTimeMillis()) return
        val intent = receiverIntent(ACTION_EXERCISE_LATER, startTime)
        // The same code is the job id below, and cancel relies on that to find both.
        setAlarm(startTime, PendingIntent.getBroadcast(context, laterRequestCode(lastDayId, lastWorkoutId), intent, FLAGS))
        val extras = PersistableBundle()
        extras.putLong(KEY_TIME, startTime)
        extras.putString(KEY_ACTION, ACTION_EXERCISE_LATER)
        extras.putInt(KEY_EXERCISE_ID, lastDayId)
        extras.putInt(KEY_MUSCLE_ID, lastWorkoutId)
        scheduleJob(laterRequestCode(lastDayId, lastWorkoutId), startTime, ExerciseLaterJobService::class.java, extras)
    }

    fun cancel(jobId: Int, lastDayId: Int, lastWorkoutId: Int) {
        val code = laterRequestCode(lastDayId, lastWorkoutId)
        // The rebuilt intent carries time 0, which does not matter: PendingIntent matching ignores
        // extras, so action, component and request code alone find the armed alarm.
        alarmManager().cancel(PendingIntent.getBroadcast(context, code, receiverIntent(ACTION_EXERCISE_LATER, 0), FLAGS))
        jobScheduler().cancel(code)
        // A jobId of 0 means there is no extra job to cancel.
        if (jobId != 0) jobScheduler().cancel(jobId)
    }

    /**
     * The alarm is set before the job, so a job that fails to schedule still leaves the alarm
     * armed.
     */
    private fun arm(code: Int, time: Long, action: String) {
        setAlarm(time, PendingIntent.getBroadcast(context, code, receiverIntent(action, time), FLAGS))
        val extras = PersistableBundle()
        extras.putLong(KEY_TIME, time)
        extras.putString(KEY_ACTION, action)
        scheduleJob(code, time, ReminderJobService::class.java, extras)
    }

    private fun cancelAll() {
        // Walks the whole range 2000 to 2049 rather than the saved list, so slots of reminders
        // deleted since the last start are cleared too.
        for (code in REQUEST_BASE until REQUEST_BASE + MAX_REMINDERS) {
            alarmManager().cancel(PendingIntent.getBroadcast(context, code, receiverIntent(ACTION_REMIND, 0), FLAGS))
            jobScheduler().cancel(code)
        }
    }

    private fun receiverIntent(action: String, time: Long): Intent =
        Intent(context, Receiver::class.java).setAction(action).putExtra(KEY_TIME, time)

    private fun setAlarm(time: Long, pendingIntent: PendingIntent) {
        val alarmManager = alarmManager()
        // From Android 12 without the exact-alarm permission, setExactAndAllowWhileIdle throws a
        // SecurityException, so the alarm falls back to an inexact one that may fire late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    private fun scheduleJob(jobId: Int, time: Long, service: Class<*>, extras: PersistableBundle) {
        // A past time gives a delay of 0 rather than a negative latency: a time 10 s ago makes a
        // job that may run at once and must run within 30 s.
        val delay = maxOf(0L, time - System.currentTimeMillis())
        val job = JobInfo.Builder(jobId, ComponentName(context, service))
            .setMinimumLatency(delay)
            .setOverrideDeadline(delay + JOB_WINDOW)
            .setExtras(extras)
            .build()
        // A scheduling failure is only printed, and the alarm set before it still stands.
        try {
            jobScheduler().schedule(job)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun alarmManager() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun jobScheduler() = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    /**
     * Example: day 3 and workout 25 give 3000 + 3025 % 1000 = 3025.
     */
    private fun laterRequestCode(lastDayId: Int, lastWorkoutId: Int) = LATER_REQUEST_BASE + (lastDayId * 1000 + lastWorkoutId) % 1000

    companion object {
        const val ACTION_REMIND = "pribemex.dailyyoga.go.weightloss.loseweight.reminder.REMIND"
        const val ACTION_EXERCISE_LATER = "pribemex.dailyyoga.go.weightloss.loseweight.reminder.EXERCISE_LATER"
        // The extras under the keys that Receiver, ReminderJobService and ExerciseLaterJobService read.
        private val KEY_TIME: String = StringDecoder.decode("", "")
        private val KEY_ACTION: String = StringDecoder.decode("", "")
        private val KEY_EXERCISE_ID: String = StringDecoder.decode("", "")
        private val KEY_MUSCLE_ID: String = StringDecoder.decode("", "")
        /**
         * FLAG_IMMUTABLE is required from Android 12, and FLAG_UPDATE_CURRENT lets re-arming the
         * same code replace the stored time extra.
         */
        private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        private const val REQUEST_BASE = 2000
        private const val MAX_REMINDERS = 50
        private const val LATER_REQUEST_BASE = 3000
        /**
         * JOB_WINDOW lets the job run up to 30 s after its time; DAY is 86,400,000 ms.
         */
        private const val JOB_WINDOW = 30 * 1000L
        private const val DAY = 24 * 60 * 60 * 1000L

        /** The first moment after [now] at the reminder's time on one of its repeat days. */
        @JvmStatic
        fun nextTime(item: ReminderItem, now: Long): Long {
            // The calendar uses the default time zone, so hour and minute are local wall-clock
            // time.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = now
            calendar.set(Calendar.HOUR_OF_DAY, item.hour)
            calendar.set(Calendar.MINUTE, item.minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // Eight tries cover today and the next seven days, so a reminder set only for today's
            // weekday whose time has passed lands on the same weekday next week. Example: at
            // Monday 10:00, a reminder at 08:00 on Mondays only fails on Monday 08:00, which is
            // not after now, and Tuesday to Sunday are off. The eighth try then finds next Monday
            // 08:00.
            for (i in 0..7) {
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so repeat is indexed from Sunday 0
                // to Saturday 6.
                val day = calendar.get(Calendar.DAY_OF_WEEK) - 1
                if (calendar.timeInMillis > now && item.repeat[day]) return calendar.timeInMillis
                // Adding a calendar day, not 24 hours, keeps the set hour across a daylight-saving
                // change.
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
            // Reached when no repeat day is set; the result is then simply one day after now.
            return now + DAY
        }
    }
}
