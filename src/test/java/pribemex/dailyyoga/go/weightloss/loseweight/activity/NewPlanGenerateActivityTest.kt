/*
 * Starts each plan-generating screen through its own static start helper from a bare caller
 * activity, and checks that the queued intent names that screen. It then builds the screen from
 * that intent and expects set-up to throw from colour parsing. Both tests share one helper, so a
 * change to how either screen starts or where it stops shows up in the same two assertions.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Both plan-generating screens set their progress ring's colours from hidden strings
 * (Color.parseColor("") throws on its first character) in their view set-up, before any animation or button: the tests
 * check they open from their callers and stop there.
 */
@RunWith(RobolectricTestRunner::class)
class NewPlanGenerateActivityTest {

    /**
     * start receives the caller so the helper can read the intent it queued; screen is both the
     * expected component and the class then built from that intent.
     */
    private fun openAndStop(start: (Activity) -> Unit, screen: Class<out Activity>) {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        // runCatching keeps the expected throw from ending the test; exceptionOrNull is null if
        // set-up completes.
        val crash = runCatching { Robolectric.buildActivity(screen, intent).setup() }.exceptionOrNull()
        // The message argument is evaluated first, then crash!! throws a NullPointerException when
        // set-up did not throw at all.
        assertTrue(crash.toString(), crash!!.stackTrace.any { it.methodName == "parseColor" })
    }

    @Test
    fun guideFinishOpensTheV2ScreenWhichStopsAtItsRingColours() =
        openAndStop({ NewPlanGenerateActivityV2.start(it) }, NewPlanGenerateActivityV2::class.java)

    @Test
    fun planScreenStopsAtItsRingColours() =
        openAndStop({ NewPlanGenerateActivity.start(it, true) }, NewPlanGenerateActivity::class.java)
}
