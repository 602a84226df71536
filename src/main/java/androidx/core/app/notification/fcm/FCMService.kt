/*
 * Turns Firebase Cloud Messaging pushes into reminder notifications. New tokens are saved and
 * incoming data payloads are handled on one background IO scope. handleMessage parses the scene
 * and notification ids and sends the pair 0/0 to handleDefaultReminder. For other ids it looks up
 * the scene and its data, drops repeats keyed by setTime, and records the arrival. It then applies
 * the scene filter, reports the send, checks the time window and scene frequency, and finally
 * shows the notification. All of this work runs under a timeout.
 */
package androidx.core.app.notification.fcm

import android.util.Log
import androidx.core.app.notification.rule.CacheDataPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.fcm.FCMPref
import java.util.Date
import app.reminder.DateFormats
import app.reminder.ExceptionReporter
import app.reminder.NotificationRuleConfig
import app.reminder.NotificationStats
import app.reminder.ReminderManager
import app.reminder.ReminderManager2
import app.reminder.ReminderPref2

class FCMService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failing message job from cancelling the other jobs launched on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is saved off the main thread; a failure is only printed, never rethrown.
        scope.launch {
            try {
                FCMPref.saveToken(token)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        if (NotificationRuleConfig.isEnabled()) {
            Log.d(NotificationRuleConfig.tag, "onMessageReceived:FCM ： ${message.data}")
        }
        super.onMessageReceived(message)
        scope.launch {
            val content = message.data
            // Payloads with no data entries, such as notification-only messages, are ignored.
            if (content.isEmpty()) return@launch
            handleMessage(content)
        }
    }

    private suspend fun handleMessage(map: Map<String, String>) {
        try {
            // return@withTimeout only leaves this block; if the time limit runs out, the
            // TimeoutCancellationException is caught below and reported.
            withTimeout(CacheDataPref.fcmTimeoutTime) {
                // A missing key ends handling silently, while a non-numeric value makes toInt
                // throw, and that exception is reported by the generic catch.
                val sceneId = map["sceneId"]?.toInt() ?: return@withTimeout
                val notificationId = map["notificationId"]?.toInt() ?: return@withTimeout
                // For example, sceneId "0" with notificationId "0" takes the default path and
                // never does a scene lookup.
                if (sceneId == 0 && notificationId == 0) {
                    handleDefaultReminder(map)
                    return@withTimeout
                }

                val scene = ReminderManager2.findScene(this@FCMService, sceneId) ?: return@withTimeout
                val data = ReminderManager2.findNotificationData(this@FCMService, sceneId, notificationId) ?: return@withTimeout

                val currentTime = System.currentTimeMillis()
                val setTime = map["setTime"]?.toLong() ?: return@withTimeout
                val dateTime = DateFormats.dateTimeFormat.format(Date(setTime))
                if (NotificationRuleConfig.isEnabled()) Log.d(
                    NotificationRuleConfig.tag,
                    "FCM onReceive: setTime = $setTime($dateTime)"
                )
                if (!ReminderPref2.canShowReminder(sceneId, notificationId, setTime)) {
                    if (NotificationRuleConfig.isEnabled()) Log.e(
                        NotificationRuleConfig.tag,
                        "--reminder has showed--"
                    )
                    return@withTimeout
                }
                // Marked before the filters below, so a message they reject still counts as
                // arrived and is not retried.
                ReminderPref2.setArrivedReminder(sceneId, notificationId, setTime)

                if (!NotificationRuleConfig.sceneFilter.invoke(scene, true)) {
                    if (NotificationRuleConfig.isEnabled() && NotificationRuleConfig.isEnabled()) Log.e(
                        NotificationRuleConfig.tag,
                        "--scene is not available--"
                    )
                    return@withTimeout
                }

                // Counted as sent before the time window and frequency checks, so a reminder can
                // be reported and still not shown.
                NotificationStats.reportSend(sceneId, notificationId, data.type)

                if (!ReminderManager2.isNowWithinRange(data.startTime, data.endTime)) {
                    if (NotificationRuleConfig.isEnabled()) Log.e(
                        NotificationRuleConfig.tag,
                        "--time is invalid--"
                    )
                    return@withTimeout
                }
                // Uses the currentTime taken earlier, and updateSceneFrequency below records that
                // same instant.
                if (!ReminderPref2.canShowReminderForScene(scene, currentTime)) {
                    if (NotificationRuleConfig.isEnabled()) Log.e(
                        NotificationRuleConfig.tag,
                        "not valid for scene"
                    )
                    return@withTimeout
                }

                ReminderPref2.updateSceneFrequency(scene, currentTime)

                ReminderManager.showNotification(this@FCMService, data)
            }
        } catch (timeout: TimeoutCancellationException) {
            // Must come before the Exception catch: TimeoutCancellationException is itself an
            // Exception and would otherwise be caught there.
            ExceptionReporter.reportException(timeout)
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
        }
    }

    /**
     * Runs inside the caller's timeout. Its own catch of Exception also catches a timeout raised
     * here, which is then printed rather than reported.
     */
    private suspend fun handleDefaultReminder(map: Map<String, String>) {
        try {
            val setTime = map["setTime"]?.toLong() ?: return
            val dateTime = DateFormats.dateTimeFormat.format(Date(setTime))
            if (NotificationRuleConfig.isEnabled()) Log.d(
                NotificationRuleConfig.tag,
                "onReceive: setTime = $setTime($dateTime)"
            )
            if (!ReminderPref2.canShowReminder(0, 0, setTime)) {
                if (NotificationRuleConfig.isEnabled()) Log.e(
                    NotificationRuleConfig.tag,
                    "--reminder has showed--"
                )
                return
            }
            ReminderPref2.setArrivedReminder(0, 0, setTime)

            // The default path uses the global showCondition instead of the per-scene filter.
            if (!NotificationRuleConfig.showCondition.invoke()) {
                if (NotificationRuleConfig.isEnabled() && NotificationRuleConfig.isEnabled()) Log.e(
                    NotificationRuleConfig.tag,
                    "--scene is not available--"
                )
                return
            }

            // Reported with zero ids and type 0, because there is no notification data to supply a
            // type.
            NotificationStats.reportSend(0, 0, 0)

            // Runs the configured action instead of showing a specific notification.
            ReminderManager.runConfigAction()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
