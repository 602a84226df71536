/*
 * Both calls go to the Crashlytics shared instance. The context argument is never read, so null is
 * accepted.
 */
package crash

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a caught exception to the crash reporter. */
class ErrorReporter private constructor() {
    fun report(context: Context?, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /** Notes where the app is (a screen and what it shows) in the crash log. */
    fun setContext(context: Context?, message: String) {
        // Crashlytics keeps these lines and sends them with the next crash or recorded exception,
        // not on their own.
        FirebaseCrashlytics.getInstance().log(message)
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
