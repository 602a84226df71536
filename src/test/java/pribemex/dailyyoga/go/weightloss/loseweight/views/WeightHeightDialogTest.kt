/*
 * Configures the weight-and-height dialog and shows it in a bare activity. It then checks where
 * the call to showDialog stops and that the window still counts as showing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.app.Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeightHeightDialogTest {

    /**
     * Nothing in the app shows this dialog. Its content set-up ends by colouring the unselected
     * unit labels with Color.parseColor("") (a hidden string), before the content view is set:
     * the dialog shows empty.
     */
    @Test
    fun showingStopsAtTheUnitLabelsColour() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = WeightHeightDialog(activity)
        dialog.configure(1, 70.0, 0, 170.0, null, "save")

        // runCatching keeps the thrown exception for inspection. If nothing is thrown, crash is
        // null and the !! below fails the test with a NullPointerException.
        val crash = runCatching { dialog.showDialog() }.exceptionOrNull()

        assertTrue(crash.toString(), crash!!.stackTrace.any { it.methodName == "parseColor" })
        assertTrue(dialog.isShowing)
    }
}
