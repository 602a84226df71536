/*
 * Reads and writes string and boolean values in the "explore_sp" preferences file, opened through
 * a protected context from PrefsProvider. Every method is static and synchronized on the class, so
 * calls from different threads run one at a time.
 */
package app.explore;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.PrefsProvider;

public class SharedPrefsHelper {
    private static synchronized SharedPreferences getPrefs(Context context) {
        return PrefsProvider.INSTANCE.getProtectedContext(context, "explore_sp").getSharedPreferences("explore_sp", Context.MODE_PRIVATE);
    }

    public static synchronized void putString2(Context context, String key, String value) {
        final SharedPreferences preferences = getPrefs(context);
        final SharedPreferences.Editor editor = preferences.edit();
        // apply() updates memory at once and writes to disk in the background, so this returns
        // without waiting for the write.
        editor.putString(key, value).apply();
    }

    public static synchronized void putStringSync(Context context, String key, String value) {
        // commit() blocks until the write reaches disk; its success result is dropped here.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static synchronized String getString2(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static synchronized void putBoolean2(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static synchronized boolean getBoolean2(Context context, String key, boolean mDefaultValue) {
        return getPrefs(context).getBoolean(key, mDefaultValue);
    }
}
