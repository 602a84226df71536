package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.SharedPrefs;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

/**
 * 读取并缓存间隔配置（毫秒），配置无效时使用默认值
 */
public class AdIntervalConfig {
    
    private static final String firstKey = StringDecoder.decode("", "");
    private static final String secondKey = StringDecoder.decode("", "");
    private static final String retryKey = StringDecoder.decode("", "");
    
    // 缓存的值
    private static long firstValue = -1L;
    private static long secondValue = -1L;
    private static long retryValue = -1L;
    
    /**
     * 获取第一个间隔（毫秒）
     */
    public static synchronized long getFirstIntervalMillis(Context context) {
        if (context == null) {
            long defaultValue = 1800 * 1000;
            return defaultValue;
        }
        if (secondValue != -1) {
            return secondValue;
        }
        String data = SharedPrefs.getString(context, secondKey, "");
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + data);
        if (!TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
            secondValue = Long.parseLong(data);
        }else {
            long defaultValue = 1800 * 1000;
            secondValue = defaultValue;
        }
        return secondValue;
    }
    
    /**
     * 获取第二个间隔（毫秒）
     */
    public static synchronized long getSecondIntervalMillis(Context context) {
        if (context == null) {
            long defaultValue = 1800 * 1000;
            return defaultValue;
        }
        if (firstValue != -1) {
            return firstValue;
        }
        String data = SharedPrefs.getString(context, firstKey, "");
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + data);
        if (!TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
            firstValue = Long.parseLong(data);
        }else {
            long defaultValue = 1800 * 1000;
            firstValue = defaultValue;
        }
        return firstValue;
    }
    
    /**
     * 获取重试间隔（毫秒）
     */
    public static synchronized long getRetryIntervalMillis(Context context) {
        if (context == null) {
            long defaultValue = 30000;
            return defaultValue;
        }
        // 先查缓存，减少IO
        if (retryValue != -1) {
            return retryValue;
        }
        String data = SharedPrefs.getString(context, retryKey, "");
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + data);
        // 校验有效性
        if (!TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
            retryValue = Long.parseLong(data);
        } else {
            retryValue = 30000;
        }
        
        return retryValue;
    }
}
