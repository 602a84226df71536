/*
 * Checks that showFeedbackDialog turns the user's text and the host's log into a mail intent. The
 * host's collectLog hands back a recipient, an app name, log text and a path in the activity's
 * files directory. The dialog then builds an ACTION_SEND_MULTIPLE intent from these. Its subject
 * is fb_email_title plus the app name, its body is the user's text followed by device info, and it
 * carries one zip attachment served by the app's file provider. The intent is started for result,
 * possibly after background work, so the test polls for it.
 */
package feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import listener.FeedbackListener
import listener.LogCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FeedbackDialogsTest {

    @Test
    fun feedbackIsComposedIntoMailWithZippedLog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val states = mutableListOf<Int>()
        val host = object : FeedbackListener {
            override fun collectLog(activity: Activity, callback: LogCallback) {
                callback.onLogCollected("help@example.com", "Yoga", "log line",
                    activity.filesDir.absolutePath + "/fb_log")
            }
            override fun onStateChanged(state: Int) { states.add(state) }
            override fun logEvent(event: Int) {}
            override fun wrapContext(context: Context): Context? = null
        }

        FeedbackDialogs.showFeedbackDialog(activity, "The timer stops", host)
        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            // Each call to nextStartedActivityForResult takes the next recorded start from the
            // queue. Once one is found it is kept in started, and the loop stops.
            started = shadowOf(activity).nextStartedActivityForResult?.intent
        }

        assertNotNull(started)
        val mail = started!!
        // The host receives exactly one state change, with the value 1, during the whole flow.
        assertEquals(listOf(1), states)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertArrayEquals(arrayOf("help@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is the fb_email_title string, a space, and the app name that collectLog
        // passed back.
        assertEquals("fb_email_title Yoga", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body starts with the user's text, a blank line and the device-info block, and it
        // ends with ", G0)". The middle depends on the runtime, so only the two ends are checked.
        assertTrue(text, text.startsWith("The timer stops\n\nfb_device_info(App "))
        assertTrue(text, text.endsWith(", G0)"))
        val attachments = mail.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The single attachment is crash_log under feedback_zip, not the fb_log path from
        // collectLog. The log is therefore packed into a zip before sending.
        assertEquals("content://pribemex.dailyyoga.go.weightloss.loseweight.fbFileProvider/feedback_zip/crash_log",
            attachments.single().toString())
    }
}
