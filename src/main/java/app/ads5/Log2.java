/*
 * Writes messages at error level to the Android log under the fixed tag ads5.
 */
package app.ads5;

import android.util.Log;

/**
 * Log of the ad SDK layer, under one tag.
 */
public abstract class Log2 {
    public static final String TAG = "ads5";

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
