package app.ads3

import loader.AdLoader
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.prefs.AdHelper
import app.prefs.SharedPrefs
import app.strings.StringDecoder
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.my.target.common.MyTargetActivity
import org.json.JSONObject

/**
 * Singleton ad controller, shown by [ForegroundActivityTracker] when the app returns to the foreground.
 * 单例广告控制器，应用回到前台时展示
 */
class InterstitialAdManager private constructor() : AbstractAdController() {

    companion object {

        private var instance2: InterstitialAdManager? = null

        fun get(): InterstitialAdManager {
            if (instance2 == null) {
                instance2 = InterstitialAdManager()
            }
            return instance2!!
        }
    }

    override fun buildRequest(context: Context?, requestList: AdLoader, delay: Int): AdLoader {
        return AdHelper.addVideoAds(context,requestList)
    }

    /** Value read from config, 0 until loaded / 配置值，未加载时为0 */
    private var requestTimeout = 0

    /** Config flag checked by [isCountAllowed], -1 until loaded / 配置开关 */
    private var adCount = -1

    /** Config flag checked by [isFrequencyAllowed], -1 until loaded / 配置开关 */
    private var adInterval = -1

    override fun getAdName(): String {
        return StringDecoder.decode("", "")
    }

    override fun canShow(activity: Activity?): Boolean {
        return super.canShow(activity) && !isShown()
    }

    override fun load(activity: Activity?, delay: Int) {
        super.load(activity, delay)
    }

    override fun canShowOn(context: Activity?): Boolean {
        // Not on activities of ad networks
        // 不在广告平台的 activity 上展示
        if (context is AdActivity) {
            return false
        }
        else if (context is MyTargetActivity) {
            return false
        } else if (context is AudienceNetworkActivity) {
            return false
        }
        return AdHelper.isAdAllowed(context)
    }

    /**
     * Reads cached JSON config string for this ad from shared preferences.
     * 从SharedPrefs读取缓存的配置JSON字符串
     *
     * @param context Application context / 上下文
     * @return JSON string, empty if none / 配置json字符串
     */
    private fun readConfigJson(context: Context?): String {
        var json: String
        val adConfig = SharedPrefs.getConfig(context)
        if (adConfig != "") {
            try {
                adConfig.let {
                    val opt = JSONObject(it).optJSONObject(StringDecoder.decode("", ""))
                    if (opt == null) {
                        return ""
                    }
                    json = opt.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                json = ""
            }
        } else {
            json = ""
        }
        return json
    }

    /**
     * Parses config JSON into the config fields.
     * 加载配置参数
     *
     * @param activity Context / 上下文
     */
    private fun loadConfig(activity: Context) {
        try {
            requestTimeout = 3500        // Default 3500 / 默认3500
            val json: String = readConfigJson(activity)
            if (!TextUtils.isEmpty(json)) {
                val jsonObject = JSONObject(json)
                requestTimeout = jsonObject.optInt(StringDecoder.decode("", ""), 3500)
                adCount = jsonObject.optInt(StringDecoder.decode("", ""), 0)
                adInterval = jsonObject.optInt(StringDecoder.decode("", ""), 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the configured seconds times 1000 when the stored config enables it
     * (default 10 s), else the value from [loadConfig].
     * 返回配置的毫秒数
     *
     * @param context Application context / 上下文
     */
    fun getTimeoutMillis(context: Context?): Int {
        val config = SharedPrefs.getString(context, StringDecoder.decode("", ""), "")
        val empty = TextUtils.isEmpty(config)
        var useConfigSeconds = true
        var seconds = 10
        if (!empty) {
            try {
                val jsonObject = JSONObject(config)
                useConfigSeconds = jsonObject.optBoolean(StringDecoder.decode("", ""), true)
                val optInt = jsonObject.optInt(StringDecoder.decode("", ""), 10)
                if (optInt > 0) {
                    seconds = optInt
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (useConfigSeconds) {
            return seconds * 1000
        }
        if (requestTimeout == 0) {
            loadConfig(context!!)
        }
        return requestTimeout
    }

    /**
     * Gets the configured value, loading config first if needed.
     * 获取配置值
     *
     * @param context Application context / 上下文
     */
    fun getRequestTimeout(context: Context?): Int {
        if (requestTimeout == 0) {
            loadConfig(context!!)
        }
        return requestTimeout
    }

    /**
     * Returns false when the config flag is 1.
     * 配置开关为1时返回false
     *
     * @param context Application context / 上下文
     */
    fun isFrequencyAllowed(context: Context?): Boolean {
        if (adInterval == -1) {
            loadConfig(context!!)
        }
        if (adInterval == 1) {
            return false
        }
        return true
    }

    /**
     * Returns false when the config flag is 1.
     * 配置开关为1时返回false
     *
     * @param context Application context / 上下文
     */
    fun isCountAllowed(context: Context): Boolean {
        if (adCount == -1) {
            loadConfig(context)
        }
        if (adCount == 1) {
            return false
        }
        return true
    }


}
