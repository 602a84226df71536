package reporting

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Writes the app's diagnostic messages to the log and reports caught exceptions. */
class ErrorReporter private constructor() {
    fun log(context: Context?, message: String?) {
        Log.i("ErrorReporter", message ?: "")
    }

    fun logException(context: Context?, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
