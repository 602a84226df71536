/*
 * Opens the feedback dialog, types a message and presses its first button. The test then checks
 * that the rate count is set to 10 and that a mail intent is started whose text begins with the
 * typed message and a blank line.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import app.prefs.RateCountStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {
    @Test
    fun feedbackInputIsMailedAndEndsTheRatePrompts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DialogHelper.showInputDialog(activity, null)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.feedback).setText("Too fast")
        dialog.findViewById<android.view.View>(R.id.dialog_button1).performClick()

        // This is read straight after the click with no looper drain, so the count is written
        // synchronously by the button handler.
        assertEquals(10, RateCountStore(activity).rateCount)
        var mail: Intent? = null
        // The mail intent arrives later than the click, so the loop polls for up to 5 s. Each
        // round sleeps 20 ms and drains the main looper before looking again.
        val deadline = System.currentTimeMillis() + 5000
        while (mail == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            // The mail is started for a result, so it appears in nextStartedActivityForResult
            // rather than nextStartedActivity.
            mail = shadowOf(activity).nextStartedActivityForResult?.intent
        }
        assertNotNull(mail)
        // Only the prefix is checked: the typed text followed by two newlines, with whatever the
        // helper appends after it left open.
        assertTrue(mail!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Too fast\n\n"))
    }
}
