/*
 * Opens NewPlanChooseActivityV2 from the intent its start helper builds on a host activity. After
 * a tap on Next and 300 ms of main-looper time, the screen should have started
 * NewSetupProfileActivityV2 and be finishing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.os.Looper
import android.view.View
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
class NewPlanChooseActivityV2Test {
    @Test
    fun nextOnThePlanChoiceGoesOnToTheProfileSetup() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as the plan generation opens it
        NewPlanChooseActivityV2.start(caller, 12)
        val controller = Robolectric.buildActivity(NewPlanChooseActivityV2::class.java,
            shadowOf(caller).nextStartedActivity).setup()
        val activity = controller.get()

        activity.findViewById<View>(R.id.button_next).performClick()
        // The next screen is started after a delay, so the looper clock is moved forward before
        // the shadow is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(NewSetupProfileActivityV2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // Destroys the screen so it leaves nothing running once the test ends.
        controller.destroy()
    }
}
