/*
 * Loads one Pangle rewarded adapter twice and counts the failures reported to the listener. The
 * first config has no app_id; the second has one, but no ad arrives.
 */
package ads.pangle.reward

import adapter.AbstractAdAdapter
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import app.ads6.AdConfig
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Pangle rewarded floor that gets no ad reports a failure, so the waterfall moves on. */
@RunWith(RobolectricTestRunner::class)
class PangleRewardVideoAdapterTest {
    private val failures = mutableListOf<String>()
    /**
     * Only onAdFailed records anything; the other callbacks do nothing.
     */
    private val listener = object : AbstractAdAdapter.AdCallbackListener {
        override fun onAdLoaded(context: Context?, adView: View?, adInfo: AdInfo) {}
        override fun onAdClicked(context: Context?) {}
        override fun onAdFailed(context: Context?, adError: AdError2) { failures.add(adError.toString()) }
        override fun onAdShown(context: Context?, adInfo: AdInfo) {}
        override fun onAdClosed(context: Context?) {}
        override fun onAdPreload(context: Context?) {}
        override fun isSkippable() = false
    }

    @Test
    fun aFloorWithoutAppIdOrWithoutAdReportsAFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = PangleRewardVideoAdapter()
        adapter.load(activity, AdRequest2(PangleRewardVideoAdapter::class.java.name, "pg-rv", AdConfig("slot-1")), listener)
        // The missing app id fails at once, before the looper runs.
        assertEquals(1, failures.size)

        val config = AdConfig("slot-2").apply { extras.putString("app_id", "app-1") }
        adapter.load(activity, AdRequest2(PangleRewardVideoAdapter::class.java.name, "pg-rv", config), listener)
        // Idling the main looper lets the asynchronous failure of the second load arrive.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, failures.size)
        assertFalse(adapter.isLoaded())
        // The description joins PangleVideo and the latest slot id with an @, so it follows the
        // most recent load.
        assertEquals("PangleVideo@slot-2", adapter.description)
    }
}
