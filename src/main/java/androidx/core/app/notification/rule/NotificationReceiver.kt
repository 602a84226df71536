/*
 * Handles alarm broadcasts off the main thread, and either refreshes the reminder schedule or
 * decides whether a scheduled reminder should be shown. onReceive calls goAsync, then launches a
 * coroutine on the Default dispatcher under a time limit, and finishes the pending result when it
 * ends. Non-cycle alarms are routed by their scene and notification extras to the default or
 * scene-specific path. Both paths drop alarms more than a minute from their set time, check
 * ReminderPref2 for this fire time and mark it arrived, then apply further gates before acting.
 */
package androidx.core.app.notification.rule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.reminder.DateFormats
import reminder.DebugLog
import app.reminder.ExceptionReporter
import app.reminder.NotificationStats
import app.reminder.ReminderManager2
import app.reminder.ReminderPref2
import reminder.ReminderRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

internal class NotificationReceiver : BroadcastReceiver() {
    // 使用 SupervisorJob，保证子协程失败不影响其他协程
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + ExceptionHandler(CoroutineExceptionHandler))

    class ExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // 忽略未捕获的异常
        }
    }

    /**
     * Uses 0 for both scene and notification ids as the keys in ReminderPref2 and the stats
     * report.
     */
    private suspend fun handleDefaultReminder(intent: Intent) {

        try {
            // A missing extra gives 0, which is far from the current time, so isInRightTime
            // rejects it.
            val setTime = intent.getLongExtra("setTime", 0)
            val setTimeText = DateFormats.dateTimeFormat.format(Date(setTime))
            if (!isInRightTime(setTime)) {
                return
            }

            if (DebugLog.isEnabled) Log.d(DebugLog.tag, "onReceive: setTime = $setTime($setTimeText)")

            if (!ReminderPref2.canShowReminder(0, 0, setTime)) {
                if (DebugLog.isEnabled) Log.e(DebugLog.tag, "--reminder has showed--")
                return
            }

            // The fire time is marked before the scene check, so an alarm that fails later checks
            // is still recorded for this setTime.
            ReminderPref2.setArrivedReminder(0, 0, setTime)
            if (!DebugLog.showCondition()) {
                if (DebugLog.isEnabled) Log.e(DebugLog.tag, "--scene is not available--")
                return
            }

            NotificationStats.reportSend(0, 0, 0)

            ReminderRepository.runConfigAction()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private suspend fun handleReminder(context: Context, intent: Intent, sceneId: Int, notificationId: Int) {
        try {
            // Returns without logging if the scene or its notification data cannot be found.
            val scene = ReminderManager2.getScene(context, sceneId) ?: return
            val notification = ReminderManager2.getNotificationData(context, sceneId, notificationId) ?: return
            val nowTime = System.currentTimeMillis()
            val setTime = intent.getLongExtra("setTime", 0)
            if (!isInRightTime(setTime)) {
                return
            }
            val setTimeText = DateFormats.dateTimeFormat.format(Date(setTime))

            if (DebugLog.isEnabled) Log.d(DebugLog.tag, "onReceive: setTime = $setTime($setTimeText)")


            if (!ReminderPref2.canShowReminder(sceneId, notificationId, setTime)) {
                if (DebugLog.isEnabled) Log.e(DebugLog.tag, "--reminder has showed--")
                return
            }

            ReminderPref2.setArrivedReminder(sceneId, notificationId, setTime)
            if (!DebugLog.sceneFilter(scene, true)) {
                if (DebugLog.isEnabled) Log.e(DebugLog.tag, "--scene is not available--")
                return
            }

            // The send is reported before the time-window and frequency checks, so it counts even
            // when nothing is posted.
            NotificationStats.reportSend(sceneId, notificationId, notification.type)

            if (!ReminderManager2.isNowWithinRange(notification.startTime, notification.endTime)) {
                if (DebugLog.isEnabled) Log.e(DebugLog.tag, "--time is invalid--")
                return
            }


            if (!ReminderPref2.canShowReminderForScene(scene, nowTime)) {
                if (DebugLog.isEnabled) Log.e(DebugLog.tag, "not valid for scene")
                return
            }

            // Frequency is recorded with nowTime, not setTime, and only once every earlier check
            // has passed.
            ReminderPref2.updateSceneFrequency(scene, nowTime)

            ReminderRepository.showNotification(context, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否处于正确的时间
     */
    private fun isInRightTime(time: Long): Boolean {
        // For example, with setTime 10:00:00.000, now 10:00:59.999 gives diff 59999, which is
        // accepted. At 10:01:00.000 the diff is 60000, which is rejected, and abs applies the same
        // limit to early alarms.
        val diff = abs(time - System.currentTimeMillis())
        val inRightTime = diff < 60 * 1000
        if (DebugLog.isEnabled) Log.d(DebugLog.tag,  "onReceive: is in right time:$inRightTime  diff = $diff")
        return inRightTime
    }

    /**
     * 定时器
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        val action = intent.action ?: return
        if (DebugLog.isEnabled) Log.d(DebugLog.tag,  "onReceive: action = $action")


        // 使用 goAsync() 延长 onReceive 的生命周期
        // 调用 finish 后才完成当前的广播
        val pendingResult = goAsync()
        scope.launch {
            try {
                withTimeout(CacheDataPref.alarmTimeoutTime) {
                    // The cycle action ignores the id extras and skips both handlers.
                    if (action == "androidx.core.app.notification.reminder.action.REMINDER_CYCLE"){
                        ReminderRepository.updateReminder()
                        return@withTimeout
                    }
                    val sceneId = intent.getIntExtra("sceneId", -1)
                    val notificationId = intent.getIntExtra("notificationId", -1)
                    if (DebugLog.isEnabled) Log.d(DebugLog.tag,  "onReceive: SCENE_ID = $sceneId, NOTIFICATION_ID = $notificationId")
                    // Only the exact pair 0,0 takes the default path. Anything else, including the
                    // -1 defaults for missing extras, goes to handleReminder.
                    if (sceneId == 0 && notificationId == 0) {
                        handleDefaultReminder(intent)
                    } else {
                        handleReminder(context, intent, sceneId, notificationId)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                ExceptionReporter.reportException(e)
                // 记录超时日志或处理超时情况
            } catch (e: Exception) {
                ExceptionReporter.reportException(e)
            } finally {
                // Runs on success, timeout and failure alike, so the broadcast is always
                // completed.
                pendingResult.finish()
            }
        }
    }
}
