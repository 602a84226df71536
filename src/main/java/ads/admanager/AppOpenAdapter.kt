/*
 * Loads one Ad Manager app-open ad and holds it until show takes it. load keeps the listener and
 * stores the ad when it fills, reporting it with no view and type "O". show clears the field,
 * wires the full-screen callbacks to that same listener and displays the ad. As a plain
 * AbstractAdAdapter, it is shown by VideoAd through the direct show(Activity) path.
 */
package ads.admanager

import adapter.AbstractAdAdapter
import adapter.AbstractAdAdapter.AdCallbackListener
import android.app.Activity
import app.ads6.AdError2
import app.ads6.AdInfo
import app.ads6.AdRequest2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

/** The Ad Manager app-open adapter: loads the ad, then shows it full screen on request. */
class AppOpenAdapter : AbstractAdAdapter() {
    private val adName = "AdManagerAppOpen"
    private var appOpenAd: AppOpenAd? = null
    private var adId = ""
    /**
     * Set by load and used by show's callbacks, so show must follow a load of this same adapter.
     */
    private var listener: AdCallbackListener? = null

    override fun load(activity: Activity?, request: AdRequest2?, listener: AdCallbackListener?) {
        if (activity == null || request == null || request.adConfig == null || listener == null) {
            listener?.onAdFailed(activity, AdError2("$adName:Please check params is right."))
            return
        }
        this.listener = listener
        adId = request.adConfig.id
        val context = activity.applicationContext
        AppOpenAd.load(context, adId, AdManagerAdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                listener.onAdLoaded(context, null, AdInfo("AM", "O", adId, null))
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener.onAdFailed(context, AdError2("$adName:onAdFailedToLoad:${loadAdError.code} -> ${loadAdError.message}"))
            }
        })
    }

    override fun isLoaded(): Boolean = appOpenAd != null

    override fun show(activity: Activity): Boolean {
        val ad = appOpenAd ?: return false
        // Cleared before showing, so the ad is shown only once and isLoaded turns false at once.
        appOpenAd = null
        // Set before ad.show so that the first events already reach the listener.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                listener?.onAdClosed(activity)
            }

            override fun onAdShowedFullScreenContent() {
                listener?.onAdShown(activity, AdInfo("AM", "O", adId, null))
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failed show is reported as a close, so VideoAd clears its loaded flag just as
                // it does after a dismissal.
                listener?.onAdClosed(activity)
            }
        }
        ad.show(activity)
        // True means only that the show started; a later failure arrives through the callback.
        return true
    }

    override fun getDescription(): String = "$adName@${formatAdId(adId)}"

    override fun destroy(activity: Activity?) {
        // Detaching the callback keeps a late event from reaching the listener after destroy.
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
    }
}
