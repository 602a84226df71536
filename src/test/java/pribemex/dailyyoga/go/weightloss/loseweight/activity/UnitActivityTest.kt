/*
 * Opens the unit settings screen, changes the weight and height units through their picker
 * dialogs, and checks both the stored AppPrefs value and the row's trailing text. The choose
 * helper clicks a row, takes the latest dialog Robolectric recorded, and clicks the list item at
 * the given index.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class UnitActivityTest {

    private fun choose(activity: UnitActivity, rowId: Int, which: Int) {
        activity.findViewById<View>(rowId).performClick()
        // The dialog is taken as the latest one shown, so this must run right after the row click
        // that opens it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // performItemClick with a null view still fires the list's item listener with the position
        // and id.
        dialog.listView.performItemClick(null, which, which.toLong())
    }

    private fun rowValue(activity: UnitActivity, rowId: Int): String =
        activity.findViewById<View>(rowId).findViewById<TextView>(R.id.trailing).text.toString()

    @Test
    fun chosenUnitsAreStoredAndShown() {
        val activity = Robolectric.buildActivity(UnitActivity::class.java).setup().get()
        // With nothing stored, the weight row reads lbs.
        assertEquals("lbs", rowValue(activity, R.id.setting_weight_unit))

        choose(activity, R.id.setting_weight_unit, 1)
        assertEquals(1, AppPrefs.getWeightUnit(activity))
        assertEquals("kg", rowValue(activity, R.id.setting_weight_unit))

        // the second height choice (inches) is stored as 3
        choose(activity, R.id.setting_height_unit, 1)
        // Index 1 in the height list is stored as 3, not 1: the list position and the stored code
        // differ.
        assertEquals(3, AppPrefs.getHeightUnit(activity))
        assertEquals("in", rowValue(activity, R.id.setting_height_unit))
    }
}
