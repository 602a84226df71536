/*
 * Turns a scheduled job into a broadcast limited to this app's package. onStartJob copies the
 * job's extras, plus the job id and type "JOB", into an Intent and sends it, within
 * CacheDataPref.jobTimeoutTime. Work runs in a service-wide supervisor coroutine scope; onStopJob
 * cancels its children and onDestroy cancels the scope. jobFinished is called on every path,
 * without asking for a reschedule.
 */
package androidx.core.app.notification.rule

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.util.Log
import app.reminder.ExceptionReporter
import app.reminder.NotificationRuleConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ReminderJobService : JobService() {
    /**
     * SupervisorJob keeps one failed job coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        if (NotificationRuleConfig.enabled) {
            Log.e(NotificationRuleConfig.tag, "-job success-" + params.jobId)
        }
        scope.launch {
            try {

                withTimeout(CacheDataPref.jobTimeoutTime) {
                    // With no extras the block ends early and nothing is sent; finally still calls
                    // jobFinished.
                    val b = params.extras ?: return@withTimeout
                    val setTime = b.getLong("setTime")
                    val action = b.getString("action")
                    val sceneId = b.getInt("sceneId")
                    val notificationId = b.getInt("notificationId")
                    val i = Intent().apply {
                        setAction(action);putExtra("id", params.jobId)
                        putExtra("setTime", setTime)
                        putExtra("type", "JOB")
                        putExtra("sceneId", sceneId)
                        putExtra("notificationId", notificationId)
                        setPackage(packageName)
                    }
                    sendBroadcast(i)
                }
            } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
                ExceptionReporter.reportException(e)
            } catch (e: Exception) {
                ExceptionReporter.reportException(e)

            } finally {
                // Runs after success, timeout or error with wantsReschedule false, so failures are
                // reported but not retried.
                jobFinished(params, false)
            }
        }
        // True tells the system the job keeps running until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // This cancels every job coroutine in the service scope, not only this job's; the scope
        // itself stays usable for later launches.
        scope.coroutineContext.cancelChildren()
        // False asks the system not to reschedule the stopped job.
        return false
    }
}
