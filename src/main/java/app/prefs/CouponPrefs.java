/*
 * Keeps coupon timing state in the private SharedPreferences file "unclear_when_delete_user",
 * which SummerDealPrefs also uses. Most entries belong to one coupon: the caller's key is put in
 * front of a fixed suffix, so key "christmas_" with COUPON_PERIOD_TIME is stored as
 * "christmas_coupon_period_time". Getters return 0 or "" for entries that were never written.
 * Setters write with apply(), which updates the in-memory copy at once and saves to disk later.
 * The reset methods work by calling the setters one after another.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CouponPrefs {

    /**
     * The same file name appears in SummerDealPrefs, so both classes share one file and their key
     * strings must stay distinct.
     */
    private static final String PREF_FILE_NAME = "unclear_when_delete_user";
    private static final String COUPON_COUNT_DOWN_INTERVAL = "coupon_count_down_interval";
    private static final String COUPON_HOLIDAY_TIME = "coupon_holiday_time";
    private static final String COUPON_PERIOD_TIME = "coupon_period_time";
    private static final String COUPON_VERSION = "coupon_version";
    private static final String HOLIDAY_COUPON_START_TIMING = "holiday_coupon_start_timing";
    /**
     * This key and the three below are global: they are used as they stand, with no coupon-key
     * prefix.
     */
    private static final String IS_LAST_NEW_YEAR_FULL_PAGE = "is_last_new_year_full_page_a";
    private static final String LAST_SHOW_RESULT_COUPON_DIALOG_TIME = "last_show_result_coupon_dialog_time";
    private static final String PERIOD_COUPON_START_TIMING = "period_coupon_start_timing";
    private static final String LAYOUT_ONE_OPEN_TIME = "coupon_layout_one_open_time";
    private static final String LAYOUT_THREE_OPEN_TIME = "coupon_layout_three_open_time";

    public static long getCouponCountDownInterval(Context context, String key) {
        // A never-written interval reads as 0, whereas resetCoupon stores 3600, so callers can
        // tell "never set" apart from "reset".
        return getPrefs(context).getLong(key + COUPON_COUNT_DOWN_INTERVAL, 0);
    }

    public static String getCouponHolidayTime(Context context, String key) {
        // Reads "" both when the value was never written and after resetCoupon.
        return getPrefs(context).getString(key + COUPON_HOLIDAY_TIME, "");
    }

    public static String getCouponPeriodTime(Context context, String key) {
        return getPrefs(context).getString(key + COUPON_PERIOD_TIME, "");
    }

    public static int getCouponVersion(Context context, String key) {
        return getPrefs(context).getInt(key + COUPON_VERSION, 0);
    }

    public static long getHolidayCouponStartTiming(Context context, String key) {
        return getPrefs(context).getLong(key + HOLIDAY_COUPON_START_TIMING, 0);
    }

    /**
     * A single value for the whole app, since no coupon key is involved.
     */
    public static long getLastShowResultCouponDialogTime(Context context) {
        return getPrefs(context).getLong(LAST_SHOW_RESULT_COUPON_DIALOG_TIME, 0);
    }

    public static long getPeriodCouponStartTiming(Context context, String key) {
        return getPrefs(context).getLong(key + PERIOD_COUPON_START_TIMING, 0);
    }

    /**
     * Each call looks up the file instead of keeping it in a field, so the class never holds on to
     * a Context.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Clears both time strings, restores the countdown interval to 3600 and zeroes both start
     * timings, but leaves the version unchanged. Each setter makes its own apply(), so a reader on
     * another thread can briefly see only part of the reset.
     */
    public static void resetCoupon(Context context, String key) {
        setCouponPeriodTime(context, key, "");
        setCouponHolidayTime(context, key, "");
        setCouponCountDownInterval(context, key, 3600);
        setPeriodCouponStartTiming(context, key, 0);
        setHolidayCouponStartTiming(context, key, 0);
    }

    /**
     * Resets only the start timings, e.g. "christmas_period_coupon_start_timing" and
     * "new_year_holiday_coupon_start_timing". The time strings and intervals for these prefixes
     * keep their values. The prefixes must match the keys that writers used.
     */
    public static void resetChristmasAndNewYearCoupons(Context context) {
        resetPeriodAndHolidayTiming(context, "christmas_");
        resetPeriodAndHolidayTiming(context, "new_year_");
    }

    /**
     * A smaller version of resetCoupon that zeroes the two start timings and leaves everything
     * else for this key as it is.
     */
    public static void resetPeriodAndHolidayTiming(Context context, String couponTimeKey) {
        setPeriodCouponStartTiming(context, couponTimeKey, 0);
        setHolidayCouponStartTiming(context, couponTimeKey, 0);
    }

    public static void setCouponCountDownInterval(Context context, String key, long time) {
        getPrefs(context).edit().putLong(key + COUPON_COUNT_DOWN_INTERVAL, time).apply();
    }

    public static void setCouponHolidayTime(Context context, String key, String time) {
        getPrefs(context).edit().putString(key + COUPON_HOLIDAY_TIME, time).apply();
    }

    public static void setCouponPeriodTime(Context context, String key, String time) {
        getPrefs(context).edit().putString(key + COUPON_PERIOD_TIME, time).apply();
    }

    public static void setCouponVersion(Context context, String key, int version) {
        getPrefs(context).edit().putInt(key + COUPON_VERSION, version).apply();
    }

    public static void setHolidayCouponStartTiming(Context context, String key, long time) {
        getPrefs(context).edit().putLong(key + HOLIDAY_COUPON_START_TIMING, time).apply();
    }

    /**
     * A global flag stored under the key ending in "_a", with no coupon prefix.
     */
    public static void setLastNewYearFullPageShown(Context context, boolean isShown) {
        getPrefs(context).edit().putBoolean(IS_LAST_NEW_YEAR_FULL_PAGE, isShown).apply();
    }

    public static void setPeriodCouponStartTiming(Context context, String key, long time) {
        getPrefs(context).edit().putLong(key + PERIOD_COUPON_START_TIMING, time).apply();
    }

    /** When the coupon screen's first countdown layout was first opened (0: never). */
    public static long getLayoutOneOpenTime(Context context) {
        return getPrefs(context).getLong(LAYOUT_ONE_OPEN_TIME, 0);
    }

    /**
     * Saving 0 puts the value back to the "never opened" state described on the getter.
     */
    public static void saveLayoutOneOpenTime(Context context, long time) {
        getPrefs(context).edit().putLong(LAYOUT_ONE_OPEN_TIME, time).apply();
    }

    /** When the coupon screen's third (countdown) layout was first opened (0: never). */
    public static long getLayoutThreeOpenTime(Context context) {
        return getPrefs(context).getLong(LAYOUT_THREE_OPEN_TIME, 0);
    }

    /**
     * As with layout one, a stored 0 reads as never opened.
     */
    public static void saveLayoutThreeOpenTime(Context context, long time) {
        getPrefs(context).edit().putLong(LAYOUT_THREE_OPEN_TIME, time).apply();
    }
}
