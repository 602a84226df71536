/*
 * Checks that InterstitialManager.loadAd, when no ad source fills, reports exactly one failure to
 * the listener given through setAdListener and then reports no ad available.
 */
package app.ads2

import adlisteners.AdCallback2
import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialManagerTest {
    @Test
    fun loadAdRequestsTheWaterfallAndReportsNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val manager = InterstitialManager.getInstance()
        manager.setAdListener(object : AdCallback2 {
            override fun onAdShown() { heard.add("shown") }
            override fun onAdFailed() { heard.add("failed") }
            override fun onAdClose() { heard.add("close") }
        })

        // No network fills here, so the request runs through and the failure comes back.
        manager.loadAd(activity, true)
        // Runs the queued main-looper tasks so the load's callbacks arrive before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // Only "failed" may appear, so a shown or close event makes the test fail.
        assertEquals(listOf("failed"), heard)
        assertFalse(manager.isAdAvailable(activity))
    }
}
