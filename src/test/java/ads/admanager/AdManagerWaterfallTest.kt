/*
 * Drives the interstitial waterfall with one positioned request and checks what the callback
 * hears. The listener counts a loadAd call as loaded and records the message of every setListener
 * error. With no fill, nothing is reported until the main looper runs, and then the single no-ads
 * error ends the waterfall. A premium purchase makes the load refuse at once with the same
 * message. setUp points the splash id at the test unit, and tearDown resets that id and billing,
 * so no state leaks into the next test.
 */
package ads.admanager

import ad.model.SplashAdConfig
import ad.order.AdRequestBuilder
import ad.provider.InterstitialAdIds
import ad.video.VideoAd
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.adcallback.InterstitialCallback
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import app.paymonth.BillingHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import loader.AdLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerWaterfallTest {
    private val unitId = "/6499/example/interstitial"
    private val errors = mutableListOf<String>()
    private var loaded = false

    private val listener = object : InterstitialCallback {
        override fun preloadAd(context: Context) {}
        override fun loadAd(context: Context, adInfo: AdInfo) { loaded = true }
        override fun setListener(adError: AdError2) { errors.add(adError.message) }
        override fun initAd(context: Context, adInfo: AdInfo) {}
    }

    @Before
    fun setUp() {
        InterstitialAdIds.splashId = unitId
    }

    @After
    fun tearDown() {
        InterstitialAdIds.splashId = ""
        BillingClient.setPurchasesForTest(emptyList())
        // Re-initialising billing after the purchases are cleared means the next test starts with
        // no purchases.
        BillingHelper.initBilling(null)
    }

    private fun loadInterstitial(activity: Activity): VideoAd {
        val requests = ArrayList<AdRequest2>()
        AdRequestBuilder.addPositionedAdRequest(requests, SplashAdConfig(activity, unitId), "ad_m-i-x", null, null)
        // The builder must add exactly one request for this config, so the waterfall under test
        // has a single floor.
        assertEquals(1, requests.size)
        val ad = VideoAd()
        ad.load(activity, AdLoader(listener).apply { addAll(requests) }, false)
        return ad
    }

    @Test
    fun interstitialWithNoFillEndsTheWaterfallWithItsError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = loadInterstitial(activity)
        // No error yet shows that the failure arrives asynchronously, not during load.
        assertTrue(errors.isEmpty())

        // Idling the main looper runs the queued request and delivers its failure.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(loaded)
        assertFalse(ad.isLoaded)
        assertEquals(listOf("load all request, but no ads return"), errors)
    }

    @Test
    fun premiumUserGetsNoRequestSent() {
        // Fakes a premium_yearly purchase, then initialises billing again so BillingHelper sees
        // it.
        BillingClient.setPurchasesForTest(listOf(Purchase(listOf("premium_yearly"), "token-1")))
        BillingHelper.initBilling(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        loadInterstitial(activity)

        // Refused at once, before any network is asked.
        assertEquals(listOf("load all request, but no ads return"), errors)
    }
}
