/*
 * Prints a throwable's stack trace and records it to Crashlytics only when DebugLog is disabled;
 * any failure while reporting is swallowed.
 */
package app.reminder

import com.google.firebase.crashlytics.FirebaseCrashlytics

object ExceptionReporter {
    fun reportException(e: Throwable) {
        try {
            e.printStackTrace()
            if (!DebugLog.isEnabled()) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
