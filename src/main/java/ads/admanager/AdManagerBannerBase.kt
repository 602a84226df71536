/*
 * Holds the Ad Manager inline load that the banner, native banner and native adapters share; they
 * differ only in the name used in messages and the type letter put into AdInfo. load builds an
 * AdManagerAdView for the request's unit, maps its listener events onto the waterfall listener and
 * starts the request, and destroy releases the view.
 */
package ads.admanager

import adapter.AbstractAdAdapter
import adapter.AbstractAdAdapter.AdCallbackListener
import android.app.Activity
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * An Ad Manager unit shown inline in the screen's ad slot (banner, native banner, native): the
 * view is handed to the listener when it fills; a failed load moves the waterfall on.
 */
abstract class AdManagerBannerBase(private val adName: String, private val adType: String) : AbstractAdAdapter() {
    private var adView: AdManagerAdView? = null
    private var adId = ""

    override fun load(activity: Activity?, request: AdRequest2?, listener: AdCallbackListener?) {
        // Missing input is reported as a failure naming the adapter, so the waterfall moves on;
        // with a null listener, no one is told.
        if (activity == null || request == null || request.adConfig == null || listener == null) {
            listener?.onAdFailed(activity, AdError2("$adName:Please check params is right."))
            return
        }
        adId = request.adConfig.id
        val context = activity.applicationContext
        val view = AdManagerAdView(context)
        view.adUnitId = adId
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                listener.onAdLoaded(context, view, AdInfo("AM", adType, adId, null))
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener.onAdFailed(context, AdError2("$adName:onAdFailedToLoad:${loadAdError.code} -> ${loadAdError.message}"))
            }

            override fun onAdClicked() {
                listener.onAdClicked(context)
            }

            override fun onAdImpression() {
                // The impression, not the load, counts as the ad being shown.
                listener.onAdShown(context, AdInfo("AM", adType, adId, null))
            }
        }
        // Kept so that destroy can release the view.
        adView = view
        view.loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * For example, "AdManagerBanner" with unit "/123/home" logs as "AdManagerBanner@home".
     */
    override fun getDescription(): String = "$adName@${formatAdId(adId)}"

    override fun destroy(activity: Activity?) {
        adView?.destroy()
        adView = null
    }
}
