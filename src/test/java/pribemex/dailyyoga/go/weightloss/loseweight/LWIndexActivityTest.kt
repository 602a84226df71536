package pribemex.dailyyoga.go.weightloss.loseweight

import android.app.Activity
import app.home.WorkoutHomeFragment2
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
    /**
     * Only created: the home tab's view set-up runs the app's signature check, which ends an
     * unsigned build's process, so the test stops before the fragment's view exists.
     */
    @Test
    fun launchOpensHomeWithTheWorkoutTabAndItReportsRunningUntilDestroyed() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LWIndexActivity.launchHome(caller, true)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(LWIndexActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(LWIndexActivity::class.java, intent).create()
        val home = controller.get()
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.lw_index_container) is WorkoutHomeFragment2)
        assertTrue(LWIndexActivity.isRunning2)
        controller.destroy()
        assertFalse(LWIndexActivity.isRunning)
    }
}
