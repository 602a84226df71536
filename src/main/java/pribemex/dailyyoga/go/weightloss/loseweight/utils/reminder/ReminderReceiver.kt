package pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.notification.rule.CacheDataPref
import logging.Logger
import app.prefs.DebugPrefs
import app.reminder.NotificationRuleConfig
import app.reminder.ReminderAlarms
import app.reminder.ReminderItem2
import app.reminder.ReminderManager
import app.strings.StringDecoder
import java.util.Calendar
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ReminderReceiver : BroadcastReceiver() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + ExceptionHandler())

    private fun scheduleAlarm(context: Context, duration: Long, scene: Int, actionType: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        ReminderManager.dispatchReminder(
            context, StringDecoder.decode("", ""),
            ReminderItem2(scene, actionType, calendar.timeInMillis + duration)
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val pendingResult = goAsync()

            scope.launch {
                try {
                    withTimeout(CacheDataPref.alarmTimeoutTime) {
                        val action = intent.action ?: return@withTimeout
                        val settings = NotificationRuleConfig.instance.isEnabled() && DebugPrefs.isDebugMode(context)

                        if (settings) {
                            Logger.log("onReceive: action = $action")
                        }

                        if (action == StringDecoder.decode("", "")) {
                            ReminderAlarms.handleReminderIntent(intent)

                            val scene = intent.getIntExtra(StringDecoder.decode("", ""), -1)
                            val actionType = intent.getIntExtra(StringDecoder.decode("", ""), -1)
                            // Shorter follow-up delay when debugging is active
                            val delay = if (settings) 2.minutes.inWholeMilliseconds else 30.minutes.inWholeMilliseconds

                            if (scene != -1 && actionType != -1) {
                                scheduleAlarm(context, delay, scene, actionType)
                            }
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }

    class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Uncaught coroutine exceptions are ignored
        }
    }
}
