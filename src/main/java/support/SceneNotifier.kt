/*
 * Both paths run a fixed chain of checks, and each check returns early when it fails. A reminder
 * is marked arrived right after canShowReminder passes, so it stays marked even when a later check
 * stops it. The send is reported before the remaining checks, so a scene notification is reported
 * as sent even if the time range or the scene frequency then stops it. The default path uses 0 for
 * both the scene and the notification id.
 */
package support

import android.content.Context
import app.reminder.NotificationRuleConfig
import app.reminder.NotificationStats
import app.reminder.ReminderManager
import app.reminder.ReminderManager2
import app.reminder.ReminderPref2

/**
 * Shows a reminder that arrived by push (source names the path): the default reminder runs the
 * app's configured action, a scene reminder passes the same checks as the alarm path before its
 * notification is built.
 */
object SceneNotifier {
    suspend fun showNotification(setTime: Long, source: String) {
        if (!ReminderPref2.canShowReminder(0, 0, setTime)) return
        ReminderPref2.setArrivedReminder(0, 0, setTime)
        if (!NotificationRuleConfig.showCondition()) return
        NotificationStats.reportSend(0, 0, 0)
        ReminderManager.runConfigAction()
    }

    suspend fun showSceneNotification(context: Context, sceneId: Int, notificationId: Int, setTime: Long, source: String) {
        val scene = ReminderManager2.findScene(context, sceneId) ?: return
        val data = ReminderManager2.findNotificationData(context, sceneId, notificationId) ?: return
        // One timestamp serves both the frequency check and its update, so the two agree on the
        // moment.
        val now = System.currentTimeMillis()
        if (!ReminderPref2.canShowReminder(sceneId, notificationId, setTime)) return
        ReminderPref2.setArrivedReminder(sceneId, notificationId, setTime)
        if (!NotificationRuleConfig.sceneFilter(scene, true)) return
        NotificationStats.reportSend(sceneId, notificationId, data.type)
        if (!ReminderManager2.isNowWithinRange(data.startTime, data.endTime)) return
        if (!ReminderPref2.canShowReminderForScene(scene, now)) return
        ReminderPref2.updateSceneFrequency(scene, now)
        ReminderManager.showNotification(context, data)
    }
}
