package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.content.SharedPreferences
import prefs.BasePref
import app.strings.StringDecoder

object AppPrefs : BasePref() {
    override fun prefFileName() = prefName

    private val prefName = StringDecoder.decode("", "")

    var firstValue by stringPref("", StringDecoder.decode("", ""))

    var secondValue by stringPref("", StringDecoder.decode("", ""))

    var thirdValue by stringPref("", StringDecoder.decode("", ""))

    /** The file the app's own settings are kept in (units, profile, plan, voice, finish times). */
    private const val APP_FILE = "app_prefs"

    private fun sp(context: Context?): SharedPreferences = (context ?: appContext()).getSharedPreferences(APP_FILE, Context.MODE_PRIVATE)

    private fun edit(context: Context?, commit: Boolean = false, block: SharedPreferences.Editor.() -> Unit) {
        val editor = sp(context).edit()
        editor.block()
        if (commit) editor.commit() else editor.apply()
    }

    /** A hidden key (the hidden strings read "") holds no value: a read gets the caller's default, a write or remove does nothing. */
    private inline fun <T> read(context: Context?, key: String, default: T, get: SharedPreferences.() -> T): T =
        if (key.isEmpty()) default else sp(context).get()

    private fun put(context: Context?, key: String, commit: Boolean = false, block: SharedPreferences.Editor.() -> Unit) {
        if (key.isNotEmpty()) edit(context, commit, block)
    }

    // Plain values under a caller's key.
    @JvmStatic fun getBooleanPref(context: Context?, key: String, default: Boolean): Boolean = read(context, key, default) { getBoolean(key, default) }
    @JvmStatic fun getBoolean(context: Context, key: String, default: Boolean): Boolean = read(context, key, default) { getBoolean(key, default) }
    @JvmStatic fun getIntPref(context: Context, key: String, default: Int): Int = read(context, key, default) { getInt(key, default) }
    @JvmStatic fun getInt(context: Context, key: String, default: Int): Int = read(context, key, default) { getInt(key, default) }
    @JvmStatic fun getLongPref(context: Context, key: String, default: Long): Long = read(context, key, default) { getLong(key, default) }
    @JvmStatic fun getFloatPref(context: Context, key: String, default: Float): Float = read(context, key, default) { getFloat(key, default) }
    @JvmStatic fun getStringPref(context: Context, key: String, default: String?): String? = read(context, key, default) { getString(key, default) }
    @JvmStatic fun getStringSetPref(context: Context, key: String, default: Set<String?>): Set<String?> =
        read(context, key, default) { getStringSet(key, null)?.toSet() ?: default }
    @JvmStatic @JvmOverloads fun saveBoolean(context: Context?, key: String, value: Boolean, commit: Boolean = false) = put(context, key, commit) { putBoolean(key, value) }
    @JvmStatic @JvmOverloads fun putBoolean(context: Context, key: String, value: Boolean, commit: Boolean = false) = put(context, key, commit) { putBoolean(key, value) }
    @JvmStatic fun saveInt(context: Context, key: String, value: Int) = put(context, key) { putInt(key, value) }
    @JvmStatic fun putInt(context: Context, key: String, value: Int) = put(context, key) { putInt(key, value) }
    @JvmStatic fun putIntPref(context: Context, key: String, value: Int) = put(context, key) { putInt(key, value) }
    @JvmStatic fun saveIntCommit(context: Context, key: String, value: Int) = put(context, key, true) { putInt(key, value) }
    @JvmStatic fun saveLong(context: Context, key: String, value: Long) = put(context, key) { putLong(key, value) }
    @JvmStatic fun putLong(context: Context, key: String, value: Long) = put(context, key) { putLong(key, value) }
    @JvmStatic fun saveString(context: Context, key: String, value: String?) = put(context, key) { putString(key, value) }
    @JvmStatic fun saveStringCommit(context: Context, key: String, value: String?) = put(context, key, true) { putString(key, value) }
    @JvmStatic fun saveStringSet(context: Context, key: String, value: Set<String?>) = put(context, key) { putStringSet(key, value.filterNotNull().toSet()) }
    @JvmStatic fun removeKey(context: Context, key: String) = put(context, key) { remove(key) }
    @JvmStatic fun clearAll(context: Context?) = edit(context, true) { clear() }
    @JvmStatic fun applyEditor(context: Context?, block: SharedPreferences.Editor.() -> Unit, commit: Boolean) = edit(context, commit, block)

