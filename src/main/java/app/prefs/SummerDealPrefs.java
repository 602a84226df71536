/*
 * Keeps summer-deal display state as global, unprefixed keys in the same
 * "unclear_when_delete_user" file that CouponPrefs uses. Flags read false and numbers read 0 until
 * written. Setters save with apply(). Most keys end in "v2" suffixes, so changing a suffix starts
 * again from those defaults, because the old entries are no longer read.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SummerDealPrefs {

    /**
     * Matches CouponPrefs' file name, so both classes share storage.
     */
    private static final String PREF_FILE_NAME = "unclear_when_delete_user";
    private static final String COUPON_START_TIMING = "coupon_start_timing_v2";
    /**
     * hasSubYoga only reads this key; it returns false until something writes it to this file.
     */
    private static final String HAS_SUB_YOGA = "has_sub_yoga";
    private static final String NEW_USER_NEXT_DAY_FIRST_SHOW = "new_user_next_day_first_show_by_ver_summer_deal_v2";
    private static final String NEW_USER_START_APP_FIRST_SHOW = "new_user_start_app_first_show_by_ver_summer_deal_v2";
    /**
     * The setter overwrites the count. Incrementing it means get, add and set, and nothing here
     * makes that sequence atomic.
     */
    private static final String NEW_USER_START_APP_NUM = "new_user_start_app_num_by_ver_summer_deal_v2";
    /**
     * A timestamp stored as a long, where 0 means none has been recorded.
     */
    private static final String NEW_USER_ENTER_TIME = "new_user_enter_time_by_ver_summer_deal_v2";
    private static final String OLD_USER_FIRST_SHOW = "old_user_first_show_by_ver_summer_deal_v2";

    public static long getCouponStartTiming(Context context) {
        return getPrefs(context).getLong(COUPON_START_TIMING, 0);
    }

    public static boolean hasSubYoga(Context context) {
        return getPrefs(context).getBoolean(HAS_SUB_YOGA, false);
    }

    public static boolean isNewUserNextDayFirstShown(Context context) {
        return getPrefs(context).getBoolean(NEW_USER_NEXT_DAY_FIRST_SHOW, false);
    }

    public static boolean isNewUserStartAppFirstShown(Context context) {
        return getPrefs(context).getBoolean(NEW_USER_START_APP_FIRST_SHOW, false);
    }

    public static int getNewUserStartAppNum(Context context) {
        return getPrefs(context).getInt(NEW_USER_START_APP_NUM, 0);
    }

    public static long getNewUserEnterTime(Context context) {
        return getPrefs(context).getLong(NEW_USER_ENTER_TIME, 0);
    }

    public static boolean isOldUserFirstShown(Context context) {
        return getPrefs(context).getBoolean(OLD_USER_FIRST_SHOW, false);
    }

    /**
     * Looked up on each call, so no Context is kept.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setCouponStartTiming(Context context, long time) {
        getPrefs(context).edit().putLong(COUPON_START_TIMING, time).apply();
    }

    public static void setNewUserNextDayFirstShown(Context context, boolean isShown) {
        getPrefs(context).edit().putBoolean(NEW_USER_NEXT_DAY_FIRST_SHOW, isShown).apply();
    }

    public static void setNewUserStartAppFirstShown(Context context, boolean isShown) {
        getPrefs(context).edit().putBoolean(NEW_USER_START_APP_FIRST_SHOW, isShown).apply();
    }

    /**
     * The value replaces what is stored rather than being added to it.
     */
    public static void setNewUserStartAppNum(Context context, int num) {
        getPrefs(context).edit().putInt(NEW_USER_START_APP_NUM, num).apply();
    }

    public static void setNewUserEnterTime(Context context, long time) {
        getPrefs(context).edit().putLong(NEW_USER_ENTER_TIME, time).apply();
    }

    public static void setOldUserFirstShown(Context context, boolean isShown) {
        getPrefs(context).edit().putBoolean(OLD_USER_FIRST_SHOW, isShown).apply();
    }
}
