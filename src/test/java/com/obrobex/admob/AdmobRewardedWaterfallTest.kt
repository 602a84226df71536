/*
 * Runs a rewarded waterfall of two placements through VideoAdLoader and checks what happens when
 * neither unit fills. Each unit should be tried once, in turn, and the callback should get a
 * single no-ads error. The placements are built into a request list and handed to an AdLoader that
 * wraps the callback. They are then loaded against a Robolectric activity, and the main looper is
 * drained so every load attempt runs. Load attempts are counted from the ErrorReporter log tag.
 */
package com.obrobex.admob

import ad.model.RewardedConfig
import ad.provider.InterstitialAdIds
import ad.video.VideoAdLoader
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.adcallback.RewardAdCallback
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdmobRewardedWaterfallTest {
    @After
    fun tearDown() {
        // The rewarded id is static state, so it is reset after each test; later tests then do not
        // see this test's unit.
        InterstitialAdIds.rewardedId = ""
    }

    @Test
    fun rewardedUnitWithNoFillFallsToTheNextUnitThenReportsNoAds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InterstitialAdIds.rewardedId = "ca-app-pub-1/rewarded"
        val requests = ArrayList<AdRequest2>()
        // Both placements use the same kind of config, and their ids differ, so the list holds two
        // requests, as the size check confirms.
        AdPlacementBuilder.addRewardedPlacement(requests, RewardedConfig(activity, ""), "a-v-1", null)
        AdPlacementBuilder.addRewardedPlacement(requests, RewardedConfig(activity, ""), "a-v-2", null)
        assertEquals(2, requests.size)
        val errors = mutableListOf<String>()
        var rewarded = false
        val loader = AdLoader(object : RewardAdCallback {
            override fun preloadReward(context: Context) {}
            // Both reward hooks set the same flag, so the later assertion fails if any ad is
            // delivered or any reward is earned.
            override fun loadReward(context: Context, adInfo: AdInfo) { rewarded = true }
            override fun onRewardEarned(context: Context) { rewarded = true }
            override fun setListener(adError: AdError2) { errors.add(adError.message) }
            override fun initAd(context: Context, adInfo: AdInfo) {}
        }).apply { addAll(requests) }

        val video = VideoAdLoader()
        video.loadAds(activity, loader, false)
        shadowOf(Looper.getMainLooper()).idle()

        // Each attempt logs one AdmobVideo:load entry. Two entries mean the loader moved from the
        // first unit to the second and then stopped.
        val loads = ShadowLog.getLogsForTag("ErrorReporter").count { it.msg == "AdmobVideo:load" }
        assertEquals(2, loads)
        assertFalse(rewarded || video.isReady())
        // There is exactly one error: the failure is reported once for the whole list, not once
        // per unit.
        assertEquals(listOf("load all request, but no ads return"), errors)
    }
}
