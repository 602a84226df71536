/*
 * Opens a feedback request from an activity: the companion function forwards the content and
 * listener to FeedbackSender, with an empty trailing callback.
 */
package feedback

import android.app.Activity
import listener.FeedbackListener
import app.feedback2.FeedbackSender

class FeedbackDialogs {

    companion object {
        fun showFeedbackDialog(context: Activity, feedbackContent: String, feedbackListener: FeedbackListener) {
            FeedbackSender.requestFeedback(context, feedbackContent, "", feedbackListener) {}
        }
    }
}
