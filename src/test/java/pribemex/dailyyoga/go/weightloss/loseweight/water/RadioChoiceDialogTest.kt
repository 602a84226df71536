/*
 * Shows the choice dialog fragment opened with option 0. It checks that a tap on the second row
 * reports option 1 to the listener and removes the fragment.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class RadioChoiceDialogTest {
    @Test
    fun choosingTheSecondUnitReportsItAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var chosen = -1
        val dialog = RadioChoiceDialog.create(0, object : RadioChoiceDialog.SelectionListener {
            override fun onOptionSelected(option: Int) {
                chosen = option
            }
        })
        dialog.show(activity.supportFragmentManager, "unit")
        // Runs the pending show transaction, so the dialog's view exists for requireView.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<View>(R.id.option1_layout).performClick()
        // Runs any dismissal the click posted before isAdded is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, chosen)
        assertFalse(dialog.isAdded)
    }
}
