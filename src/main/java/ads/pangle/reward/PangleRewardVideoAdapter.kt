/*
 * Loads a Pangle rewarded video ad through the PAG SDK and passes its events on to a mediation
 * callback. load checks the request and reads app_id and app_icon from the adConfig extras. It
 * then records the slot id and initializes the SDK through PangleInitializer; only a successful
 * init result calls startLoad, which calls PAGRewardedAd.loadAd. On load, the ad is kept in
 * rewardedAd, which is what isLoaded checks, and an interaction listener forwards reward, shown,
 * dismissed and clicked events to the callback. destroy detaches the ad's listeners and clears
 * both the ad and the callback, so later events reach no caller.
 */
package ads.pangle.reward

import adapter.AbstractAdAdapter
import adapter.AbstractAdAdapter.AdCallbackListener
import app.ads6.AdConfig
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import reporting.ErrorReporter

class PangleRewardVideoAdapter : AbstractAdAdapter() {

    /**
     * Prefixes every log line and error message, and together with the formatted slot id it makes
     * up getDescription.
     */
    private val tag = "PangleVideo"
    /**
     * Null until onAdLoaded stores the SDK ad and set back to null by destroy, so a non-null value
     * is exactly what isLoaded reports.
     */
    var rewardedAd: PAGRewardedAd? = null
    lateinit var adConfig: AdConfig
    /**
     * Stored only once load's inputs pass the null checks, and cleared by destroy; every forward
     * uses a safe call, so events arriving after destroy are dropped.
     */
    var callback: AdCallbackListener? = null
        private set

    private var appId = ""
    /**
     * Kept between loads, because the current value is the default when the extras have no
     * "app_icon" entry.
     */
    private var appIcon = 0
    /**
     * Stays empty until load gets past the appId check, then holds adConfig.id for the SDK load,
     * the description and AdInfo.
     */
    var slotId = ""
        private set

    override fun getDescription(): String {
        return tag + "@" + formatAdId(slotId)
    }

