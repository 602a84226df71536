/*
 * Shows the goal dialog on a bare FragmentActivity and sends a real touch down and up to its
 * confirm button with no goal chosen. It then checks that the dialog was neither dismissed through
 * its listener nor removed from the fragment manager.
 */
package app.ui.goal

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class GoalDialogFragmentTest {

    @Test
    fun tappingConfirmWithNoGoalChosenKeepsTheDialogOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // as the plan screen shows it
        val dialog = GoalDialogFragment.newInstance()
        var dismissed = false
        dialog.setDismissListener { dismissed = true }
        dialog.show(activity.supportFragmentManager, "goal")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard's half second

        val confirm = dialog.requireView().findViewById<View>(R.id.btn_diet_confirm)
        val time = SystemClock.uptimeMillis()
        // A down and up pair 50 ms apart at a point inside the button goes through the view's own
        // touch handling, as a finger would, rather than calling performClick.
        confirm.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        confirm.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Two more seconds of looper time let any delayed dismissal run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Both the dismiss listener and isAdded are checked, so neither a dismiss callback nor a
        // silent removal can slip past.
        assertFalse(dismissed)
        assertTrue(dialog.isAdded)
    }
}
