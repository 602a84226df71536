/*
 * Passes the throwable straight to ExceptionReporter.reportException and returns its result.
 */
package support

import app.reminder.ExceptionReporter

/** Reports a failure of the FCM worker through the rule module's exception reporter. */
object ErrorReporter {
    fun reportError(e: Throwable) = ExceptionReporter.reportException(e)
}
