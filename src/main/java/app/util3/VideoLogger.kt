/*
 * Logging helpers that write to Logcat only while PlayerSettings.getEnabled() is true, plus
 * reportEvent, which forwards title and detail to the settings callback's onMusicSelected when a
 * callback is set.
 */
package app.util3

import android.util.Log
import app.settings2.PlayerSettings

private const val TAG = "VideoHelper"

/**
 * 调试日志
 */
fun logDebug(message: String) {
    if (PlayerSettings.getEnabled()) {
        Log.d(TAG, message)
    }
}

/**
 * 异常日志
 */
fun logError(message: String, t: Throwable? = null) {
    if (PlayerSettings.getEnabled()) {
        Log.e(TAG, message, t)
    }
}

/**
 * 上报事件
 */
fun reportEvent(title: String, detail: String) {
    PlayerSettings.getCallback()?.onMusicSelected(title, detail)
}
