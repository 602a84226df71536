/*
 * Writes debug-level messages to logcat under the tag AudioLog.
 */
package archive

import android.util.Log

// Log of the audio cache, download and playback steps.
object AudioLog {
    private const val TAG = "AudioLog"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
