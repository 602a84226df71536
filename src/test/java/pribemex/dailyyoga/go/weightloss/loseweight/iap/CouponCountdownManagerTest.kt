/*
 * Stores a coupon start 60.5 seconds in the past and attaches an observer to the manager from
 * obtain. It then calls restore, so the countdown resumes from that stored start rather than from
 * now. The observer records each tick as minutes:seconds and notes the finish.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CouponCountdownManagerTest {

    @Test
    fun couponCountsDownTheRestOfItsThreeMinutesFromTheSavedStartThenEnds() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.setCouponStartTiming(app, System.currentTimeMillis() - 60_500)
        val ticks = ArrayList<String>()
        var finished = false
        val manager = CouponCountdownManager.obtain(app)
        manager.addObserver(object : CouponCountdownManager.Observer {
            override fun onTick(minutes: String, seconds: String, centiseconds: String) {
                ticks.add("$minutes:$seconds")
            }

            override fun onFinish() {
                finished = true
            }
        })
        manager.restore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Three minutes less 60.5 s leaves 119.5 s, and the first tick shows 01:59, so the seconds
        // are cut down rather than rounded up.
        assertEquals("01:59", ticks.first())

        // Two more minutes of looper time pass the remaining 119.5 s, so onFinish must have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(finished)
        manager.release()
    }
}
