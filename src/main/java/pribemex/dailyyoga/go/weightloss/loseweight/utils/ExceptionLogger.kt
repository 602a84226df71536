package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.log.LogWriter2
import app.strings.StringDecoder

class ExceptionLogger {
    companion object {
        fun logException(e: Throwable, tag: String) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e1: Exception) {
                LogWriter2.logCategory(tag + " " + e.message + ", " + e1.message, StringDecoder.decode("", ""))
            }
        }
    }
}
