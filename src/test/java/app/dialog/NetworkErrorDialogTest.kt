/*
 * Shows NetworkErrorDialog twice on one activity. Go back only closes the dialog and starts
 * nothing. Reload closes it and starts an activity. Each dialog gets a second on the looper first,
 * so its buttons accept a tap.
 */
package app.dialog

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class NetworkErrorDialogTest {
    /**
     * Each call makes and shows a new dialog. The looper then moves a second so the buttons accept
     * a tap.
     */
    private fun open(activity: Activity): NetworkErrorDialog {
        val dialog = NetworkErrorDialog(activity)
        dialog.show()
        // the buttons let one click through per interval: let it pass
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return dialog
    }

    @Test
    fun goBackOnlyClosesAndReloadOpensTheSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dialog = open(activity)
        dialog.findViewById<TextView>(R.id.tv_go_back)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // A null next intent shows that go back starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // The first dialog is already closed, so a new one is opened on the same activity.
        dialog = open(activity)
        dialog.findViewById<TextView>(R.id.reload_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Only the presence of a started intent is checked, not its target.
        assertNotNull(shadowOf(activity).nextStartedActivity)
    }
}
