/*
 * Reads and writes workout configuration strings in a private SharedPreferences file named
 * workouthelper_sp, opened through PrefsProvider's protected context. Each config key gets a
 * suffix for the current display mode from WorkoutMode, so every mode keeps its own copy of the
 * plain, remote and update configs. All methods are static and synchronized on the class; the
 * plain and update configs are written with commit, the remote config with apply.
 */
package app.firebase;

import setting.WorkoutMode;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.PrefsProvider;

public class WorkoutPrefs {
    /**
     * 给 SharedPreferences 的 key 添加显示类型后缀
     * - 真人：追加 "_liveaction"
     * - 3D：  追加 "_3d"
     * - Lottie：追加 "_lottie"
     * - 否则：原样返回
     */
    public static String appendVariantSuffix(String key) {
        // Checked in order, so live action wins when several modes report true; e.g. in 3D mode
        // service_workout_config becomes service_workout_config_3d.
        if (WorkoutMode.isLiveAction()) {
            return key + "_liveaction";
        }
        if (WorkoutMode.is3d()) {
            return key + "_3d";
        }
        if (WorkoutMode.isLottie()) {
            return key + "_lottie";
        }
        return key;
    }

    private static synchronized SharedPreferences getPrefs(Context context) {
        return PrefsProvider.INSTANCE.getProtectedContext(context, "workouthelper_sp").getSharedPreferences("workouthelper_sp", Context.MODE_PRIVATE);
    }

    public static synchronized String getConfig(Context context) {
        String key = appendVariantSuffix("service_workout_config");
        return getString(context, key, "");
    }

    public static synchronized String getRemoteConfig(Context context) {
        String key = appendVariantSuffix("service_workout_remoteconfig");
        return getString(context, key, "");
    }

    /**
     * defaultVal is returned when the suffixed key has never been written.
     */
    public static synchronized String getUpdateConfig(Context context, String defaultVal) {
        String key = appendVariantSuffix("service_workout_update_config");
        return getString(context, key, defaultVal);
    }

    public static synchronized String getString(Context context, String key, String defaultVal) {
        return getPrefs(context).getString(key, defaultVal);
    }

    public static synchronized void setConfig(Context context, String val) {
        String key = appendVariantSuffix("service_workout_config");
        putStringSync(context, key, val);
    }

    public static synchronized void setRemoteConfig(Context context, String val) {
        String key = appendVariantSuffix("service_workout_remoteconfig");
        putStringAsync(context, key, val);
    }

    public static synchronized void setUpdateConfig(Context context, String val) {
        String key = appendVariantSuffix("service_workout_update_config");
        putStringSync(context, key, val);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so the call returns
     * before the value is stored on disk.
     */
    public static synchronized void putStringAsync(Context context, String key, String val) {
        getPrefs(context).edit().putString(key, val).apply();
    }

    public static synchronized void putStringSync(Context context, String key, String val) {
        // commit writes to disk before returning, blocking the calling thread.
        getPrefs(context).edit().putString(key, val).commit();
    }
}