    // Units and profile.
    @JvmStatic fun getWeightUnit(context: Context): Int = sp(context).getInt("weight_unit", 0)
    @JvmStatic fun setWeightUnit(context: Context, unit: Int) = edit(context) { putInt("weight_unit", unit).putBoolean("unit_modified", true) }
    @JvmStatic fun getHeightUnit(context: Context): Int = sp(context).getInt("height_unit", 0)
    @JvmStatic fun setHeightUnit(context: Context, unit: Int) = edit(context) { putInt("height_unit", unit).putBoolean("unit_modified", true) }
    @JvmStatic fun hasUnitModified(context: Context): Boolean = sp(context).getBoolean("unit_modified", false)
    @JvmStatic fun getUserGender(context: Context): Int = sp(context).getInt("user_gender", 0)
    @JvmStatic fun setUserGender(context: Context, gender: Int) = edit(context) { putInt("user_gender", gender) }
    @JvmStatic fun getBirthdayYear(context: Context): Int = sp(context).getInt("birthday_year", 0)
    @JvmStatic fun setBirthdayYear(context: Context, year: Int) = edit(context) { putInt("birthday_year", year) }
    @JvmStatic fun getLastInputWeight(context: Context): Float = sp(context).getFloat("last_input_weight", 0f)
    @JvmStatic fun setLastInputWeight(context: Context, weight: Float) = edit(context) { putFloat("last_input_weight", weight) }
    @JvmStatic fun getLastInputHeight(context: Context): Float = sp(context).getFloat("last_input_height", 0f)
    @JvmStatic fun saveInputHeight(context: Context, height: Float) = edit(context) { putFloat("last_input_height", height) }
    @JvmStatic fun setInputHeight(context: Context, height: Float) = edit(context) { putFloat("last_input_height", height) }
    @JvmStatic fun getHeightLastModifiedTime(context: Context): Long = sp(context).getLong("height_modified_time", 0L)
    @JvmStatic fun setHeightLastModifiedTime(context: Context, time: Long) = edit(context) { putLong("height_modified_time", time) }
    @JvmStatic fun getTargetWeight(context: Context): Float = sp(context).getFloat("target_weight", 0f)
    @JvmStatic fun setTargetWeight(context: Context, weight: Float) = edit(context) { putFloat("target_weight", weight) }
    @JvmStatic fun getGoalType(context: Context): Int = sp(context).getInt("goal_type", 0)
    @JvmStatic fun getFirstDayOfWeek(context: Context): Int = sp(context).getInt("first_day_of_week", 1)
    @JvmStatic fun setFirstDayOfWeek(context: Context, day: Int) = edit(context) { putInt("first_day_of_week", day) }

    // Rest time between exercises, in seconds.
    @JvmStatic fun getRestTime(context: Context): Int = sp(context).getInt("rest_time", 30)
    @JvmStatic fun setRestTime(context: Context, seconds: Int) = edit(context) { putInt("rest_time", seconds) }
    @JvmStatic fun isRestTimeCustomized(context: Context): Boolean = sp(context).contains("rest_time")
    @JvmStatic fun hasRestTimeSet(context: Context): Boolean = sp(context).contains("rest_time")
    @JvmStatic fun hasCustomRestTime(context: Context): Boolean = sp(context).contains("rest_time")

    // Voice.
    @JvmStatic fun getTtsCoachVoiceSelectType(context: Context): String? = sp(context).getString("tts_coach_voice_type", "")
    @JvmStatic fun setTtsCoachVoiceType(context: Context, type: String?) = edit(context) { putString("tts_coach_voice_type", type) }
    @JvmStatic fun setTts2SelectType(context: Context, type: String?) = edit(context) { putString("tts2_select_type", type) }
    @JvmStatic fun getTtsPlayDescribe(context: Context): Int = sp(context).getInt("tts_play_describe", 0)
    @JvmStatic fun setTtsPlayDescribeMode1(context: Context, on: Boolean) = edit(context) { putInt("tts_play_describe", if (on) 1 else 0) }
    @JvmStatic fun setTtsPlayDescribeMode2(context: Context, on: Boolean) = edit(context) { putInt("tts_play_describe", if (on) 2 else 0) }
    @JvmStatic fun setUseTtsDescribe(context: Context, use: Boolean) = edit(context) { putBoolean("use_tts_describe", use) }
    @JvmStatic fun isAiGeminiTts(context: Context): Boolean = sp(context).getBoolean("ai_gemini_tts", false)
    @JvmStatic fun isAiGeminiTtsShowed(context: Context): Boolean = sp(context).getBoolean("ai_gemini_tts_showed", false)
    @JvmStatic fun getTeacherType(context: Context): Int = sp(context).getInt("teacher_type", -1)
    @JvmStatic fun setTeacherType(context: Context, type: Int) = edit(context) { putInt("teacher_type", type) }
    @JvmStatic fun getRemoteTeacherType(context: Context): Int = sp(context).getInt("remote_teacher_type", -1)

