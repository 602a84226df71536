/*
 * Exercises the ad waterfall. A unit order, stored as a JSON array under a placement key in
 * SharedPrefs, is turned by AdHelper into an AdLoader list. VideoAd, VideoAdLoader or
 * RewardedAdManager then walks that list. No ad can fill under Robolectric, so each test checks
 * that the whole list is tried and that a single "no ads return" result reaches the callback.
 * JUnit makes a new instance for each test, so errors and filled start empty every time.
 */
package app.prefs

import ad.video.VideoAd
import ad.video.VideoAdLoader
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.adcallback.InterstitialCallback
import app.adcallback.RewardAdCallback
import app.ads2.RewardedAdManager
import app.ads6.AdError2
import app.ads6.AdInfo
import ads.vk.VkAdapterRegistry
import loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdHelperWaterfallTest {
    private val errors = mutableListOf<String>()
    private var filled = false

    private fun storeOrder(context: Context, place: String, order: String) {
        // commit writes synchronously, so the stored order is in place before AdHelper reads it on
        // the same thread.
        SharedPrefs.getPreferences(context).edit().putString(place, order).commit()
    }

    @Test
    fun interstitialTriesEachUnitOfTheServerOrderThenReportsNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The placement key "AD_INTERSTITIAL" goes with addAdaptiveAds. Of its three tokens, only
        // the two with the "vk" prefix are expected to survive.
        storeOrder(activity, "AD_INTERSTITIAL", "[\"vk-i-111\",\"xx-i-5\",\"vk-i-222\"]")
        val loader = AdHelper.addAdaptiveAds(activity, AdLoader(object : InterstitialCallback {
            override fun preloadAd(context: Context) {}
            override fun loadAd(context: Context, adInfo: AdInfo) { filled = true }
            override fun setListener(adError: AdError2) { errors.add(adError.message) }
            override fun initAd(context: Context, adInfo: AdInfo) {}
        }))

        // The unknown network's token is dropped; the VK units keep the order's order.
        assertEquals(listOf("vk-i-111", "vk-i-222"), (0 until loader.size()).map { loader.get(it).code })
        // Each kept unit carries the adapter class used to load it, here the registry's
        // interstitial adapter.
        assertEquals(VkAdapterRegistry.interstitialAdapter, loader.get(0).adClass)

        val ad = VideoAd()
        ad.load(activity, loader, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(filled)
        assertFalse(ad.isLoaded)
        // The list holds one message, not one per unit. The failure is reported once, after every
        // unit has been tried.
        assertEquals(listOf("load all request, but no ads return"), errors)
    }

    @Test
    fun rewardedVideoWithNoFillReportsTheFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A single-unit order under "AD_VIDEO", which addNativeAds reads. The size assert below
        // confirms it.
        storeOrder(activity, "AD_VIDEO", "[\"vk-v-7\"]")
        var rewarded = false
        val loader = AdHelper.addNativeAds(activity, AdLoader(object : RewardAdCallback {
            override fun preloadReward(context: Context) {}
            override fun loadReward(context: Context, adInfo: AdInfo) { filled = true }
            override fun onRewardEarned(context: Context) { rewarded = true }
            override fun setListener(adError: AdError2) { errors.add(adError.message) }
            override fun initAd(context: Context, adInfo: AdInfo) {}
        }))
        assertEquals(1, loader.size())

        val video = VideoAdLoader()
        video.loadAds(activity, loader, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(filled || rewarded)
        assertFalse(video.isReady())
        // With nothing loaded, show returns false and fires neither the load nor the reward
        // callback.
        assertFalse(video.show(activity))
        assertEquals(listOf("load all request, but no ads return"), errors)
    }

    @Test
    fun rewardedVideoAskedForAgainWhileLoadingReportsOneResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        storeOrder(activity, "AD_VIDEO", "[\"vk-v-7\"]")
        val results = mutableListOf<Boolean>()
        // The manager is a shared instance, so the clearAll at the end releases its state for
        // later tests.
        val manager = RewardedAdManager.getInstance()
        manager.setListener(object : RewardedAdManager.RewardedAdCallback {
            override fun onAdClosed() {}
            override fun onRewarded() {}
            override fun onLoadResult(result: Boolean) { results.add(result) }
        })

        // asked for again (another unlock) while the first request is still out
        manager.show(activity)
        // The second show arrives before the looper is idled, while the first load is still
        // pending.
        manager.show(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // There is one false, not two: both requests get a single load result.
        assertEquals(listOf(false), results)
        manager.clearAll(activity)
    }
}
