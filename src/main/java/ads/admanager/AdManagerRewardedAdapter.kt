/*
 * Loads and shows a Google Ad Manager rewarded ad through the AbstractAdAdapter contract,
 * reporting each stage to the caller's AdCallbackListener and logging it to ErrorReporter. load
 * checks its arguments, reads options from the request's AdConfig extras, waits for AdmobHelper
 * initialization and then calls loadAd on the UI thread; loadAd stores the ad in rewardedAd. show
 * displays the stored ad and forwards the earned reward. The inner FullScreenCallback reports
 * clicks and shows, and after a dismissal or show failure it calls destroy, which clears
 * rewardedAd so isLoaded turns false. listener and adConfig are lateinit and are assigned only by
 * a load call that passes its checks.
 */
package ads.admanager

import reporting.ErrorReporter
import session.AdSessionManager
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import app.ads6.AdConfig
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.obrobex.admob.AdmobHelper
import adapter.AbstractAdAdapter
import adapter.AbstractAdAdapter.AdCallbackListener
import ads.sdk.AdsInitializer

class AdManagerRewardedAdapter : AbstractAdAdapter() {

    /**
     * Empty until loadAd assigns it, so getDescription and createResponseInfo report an empty id
     * before the first load.
     */
    private var adUnitId = ""
    private val tag = "AdManagerVideo"
    private var rewardedAd: RewardedAd? = null
    private lateinit var adConfig: AdConfig
    private lateinit var listener: AdCallbackListener

    /**
     * These options change only when a request carries extras; a later request without extras
     * keeps the values from the previous one.
     */
    private var childDirected = false
    private var skipInit = false
    private var commonConfig: String? = null
    /**
     * Set in loadAd; when true, show and FullScreenCallback skip the AdSessionManager start and
     * end calls.
     */
    private var nonPersonalizedAds = false

    companion object;

    override fun destroy(activity: Activity?) {
        try {
            // The callback is detached before the ad is dropped so the SDK stops calling into this
            // adapter; any Throwable is reported instead of propagating.
            rewardedAd?.fullScreenContentCallback = null
            rewardedAd = null
            ErrorReporter.getInstance().log(activity, "$tag:destroy")
        } catch (t: Throwable) {
            ErrorReporter.getInstance().logException(activity, t)
        }
    }

    override fun getDescription(): String {
        return "$tag@${formatAdId(adUnitId)}"
    }

    override fun load(activity: Activity?, request: AdRequest2?, callback: AdCallbackListener?) {
        ErrorReporter.getInstance().log(activity, "$tag:load")
        // With a non-null callback the failure goes to it; with a null callback the safe call
        // yields null and the elvis throws IllegalArgumentException.
        if (activity == null || request == null || request.adConfig == null || callback == null) {
            callback?.onAdFailed(activity, AdError2("$tag:Please check params is right."))
                ?: throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            return
        }

        this.listener = callback
        this.adConfig = request.adConfig

        if (adConfig.extras != null) {
            this.childDirected = adConfig.extras.getBoolean("ad_for_child")
            this.commonConfig = adConfig.extras.getString("common_config", "")
            this.skipInit = adConfig.extras.getBoolean("skip_init")
        }

        if (childDirected) {
            // This changes the global MobileAds request configuration and is not reverted here, so
            // later requests from any adapter are affected too.
            AdManagerSettings.applyRequestConfiguration()
        }

        AdmobHelper.init(activity, this.skipInit) { initOk ->
            activity.runOnUiThread {
                if (initOk) {
                    loadAd(activity, adConfig)
                } else {
                    callback.onAdFailed(activity, AdError2("$tag:Admob has not been inited or is initing"))
                }
            }
        }
    }

