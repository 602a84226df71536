/*
 * Centralizes A/B test and feature-switch lookups: getters return a variant string or flag, and
 * the is-helpers compare that string with a letter such as "a", "b" or "c". Most remote variants
 * are read once from ConfigProvider and kept in private fields of this object for the rest of the
 * process, with an empty string meaning not loaded yet. When DebugFlags.DEBUG is set and
 * DebugPrefs reports debug mode, most getters return a DebugPrefs value first and never cache it.
 * Other switches read SharedPrefs or AppPrefs on every call, and a few answers are fixed
 * constants.
 */
package app.prefs

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import android.content.Context
import android.text.TextUtils
import android.util.Log
import config.ConfigProvider
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

/**
 * All state lives in plain vars on this singleton, so it is shared by every caller in the process.
 */
object TestAbHelper {
    /**
     * Each cache starts empty and is filled only while empty, so a non-empty value is reused until
     * the process ends, while a value that comes back empty is fetched again on the next call.
     */
    private var retentionStyle = ""
    private var exploreAbTest = ""
    private var newUserWelcomeAbTest = ""
    private var planListStyle = ""
    private var workoutPlayStyle = ""
    private var showGdprRemoveAd = ""
    private var getGmailIap = ""
    private var homeIapStyle = ""
    private var unlockCardStyle = ""
    private var discountCardStyle = ""
    private var downloadAskStyle = ""
    private var splashAdStyleNativeOpen = ""
    private var setWorkoutTtsTip = ""
    private var unlockDialogTiming = ""
    private var showRemoteWorkouts = ""

    // ====== 固定的 ======

    fun isAlwaysAvailable(): Boolean = true
    fun isNeverEnabled(context: Context): Boolean = false
    @JvmStatic
    fun isDebugAlwaysOn(context: Context): Boolean = true
    fun isAlwaysEnabled(context: Context): Boolean = true

    // ====== 固定分组 ======

    fun isFixedGroupA(context: Context): Boolean = getFixedGroup(context) == "a"
    /**
     * getFixedGroup returns "b", so isFixedGroupB is true and isFixedGroupA is false in every
     * build.
     */
    fun isFixedGroupB(context: Context): Boolean = getFixedGroup(context) == "b"
    /**
     * getFixedVariant also returns "b": isFixedVariantA is false and isFixedVariantB true, which
     * decides whether SettingAbWriter logs.
     */
    fun isFixedVariantA(context: Context): Boolean = getFixedVariant(context) == "a"
    fun isFixedVariantB(context: Context): Boolean = getFixedVariant(context) == "b"

    // ====== 远程配置分组 ======

    fun getPlanListStyle(context: Context): String {
        // The debug override bypasses the cache, so toggling debug mode changes the answer at once
        // without touching the cached remote value.
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_plan_list", "def")
        }

