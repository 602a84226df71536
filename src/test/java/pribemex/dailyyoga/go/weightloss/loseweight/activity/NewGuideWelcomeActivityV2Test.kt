/*
 * Opens NewGuideWelcomeActivityV2 with the intent the splash uses, taps the action button, and
 * checks that the screen starts NewGuideActivity and finishes.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class NewGuideWelcomeActivityV2Test {
    @Test
    fun continueWithoutAccountOpensTheGuide() {
        // as the splash's launch(activity, true) opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), NewGuideWelcomeActivityV2::class.java)
            .putExtra("", true)
        // created and started only: resuming plays the intro, whose Lottie file name is a hidden string
        val controller = Robolectric.buildActivity(NewGuideWelcomeActivityV2::class.java, intent).create().start()
        val activity = controller.get()

        // The button already works before resume, because create and start have bound its click
        // handler.
        activity.findViewById<View>(R.id.action).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewGuideActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // No pause is needed, because the activity was never resumed.
        controller.stop().destroy()
    }
}
