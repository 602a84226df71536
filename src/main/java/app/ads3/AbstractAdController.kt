package app.ads3

import loader.AdLoader
import ad.video.VideoAd
import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import app.adcallback.InterstitialCallback
import app.ads2.FlagReader
import app.ads4.WorkoutNotifier
import app.ads6.AdError2
import app.ads6.AdInfo
import adlisteners.AdCallback
import app.paymonth.BillingHelper
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

/**
 * Base class for ad controllers that manage loading and display of ads.
 * 广告控制器基类，管理广告的加载和展示
 *
 * Subclasses must implement methods to build ad requests specific to ad type,
 * and provide ad name and display conditions.
 *
 * 子类必须实现构建请求等方法，通知和回调持有。
 */
abstract class AbstractAdController {

    // The loaded ad object for this controller / 当前加载的广告对象
    private var loadedAd: VideoAd? = null

    // Timestamp when ad was loaded successfully / 广告加载成功的时间
    private var loadedTime: Long = 0L

    // Flag indicating ad has already been shown / 广告已经展示过了
    private var shown = false

    // Callback for ad load/show/close events / 广告回调
    private var callback: AdShowListener? = null

    /** Result of the last show call / 广告正在展示中 */
    private var displaying = false

    // One hour, base for the durations below / 一小时
    private val expireDuration = DateUtils.HOUR_IN_MILLIS

    // A load started longer ago than this is dropped and restarted / 加载请求超时时间
    private val requestInterval = expireDuration / 2

    // Maximum age of loaded ad: 4 hours, after which it must be reloaded / 广告最大有效时长
    private val maxAdAge = 4 * DateUtils.HOUR_IN_MILLIS

    // Listeners notified on ad events (show/close) / 广告事件监听者列表
    private val listeners = ArrayList<AdEventListener>()

    // Last time ad load request started (for detecting stale requests) / 上次开始加载的时间
    private var lastLoadStartTime: Long = 0L

    /**
     * Gets the name of this ad for logging purposes.
     * 获取当前广告名称，用于日志输出
     *
     * @return The ad name string / 广告名称字符串
     */
    abstract fun getAdName(): String

    /**
     * Build ad request object for loading the ad.
     * 构建广告加载的请求对象
     *
     * 由子类提供具体实现
     *
     * @param context Application context / 上下文
     * @param builder The request list passed to the loader / 广告请求对象
     * @param delay Value passed on from [load] / 由 [load] 传入
     * @return The built AdLoader request / 构建好的请求对象
     */
    abstract fun buildRequest(context: Context?, builder: AdLoader, delay: Int): AdLoader

    /**
     * Checks whether this controller can load or show ad on the given activity.
     * 当前控制器是否可以在给定上下文加载或展示广告
     *
     * @param context Current activity context / 当前上下文
     * @return true if ad load/show is permitted / 是否允许加载或展示广告
     */
    abstract fun canShowOn(context: Activity?): Boolean

    /**
     * Checks if the ad is ready and can be shown.
     * 判断广告是否已加载成功，满足条件可展示
     *
     * Also validates ad loaded time is still within maxAdAge.
     *
     * @param context Current activity context / 当前上下文
     * @return true if ad loaded and valid / 广告有效且可用
     */
    open fun canShow(context: Activity?): Boolean {
        if (loadedAd == null) return false

        if (loadedTime > 0 && System.currentTimeMillis() - loadedTime > maxAdAge) {
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 加载的广告已过期 销毁广告:${System.currentTimeMillis()}")
            // Destroy expired ad to prevent using stale ad
            // 销毁过期广告，避免使用过期广告
            setResumedActivity(context)
            return false
        }
        return loadedAd?.isLoaded == true
    }