        // isPlanListA, isPlanListB and isPlanListC compare against this, so the default "def"
        // matches none of them.
        if (planListStyle.isEmpty()) {
            planListStyle = ConfigProvider.getInstance(null).getString("plan_list_style_test", "def")
        }
        return planListStyle
    }

    fun getWorkoutPlayStyle(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_download_play", "def")
        }

        // With the default "def", both isWorkoutPlayA and isWorkoutPlayB are false.
        if (workoutPlayStyle.isEmpty()) {
            workoutPlayStyle = ConfigProvider.getInstance(null).getString("workout_play_style_test", "def")
        }

        return workoutPlayStyle
    }

    /**
     * Only the exact text "true" yields true, so a missing key (read as "false") or any other text
     * yields false; the AppPrefs debug switch forces true only when DebugFlags.DEBUG is set.
     */
    private fun readBooleanFlag(context: Context, key: String): Boolean {
        if (DebugFlags.DEBUG && AppPrefs.getBooleanPref(context, "sp_tts_ab_debug_switch", false)) {
            return true
        }

        val v = SharedPrefs.getString(context, key, "false")

        if (TextUtils.equals("true", v)) return true
        if (TextUtils.equals("false", v)) return false

        return false
    }

    /**
     * Unlike most getters, this debug override does not check DebugFlags.DEBUG, and the value
     * comes from SharedPrefs under the same key rather than from ConfigProvider.
     */
    fun getRetentionStyle(context: Context): String {
        if (DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "retention_style", "def")
        }

        if (!TextUtils.isEmpty(retentionStyle)) return retentionStyle

        // The default "def" is non-empty, so after the first call SharedPrefs is not read again
        // even if the stored value changes.
        retentionStyle = SharedPrefs.getString(context, "retention_style", "def")
        return retentionStyle
    }

    /**
     * Not cached: ConfigProvider is queried on every call, and an empty string comes back when the
     * key is absent; debug builds only add a log line.
     */
    fun getCouponStyle(context: Context): String {
        val retentionPageShow = ConfigProvider.getInstance(null).getString("ab_coupon_style_android", "")

        if (DebugFlags.DEBUG) {
            Log.i("TestAbHelper", " retentionPageShow config = $retentionPageShow")
            DebugPrefs.isDebugMode(context)
        }

        return retentionPageShow
    }

    /**
     * With a null context the cache is returned without loading, so a call before any non-null
     * call yields "" rather than the "false" default.
     */
    fun getShowGdprRemoveAd(context: Context?): String {
        if (context == null) return showGdprRemoveAd

        if (showGdprRemoveAd.isEmpty()) {
            showGdprRemoveAd = ConfigProvider.getInstance(null).getString("show_gdpr_remove_ad", "false")
        }
        return showGdprRemoveAd
    }

    // ====== 远程配置读取 ======

    fun getSplashAdStyleNativeOpen(context: Context?): String {
        // Same null-context rule: "" is returned until a non-null call has loaded the remote value
        // or "no_get".
        if (context == null) return splashAdStyleNativeOpen

        if (splashAdStyleNativeOpen.isEmpty()) {
            splashAdStyleNativeOpen =
                ConfigProvider.getInstance(null)
                    .getString("splash_ad_style_native_open", "no_get")
        }
        return splashAdStyleNativeOpen
    }

    fun getGmailIap(context: Context?): String {
        // Same null-context rule; the remote default once loaded is "a".
        if (context == null) return getGmailIap

        if (getGmailIap.isEmpty()) {
            getGmailIap = ConfigProvider.getInstance(null).getString("get_gmail_iap", "a")
        }
        return getGmailIap
    }

    /**
     * The context is ignored and the answer is fixed.
     */
    fun getFixedGroup(context: Context): String = "b"

    fun getFixedVariant(context: Context): String = "b"

    /**
     * Modes 1 and 3 count as enabled; 2 and any other value do not, so a freshly derived mode of 2
     * (flag off) gives false.
     */
    private fun isTtsDescribeEnabled(context: Context): Boolean {
        val mode = getTtsPlayDescribeMode(context)
        return mode == 1 || mode == 3
    }

    /**
     * getDebugAbType returns -1 when no override applies; any other number overrides the stored
     * switch, with 1 meaning true and every other value, including 0, meaning false.
     */
    private fun readAbSwitch(context: Context, key: String): Boolean {
        val debug = getDebugAbType(context)
        if (debug != -1) return debug == 1

        // Only the exact text "true" enables the switch; a missing key reads as "false".
        val v = SharedPrefs.getString(context, key, "false")
        if (TextUtils.equals("true", v)) return true
        if (TextUtils.equals("false", v)) return false
        return false
    }

    // ====== 业务方法 ======

    fun isOpen1pxActivity(context: Context): Boolean {
        // On by default: the result is false only when the stored text is exactly "false", so a
        // missing key, "true" or text such as "1" gives true.
        val v = SharedPrefs.getString(context, "open_1px_activity", "true")
        return TextUtils.equals("true", v) || !TextUtils.equals("false", v)
    }

    fun isUnlockDialogA(context: Context): Boolean =
        getUnlockDialogTiming(context) == "a"

    fun isUnlockDialogB(context: Context): Boolean =
        getUnlockDialogTiming(context) == "b"

    /**
     * A null context short-circuits to false before any config read.
     */
    fun isDiscountCardB(context: Context?): Boolean {
        if (context == null) return false
        return getDiscountCardStyle(context) == "b"
    }

    /**
     * A stored mode other than -1 or 0 is returned unchanged; otherwise the mode comes from the
     * remote flag, is written through AppPrefs.setTtsPlayDescribeMode1, and is reported as 1 when
     * the flag is on or 2 when off.
     */
    fun getTtsPlayDescribeMode(context: Context): Int {
        val mode = AppPrefs.getTtsPlayDescribe(context)
        if (mode != -1 && mode != 0) return mode

        val onOrOff = readBooleanFlag(context, "ab_tts_play_describe_android")
        AppPrefs.setTtsPlayDescribeMode1(context, onOrOff)
        LogUtils.log("Test", " previous version not choice . set default desc $onOrOff ")
        return if (onOrOff) 1 else 2
    }

    fun shouldUseTtsDescribe(context: Context): Boolean =
        isTtsDescribeEnabled(context)

    /**
     * readAbSwitch lets the AppPrefs debug type override the stored value for this and the similar
     * switches below.
     */
    fun isThrottleAdClick(context: Context): Boolean =
        readAbSwitch(context, "throttle_ad_click")

    fun useMusicPanelVariant(context: Context): Boolean =
        readAbSwitch(context, "music_panel_variant")

    fun getDownloadAskStyle(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_download_ask", "def")
        }
        // Loading waits until PrefsManager reports the intro shown; before that the empty cache is
        // returned, so isDownloadAskB is false even though the remote default is "b".
        if (downloadAskStyle.isEmpty() && PrefsManager.isIntroShown(context)) {
            downloadAskStyle =
                ConfigProvider.getInstance(null)
                    .getString("download_ask_style", "b")
        }
        return downloadAskStyle
    }

    fun isDownloadAskB(context: Context): Boolean =
        getDownloadAskStyle(context) == "b"

    fun isUnlockCardB(context: Context): Boolean =
        getUnlockCardStyle(context) == "b"

    fun getUnlockCardStyle(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_unlock_card", "def")
        }

        // Loading waits until the intro has been shown and BillingHelper reports no remove-ads
        // purchase; while either blocks it, "" is returned and the check repeats on later calls.
        // Once cached, the value is kept even if remove-ads is bought later.
        if (unlockCardStyle.isEmpty()
            && PrefsManager.isIntroShown(context)
            && !BillingHelper.hasRemoveAds(context)
        ) {
            unlockCardStyle = ConfigProvider.getInstance(null).getString("unlock_card_style", "def")
        }

        return unlockCardStyle
    }

    /**
     * isUnlockDialogA and isUnlockDialogB read this; the default "def" matches neither.
     */
    fun getUnlockDialogTiming(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_unlock_dialog_timing", "def")
        }

        if (unlockDialogTiming.isEmpty()) {
            unlockDialogTiming = ConfigProvider.getInstance(null).getString("unlock_dialog_timing", "def")
        }
        return unlockDialogTiming
    }

    /**
     * No context or debug override here: the remote text is cached once, including the non-empty
     * default "false", and only the exact text "true" counts.
     */
    fun isSetWorkoutTtsTip(): Boolean {
        if (setWorkoutTtsTip.isEmpty()) {
            setWorkoutTtsTip = ConfigProvider.getInstance(null).getString("set_workout_tts_tip", "false")
        }
        val v = setWorkoutTtsTip

        return TextUtils.equals("true", v)
    }

    fun getNewUserWelcomeAbTest(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_new_user_welcome_ab_test", "def")
        }

        if (newUserWelcomeAbTest.isEmpty()) {
            newUserWelcomeAbTest =
                ConfigProvider.getInstance(null)
                    .getString("new_user_welcome_ab_test", "def")
        }

        return newUserWelcomeAbTest
    }

    fun getExploreAbTest(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_explore_ab_test", "def")
        }

        if (exploreAbTest.isEmpty()) {
            // The default is an empty string, so when the key is absent the cache stays empty and
            // ConfigProvider is queried again on every call.
            exploreAbTest = ConfigProvider.getInstance(null).getString("explore_ab_test", "")
        }
        return exploreAbTest
    }

    fun isShowBarMode(context: Context): Boolean {
        // Off by default: only the exact text "true" enables it, so a missing key or any other
        // text gives false.
        val v = SharedPrefs.getString(context, "show_bar_mode", "false")
        return TextUtils.equals(v, "true")
    }

    fun getDiscountCardStyle(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_discount_card", "def")
        }

        if (discountCardStyle.isEmpty()) {
            discountCardStyle =
                ConfigProvider.getInstance(null).getString("discount_card_style", "def")
        }

        return discountCardStyle
    }

    fun isPlanListB(context: Context): Boolean =
        getPlanListStyle(context) == "b"

    fun isPlanListC(context: Context): Boolean =
        getPlanListStyle(context) == "c"

    fun isPlanListA(context: Context): Boolean =
        getPlanListStyle(context) == "a"

    fun isWorkoutPlayA(context: Context): Boolean =
        getWorkoutPlayStyle(context) == "a"

    fun isWorkoutPlayB(context: Context): Boolean =
        getWorkoutPlayStyle(context) == "b"

    fun isYogaSettingTtsAb(context: Context): Boolean =
        readAbSwitch(context, "yoga_setting_tts_ab")

    fun isShowDrinkModule(context: Context): Boolean {
        // On by default like isOpen1pxActivity: anything except the exact text "false" shows the
        // module.
        val v = SharedPrefs.getString(context, "show_drink_module", "true")
        return TextUtils.equals("true", v)
                || !TextUtils.equals("false", v)
    }

    fun isTtsEnabledByDefault(context: Context): Boolean = true

    /**
     * Returns -1 (no override) unless the "ab_test_debug" switch is on; then returns the stored
     * type, which itself falls back to -1 when unset.
     */
    private fun getDebugAbType(context: Context): Int {
        if (!AppPrefs.getBooleanPref(context, "ab_test_debug", false)) return -1
        return AppPrefs.getIntPref(context, "ab_test_debug_type", -1)
    }

    fun getHomeIapStyle(context: Context): String {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getString3(context, "debug_ab_home_iap", "def")
        }

        if (homeIapStyle.isEmpty()) {
            homeIapStyle =
                ConfigProvider.getInstance(null).getString("home_iap_style", "def")
        }

        return homeIapStyle
    }

    /**
     * In debug mode the DebugPrefs boolean, defaulting to true, is returned directly.
     */
    fun isShowRemoteWorkouts(context: Context): Boolean {
        if (DebugFlags.DEBUG && DebugPrefs.isDebugMode(context)) {
            return DebugPrefs.getBoolean3(
                context,
                "debug_show_remote_workouts",
                true
            )
        }
        if (showRemoteWorkouts.isEmpty()) {
            showRemoteWorkouts =
                ConfigProvider.getInstance(null)
                    .getString("show_remote_workouts", "true")
        }

        // Only the exact cached text "true" counts, so values such as "TRUE" or "1" give false.
        return showRemoteWorkouts == "true"
    }
}
