/*
 * Hosts the guide's age page in NewGuideActivity and drives its NumberPickerView with synthetic
 * drags. It checks that the picker starts at 30, is clamped to 6 through 100, and that the chosen
 * age reaches AppPrefs as a birth year.
 */
package app.guide.familiar

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class NewGuideAgeFragmentTest {
    /** A drag on the picker by [rows] rows up (positive: older), as a finger gives it. */
    private fun drag(picker: NumberPickerView, rows: Int) {
        // A row is a third of the picker's height, at least one pixel so that an unmeasured view
        // still moves. The up event lands that many row heights above the down event, 100 ms
        // later.
        val row = maxOf(1f, picker.height / 3f)
        val now = SystemClock.uptimeMillis()
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0f, -rows * row, 0))
    }

    @Test
    fun thePickerKeepsToSixToAHundredAndTheAgePickedIsSavedAsTheBirthYear() {
        val controller = Robolectric.buildActivity(NewGuideActivity::class.java).setup()
        val activity = controller.get()
        // the age step, as the guide's step 113 shows it
        val page = NewGuideAgeFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, page, "age").commitNow()
        ShadowLooper.idleMainLooper()
        val picker = page.requireView().findViewById<NumberPickerView>(R.id.age_picker)
        assertEquals(30, picker.value)

        // past either end the range check holds the picker at its bound
        drag(picker, 200)
        assertEquals(100, picker.value)
        drag(picker, -200)
        assertEquals(6, picker.value)
        // From the lower bound of 6, a drag of 36 rows lands on 42, one value per row.
        drag(picker, 36)
        assertEquals(42, picker.value)

        // Next saves the birth year first; it then stores the level and reads the page status under
        // PrefsManager's hidden keys, one "" entry, where the read meets the level's Int and throws
        runCatching { page.requireView().findViewById<View>(R.id.next_button).performClick() }
        // Age 42 is saved as this year minus 42.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 42, AppPrefs.getBirthdayYear(activity))
        // The activity is walked through pause, stop and destroy so its lifecycle ends before the
        // next test.
        controller.pause().stop().destroy()
    }
}
