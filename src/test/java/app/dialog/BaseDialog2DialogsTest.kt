package app.dialog

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class BaseDialog2DialogsTest {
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
        assertEquals(listOf(0), picked)
        assertEquals(0, AppPrefs.getFirstDayOfWeek(activity))
        assertFalse(dialog.isShowing)
    }
}
