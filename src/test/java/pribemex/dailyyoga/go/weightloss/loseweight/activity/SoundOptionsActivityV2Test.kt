/*
 * Checks SoundOptionsActivityV2.launch, which starts the landscape or portrait New screen
 * according to the orientation given and passes its second argument on as the request code. The
 * host's shadow records each startActivityForResult call with its code and intent.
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
class SoundOptionsActivityV2Test {

    // The screen itself stops in onCreate here: it asks for the audio service by a hidden name,
    // which reads "" (no service). Its launch is what the workout screens rely on.
    @Test
    fun launchPicksTheScreenForTheOrientationAndAsksForTheTypeAsResult() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SoundOptionsActivityV2.launch(host, 2, false, Configuration.ORIENTATION_LANDSCAPE)
        // The second argument, 2, comes back as the request code of the recorded start.
        val forResult = shadowOf(host).nextStartedActivityForResult
        assertEquals(2, forResult.requestCode)
        assertEquals(SoundOptionsActivityLandscapeNew::class.java.name, forResult.intent.component!!.className)

        // With -1 the launch is still recorded as a for-result start, with request code -1;
        // Android treats a negative code as asking for no result.
        SoundOptionsActivityV2.launch(host, -1, false, Configuration.ORIENTATION_PORTRAIT)
        val plain = shadowOf(host).nextStartedActivityForResult
        assertEquals(-1, plain.requestCode)
        assertEquals(SoundOptionsActivityPortraitNew::class.java.name, plain.intent.component!!.className)
    }
}
