/*
 * Adapts Ad Manager interstitial ads to the BaseAdapter2 contract. load checks the request, reads
 * flags from the config extras and initializes the SDK through AdmobHelper, then requests an ad on
 * the UI thread and reports the result to the stored listener. show may first put up a loading
 * dialog and calls showAd only when that dialog finishes, or at once when none is created. showAd
 * attaches full-screen callbacks that forward clicks, shows and closes to the listener, pair
 * AdSessionManager start and end calls for personalized loads, and dismiss the dialog. listener
 * and adConfig are lateinit, so load must store them before any of these callbacks run.
 */
package ads.admanager

import dialog.LoadingDialog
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
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.obrobex.admob.AdmobHelper
import ads.sdk.AdsInitializer
import adapter.AbstractAdAdapter.AdCallbackListener
import adapter.BaseAdapter2
import adapter.BaseAdapter2.LoadCallback

class AdManagerInterstitial : BaseAdapter2() {
    /**
     * Prefix for every log line and error message this adapter emits.
     */
    private val adName = "AdManagerInterstitial"

    /**
     * Non-null means isLoaded is true; it is set only in onAdLoaded and cleared in destroy.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Stays empty until loadAd runs; it then feeds the description, paid-event logs and AdInfo.
     */
    private var adId = ""
    private lateinit var listener: AdCallbackListener
    private lateinit var adConfig: AdConfig
    private var skipInit = false
    private var adForChild = false
    private var adPositionKey = ""
    private var commonConfig: String? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Recomputed on each load, and it decides whether showing is reported to AdSessionManager.
     */
    private var nonPersonalized = false

