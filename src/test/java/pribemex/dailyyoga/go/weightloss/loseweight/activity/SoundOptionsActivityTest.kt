/*
 * Checks only the static start3 entry, which picks the landscape or portrait sound options screen
 * from the orientation passed in; a bare Activity hosts the launch and its shadow records the
 * started intent.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoundOptionsActivityTest {

    // Like V2, the screen itself stops in initData: it asks for the audio service by a hidden
    // name, which reads "" (no service). Its start, as the workout timer calls it, is tested.
    @Test
    fun start3PicksTheScreenForTheOrientation() {
        // Any plain Activity is enough as host, since only the intent it is asked to start is
        // inspected.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SoundOptionsActivity.start3(host, 2, true, Configuration.ORIENTATION_LANDSCAPE)
        assertEquals(SoundOptionsActivityLandscape::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // Each nextStartedActivity call takes the oldest recorded intent, so this check reads the
        // portrait launch.
        SoundOptionsActivity.start3(host, 2, true, Configuration.ORIENTATION_PORTRAIT)
        assertEquals(SoundOptionsActivityPortrait::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
