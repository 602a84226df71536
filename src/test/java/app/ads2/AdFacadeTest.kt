/*
 * Checks, on a bare Robolectric activity, that AdFacade.showAd for the splash slot starts
 * NativeOpenActivity and passes true once to its callback.
 */
package app.ads2

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NativeOpenActivity

@RunWith(RobolectricTestRunner::class)
class AdFacadeTest {
    @Test
    fun showAdTellsTheCallerThatTheOpenScreenWasStarted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()

        // Nothing idles the looper before the assertions, so the callback must run within showAd
        // itself.
        AdFacade.getInstance().showAd(activity, "splash") { results.add(it) }

        assertEquals(NativeOpenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf(true), results)
        // as the open screen does when it closes
        AdPreloader.onAdClosed()
    }
}
