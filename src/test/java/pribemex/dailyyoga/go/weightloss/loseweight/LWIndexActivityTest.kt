package pribemex.dailyyoga.go.weightloss.loseweight

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LWIndexActivityTest {
    @Test
    fun launchOpensHomeAndItReportsRunningUntilDestroyed() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LWIndexActivity.launchHome(caller, true)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(LWIndexActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(LWIndexActivity::class.java, intent).setup()
        assertTrue(LWIndexActivity.isRunning2)
        controller.destroy()
        assertFalse(LWIndexActivity.isRunning)
    }
}