    // Plans.
    @JvmStatic fun getPlanIndex(context: Context): Int = sp(context).getInt("plan_index", -1)
    @JvmStatic fun getPlanIndexOrZero(context: Context): Int = maxOf(0, getPlanIndex(context))
    @JvmStatic fun setPlanIndex(context: Context, index: Int) = edit(context) { putInt("plan_index", index) }
    @JvmStatic fun setRecommendPlan(context: Context, index: Int) = edit(context) { putInt("recommend_plan", index) }
    @JvmStatic fun setPlanDay(context: Context, planKey: String, day: Int) = put(context, planKey) { putInt(planKey, day) }
    @JvmStatic fun savePlanId(context: Context, planId: Long) = edit(context) { putLong("plan_id", planId) }
    @JvmStatic fun getRemoteWorkoutIds(context: Context): List<Long> =
        sp(context).getString("remote_workout_ids", "")!!.split(',').mapNotNull { it.trim().toLongOrNull() }
    @JvmStatic fun isPlanSwitchOn(context: Context?): Boolean = sp(context).getBoolean("plan_switch", false)
    @JvmStatic fun setPlanSwitch(context: Context?, on: Boolean) = edit(context) { putBoolean("plan_switch", on) }
    @JvmStatic fun isClickMorePlan(context: Context): Boolean = sp(context).getBoolean("click_more_plan", false)
    @JvmStatic fun setClickMorePlan(context: Context, clicked: Boolean) = edit(context) { putBoolean("click_more_plan", clicked) }
    @JvmStatic fun shouldShowPlanGuide(context: Context): Boolean = sp(context).getBoolean("show_plan_guide", true)
    @JvmStatic fun setShowPlanGuide(context: Context, show: Boolean) = edit(context) { putBoolean("show_plan_guide", show) }

    // Finish times of plans, courses, custom workouts and meditations.
    @JvmStatic fun recordPlanFinishTime(context: Context) = edit(context) { putLong("finish_plan_time", System.currentTimeMillis()) }
    @JvmStatic fun recordFinishedPlanTime(context: Context, planId: Long) = edit(context) { putLong("finish_plan_time", System.currentTimeMillis()).putLong("finish_plan_id", planId) }
    @JvmStatic fun getLastFinishPlanTime(context: Context): Long = sp(context).getLong("finish_plan_time", 0L)
    @JvmStatic fun getKeyLastFinishedPlanTime(context: Context): Long = sp(context).getLong("finish_plan_time", 0L)
    @JvmStatic fun clearPlanFinishTime(context: Context) = edit(context) { remove("finish_plan_time") }
    @JvmStatic fun recordCourseFinishTime(context: Context) = edit(context) { putLong("finish_course_time", System.currentTimeMillis()) }
    @JvmStatic fun getLastFinishCourseTime(context: Context): Long = sp(context).getLong("finish_course_time", 0L)
    @JvmStatic fun clearCourseFinishTime(context: Context) = edit(context) { remove("finish_course_time") }
    @JvmStatic fun getLastFinishCustomTime(context: Context): Long = sp(context).getLong("finish_custom_time", 0L)
    @JvmStatic fun clearCustomFinishTime(context: Context) = edit(context) { remove("finish_custom_time") }
    @JvmStatic fun recordMedFinishTime(context: Context) = edit(context) { putLong("finish_med_time", System.currentTimeMillis()) }
    @JvmStatic fun getLastFinishMedTime(context: Context): Long = sp(context).getLong("finish_med_time", 0L)
    @JvmStatic fun clearMedFinishTime(context: Context) = edit(context) { remove("finish_med_time") }

