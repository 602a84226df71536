/*
 * Hosts NumberPickerFragment in a bare FragmentActivity and drives its buttons. setParams and the
 * change listener are set before the fragment is committed, and tv_count shows the start value as
 * soon as commitNow returns. The first case checks clamping at the upper bound and what the
 * listener hears. The second checks that a held button stops stepping once its touch is cancelled.
 * Each case tears the activity down at the end.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.fragment

import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class NumberPickerFragmentTest {
    @Test
    fun stepsTheValueWithinItsRangeAndReportsIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val picker = NumberPickerFragment()
        val reported = mutableListOf<Int>()
        // as WeightPickerBottomSheet.showPicker joins it
        picker.setParams("5 ~ 180 sec", "Sec", 5, 180, 179, 1)
        picker.setValueChangeListener { reported.add(it) }
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, picker, "picker").commitNow()
        val root = picker.requireView()
        val count = root.findViewById<TextView>(R.id.tv_count)
        assertEquals("179", count.text.toString())

        root.findViewById<android.view.View>(R.id.btn_increase).performClick()
        root.findViewById<android.view.View>(R.id.btn_increase).performClick()
        assertEquals("180", count.text.toString())

        root.findViewById<android.view.View>(R.id.btn_decrease).performClick()
        root.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertEquals("179", count.text.toString())
        // Three reports arrive: 180 from the first increase, 179 from the decrease and 179 again
        // from confirm. The second increase, clamped at 180, reports nothing.
        assertEquals(listOf(180, 179, 179), reported)
        controller.pause().stop().destroy()
    }

    @Test
    fun aHoldWhoseTouchIsCancelledStopsStepping() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val picker = NumberPickerFragment()
        picker.setParams("5 ~ 180 sec", "Sec", 5, 180, 30, 1)
        controller.get().supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, picker, "picker").commitNow()
        val count = picker.requireView().findViewById<TextView>(R.id.tv_count)
        val increase = picker.requireView().findViewById<android.view.View>(R.id.btn_increase)

        increase.performLongClick() // held down: steps every 100 ms
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)) // a parent takes the drag
        // The value is read right after the cancel. If stepping went on every 100 ms, the second
        // of looper time below would move it by about ten.
        val held = count.text.toString()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(held, count.text.toString())
        controller.pause().stop().destroy()
    }
}
