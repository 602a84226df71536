/*
 * Drives five pickers over one activity. It reads each picker's start value and sets or taps to a
 * new one. It then confirms, either by a click or through each dialog's own closing view, and
 * checks what the callbacks received and in what order. Where a tap moves a picker, the picker
 * first gets bounds by hand, since tapBelow aims at its bottom edge.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class PickerDialogsTest {
    /**
     * JUnit makes a new instance for each test, so calls and the activity are fresh in each test.
     */
    private val calls = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A tap below the middle of a picker, as a user steps it one row on. */
    private fun tapBelow(view: View) {
        val now = SystemClock.uptimeMillis()
        // y is the view's full height, which is its bottom edge, so the view must already have a
        // size. The other tests give it 100 px.
        val y = view.height.toFloat()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, y, 0))
    }

    @Test
    fun genderPickerReturnsThePickedGender() {
        val dialog = PickerDialog.create(activity, object : PickerDialog.SelectListener {
            override fun onSelected(dialog: Dialog?, type: Int) { calls.add("selected $type") }
            override fun onDismiss() { calls.add("dismiss") }
        })
        dialog.show()
        val picker = dialog.findViewById<NumberPickerView>(R.id.value_picker)
        assertEquals(2, picker.value) // nothing stored: "prefer not to answer"
        // Setting value directly moves the picker without any touch.
        picker.value = 1
        dialog.findViewById<View>(R.id.confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // The dismiss is reported before the selection.
        assertEquals(listOf("dismiss", "selected 1"), calls) // 1: female
    }

    @Test
    fun yearPickerReturnsTheScrolledYear() {
        val dialog = YearPickerDialog.create(activity, object : YearPickerDialog.PickListener {
            override fun onPicked(dialog: Dialog) { calls.add("picked") }
            override fun onDismiss() { calls.add("dismiss") }
        })
        dialog.show()
        ShadowLooper.idleMainLooper()
        tapBelow(dialog.findViewById(R.id.year_picker))
        dialog.findViewById<View>(R.id.tv_right).performClick()
        ShadowLooper.idleMainLooper()
        // With no year stored the picker starts at its first year, so one row on gives 1901.
        assertEquals(1901, dialog.selectedYear)
        assertEquals(listOf("dismiss", "picked"), calls)
    }

    @Test
    fun birthYearDialogHandsBackThePickedYear() {
        // as ProfileActivity opens it: its callback stores the year in onCancelled
        val dialog = BirthYearDialog(activity, object : BirthYearDialog.BirthYearCallback {
            override fun onOk() { calls.add("ok") }
            // The year is read inside onCancelled, through the dialog the callback receives.
            override fun onCancelled(dialog: BaseDialog) { calls.add("year ${(dialog as BirthYearDialog).getYear()}") }
        })
        dialog.show()
        val picker = dialog.findViewById<NumberPickerView>(R.id.picker_age_year)
        picker.layout(0, 0, 100, 100)
        tapBelow(picker) // none stored: the first year, then one row on
        dialog.findViewById<View>(R.id.help_title_id).performClick()
        assertFalse(dialog.isShowing)
        // A help_title_id tap closes the dialog and reports only through onCancelled. onOk is not
        // called.
        assertEquals(listOf("year 1901"), calls)
    }

    @Test
    fun weightNumberPickerHandsBackThePickedWeight() {
        // as ResultFragment opens it for the goal weight; no unit stored: pounds, from 44 lb
        val dialog = NumberPickerDialog(activity, true, false, object : NumberPickerDialog.Listener {
            override fun onUnitChanged(dialog: BaseDialog?) {
                val picker = dialog as NumberPickerDialog
                calls.add("unit ${picker.getUnitIndex()} value ${picker.getValue()}")
            }
            override fun onConfirm() { calls.add("cancel") }
        })
        dialog.show()
        // Whole pounds are 44 + 100 = 144. Setting pe9 to 5 gives the .5, so the value is 144.5.
        dialog.findViewById<NumberPickerView>(R.id.ple).value = 100
        dialog.findViewById<NumberPickerView>(R.id.pe9).value = 5
        // A qm0 tap reports through onUnitChanged only, so the list holds a single entry.
        dialog.findViewById<View>(R.id.qm0).performClick()
        assertFalse(dialog.isShowing)
        // With no unit stored the unit index is 1, here pounds.
        assertEquals(listOf("unit 1 value 144.5"), calls)
    }

    @Test
    fun heightPicker2HandsBackThePickedFeet() {
        // as ProfileActivity opens it; no height unit stored: centimetres
        val dialog = PickerDialog2(activity, true, object : PickerDialog2.PickerListener {
            override fun onConfirm(dialog: BaseDialog?, finalValue: Int, tempValue: Int, heightUnitPosition: Int) {
                calls.add("feet $finalValue inches $tempValue unit $heightUnitPosition")
            }
            override fun onCancel() { calls.add("cancel") }
        })
        dialog.show()
        val feet = dialog.findViewById<NumberPickerView>(R.id.tw_jdtmc)
        feet.layout(0, 0, 100, 100)
        tapBelow(feet)
        dialog.findViewById<View>(R.id.oz_icuxgl).performClick()
        assertFalse(dialog.isShowing)
        // The feet are whatever the tap left on the picker. The inches stay 0, and unit 0 means
        // centimetres, since none is stored.
        assertEquals(listOf("feet ${feet.value} inches 0 unit 0"), calls)
    }
}