    // New-user and home flags.
    @JvmStatic fun isNewUser181(context: Context?): Boolean = sp(context).getBoolean("new_user_181", false)
    @JvmStatic fun setNewUser181(context: Context?, value: Boolean) = edit(context) { putBoolean("new_user_181", value) }
    /** True only on the first call after install. */
    @JvmStatic fun checkAndConsumeNewUser(context: Context): Boolean {
        val isNew = sp(context).getBoolean("new_user", true)
        if (isNew) edit(context) { putBoolean("new_user", false) }
        return isNew
    }
    @JvmStatic fun isRecentHomeClick(context: Context): Boolean = sp(context).getBoolean("recent_home_click", false)
    @JvmStatic fun isClickToHomeWorkoutStart(context: Context): Boolean = sp(context).getBoolean("click_home_workout_start", false)
    @JvmStatic fun setClickToHomeWorkoutStart(context: Context, value: Boolean) = edit(context) { putBoolean("click_home_workout_start", value) }
    @JvmStatic fun isClickPauseToQuit(context: Context): Boolean = sp(context).getBoolean("click_pause_to_quit", false)
    @JvmStatic fun setClickPauseToQuit(context: Context, value: Boolean) = edit(context) { putBoolean("click_pause_to_quit", value) }
    @JvmStatic fun isSubOptimize(context: Context?): Boolean = sp(context).getBoolean("sub_optimize", false)
    @JvmStatic fun setSubOptimize(context: Context?, value: Boolean) = edit(context) { putBoolean("sub_optimize", value) }
    @JvmStatic fun isGoogleFit(context: Context?): Boolean = sp(context).getBoolean("google_fit", false)
    @JvmStatic fun setGoogleFit(context: Context?, value: Boolean) = edit(context) { putBoolean("google_fit", value) }
    @JvmStatic fun isYoutubeShow(context: Context?): Boolean = sp(context).getBoolean("youtube_show", false)
    @JvmStatic fun setYoutubeShow(context: Context?, value: Boolean) = edit(context) { putBoolean("youtube_show", value) }
    @JvmStatic fun saveTimeout(context: Context, ms: Long) = edit(context) { putLong("timeout_ms", ms) }

    // Discount, coupon and holiday prompts.
    @JvmStatic fun hasShowHolidayDialog(context: Context): Boolean = sp(context).getBoolean("holiday_dialog_shown", false)
    @JvmStatic fun setHasShowHolidayDialog(context: Context, shown: Boolean) = edit(context) { putBoolean("holiday_dialog_shown", shown) }
    @JvmStatic fun hasShowHolidayDialogNew(context: Context): Boolean = sp(context).getBoolean("holiday_dialog_new_shown", false)
    @JvmStatic fun setHasShowHolidayDialogNew(context: Context, shown: Boolean) = edit(context) { putBoolean("holiday_dialog_new_shown", shown) }
    @JvmStatic fun hasShowLotteryCountdown(context: Context): Boolean = sp(context).getBoolean("lottery_countdown_shown", false)
    @JvmStatic fun setHasShowLotteryCountdown(context: Context, shown: Boolean) = edit(context) { putBoolean("lottery_countdown_shown", shown) }
    @JvmStatic fun getCouponStartTiming(context: Context): Long = sp(context).getLong("coupon_start", 0L)
    @JvmStatic fun setCouponStartTiming(context: Context, time: Long) = edit(context) { putLong("coupon_start", time) }
    @JvmStatic fun getDiscountStartTiming(context: Context): Long = sp(context).getLong("discount_start", 0L)
    @JvmStatic fun setDiscountStartTiming(context: Context, time: Long) = edit(context) { putLong("discount_start", time) }
    @JvmStatic fun setFirstInBoxIap(context: Context, value: Boolean) = edit(context) { putBoolean("first_in_box_iap", value) }
    @JvmStatic fun setShowSettingDiscountCard(context: Context, value: Boolean) = edit(context) { putBoolean("show_setting_discount_card", value) }

    // A membership entered by hand, as the local VIP record keeps it (no purchase check reads it here).
    @JvmStatic fun saveManualVipInfo(context: Context, vipUntilMs: Long) = edit(context) {
        putLong("manual_vip_until", vipUntilMs).putLong("manual_vip_fetch_now", System.currentTimeMillis()).putString("manual_vip_source", "manual")
    }
    @JvmStatic fun clearManualVip(context: Context) = edit(context) {
        remove("manual_vip_until").remove("manual_vip_fetch_now").remove("manual_vip_source").remove("manual_vip_refresh_day")
    }
    @JvmStatic fun getManualVipUntil(context: Context): Long = sp(context).getLong("manual_vip_until", 0L)
    @JvmStatic fun getManualSource(context: Context): String? = sp(context).getString("manual_vip_source", null)
    @JvmStatic fun getManualDeviceNowAtFetch(context: Context): Long = sp(context).getLong("manual_vip_fetch_now", 0L)
    @JvmStatic fun getManualLastRefreshDay(context: Context): Long = sp(context).getLong("manual_vip_refresh_day", 0L)
    @JvmStatic fun setManualLastRefreshDay(context: Context, day: Long) = edit(context) { putLong("manual_vip_refresh_day", day) }
}
