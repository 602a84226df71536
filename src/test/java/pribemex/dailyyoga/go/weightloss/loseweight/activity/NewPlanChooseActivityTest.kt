/*
 * Checks that NewPlanChooseActivity keeps the plan page chosen in its pager when recreated from
 * saved state, and that Next then opens NewSetupProfileActivity and finishes. The intent comes
 * from NewPlanChooseActivity.start on a host activity. The first instance selects page 2, saves
 * its state and is torn down, and a second instance is built from the same intent and bundle.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class NewPlanChooseActivityTest {
    @Test
    fun theChosenPlanIsKeptAcrossRecreationAndNextOpensTheProfileSetup() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewPlanChooseActivity.start(caller, 12)
        val intent = shadowOf(caller).nextStartedActivity
        val first = Robolectric.buildActivity(NewPlanChooseActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Sets the page directly instead of swiping; index 2 is the last of the three pages.
        first.get().findViewById<ViewPager>(R.id.vp_plans).currentItem = 2
        val saved = Bundle()
        // Saving before the teardown mirrors a system recreation, and the bundle is what carries
        // the chosen page.
        first.saveInstanceState(saved).pause().stop().destroy()

        val controller = Robolectric.buildActivity(NewPlanChooseActivity::class.java, intent).setup(saved)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager>(R.id.vp_plans)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
        // unpaid: the next button shows at once
        assertEquals(View.VISIBLE, activity.button_next!!.visibility)

        activity.button_next!!.performClick()
        // Moving on to the next screen is delayed, so 300 ms of looper time lets it run before the
        // shadow is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(NewSetupProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
