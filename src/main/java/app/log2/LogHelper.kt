/*
 * Holds process-wide logging state. setup records the init time and the debug flag, then
 * initializes a shared ReferrerTracker, whose metaCampaign is exposed through storeValue. logError
 * writes only after setup has enabled debug.
 */
package app.log2

import android.content.Context
import android.util.Log
import app.attribution2.ReferrerTracker
import app.strings.StringDecoder

object LogHelper {
    private val store = ReferrerTracker()
    private var lastInitTime: Long = 0
    private var debugEnabled = false
    private var channel: String? = null

    val storeValue: String get() = store.metaCampaign
    val lastInitTimeValue: Long get() = lastInitTime
    val isDebugEnabled: Boolean get() = debugEnabled

    fun logError(msg: String) { if (debugEnabled) Log.e(StringDecoder.decode("dnQNchRMHGc=", "St2nrKSu"), msg)
    }

    fun setup(context: Context, debug: Boolean) {
        lastInitTime = System.currentTimeMillis()
        debugEnabled = debug
        store.initialize(context, channel)
    }
}
