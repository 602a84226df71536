/*
 * Builds broadcast PendingIntents that carry a ReminderItem2's scene, id and time, formats
 * timestamps, and handles a delivered reminder intent. Each PendingIntent goes through
 * buildBroadcast, which ties the intent to the app's own package and applies one fixed flag set.
 * The request code is either the item's hashCode or a value the caller passes.
 * handleReminderIntent reads back the "sceneId" and "notificationId" extras that toIntent writes,
 * cancels that notification, reports the click and records the values in the last* properties.
 */
package app.reminder

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import java.util.Calendar

object ReminderAlarms {
    @JvmStatic
    fun ReminderItem2.itemHash(): Int {
        return hashCode()
    }

    @JvmStatic
    fun ReminderItem2.buildPendingIntent(context: Context): PendingIntent {
        return buildBroadcast(context, itemHash(), this.toIntent())
    }

    // Called as plain functions by the scheduler
    val pendingIntentFlags: Int @JvmName("pendingIntentFlags") get() = getPendingIntentFlags()

    @JvmName("buildPendingIntentOf")
    fun buildPendingIntent(item: ReminderItem2, context: Context): PendingIntent = item.buildPendingIntent(context)

    @JvmName("itemHashOf")
    fun itemHash(item: ReminderItem2): Int = item.itemHash()

    @JvmStatic
    fun formatTime(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Returns "" instead of throwing if formatting fails. The result is in the default time
        // zone.
        return try {
            DateFormats.dateTimeFormat.format(calendar.time)
        } catch (_: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getPendingIntentFlags(): Int {
        return getBroadcastFlags()
    }

    @JvmStatic
    fun createPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        return buildBroadcast(context, requestCode, intent)
    }

    @JvmStatic
    fun handleReminderIntent(intent: Intent) {
        val sceneId = intent.getIntExtra("sceneId", -1)
        val notificationId = intent.getIntExtra("notificationId", -1)
        // Both ids must be present; if either is missing, the notification and the last* values
        // stay untouched. toIntent writes no "notificationType" or "notificationLanguage", so
        // intents built by it arrive with -1 and "".
        if (notificationId == -1 || sceneId == -1) return
        val type = intent.getIntExtra("notificationType", -1)
        val language = intent.getStringExtra("notificationLanguage") ?: ""
        val config = NotificationRuleConfig
        if (config.isEnabled()) {
            Log.d(config.getTag(), "sceneId: $sceneId, notificationId: $notificationId")
        }
        ReminderManager.cancelNotification(config.getApplication(), notificationId)
        NotificationStats.reportClick(sceneId, notificationId, type, language)
        lastNotificationId = notificationId
        lastSceneId = sceneId
        lastType = type
        lastLanguage = language
    }

    private fun buildBroadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        // Limits delivery to receivers in this app's package.
        intent.setPackage(context.packageName)
        return PendingIntent.getBroadcast(context, requestCode, intent, getBroadcastFlags())
    }

    private fun getBroadcastFlags(): Int {
        return PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    }

    @JvmStatic
    fun ReminderItem2.toIntent(): Intent {
        return Intent().apply {
            action = "androidx.core.app.notification.reminder.action.REMINDER"
            putExtra("setTime", time)
            putExtra("type", "Alarm")
            putExtra("sceneId", scene)
            putExtra("notificationId", notificationId)
        }
    }

    @JvmStatic
    var lastNotificationId: Int = -1
        private set
    @JvmStatic
    var lastSceneId: Int = -1
        private set
    @JvmStatic
    var lastType: Int = -1
        private set
    @JvmStatic
    var lastLanguage: String = ""
        private set
}
