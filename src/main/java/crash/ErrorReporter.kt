package crash

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a caught exception to the crash reporter. */
class ErrorReporter private constructor() {
    fun report(context: Context?, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
