/*
 * Checks ChoiceDialog. When create is passed true, the neutral button is present; clicking it
 * reports onNeutral and closes the dialog. When create is passed false, the neutral button is
 * gone, and a positive click reports onPositive. One listener records every pick, so the final
 * list holds both dialogs' clicks in order.
 */
package dialog2

import androidx.appcompat.app.AppCompatActivity
import feedback.FeedbackViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import android.view.View
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class ChoiceDialogTest {
    @Test
    fun reportsThePickedChoiceAndHidesTheNeutralOneWhenNotAsked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picks = mutableListOf<String>()
        val listener = object : ChoiceDialog.Listener {
            override fun onPositive() { picks.add("positive") }
            override fun onNeutral() { picks.add("neutral") }
            override fun onNegative() { picks.add("negative") }
        }
        // as FeedbackActivity opens it
        var dialog = ChoiceDialog.create(activity, true, listener)
        dialog.show()
        dialog.findViewById<TextView>(FeedbackViewIds.NEUTRAL)!!.performClick()
        // Dismissal may be posted to the main looper, so the looper runs before isShowing is
        // checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)

        dialog = ChoiceDialog.create(activity, false, listener)
        dialog.show()
        // The button is GONE rather than INVISIBLE, so it takes no layout space.
        assertEquals(View.GONE, dialog.findViewById<TextView>(FeedbackViewIds.NEUTRAL)!!.visibility)
        dialog.findViewById<TextView>(FeedbackViewIds.POSITIVE)!!.performClick()
        assertEquals(listOf("neutral", "positive"), picks)
    }
}
