/*
 * Covers two pickers. CircleDragDialog reports the angle of a drag on its ring and closes.
 * DurationPickerDialog2 stores the rest time one row past its default and reports confirm, then
 * dismiss. Touches are sent by hand after each view gets bounds by hand, so their coordinates are
 * known.
 */
package app.dialog

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.carbswang.android.numberpickerview.library.NumberPickerView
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
class DragAndRestDialogsTest {
    /**
     * JUnit makes a new instance for each test, so calls starts empty in each.
     */
    private val calls = mutableListOf<String>()

    /**
     * Sends one touch event at the current uptime, with both coordinates given.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun circleDragDialogReturnsTheDraggedAngle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as CustomWorkoutActivity opens it: create with offsets, then show
        val dialog = CircleDragDialog.create(activity, 0, 200) { angle -> calls.add("angle $angle") }
        dialog.show() // its hint pulses for as long as it shows, so the looper is not idled here
        val circle = dialog.findViewById<View>(R.id.custom_cycle)
        // A 200 by 200 ring has its centre at (100, 100). A down at the top (100, 0) and an up at
        // the right (200, 100) is a quarter turn, which gives 90.0.
        circle.layout(0, 0, 200, 200)
        touch(circle, MotionEvent.ACTION_DOWN, 100f, 0f)
        touch(circle, MotionEvent.ACTION_UP, 200f, 100f) // the ring's right: a quarter turn
        assertEquals(listOf("angle 90.0"), calls)
        // Only the up reports an angle, and it also closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun restTimePickerStoresAndReportsThePickedTime() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // as MyRestFragment opens it: newInstance, a listener, then show by tag
        val dialog = DurationPickerDialog2.newInstance()
        dialog.setListener(object : DurationPickerDialog2.Listener {
            override fun onConfirm() { calls.add("confirm") }
            override fun onDismiss() { calls.add("dismiss") }
        })
        dialog.show(activity.supportFragmentManager, DurationPickerDialog2.TAG)
        ShadowLooper.idleMainLooper()
        val picker = dialog.requireView().findViewById<NumberPickerView>(R.id.npv_main)
        // value is an index into displayedValues, so this reads the shown label.
        assertEquals("30s", picker.displayedValues[picker.value]) // nothing stored yet
        // The picker gets bounds of 100 by 100 px, so y = 100 is its bottom edge.
        picker.layout(0, 0, 100, 100)
        touch(picker, MotionEvent.ACTION_DOWN, 1f, 100f) // a tap below the middle: one row on
        touch(picker, MotionEvent.ACTION_UP, 1f, 100f)
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        // One row past "30s" stores 35, so rows here step by five seconds.
        assertEquals(35, AppPrefs.getRestTime(activity))
        // confirm is reported before dismiss.
        assertEquals(listOf("confirm", "dismiss"), calls)
    }
}