    /**
     * Destroys the loaded ad and resets the show state.
     * 销毁当前广告并重置状态
     *
     * @param context Activity context for destroying ad / 传递上下文用于销毁广告
     */
    fun setResumedActivity(context: Activity?) {
        try {
            loadedAd?.apply {
                destroy(context)
                loadedAd = null  // Clear the ad object after destroying
            }
            displaying = false
            shown = false
            loadedTime = 0L
            callback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Check whether this ad has been shown during current lifecycle.
     * 是否已经展示过广告
     *
     * @return true if ad was shown / 是否已展示
     */
    fun isShown(): Boolean {
        return shown
    }

    // Listener for ad close and show events / 广告关闭和展示事件监听器
    interface AdEventListener {
        /**
         * Called when an ad is closed.
         * 广告关闭时调用
         */
        fun onAdClosed()

        /**
         * Called when an ad is shown.
         * 广告展示时调用
         */
        fun onAdShown()
    }

    // Listener for ad load/show/close callbacks / 加载、展示和关闭回调接口
    interface AdShowListener {
        /**
         * Called when the ad is closed.
         * 广告关闭时调用
         */
        fun onAdClose()

        /**
         * Called when the ad failed to load.
         * 广告加载失败时调用
         */
        fun onAdLoadFailed()

        /**
         * Called when the ad loaded.
         * 广告加载成功时调用
         */
        fun onAdLoaded(loaded: Boolean)

        /**
         * Called with the result of showing the ad.
         * 广告展示结果回调
         */
        fun onAdDisplay(displayed: Boolean)
    }

    /**
     * Load ad.
     * 加载广告
     *
     * Validates environment and conditions before starting ad request asynchronously.
     *
     * 验证activity状态及广告是否可加载，异步请求广告
     *
     * @param activity Current activity / 当前上下文Activity
     * @param delay Passed on to [buildRequest] / 传给 [buildRequest]
     */
    open fun load(activity: Activity?, delay: Int = 0) {

        // Do not load if user has removed ads / 用户移除广告，不加载
        if (BillingHelper.hasRemoveAds(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} has remove ad not load ad")
            return
        }

        // Check the activity state / 判断 Activity 是否存活
        if (!ActivityStack.isAlive(activity)) {
            return
        }

        // Check if ad loading permitted in current context / 是否允许加载广告
        if (!canShowOn(activity)) return

        // Keep the caller's callback across the resets below / 保留调用方设置的回调
        val keptCallback = callback

        // If ad was already shown, reset and unload it / 已展示广告则销毁重新加载
        if (shown) {
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} hasShowed 销毁重新加载:${System.currentTimeMillis()}")
            setResumedActivity(activity)
            shown = false
        }

        // If current loaded ad is still valid, do not reload / 广告有效期内，不重新加载
        if (canShow(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 广告有效期内无需重新加载:${System.currentTimeMillis()}")
            return
        }

        // Check if past request timeout threshold since last ad load start, unload loaded ad / 是否已超过配置的请求时间间隔，超过则销毁旧广告
        if (lastLoadStartTime != 0L && System.currentTimeMillis() - lastLoadStartTime > requestInterval) {
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 请求超时（距离上次开始加载的时间已经大于配置的请求时间间隔）销毁重新加载:${System.currentTimeMillis()}")
            setResumedActivity(activity)
        }

        callback = keptCallback

        // If ad is already loading, skip duplicate loading / 广告正在加载
        if (loadedAd != null) {
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 加载中，请等待:${System.currentTimeMillis()}")
            return
        }

        // Create ad loader with listener / 创建广告加载器并绑定监听
        val requestList = AdLoader(object : InterstitialCallback {
            override fun preloadAd(context: Context) {
                LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 关闭广告")
                callback?.onAdClose()
                for (listener in listeners) {
                    listener.onAdClosed() // Notify ad close / 通知广告关闭
                }
                setResumedActivity(activity) // Reset controller after close / 关闭后重置状态
            }

            override fun loadAd(context: Context?, adInfo: AdInfo) {
                loadedTime = System.currentTimeMillis() // Record load success time / 记录加载成功时间
                LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 加载成功:${loadedTime}")
                callback?.onAdLoaded(loadedAd!!.isLoaded) // Callback success flag / 回调加载结果
            }

            override fun initAd(context: Context?, adInfo: AdInfo) {
                WorkoutNotifier.sendReminderBroadcast(context)
                LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 点击广告")
            }

            override fun setListener(e: AdError2?) {
                LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 加载失败:${e}")
                callback?.onAdLoadFailed() // Callback load failed / 回调加载失败
                setResumedActivity(activity) // Reset controller after failure / 加载失败重置状态
            }
        })

        loadedAd = VideoAd()
        // Actually load ad with request parameters / 实际调用加载广告
        loadedAd!!.load(activity, buildRequest(activity?.baseContext, requestList, delay), FlagReader.isFlagEnabled(activity))
        lastLoadStartTime = System.currentTimeMillis()
        LogUtils.log(StringDecoder.decode("",""),"${getAdName()} 广告开始加载，当前时间："+lastLoadStartTime)
    }

    /**
     * Set the callback for ad events.
     * 设置广告回调监听
     *
     * @param callback The callback listener / 回调监听器
     */
    fun setCallback(callback: AdShowListener?) {
        this.callback = callback
    }

    /**
     * Show the ad if possible.
     * 展示广告，若已展示过或正在展示则不重复调用
     *
     * @param context Activity to show on / 广告展示上下文
     * @param callback Optional ad show callback / 可选的展示回调
     */
    open fun show(context: Activity?, callback: AdCallback? = null) {
        // Do nothing if cannot show or already showing
        // 不允许展示或者正在展示中不调用
        if (!canShowOn(context) || displaying) return
        if (context == null || !canShow(context)) {
            callback?.onResult(false)
            return
        }
        shown = true
        LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 调用广告展示方法:${System.currentTimeMillis()}")
        loadedAd?.show(context) { isDisplay ->
            this.callback?.onAdDisplay(isDisplay)
            callback?.onResult(isDisplay)
            for (listener in listeners) {
                listener.onAdShown()
            }

            displaying = isDisplay
            LogUtils.log(StringDecoder.decode("", ""), "${getAdName()} 展示:${isDisplay},${System.currentTimeMillis()}")
        }
    }
}