    /**
     * A null callback throws IllegalArgumentException. Any other missing input, such as a null
     * request or adConfig, is reported through callback.onAdFailed instead.
     */
    override fun load(activity: Activity, request: AdRequest2?, callback: AdCallbackListener?) {
        // The application context, not the activity, is passed to every callback and log call in
        // this method and in the init listener.
        val p = activity.applicationContext
        ErrorReporter.getInstance().log(p, "$tag:load")
        // The context, request, adConfig and callback must all be non-null; if any is null, the
        // else branch handles it.
        if (p != null && request != null && request.adConfig != null && callback != null) {
            this.callback = callback

            try {
                adConfig = request.adConfig!!
                val params = adConfig.extras
                appId = params.getString("app_id", "")
                appIcon = params.getInt("app_icon", appIcon)
                // With no app id, load ends here with onAdFailed and no SDK init is attempted.
                if (TextUtils.isEmpty(appId)) {
                    callback.onAdFailed(
                        p, AdError2("$tag:appId is empty")
                    )
                    ErrorReporter.getInstance().log(p, "$tag:appId is empty")
                    return
                }

                slotId = adConfig.id

                // The ad load is started only from inside the init result, so the SDK is always
                // initialized before loadAd; a failed init reports onAdFailed instead.
                PangleInitializer.init(activity, appId, appIcon, object : InitListener {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            // Uses the slotId field set just above, not a value captured
                            // separately.
                            startLoad(activity, slotId)

                        } else {
                            callback.onAdFailed(p, AdError2("$tag: init failed"))
                            ErrorReporter.getInstance().log(p, "$tag: init failed")
                        }
                    }
                })
            } catch (t: Throwable) {
                // Catches throws from reading the extras or starting init; exceptions inside
                // startLoad are handled by its own catch.
                ErrorReporter.getInstance().logException(p, t)
                callback.onAdFailed(
                    p, AdError2(
                        "$tag:loadAd exception ${t.message}}"
                    )
                )
            }
        } else {
            if (callback == null) {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            }

            // Reached when the callback is present but the context, request or adConfig is null.
            callback.onAdFailed(p, AdError2("$tag:Please check params is right."))
        }
    }

    override fun isLoaded(): Boolean {
        return rewardedAd != null
    }

    override fun show(activity: Activity): Boolean {
        try {
            if (isLoaded()) {
                // The loaded ad is not displayed here; only readiness is reported.
                rewardedAd?.apply {
                }
                // True whenever an ad is held; false when there is none or an exception is caught.
                return true
            }
        } catch (t: Throwable) {
            ErrorReporter.getInstance().logException(activity.applicationContext, t)

            callback?.onAdFailed(
                activity.applicationContext, AdError2(
                    "$tag:show exception ${t.message}}"
                )
            )
        }

        return false
    }

    fun getAdInfo(): AdInfo {
        // Built anew on each call from the current slotId and sent with onAdShown and onAdLoaded.
        return AdInfo("PG", "RV", slotId, null)
    }

    override fun destroy(activity: Activity?) {
        // Both interaction hooks are detached before the reference is dropped, so the ad object is
        // left with no listener pointing into this adapter.
        rewardedAd?.setAdInteractionCallback(null)
        rewardedAd?.setAdInteractionListener(null)
        rewardedAd = null
        callback = null
    }

    private fun startLoad(activity: Activity, slotId: String) {
        val p = activity.applicationContext
        try {
            // A request and a load listener are built, and the ad load is started with them.
            val request = PAGRewardedRequest()
            val loadListener = object : PAGRewardedAdLoadListener {
                override fun onAdLoaded(ad: PAGRewardedAd?) {
                    // Stored before the listener is attached and before onAdLoaded is sent, so
                    // isLoaded is already true when the caller hears about the load.
                    rewardedAd = ad

                    rewardedAd?.setAdInteractionListener(object : PAGRewardedAdInteractionListener {
                        override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
                            ErrorReporter.getInstance().log(p, "$tag:onUserEarnedReward")
                            callback?.onRewarded(p)
                        }

                        // A failed reward is only logged; the callback receives nothing for it.
                        override fun onUserEarnedRewardFail(errorCode: Int, message: String) {
                            ErrorReporter.getInstance().log(
                                p, "$tag:onUserEarnedRewardFail, errorCode: $errorCode $message"
                            )
                        }

                        override fun onAdShowed() {
                            ErrorReporter.getInstance().log(p, "$tag:onAdShowed")
                            callback?.onAdShown(p, getAdInfo())
                        }

                        override fun onAdDismissed() {
                            ErrorReporter.getInstance().log(p, "$tag:onAdDismissed")
                            callback?.onAdClosed(p)
                        }

                        override fun onAdClicked() {
                            ErrorReporter.getInstance().log(p, "$tag:onAdClicked")
                            callback?.onAdClicked(p)
                        }
                    })

                    ErrorReporter.getInstance().log(p, "$tag:onAdLoaded")
                    callback?.onAdLoaded(p, null, getAdInfo())
                }

                override fun onError(code: Int, message: String) {
                    // Load errors are posted to the UI thread before onAdFailed; onAdLoaded runs
                    // directly on the SDK's calling thread.
                    activity.runOnUiThread(Runnable {
                        callback?.onAdFailed(
                            p, AdError2(
                                "$tag:onError, errorCode: $code $message"
                            )
                        )
                        ErrorReporter.getInstance().log(p, "$tag:onError, errorCode: $code $message")
                    })
                }
            }
            // The result arrives later through loadListener; only a synchronous throw from loadAd
            // goes to the catch below.
            PAGRewardedAd.loadAd(slotId, request, loadListener)
        } catch (t: Throwable) {
            ErrorReporter.getInstance().logException(p, t)
            callback?.onAdFailed(
                p, AdError2(
                    "$tag:loadAd exception ${t.message}}"
                )
            )
        }
    }

    companion object
}
