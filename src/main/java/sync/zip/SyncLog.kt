/*
 * Logs sync messages under one tag, but writes nothing until setEnabled(true) is called.
 */
package sync.zip

import android.util.Log

object SyncLog {
    val instance: SyncLog get() = this
    /**
     * Starts false, so logging is off by default.
     */
    private var enabled = false

    fun info(msg: String) {
        if (enabled) {
            Log.i("--sync-log--", msg)
        }
    }

    fun error(msg: String) {
        if (enabled) {
            Log.e("--sync-log--", msg)
        }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
