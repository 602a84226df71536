/*
 * Recreates NewGuideWelcomeActivity from a saved state that puts it on its last step. After two
 * seconds of main-looper time, it should have opened NewGuideActivity and be finishing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NewGuideWelcomeActivityTest {
    @Test
    fun restoredAtTheLastStepTheWelcomeOpensTheGuide() {
        // recreated with its saved step (6, the finish); the earlier steps play Lottie files whose names are hidden
        val saved = Bundle().apply { putInt("", 6) }
        val controller = Robolectric.buildActivity(NewGuideWelcomeActivity::class.java).setup(saved)
        val activity = controller.get()

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertEquals(NewGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // Ends the lifecycle in order, so nothing the screen started stays active after the test.
        controller.pause().stop().destroy()
    }
}
