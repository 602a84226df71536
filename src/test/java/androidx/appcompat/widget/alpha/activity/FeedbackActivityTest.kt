/*
 * Checks the feedback screen's submit gate. A static listener is installed before the activity
 * starts. The intent carries the page helper class, two unselected reasons and a light theme.
 * Typing into the reason field toggles the submit button and the requirement hint. A click made
 * after the debounce window hands the activity to the listener's log collection, the only callback
 * this test records.
 */
package androidx.appcompat.widget.alpha.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import app.feedback.FeedbackPageHelper
import app.feedback.ReasonType
import feedback.FeedbackViewIds
import listener.FeedbackListener
import listener.LogCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun enoughTextEnablesSubmitWhichHandsTheFeedbackToTheListener() {
        val asked = mutableListOf<Activity>()
        // Set on the class rather than passed through the intent, so it must be in place before
        // the activity is built below, and it stays set for later tests in the same process.
        FeedbackActivity.listener = object : FeedbackListener {
            override fun collectLog(activity: Activity, callback: LogCallback) { asked.add(activity) }
            override fun onStateChanged(state: Int) {}
            override fun logEvent(event: Int) {}
            override fun wrapContext(context: Context): Context = context
        }
        // The reasons travel as a serializable list and the helper as a Class extra; neither
        // reason starts out selected.
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
            .putExtra("adapter", FeedbackPageHelper::class.java)
            .putExtra("reasonList", arrayListOf(ReasonType("slow", false), ReasonType("crash", false)))
            .putExtra("isDark", false)
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val submit = activity.findViewById<View>(FeedbackViewIds.submit)
        val hint = activity.findViewById<View>(FeedbackViewIds.requirementHint)
        activity.findViewById<EditText>(FeedbackViewIds.inputReason).setText("short")
        assertEquals(View.GONE, submit.visibility) // five letters and no image: not yet
        assertEquals(View.VISIBLE, hint.visibility)
        activity.findViewById<EditText>(FeedbackViewIds.inputReason).setText("it stops at the end")
        assertEquals(View.VISIBLE, submit.visibility)
        // Without this idle the click could fall inside that window and be swallowed, and the
        // assertion below would find no activity recorded.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the submit button lets one tap through per half second
        submit.performClick()
        // collectLog is called once, with the feedback activity itself.
        assertEquals(listOf<Activity>(activity), asked)
    }
}