    private fun loadAd(context: Context, adConfig: AdConfig) {
        try {
            val adId = adConfig.id
            if (AdsInitializer.testMode) {
                Log.e("ad_log", "$adName:id $adId")
            }
            this.adId = adId
            val builder = AdManagerAdRequest.Builder()
            // Test devices count as non-personalized, so their shows skip the session start and
            // end calls.
            nonPersonalized = AdsInitializer.isTestDevice(context) || AdSessionManager.isNonPersonalized(context)
            AdmobHelper.setNonPersonalized(context, nonPersonalized)

            // The builder gets no extra settings; the non-personalized choice goes through
            // AdmobHelper instead.
            AdManagerInterstitialAd.load(context.applicationContext, this.adId, builder.build(), object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    // Immersive mode is requested only on API 35 and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        interstitialAd.setImmersiveMode(true)
                    }
                    // The field is stored before the listener is told, so isLoaded already returns
                    // true inside onAdLoaded.
                    this@AdManagerInterstitial.interstitialAd = interstitialAd
                    listener.onAdLoaded(context, null, buildAdInfo())
                    interstitialAd.let {
                        it.onPaidEventListener = OnPaidEventListener { adValue ->
                            run {
                                // The adapter class name is read from the field when the paid
                                // event fires, so it is null if destroy ran first.
                                AdmobHelper.logPaidEvent(
                                    context,
                                    adValue,
                                    this@AdManagerInterstitial.adId,
                                    this@AdManagerInterstitial.interstitialAd?.responseInfo?.mediationAdapterClassName,
                                    adName,
                                    commonConfig
                                )
                            }
                        }
                    }
                    ErrorReporter.getInstance().log(context, "$adName:onAdLoaded")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    listener.onAdFailed(context, AdError2("$adName:onAdFailedToLoad:${loadAdError.code} -> ${loadAdError.message}"))
                }
            })
        } catch (e: Throwable) {
            // Any throw while building or starting the request becomes a failure; the details go
            // only to ErrorReporter.
            listener.onAdFailed(context, AdError2("$adName:load exception, please check log"))
            ErrorReporter.getInstance().logException(context, e)
        }
    }

    override fun getDescription(): String {
        return "$adName@${formatAdId(adId)}"
    }

    override fun load(activity: Activity?, adRequest: AdRequest2?, listener: AdCallbackListener?) {
        ErrorReporter.getInstance().log(activity, "$adName:load")
        // A null listener cannot be told of the failure, so it throws; other missing values are
        // reported through onAdFailed, where activity may be null.
        if (activity == null || adRequest == null || adRequest.adConfig == null || listener == null) {
            if (listener == null) {
                throw IllegalArgumentException("$adName:Please check MediationListener is right.")
            }
            listener.onAdFailed(activity, AdError2("$adName:Please check params is right."))
        } else {
            this.listener = listener
            this.adConfig = adRequest.adConfig
            // Without extras the flags keep their values from an earlier load. Missing keys give
            // false for the booleans and an empty string for the strings.
            if (adConfig.extras != null) {
                adForChild = adConfig.extras.getBoolean("ad_for_child")
                commonConfig = adConfig.extras.getString("common_config", "")
                adPositionKey  = adConfig.extras.getString("ad_position_key", "")
                skipInit = adConfig.extras.getBoolean("skip_init")
            }
            // The child-directed request configuration is applied before the SDK is initialized.
            if (adForChild){
                AdManagerSettings.applyRequestConfiguration()
            }
            // Whatever thread the init result comes back on, loading or failing is posted to the
            // UI thread.
            AdmobHelper.init(activity, skipInit){ isOk ->
                activity.runOnUiThread {
                    if (isOk) {
                        loadAd(activity.applicationContext, adConfig)
                    } else {
                        listener.onAdFailed(activity, AdError2("$adName:Admob has not been inited or is initing"))
                    }
                }
            }
        }
    }

    /**
     * Locks the same monitor as destroy, so the check does not interleave with clearing the ad.
     */
    @Synchronized
    override fun isLoaded(): Boolean {
        return interstitialAd != null
    }

   /**
    * Reflects the most recent load and is read by the full-screen callbacks.
    */
   fun isNonPersonalized(): Boolean{
       return nonPersonalized
   }

    override fun show(context: Activity, loadCallback: LoadCallback?) {
        try {
            // The dialog may be null. The position key, timing key and common config are passed
            // through for the inherited factory to use.
            loadingDialog = createLoadingDialog(context, adPositionKey, "admob_i_loading_time", commonConfig)
            loadingDialog?.let {dialog ->
                dialog.setOnFinishListener {
                    showAd(context, loadCallback)
                }
                dialog.show()
            }?:run {
                showAd(context, loadCallback)
            }
        } catch (e: Throwable) {
            // A failure while creating or showing the dialog reports false and closes any dialog
            // already shown.
            e.printStackTrace()
            dismissDialog()
            loadCallback?.onResult(false)
        }
    }

    private fun showAd(activity: Activity, callback: LoadCallback?) {
        // success is false only when an exception is thrown in this block.
        val success: Boolean = try {
            interstitialAd?.let {
                it.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        listener.onAdClicked(activity)
                        ErrorReporter.getInstance().log(activity, "$adName:onAdClicked")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        // The end call is gated on the same flag as the start call, so each start
                        // is matched by exactly one end.
                        if (!isNonPersonalized()){
                            AdSessionManager.getInstance().onAdShowEnd(activity)
                        }
                        listener.onAdClosed(activity)
                        ErrorReporter.getInstance().log(activity, "$adName:onAdDismissedFullScreenContent")
                        dismissDialog()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        if (!isNonPersonalized()){
                            AdSessionManager.getInstance().onAdShowEnd(activity)
                        }
                        // A failure to show is reported to the listener as a close, so the
                        // caller's flow goes on.
                        listener.onAdClosed(activity)
                        ErrorReporter.getInstance().log(activity, "$adName:onAdFailedToShowFullScreenContent:$adError")
                        dismissDialog()
                    }

                    override fun onAdImpression() {
                        ErrorReporter.getInstance().log(activity, "$adName:onAdImpression")
                    }

                    override fun onAdShowedFullScreenContent() {
                        listener.onAdShown(activity, buildAdInfo())
                        ErrorReporter.getInstance().log(activity, "$adName:onAdShowedFullScreenContent")
                        // The dialog is dismissed as soon as the ad covers the screen. Later
                        // dismiss calls on close do nothing.
                        dismissDialog()
                    }
                }
            }

            if (!nonPersonalized){
                AdSessionManager.getInstance().onAdShowStart(activity)
            }
            interstitialAd?.show(activity)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            dismissDialog()
            false
        }
        // The result reflects only whether show was called without a throw, not whether the ad was
        // displayed or closed.
        callback?.onResult(success)
    }

    private fun dismissDialog() {
        try {
            loadingDialog?.let {
                // The isShowing check makes repeat calls from several callbacks harmless.
                if (it.isShowing){
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    override fun destroy(context: Activity?) {
        try {
            // The callback is detached first, so a late event no longer reaches the listener.
            interstitialAd?.fullScreenContentCallback = null
            interstitialAd = null
            // The reference is dropped without dismissing a dialog that may still be showing.
            loadingDialog = null
            ErrorReporter.getInstance().log(context, "$adName:destroy")
        } catch (e: Throwable) {
            ErrorReporter.getInstance().logException(context, e)
        }
    }

    fun buildAdInfo(): AdInfo{
        // Two fixed codes, the id of the last request and a null last field.
        return AdInfo("AM", "I", adId, null)
    }

    companion object
}
