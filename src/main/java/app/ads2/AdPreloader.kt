/*
 * Holds one native-open ad as process-wide state. loadAd starts a VideoAd load through an AdLoader
 * built around AdLoadListener. The listener's showAd records the view, info and load time, and
 * showNativeAd later launches NativeOpenActivity. The loaded, pending and showed flags, set by
 * onAdShown, onAdClosed and destroyAd, decide when to reload and when to launch. The request
 * timeout and the expiry time both come from config strings and default to 30 minutes.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.ads3.AbstractAdController
import app.ads6.AdError2
import app.ads6.AdInfo
import app.paymonth.BillingHelper
import app.prefs.AdHelper
import app.strings.StringDecoder
import config.ConfigProvider
import app.adcallback.AdCallback2
import loader.AdLoader
import ad.video.VideoAd
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NativeOpenActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

object AdPreloader {
    private var loadingAd: VideoAd? = null;
    /**
     * Set when a load succeeds, not when the ad is shown; 0 means no ad has arrived yet. isAdValid
     * measures expiry from this time.
     */
    var showTime: Long = 0L;
    private var adView: View? = null
    var callback: AdCallback2? = null;
    /**
     * Set by onAdShown and cleared on close or destroy; showNativeAd refuses to launch while it is
     * true.
     */
    private var loaded = false;
    /**
     * True from showNativeAd until onAdClosed or destroyAd; AdFacade reports it as the show
     * result.
     */
    private var pending = false
    /**
     * Once set, the next loadAd destroys the ad and loads a fresh one.
     */
    private var showed = false
    var adInfo: AdInfo? = null;
    /**
     * destroyAd does not reset this, so the timeout check in loadAd keeps measuring from the last
     * request.
     */
    private var loadStartTime: Long = 0L
    private val requestIntervalKey = StringDecoder.decode("WWENaT1lLG8DZV5fL2RrcjJxDGUydDppInQhcixhbA==", "LDZqSo2d")

    /**
     * The default is 1000 × 60 × 30 = 1,800,000 ms. An empty config value returns that default; a
     * non-numeric value such as "abc" logs an error and keeps it; "600000" gives 10 minutes.
     */
    fun getAdRequestIntervalTime(): Long {
        var time = 1000L * 60 * 30
        val value = ConfigProvider.getInstance(null).getString(requestIntervalKey, "")
        if (value.isEmpty()) {
            return time
        }

        try {
            time = value.toLong()
        } catch (e: Exception) {
            LogUtils.log(StringDecoder.decode("BGNx", "O1lFAF37"), "getAdRequestIntervalTime error: " + e.message)
        }

        return time;
    }

    /**
     * The context is not used. Setting showed makes the next loadAd replace this ad.
     */
    fun onAdShown(activity: Context) {
        loaded = true
        showed = true
        LogUtils.log(StringDecoder.decode("X2Nx", "JzDzQ9fS"), "${getTag()}展示广告成功")
    }

    /**
     * showed stays set, so the next loadAd still destroys the ad that was shown.
     */
    fun onAdClosed() {
        loaded = false;
        pending = false;
        LogUtils.log(StringDecoder.decode("H2Nx", "h8vA3Zyz"), "${getTag()}广告关闭")
    }

    fun isPending(): Boolean {
        return pending
    }

    @JvmStatic
    fun addShowListener(listener: AbstractAdController.AdEventListener) {

    }

    @JvmStatic
    fun removeShowListener(listener: AbstractAdController.AdEventListener) {

    }

    fun setAdView(view: View?) {
        adView = view
    }

    /**
     * Removes every child of the view's parent, not only the ad view, so the view can be attached
     * elsewhere. The stored reference is kept and returned.
     */
    fun detachAdView(): View? {
        if (adView != null) {
            val view = adView!!
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }
        }
        return adView
    }

    /**
     * If loadingAd.destroy throws, every reset below is skipped and the fields keep their values.
     */
    fun destroyAd(context: Activity?) {
        try {
            loadingAd?.destroy(context)
            loadingAd = null;
            pending = false;
            loaded = false;
            showed = false;
            showTime = 0L;
            adView = null;
            adInfo = null;
            closeAction = null;
            callback = null;
            LogUtils.log(StringDecoder.decode("X2Nx", "0B1XkghJ"), "${getTag()}广告销毁成功");
        } catch (e: Exception) {
            LogUtils.log(StringDecoder.decode("AWNx", "MWiAHxEY"), "${getTag()}广告销毁异常: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Checks run in this order: the activity is alive, ads are allowed, a shown ad is replaced, a
     * valid ad ends the call, a stale request is dropped, and a request still in flight ends the
     * call. Only then does a new load start.
     */
    fun loadAd(activity: Activity?, type: Int = 0) {
        if (!ActivityStack.isAlive(activity)) {
            return
        }
        if (!canShowAd(activity)) {
            return
        }
        if (showed) {
            LogUtils.log(StringDecoder.decode("GWNx", "14qD7YtD"), "${getTag()} hasShowed 销毁重新加载:${System.currentTimeMillis()}")
            destroyAd(activity);
            showed = false;
        }

        if (isAdValid(activity)) {
            LogUtils.log(StringDecoder.decode("H2Nx", "CAYwE2wV") , "${getTag()} 广告有效期内无需重新加载:${System.currentTimeMillis()}")
            return
        }

        // 请求超时检测
        if (loadStartTime != 0L && System.currentTimeMillis() - loadStartTime > getAdRequestIntervalTime()) {
            LogUtils.log(StringDecoder.decode("IWNx", "wpIqT6Um"), "${getTag()} 请求超时（距离上次开始加载的时间已经大于配置的请求时间间隔）销毁重新加载:${System.currentTimeMillis()}")
            // This clears loadingAd so that a fresh request can start below. For example, with the
            // default 30-minute interval, a load begun 31 minutes ago with no result is dropped.
            destroyAd(activity)
        }

        // loadingAd is set but no valid view exists, so an earlier request is still waiting for a
        // result.
        if (loadingAd != null) {
            LogUtils.log(StringDecoder.decode("H2Nx", "8jBNYENm") , "${getTag()} 加载中，请等待:${System.currentTimeMillis()}")
            return
        }

        val adListener = AdLoadListener(activity);
        val adRequest = AdLoader(adListener);

        loadingAd = VideoAd();
        loadingAd!!.load(activity, prepareAdRequest(activity, adRequest, type), FlagReader.isFlagEnabled(activity))

        // The start time is recorded after load() returns.
        loadStartTime = System.currentTimeMillis()
        LogUtils.log(StringDecoder.decode("UWNx", "tG9xhfMJ"), "${getTag()} 广告开始加载，当前时间：$loadStartTime");
    }

    /**
     * pending is set before the launch, so a caller that checks isPending right away sees true.
     */
    fun showNativeAd(activity: Activity?) {
        if (!canShowAd(activity) || loaded) return;
        pending = true;
        activity?.startActivity(Intent(activity, NativeOpenActivity::class.java))
    }

    fun getTag(): String {
        return StringDecoder.decode("A2EBaS9ldnADbiRE", "OyMuY9qF")
    }
    /**
     * Returns false if the user bought ad removal or InterstitialManager has loading switched off.
     */
    fun canShowAd(activity: Activity?): Boolean {
        if(BillingHelper.hasRemoveAds(activity)) {
            return false
        }
        if(!InterstitialManager.getInstance().isLoadEnabled(activity)) {
            return false
        }
        return true
    }

    /**
     * Passes the activity and loader to AdHelper.addNativeOpenAds; type is not used here.
     */
    fun prepareAdRequest(activity: Activity?, adRequestList: AdLoader, type: Int): AdLoader {
        return AdHelper.addNativeOpenAds(activity, adRequestList)
    }
    /**
     * With no ad object the result is false. With showTime 0, a request is in flight and the
     * expiry check is skipped. For example, with a 30-minute expiry and showTime 40 minutes ago,
     * the ad is destroyed and the result is false. Otherwise the ad is valid only once a view has
     * arrived.
     */
    fun isAdValid(activity: Activity?): Boolean {

        if (loadingAd == null) return false;

        if (showTime > 0) {
            // 缓存存在，检查是否过期
            val elapsed = System.currentTimeMillis() - showTime
            if (elapsed > getAdExpiredTime()) {
                LogUtils.log(StringDecoder.decode("KmNx", "93BARMnp"), "${getTag()} 加载的广告已过期 销毁广告:${System.currentTimeMillis()}");
                destroyAd(activity) // 清理过期缓存
                return false
            }
        }

        return adView != null
    }
    fun getCallbackAd(): AdInfo? {
        return adInfo
    }
    private val expiredKey = StringDecoder.decode("GWE5aU9lam8xZSpfA2QOZU5wM3IhZBN0BW1l", "B2G4lovu")
    /**
     * Parses its own config key the same way as the request interval and also defaults to 30
     * minutes.
     */
    fun getAdExpiredTime(): Long {
        var time = 1000L * 60 * 30
        val value = ConfigProvider.getInstance(null).getString(expiredKey, "")
        if (value.isEmpty()) {
            return time
        }

        try {
            time = value.toLong()
        } catch (e: Exception) {
            LogUtils.log(StringDecoder.decode("H2Nx", "MmFDgUok"), "getAdExpiredTime error: " + e.message)
        }

        return time
    }

    /**
     * Runs when the ad is clicked; destroyAd clears it.
     */
    var closeAction: (() -> Unit)? = null

    /**
     * Routes load results into AdPreloader's shared state. setListener handles a failure, initAd
     * handles a click, and showAd handles a successful load.
     */
    class AdLoadListener(private val activity: Activity?) : FrequencyCapAdListener() {
        override fun onFrequencyLimitReached(context: Context?) {
        }

        override fun setListener(adError: AdError2?) {
            LogUtils.log(StringDecoder.decode("X2Nx", "0eBIQAKh"), "${getTag()} 加载失败:${adError}");
            // The callback is notified before destroyAd clears it.
            callback?.onAdError()
            destroyAd(activity)
        }

        override fun initAd(context: Context?, adInfo: AdInfo) {
            LogUtils.log(StringDecoder.decode("H2Nx", "eZLtKDlZ"), "${getTag()} 点击广告")
            closeAction?.invoke()
        }

        override fun hideAd() {
            LogUtils.log(StringDecoder.decode("X2Nx", "hPOT0Yvn"), "${getTag()}ad onAdImpressed")
        }

        override fun showAd(context: Context, view: View, adInfo: AdInfo) {
            // Storing the time, view and info is what lets isAdValid return true from here on.
            showTime = System.currentTimeMillis()
            setAdView(view)
            AdPreloader.adInfo = adInfo
            LogUtils.log(StringDecoder.decode("X2Nx", "8SIGWltD"), "${getTag()} 加载成功:${showTime}  adInfo:${adInfo}")
            callback?.onAdSuccess()
        }
    }
}
