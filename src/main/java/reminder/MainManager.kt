package reminder

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.util.Calendar
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem
import reminders.ReminderScheduler

/**
 * The daily reminders: saves the list, has [ReminderScheduler] arm it, answers the notification
 * and alarm permission questions, and posts a reminder's notification when it is due.
 */
class MainManager private constructor() {
    private var timeChangeReceiver: BroadcastReceiver? = null

    /** Saves the reminders (the user's list, the workout one and the meal one) and arms them if [schedule]. */
    fun saveReminders(context: Context, items: List<ReminderItem>, schedule: Boolean) {
        ReminderPref.reminderItems = items.filter { it.type != 1 && it.type != 2 }
        items.firstOrNull { it.type == 1 }?.let { ReminderPref.reminderTitle = it.toJson().toString() }
        items.firstOrNull { it.type == 2 }?.let { ReminderPref.reminderNote = it.toJson().toString() }
        if (schedule) ReminderScheduler(context).start()
    }

    fun scheduleAll(context: Context, items: List<ReminderItem>, force: Boolean) {
        saveReminders(context, items, force)
    }

    @JvmOverloads
    fun refresh(context: Context, force: Boolean = false) {
        ReminderScheduler(context).start()
    }

    fun isMuted(): Boolean = false

    /**
     * The result page's reminder line: the times of the plan's reminder (plan) or of the set
     * reminders, else the prompt to set one.
     */
    fun getReminderText(context: Context?, plan: Boolean): String {
        val items = if (plan) {
            ReminderPref.reminderTitle.takeIf { it.isNotEmpty() }?.let { listOf(ReminderItem(org.json.JSONObject(it))) } ?: emptyList()
        } else {
            ReminderPref.reminderItems
        }
        if (items.isEmpty()) return context?.getString(R.string.result_set_reminder) ?: ""
        return items.joinToString(", ") { String.format(java.util.Locale.ROOT, "%02d:%02d", it.hour, it.minute) }
    }

    /** Re-arms the reminders now and whenever the clock or time zone changes. */
    fun register(context: Context) {
        val app = context.applicationContext
        unregister(app)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) = refresh(c)
        }
        val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        app.registerReceiver(receiver, filter)
        timeChangeReceiver = receiver
        refresh(app)
    }

    /** A starting screen attaches the manager to the app: the reminders are armed and kept armed. */
    fun attach(context: Context) = register(context)

    fun unregister(context: Context) {
        timeChangeReceiver?.let {
            try {
                context.applicationContext.unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        timeChangeReceiver = null
    }

    /** True when a reminder that is on is set for the day and minute of [time]. */
    fun canShow(context: Context, time: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val day = calendar.get(Calendar.DAY_OF_WEEK) - 1
        return ReminderPref.allReminderItems().any {
            it.isSelected && it.repeat[day] && it.hour == calendar.get(Calendar.HOUR_OF_DAY) &&
                it.minute == calendar.get(Calendar.MINUTE)
        }
    }

    fun checkPermission(context: Context, time: Long): Boolean = hasPermission(context)

    /** Posts the reminder due at [time]. */
    fun schedule(context: Context, time: Long) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.workout_alarm), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.workout_alarm))
            .setWhen(time)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch, PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val CHANNEL_ID = "reminder"
        private const val NOTIFICATION_ID = 1001
        private const val PREFS = "reminder_permission"
        private const val KEY_REQUESTED = "requested"
        private val instance = MainManager()

        @JvmStatic
        fun getInstance(): MainManager = instance

        @JvmStatic
        fun isNotificationEnabled(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()

        @JvmStatic
        fun areNotificationsEnabled(context: Context): Boolean = isNotificationEnabled(context)

        @JvmStatic
        fun hasPermission(context: Context): Boolean =
            isNotificationEnabled(context) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)

        @JvmStatic
        fun isReminderEnabled(context: Context): Boolean = hasPermission(context)

        @JvmStatic
        fun canScheduleAlarms(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
            return (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        }

        @JvmStatic
        fun canShowRationale(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context is Activity &&
            ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.POST_NOTIFICATIONS)

        /** Whether the notification permission can still be asked in a dialog (else only the settings page can grant it). */
        @JvmStatic
        fun canRequestPermission(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            (!isPermissionRequested(context) || canShowRationale(context))

        @JvmStatic
        fun isPermissionRequested(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_REQUESTED, false)

        /** Asks for the notification permission, or opens the app's notification settings where it can't be asked. */
        @JvmStatic
        fun requestPermission(context: Context, requestCode: Int) {
            val askedBefore = isPermissionRequested(context)
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_REQUESTED, true).apply()
            val activity = context as? Activity ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !askedBefore) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
            } else {
                openNotificationSettings(activity, requestCode)
            }
        }

        @JvmStatic
        fun openNotificationSettings(activity: Activity, requestCode: Int) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