    private fun loadAd(activity: Activity, adConfig: AdConfig) {
        val context = activity.applicationContext
        try {
            this.adUnitId = adConfig.id
            if (AdsInitializer.testMode) {
                Log.e("ad_log", "$tag:id $adUnitId")
            }

            // A new callback per load, holding the activity that destroy will later receive.
            val fullScreenCallback = FullScreenCallback(context, this, activity)

            val requestBuilder = AdManagerAdRequest.Builder()
            // True for a test device or when AdSessionManager reports non-personalized; the same
            // flag goes to AdmobHelper and later gates the session start and end calls.
            val hasConsent = AdsInitializer.isTestDevice(context) || AdSessionManager.isNonPersonalized(context)
            this.nonPersonalizedAds = hasConsent
            AdmobHelper.setNonPersonalized(context, this.nonPersonalizedAds)

            RewardedAd.load(
                context.applicationContext,
                adUnitId,
                requestBuilder.build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            ad.setImmersiveMode(true)
                        }

                        // The ad is stored before the listener is told, so isLoaded already
                        // returns true inside onAdLoaded.
                        rewardedAd = ad
                        rewardedAd?.fullScreenContentCallback = fullScreenCallback

                        ErrorReporter.getInstance().log(context, "$tag:onAdLoaded")
                        listener.onAdLoaded(context, null, createResponseInfo())

                        // adUnitId and commonConfig are read when a paid event fires, and the
                        // mediation adapter name is null once destroy has cleared rewardedAd.
                        rewardedAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                            AdmobHelper.logPaidEvent(context, adValue, adUnitId, rewardedAd?.responseInfo?.mediationAdapterClassName, this@AdManagerRewardedAdapter.tag, commonConfig)
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        listener.onAdFailed(context, AdError2("$tag:onAdFailedToLoad:${loadAdError.code} -> ${loadAdError.message}"))
                    }
                }
            )
        } catch (t: Throwable) {
            // Any Throwable while building or sending the request becomes a load failure for the
            // listener and is then logged.
            listener.onAdFailed(context, AdError2("$tag:load exception, please check log"))
            ErrorReporter.getInstance().logException(context, t)
        }
    }

    private inner class FullScreenCallback(
        private val context: Context,
        private val adapter: AdManagerRewardedAdapter,
        private val activity: Activity
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            adapter.listener.onAdClicked(context)
            ErrorReporter.getInstance().log(context, "${adapter.tag}:onAdClicked")
        }

        /**
         * Dismissal and show failure follow the same order: end the session unless
         * non-personalized, report closed, then destroy the ad so the adapter can load again.
         */
        override fun onAdDismissedFullScreenContent() {
            ErrorReporter.getInstance().log(context, "${adapter.tag}:onAdDismissedFullScreenContent")
            if (!adapter.isNonPersonalizedAds()) {
                AdSessionManager.getInstance().onAdShowEnd(context)
            }
             adapter.listener.onAdClosed(context)
             adapter.destroy(activity)
        }

        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
            ErrorReporter.getInstance().log(context, "${adapter.tag}:onAdFailedToShowFullScreenContent:${adError.code} -> ${adError.message}")
            if (!adapter.isNonPersonalizedAds()) {
                AdSessionManager.getInstance().onAdShowEnd(context)
            }
             adapter.listener.onAdClosed(context)
             adapter.destroy(activity)
        }

        override fun onAdImpression() {
            ErrorReporter.getInstance().log(context, "${adapter.tag}:onAdImpression")
        }

        override fun onAdShowedFullScreenContent() {
            ErrorReporter.getInstance().log(context, "${adapter.tag}:onAdShowedFullScreenContent")
             adapter.listener.onAdShown(context, adapter.createResponseInfo())
        }
    }

    @Synchronized
    override fun isLoaded(): Boolean {
        return rewardedAd != null
    }

    /**
     * Returns true once show has been called on a stored ad and false when none is loaded or an
     * Exception is thrown; the ad is cleared later by FullScreenCallback, not here.
     */
    @Synchronized
    override fun show(activity: Activity): Boolean {
        try {
            if (rewardedAd != null) {
                if (!nonPersonalizedAds) {
                    AdSessionManager.getInstance().onAdShowStart(activity)
                }
                val context = activity.applicationContext
                rewardedAd?.show(activity, OnUserEarnedRewardListener { rewardItem ->
                    ErrorReporter.getInstance().log(context, "$tag:onRewarded")
                    listener.onRewarded(context)
                })
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Fixed codes plus the current ad unit id, used for both the loaded and shown reports.
     */
    fun createResponseInfo(): AdInfo {
        return AdInfo("AM", "RV", adUnitId, null)
    }

    fun isNonPersonalizedAds(): Boolean {
        return nonPersonalizedAds
    }
}
