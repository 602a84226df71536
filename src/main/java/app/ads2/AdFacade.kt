/*
 * Sends each ad operation to one of two back ends, chosen by the value
 * TestAbHelper.getSplashAdStyleNativeOpen returns for the given context. One value selects
 * InterstitialAdManager; any other value selects InterstitialManager or the AdPreloader
 * native-open path. Every method reads that value again on each call, so the back end can change
 * between calls. Callers reach the facade through a singleton created on the first getInstance
 * call. AdCallbackWrapper adapts an AdCallback2 to the listener type that InterstitialAdManager
 * accepts.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads3.AbstractAdController
import app.ads3.InterstitialAdManager
import app.prefs.DebugPrefs
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import adlisteners.AdCallback
import app.adcallback.AdCallback2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ResultCallback

class AdFacade private constructor() {
    companion object {

        private var instance: AdFacade? = null
        @JvmField
        val adSourceKey = StringDecoder.decode("RHAVYThoLGEXX0NoIXdrajZwGG4eawpyP2E=", "ZZr7E5P5")
        fun getInstance(): AdFacade {
            if (instance == null) {
                setInstance(AdFacade())
            }
            return instance!!
        }

        private fun setInstance(value: AdFacade) {
            instance = value
        }
    }

    /**
     * Returns a millisecond setting from the chosen back end: the timeout from
     * InterstitialAdManager, or the show interval from InterstitialManager.
     */
    fun getAdLimit(activity: Context?): Int {
         val ad = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        return if (ad == StringDecoder.decode("YQ==", "M8665z8n")) {
            InterstitialAdManager.get().getTimeoutMillis(activity)
        }else if (ad == StringDecoder.decode("Yg==", "yXUPmblw")) {
            InterstitialManager.getInstance().getShowIntervalMillis(activity)
        }else {
            InterstitialManager.getInstance().getShowIntervalMillis(activity)
        }
    }

    /**
     * Returns the request timeout from whichever back end is selected.
     */
    fun getAdCount(activity: Context?): Int {
        val ad = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        return if (ad == StringDecoder.decode("YQ==", "cubSAdrF")) {
            InterstitialAdManager.get().getRequestTimeout(activity)
        }else if (ad == StringDecoder.decode("Yg==", "j02sarAX")) {
            InterstitialManager.getInstance().getRequestTimeout(activity)
        } else {
            InterstitialManager.getInstance().getRequestTimeout(activity)
        }
    }

    /**
     * On the native path this calls AdPreloader.isAdValid, which can also destroy an expired ad as
     * a side effect.
     */
    fun isAdReady(activity: Activity?): Boolean {
        val ad = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        return if (ad == StringDecoder.decode("YQ==", "qwCcgkwB")) {
            InterstitialAdManager.get().canShow(activity)
        }else if (ad == StringDecoder.decode("Yg==", "Glq8q6Ta")) {
            AdPreloader.isAdValid(activity)
        }else {
            AdPreloader.isAdValid(activity)
        }
    }

    /**
     * Reports either InterstitialAdManager's frequency check or InterstitialManager's load switch.
     */
    fun isAdLoaded(activity: Context?): Boolean {
        val ad = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        return if (ad == StringDecoder.decode("YQ==", "wLh4HqHj")) {
            InterstitialAdManager.get().isFrequencyAllowed(activity)
        }else if (ad == StringDecoder.decode("Yg==", "mVohCa2N")) {
            InterstitialManager.getInstance().isLoadEnabled(activity)
        }else {
            InterstitialManager.getInstance().isLoadEnabled(activity)
        }
    }

    /**
     * On the native path, AdPreloader.loadAd runs with its default type 0 and returns at once if
     * an ad is already valid or a request is still in flight.
     */
    fun preloadAd(activity: Activity?) {
        val ad = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        if (ad == StringDecoder.decode("YQ==", "1jUMhFsl")) {
            InterstitialAdManager.get().load(activity)
        }else if (ad == StringDecoder.decode("Yg==", "5KrjxO3W")) {
            AdPreloader.loadAd(activity)
        }else {
            AdPreloader.loadAd(activity)
        }
    }

    /**
     * Unlike the other methods, this one takes a non-null context. It reports either
     * InterstitialAdManager's count check or InterstitialManager's show switch.
     */
    fun hasAd(activity: Context): Boolean {
        val adsource = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        return if (adsource == StringDecoder.decode("YQ==", "kostZxd7")) {
            InterstitialAdManager.get().isCountAllowed(activity)
        }else if (adsource == StringDecoder.decode("Yg==", "bQDZ2kzj")) {
            InterstitialManager.getInstance().isShowEnabled(activity)
        } else {
            InterstitialManager.getInstance().isShowEnabled(activity)
        }
    }

    /**
     * InterstitialAdManager gets the callback wrapped, and null clears it. The native path stores
     * the raw callback in AdPreloader, whose load listener calls it on success or error and whose
     * destroyAd clears it.
     */
    fun setAdCallback(activity: Activity?, callback: AdCallback2?) {
        val adsource = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        if (adsource == StringDecoder.decode("YQ==", "52dyOYvr")) {
            if (callback == null) {
                InterstitialAdManager.get().setCallback(null)
            } else {
                InterstitialAdManager.get().setCallback(AdCallbackWrapper(callback))
            }
        }else if (adsource == StringDecoder.decode("Yg==", "VpHIeyR2")) {
            AdPreloader.callback = callback
        } else {
            AdPreloader.callback = callback
        }
    }

    fun showAd(activity: Activity?, entrance: String?, callback: AdCallback?) {
        // When the debug flag and this debug preference are both on, the caller hears false and no
        // back end is touched.
        if (DebugFlags.enabled && activity != null && DebugPrefs.getBoolean3(activity, StringDecoder.decode("CGUTdRJfF28SXxZoCXcIYQhfD25ncwZsB3No", "PHlquyHh"), false)) {
            callback?.onResult(false)
            return
        }
        val adsource = TestAbHelper.getSplashAdStyleNativeOpen(activity)
        if (adsource == StringDecoder.decode("YQ==", "JfI0af1T")) {
            InterstitialAdManager.get().show(activity, callback)
        }else if (adsource == StringDecoder.decode("Yg==", "AUDCQh9R")) {
            AdPreloader.showNativeAd(activity)
            // The open screen reports nothing back: the callback hears whether it was started.
            callback?.onResult(AdPreloader.isPending())
        } else {
            AdPreloader.showNativeAd(activity)
            callback?.onResult(AdPreloader.isPending())
        }

    }


    /**
     * Always reports true, without checking any ad state.
     */
    fun notifyResult(resultCallback: ResultCallback<Boolean>?) {
        resultCallback?.onResult(true)
    }
    /**
     * onAdDisplay forwards success whatever isShow holds, onAdLoaded is ignored, and a load
     * failure becomes onAdError.
     */
    private class AdCallbackWrapper(private val callback: AdCallback2) : AbstractAdController.AdShowListener {
        override fun onAdDisplay(isShow: Boolean) {
            callback.onAdSuccess()
        }

        override fun onAdLoaded(isReady: Boolean) {

        }

        override fun onAdClose() {
            callback.onAdClose()
        }

        override fun onAdLoadFailed() {
            callback.onAdError()
        }
    }
}
