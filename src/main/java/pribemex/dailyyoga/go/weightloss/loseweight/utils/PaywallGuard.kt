package pribemex.dailyyoga.go.weightloss.loseweight.utils

import config.ConfigProvider
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import app.prefs.CouponPrefs
import app.prefs.DebugPrefs
import app.strings.StringDecoder
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.core.content.edit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import vd.b

object PaywallGuard {
    @JvmField
    val KEY_VERSION = StringDecoder.decode("", "")
    @JvmField
    val KEY_PERIOD_TIME = StringDecoder.decode("", "")
    @JvmField
    val KEY_HOLIDAY_TIME = StringDecoder.decode("", "")
    @JvmField
    val KEY_COUNT_DOWN = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_1 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_2 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_3 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_4 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_5 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_6 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_7 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_8 = StringDecoder.decode("", "")
    @JvmField
    val KEY_EXTRA_9 = StringDecoder.decode("", "")

    @JvmStatic
    fun isAdFree(context: Context): Boolean = getPayStatus(context) == 0

    fun saveShownDate(context: Context) {
        val format =
            SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault())
        val nowDate = format.format(Date())
        val sp = context.getSharedPreferences(StringDecoder.decode("", ""), 0)
        sp.edit { putString(StringDecoder.decode("", ""), nowDate) }
    }

    /** Whether the paywall was already shown today: later taps that day open the pay page itself. */
    fun hasAccess(context: Context): Boolean = isShownToday(context)

    /** Shows the paywall (the pay page for this entry) and notes the day, so it comes once a day. */
    fun showPaywall(activity: Activity, pageTag: String, productId: Long?, entryType: Int, source: String) {
        saveShownDate(activity)
        pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2.launch(activity, entryType, productId, null, pageTag)
    }

    fun isShownToday(context: Context): Boolean {
        val sp = context.getSharedPreferences(StringDecoder.decode("", ""), 0)
        val lastDate =
            sp.getString(StringDecoder.decode("", ""), null)
        val format =
            SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault())
        val nowDate = format.format(Date())
        return nowDate == lastDate
    }

    // ---------- Central coupon logic ----------

    /**
     * Returns -1 without context, 0 with remove-ads, 1 outside the coupon period,
     * 2 or 4 on a holiday before the countdown started, 3 while counting down, else 4.
     */
    fun getResult(context: Context?, type: String, isReturnStatus: Boolean): Int {
        if (context == null) return -1

        // remove-ads purchased
        if (BillingHelper.hasRemoveAds(context)) return 0

        // not within period
        if (!isPeriodTimeToday(context, type)) return 1

        // period time is within range
        val time = CouponPrefs.getHolidayCouponStartTiming(context, type)
        if (isHolidayTimeToday(context, type)) {
            if (time == 0L) {
                return if (!isReturnStatus) 4 else 2
            } else {
                if (isWithinCountDown(time, context, type)) return 3
                return 4
            }
        } else {
            return 4
        }
    }

    /**
     * Pay status: 0 = none, 1 = holiday coupon, 2 = period coupon.
     */
    fun getPayStatus(context: Context?): Int {
        if (context == null) return 0
        if (BillingHelper.hasRemoveAds(context)) return 0

        return when {
            hasHolidayCoupon(context) -> {
                val lang = MultiLanguageUtil.getCurrentLocale().language
                when (lang) {
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                        -> if (hasPeriodCoupon(context)) 2 else 0
                    else -> 1
                }
            }

            hasPeriodCoupon(context) -> 2
            else -> 0
        }
    }

    fun getPayStatusByLocale(context: Context?): Int {
        if (context == null) return 0

        val locale = MultiLanguageUtil.getCurrentLocale().language
        val whitelist = setOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )

        return if (hasHolidayCoupon(context)) {
            if (whitelist.contains(locale)) {
                if (hasPeriodCoupon(context)) 2 else 0
            } else {
                1
            }
        } else {
            if (hasPeriodCoupon(context)) 2
            else 0
        }
    }

    // ---------- Coupon period helpers ----------

    fun hasHolidayCoupon(context: Context): Boolean {
        return isPeriodTimeToday(context, StringDecoder.decode("", ""))
    }

    fun hasPeriodCoupon(context: Context): Boolean {
        return isPeriodTimeToday(context, StringDecoder.decode("", ""))
    }

    // ---------- Public API ----------

    // Maps a coupon type code to its prefs key; unknown types yield 1.
    fun getStatusByCode(context: Context?, type: Int, asStatus: Boolean = false): Int {
        return when (type) {
            1 -> getResult(context, StringDecoder.decode("", ""), asStatus)
            2 -> getResult(context, StringDecoder.decode("", ""), asStatus)
            else -> 1
        }
    }

    fun updateCouponTimes(context: Context?, type: String) {
        if (context == null) return
        if (BillingHelper.hasRemoveAds(context)) return

        if (isPeriodTimeToday(context, type)) {
            val time = CouponPrefs.getHolidayCouponStartTiming(context, type)
            if (isHolidayTimeToday(context, type)) {
                // within holiday
                if (time == 0L) {
                    CouponPrefs.setHolidayCouponStartTiming(
                        context,
                        type,
                        System.currentTimeMillis()
                    )
                    CouponPrefs.setPeriodCouponStartTiming(context, type, System.currentTimeMillis())
                }
            } else {
                // within period but not holiday
                if (CouponPrefs.getPeriodCouponStartTiming(context, type) == 0L) {
                    CouponPrefs.setPeriodCouponStartTiming(context, type, System.currentTimeMillis())
                }
            }
        }
    }

    fun showCoupon(context: Activity, source: String) {
        val statusCode = getPayStatus(context)

        when (statusCode) {
            1 -> {
                getStatusByCode(context, 1)
            }

            2 -> {
                getStatusByCode(context, 2)
            }
        }
    }

    fun tryShowCoupon(
        context: Activity, source: String,
        timeout: Long?, pay_source: Int, disSource: String
    ) {
        val statusCode = getPayStatus(context)

        when (statusCode) {
            1 -> {
                getStatusByCode(context, 1)
            }

            2 -> {
                getStatusByCode(context, 2)
            }
        }
    }

    fun shouldShowAndMark(context: Activity, source: String): Boolean {
        if (isShownToday(context)) return false
        return when (getPayStatus(context)) {
            1 -> {
                saveShownDate(context);
                true
            }

            2 -> {
                saveShownDate(context);
                true
            }

            else -> false
        }
    }

    @JvmStatic
    fun shouldShowCoupon(context: Activity, source: String): Boolean {
        return when (getPayStatus(context)) {

            1 -> {
                val subStatus = getStatusByCode(context, 1, true); subStatus == 2 || subStatus == 3 || subStatus == 4
            }

            2 -> {
                val subStatus = getStatusByCode(context, 2, true)
                subStatus == 2 || subStatus == 3 || subStatus == 4
            }

            else -> false
        }
    }

    // ---------- Analytics ----------
    fun logShow(context: Context, source: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), source + "_show")
    }

    fun logClick(context: Context, source: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), source + "_click")
    }

    fun logSuccess(context: Context, source: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), source + "_success")
    }

    // ---------- Coupon config sync ----------

    /**
     * Reads both coupon configs in the background and stores them in the prefs.
     */
    fun scheduleUpdates(context: Context) {
        scheduleCouponUpdate(context, StringDecoder.decode("", ""))
        scheduleCouponUpdate(context, StringDecoder.decode("", ""))
    }

    private fun scheduleCouponUpdate(context: Context, key: String) {
        b {
            fetchAndStoreCoupon(key, context)
        }
    }

    private fun fetchAndStoreCoupon(key: String, context: Context) {
        try {
            val original = readCouponConfig(key)
            if (!TextUtils.isEmpty(original)) {
                val obj = JSONObject(original)
                val version = obj.optInt(KEY_VERSION)
                if (version != CouponPrefs.getCouponVersion(context, key)) {
                    CouponPrefs.resetCoupon(context, key)
                    CouponPrefs.setCouponVersion(context, key, version)
                    val periodTime = obj.optString(KEY_PERIOD_TIME)
                    val holidayTime = obj.optString(KEY_HOLIDAY_TIME)
                    val countdown = obj.optLong(KEY_COUNT_DOWN)
                    CouponPrefs.setCouponPeriodTime(context, key, periodTime)
                    CouponPrefs.setCouponHolidayTime(context, key, holidayTime)
                    CouponPrefs.setCouponCountDownInterval(context, key, countdown)
                }
                if (DebugFlags.enabled && DebugPrefs.isDebugMode(context)) {
                    val today = Date(System.currentTimeMillis())
                    val todayStr = SimpleDateFormat(
                        StringDecoder.decode(
                            "",
                            ""
                        ), Locale.US
                    ).format(today)
                    if (key == StringDecoder.decode("", "") && AppSettings.isTipShown) {
                        CouponPrefs.setCouponPeriodTime(
                            context,
                            StringDecoder.decode("", ""),
                            ""
                        )
                        CouponPrefs.setCouponHolidayTime(
                            context,
                            StringDecoder.decode("", ""),
                            ""
                        )
                        CouponPrefs.resetCoupon(context, key)
                        CouponPrefs.setCouponPeriodTime(context, key, todayStr)
                        CouponPrefs.setCouponHolidayTime(context, key, todayStr)
                        CouponPrefs.setCouponCountDownInterval(context, key, 3600L)
                    }
                    if (key == StringDecoder.decode(
                            "",
                            ""
                        ) && AppSettings.isAdEnabled
                    ) {
                        CouponPrefs.setCouponPeriodTime(
                            context,
                            StringDecoder.decode("", ""),
                            ""
                        )
                        CouponPrefs.setCouponHolidayTime(
                            context,
                            StringDecoder.decode("", ""),
                            ""
                        )
                        CouponPrefs.resetCoupon(context, key)
                        CouponPrefs.setCouponPeriodTime(context, key, todayStr)
                        CouponPrefs.setCouponHolidayTime(context, key, todayStr)
                        CouponPrefs.setCouponCountDownInterval(context, key, 3600L)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // ---------- Internal helpers ----------

    private fun readCouponConfig(key: String): String {
        val sp = ConfigProvider.getPrefs(null)
        return sp.getString(key + "coupon_config_android", "")
    }

    /**
     * Whether today lies within the stored coupon period.
     */
    private fun isPeriodTimeToday(context: Context?, key: String): Boolean {
        val date = Date(System.currentTimeMillis())
        val sdf = SimpleDateFormat(StringDecoder.decode("", ""), Locale.US)
        val todayStr = sdf.format(date)
        val period = CouponPrefs.getCouponPeriodTime(context, key)
        if (TextUtils.isEmpty(period)) return false
        return period!!.contains(todayStr)
    }

    /**
     * Whether today is the stored holiday date.
     */
    private fun isHolidayTimeToday(context: Context?, key: String): Boolean {
        val date = Date(System.currentTimeMillis())
        val sdf = SimpleDateFormat(StringDecoder.decode("", ""), Locale.US)
        val todayStr = sdf.format(date)
        val holidayTime = CouponPrefs.getCouponHolidayTime(context, key)
        if (TextUtils.isEmpty(holidayTime)) return false
        return holidayTime == todayStr
    }

    /**
     * Whether the countdown started at [time] is still running.
     */
    private fun isWithinCountDown(time: Long, context: Context?, key: String): Boolean {
        val interval = CouponPrefs.getCouponCountDownInterval(context, key) * 1000L
        val now = System.currentTimeMillis()
        if (now < time) return false
        return now - time < interval
    }
}
