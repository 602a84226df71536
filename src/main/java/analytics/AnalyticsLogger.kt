package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContext
import event.NextEvent
import event.SwitchFragHideEvent
import org.greenrobot.eventbus.EventBus
import app.core.EventLogger
import logging.LogManager
import app.log.LogWriter2

object AnalyticsLogger {
    /**
     * Disabled by default; logInfo and logFile stay silent until setEnabled(true).
     */
    private var enabled: Boolean = false

    private var prefix: String = "IAP"

    /** The exercise info screen was closed: logged, and the player is told to take it away. */
    fun logInfoClose() {
        logInfo("info_close")
        EventBus.getDefault().post(SwitchFragHideEvent())
    }

    /** The rest screen's skip was tapped: logged, and the player is told to go on to the next action. */
    fun logSkipClick() {
        logInfo("rest_skip")
        EventBus.getDefault().post(NextEvent())
    }

    fun logInfo(message: String) {
        if(enabled) {
            LogManager.getLogger(prefix).info(message)
        }
    }

    fun logFile(message: String) {
        if(enabled) {
            LogManager.getLogger(prefix).append(message)
        }
    }

    /**
     * The enabled flag gates only the logger output; the file write and the EventLogger event
     * always happen, with the name prefixed, e.g. "IAP_buy".
     */
    fun logEvent(eventName: String, value: String = "", writeToFile: Boolean = true, sendToLogger: Boolean = true) {
        if(writeToFile) this.writeToFile("$eventName=$value")
        if(sendToLogger) logInfo("$eventName=$value")
        EventLogger.logEvent(AppContext.get(), "${prefix}_$eventName", value)
    }

    /** Hands an event with its params to Firebase Analytics. */
    @JvmStatic
    fun logEvent(context: Context, eventName: String, bundle: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    fun writeToFile(message: String) {
        LogWriter2.logCategory(message, prefix)
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
