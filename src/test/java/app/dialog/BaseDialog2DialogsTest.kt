/*
 * Drives three dialogs over a plain Activity: ConfirmDialog2, ChoiceDialogView and
 * DebugSettingsDialog. Each test shows the dialog, clicks its views by id, and then idles the main
 * looper so dismissals posted there run before isShowing is read. The choice and debug tests also
 * read what the dialogs wrote through AppPrefs and DownloadAskHelper. Those values outlive the
 * dialog, so the second DebugSettingsDialog opens with what the first one saved.
 */
package app.dialog

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.appcompat.widget.SwitchCompat
import app.ads4.DownloadAskHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class BaseDialog2DialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun confirmDialog2ReportsConfirmAndCloses() {
        var confirmed = 0
        val dialog = ConfirmDialog2(activity)
        dialog.setListener(object : ConfirmDialog2.ClickListener {
            override fun onConfirm() { confirmed++ }
        })
        dialog.show()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun choiceDialogStoresAndReturnsThePickedFirstDay() {
        val picked = mutableListOf<Int>()
        val dialog = ChoiceDialogView(activity)
        dialog.setListener { picked.add(it) }
        dialog.show()
        dialog.findViewById<View>(R.id.cl_mon).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        // Picking cl_mon and then confirming passes 0 to the listener once and stores 0 as the
        // first day of the week.
        assertEquals(listOf(0), picked)
        assertEquals(0, AppPrefs.getFirstDayOfWeek(activity))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun debugSettingsDialogSavesOnConfirmAndShowsTheSavedValuesNextTime() {
        val dialog = DebugSettingsDialog(activity)
        dialog.show()
        dialog.findViewById<SwitchCompat>(R.id.sw_primary).isChecked = true
        // One tap on num_first's plus raises the retry count from 0 to 1. Confirm saves that count
        // together with the switch.
        dialog.findViewById<View>(R.id.num_first).findViewById<View>(R.id.plus_text_view).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(DownloadAskHelper.isRemoteConfigEnabled(activity))
        assertEquals(1, DownloadAskHelper.getRetryCount(activity))

        // A fresh dialog loads its switch and counters from the saved values: the switch is on and
        // num_first shows "1".
        val again = DebugSettingsDialog(activity)
        again.show()
        assertTrue(again.findViewById<SwitchCompat>(R.id.sw_primary).isChecked)
        assertEquals("1", again.findViewById<View>(R.id.num_first).findViewById<android.widget.TextView>(R.id.num_text_view).text.toString())
        again.findViewById<View>(R.id.num_second).findViewById<View>(R.id.plus_text_view).performClick()
        again.findViewById<View>(R.id.tv_cancel).performClick()
        // The plus on num_second is followed by cancel, so nothing is saved and the stage interval
        // stays 0.
        assertEquals(0, DownloadAskHelper.getStageInterval(activity))
    }
}
