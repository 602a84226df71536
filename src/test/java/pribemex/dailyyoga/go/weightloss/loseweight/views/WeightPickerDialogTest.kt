/*
 * Shows the weight picker in an AppCompat activity, clicks the `in` view and then save, and
 * collects every listener call in lists so the asserts can count them. The asserts expect one unit
 * report of 1 and the same unit stored in AppPrefs. They also expect exactly one saved record,
 * dated at the start of today, and the dialog closed by save.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import weight.WeightRecord

@RunWith(RobolectricTestRunner::class)
class WeightPickerDialogTest {
    @Test
    fun choosingKilogramsAndSavingHandsBackTodaysRecord() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val saved = mutableListOf<WeightRecord>()
        val units = mutableListOf<Int>()
        val dialog = WeightPickerDialog(activity, object : WeightPickerDialog.Listener {
            override fun onRecordSaved(record: WeightRecord) { saved.add(record) }
            override fun onUnitSelected(unit: Int) { units.add(unit) }
            override fun cancel() {}
        })
        dialog.showDialog()
        // Runs what showDialog posted to the paused main looper before the views are looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.findViewById<View>(R.id.`in`).performClick()
        dialog.findViewById<View>(R.id.save).performClick()

        assertEquals(listOf(1), units)
        assertEquals(1, AppPrefs.getWeightUnit(activity))
        // single() also fails the test unless exactly one record was saved.
        assertEquals(TimeUtils2.startOfDay(System.currentTimeMillis()), saved.single().date)
        assertFalse(dialog.isShowing)
    }
}
