/*
 * Sends diagnostic messages to up to two outputs: an in-memory StringBuilder when saving is on,
 * and Logcat under the tag LogSaver when Logcat output is on. Both switches start off.
 */
package app.log

import android.util.Log

object DebugLogger {
    val instance: DebugLogger get() = this

    private var logcatEnabled = false // Logcat 输出
    private var saveEnabled = false // 内存保存

    /**
     * LogWriter2.expandBuffer appends the whole text of this buffer to the exception it reports
     * when mapping fails.
     */
    val buffer = StringBuilder()

    private fun appendToBuffer(message: String) {
        try {
            buffer.append(message).append("\n")
        } catch (ignor: Exception) {
            ignor.printStackTrace()
        }
    }

    fun logError(message: String) {
        if (saveEnabled) {
            appendToBuffer(message)
        }
        if (!logcatEnabled) return
        Log.e("LogSaver", message)
    }

    fun logDebug(message: String) {
        if (saveEnabled) {
            appendToBuffer(message)
        }
        if (!logcatEnabled) return
        Log.d("LogSaver", message)
    }

    fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
    }
}
