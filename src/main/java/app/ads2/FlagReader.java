package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.SharedPrefs;

import app.strings.StringDecoder;

/**
 * 用于检测某个开关是否开启
 */
public class FlagReader {

    private static final String flagKey =
            StringDecoder.decode("", "");
    private static String cachedFlag = null;

    public static synchronized boolean isFlagEnabled(Context appContext) {
        if (null == appContext) return false;

        if (!TextUtils.isEmpty(cachedFlag)) return isEnabledValue(cachedFlag);

        cachedFlag = SharedPrefs.getString(
                appContext,
                flagKey,
                StringDecoder.decode("", ""));

        return isEnabledValue(cachedFlag);
    }

    private static boolean isEnabledValue(String value) {
        return StringDecoder.decode("", "").equals(value);
    }
}
