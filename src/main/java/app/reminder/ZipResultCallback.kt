/*
 * Connects the zip extractor's callbacks to PriceCalculator's suspended unzip call: onStart
 * resumes it normally, onFailure resumes it with the exception, and onFinish only logs.
 */
package app.reminder

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ZipResultCallback(private val continuation: Continuation<Unit>) : ReminderCallback {
    override fun onFailure(e: Exception) {
        if (NotificationRuleConfig.instance.isEnabled) {
            Log.d(NotificationRuleConfig.instance.tag, "zipFail: e:${e.message}")
        }
        continuation.resumeWithException(e)
    }

    override fun onStart() {
        if (NotificationRuleConfig.instance.isEnabled) {
            Log.d(NotificationRuleConfig.instance.tag, "zipSuccess: ")
        }
        continuation.resume(Unit)
    }

    override fun onFinish() {
        if (NotificationRuleConfig.instance.isEnabled) {
            Log.d(NotificationRuleConfig.instance.tag, "zipStart: ")
        }
    }
}
