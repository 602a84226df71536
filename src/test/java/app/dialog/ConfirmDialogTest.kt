/*
 * Checks ConfirmDialog's two outcomes through one recording callback. The confirm button reports
 * only confirm. The cancel button and a cancel of the dialog itself each report cancel.
 */
package app.dialog

import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
    /**
     * JUnit makes a new instance for each test, so calls starts empty in every test.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : ConfirmDialog.ConfirmCallback {
        override fun onConfirm() { calls.add("confirm") }
        override fun onCancel() { calls.add("cancel") }
    }

    /**
     * Each call builds a fresh activity, so the two dialogs in the cancel test sit on separate
     * activities.
     */
    private fun open(): ConfirmDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as ReminderSettingActivityV2 does: create, then show
        val dialog = ConfirmDialog.create(activity, callback)
        dialog.show()
        return dialog
    }

    @Test
    fun confirmReportsConfirmOnly() {
        val dialog = open()
        dialog.findViewById<TextView>(R.id.confirm_button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("confirm"), calls)
    }

    @Test
    fun cancelButtonAndOutsideDismissReportCancel() {
        // The id is canel_button as spelled in the layout.
        open().findViewById<TextView>(R.id.canel_button).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = open()
        // Calling cancel directly, as a back press or an outside tap would, also reports through
        // onCancel. That makes the second "cancel".
        dialog.cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("cancel", "cancel"), calls)
    }
}
