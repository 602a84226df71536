/*
 * Opens the feedback library's dialog on the current activity. It passes one shared listener that
 * supplies the mail details and forwards the dialog's events to the app's analytics.
 */
package app.prefs

import android.app.Activity
import android.content.Context
import feedback.FeedbackDialogs
import listener.FeedbackListener
import listener.LogCallback
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

/**
 * Sends the user's feedback text as a mail (FeedbackSender) to the app's feedback address, with
 * the app's name; this app keeps no log of its own to attach.
 */
object FeedbackHelper {

    private val host = object : FeedbackListener {
        override fun collectLog(activity: Activity, callback: LogCallback) {
            // The address comes from a string resource and the name from the app's label, so both
            // follow the device language; the last value is a path inside the app's private files
            // folder.
            callback.onLogCollected(
                activity.getString(R.string.feedback_email),
                activity.applicationInfo.loadLabel(activity.packageManager).toString(),
                "",
                activity.filesDir.absolutePath + "/feedback_log"
            )
        }

        override fun onStateChanged(state: Int) {}

        override fun logEvent(event: Int) {
            AnalyzeUtils.logEvent(null, "feedback", event)
        }

        override fun wrapContext(context: Context): Context? = null
    }

    @JvmStatic
    fun sendFeedback(context: Context?, content: String) {
        // Only an activity can host the dialog; a null or non-activity context ends the call with
        // nothing shown.
        val activity = context as? Activity ?: return
        FeedbackDialogs.showFeedbackDialog(activity, content, host)
    }
}
