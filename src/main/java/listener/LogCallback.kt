/*
 * Gives the single answer of a log collection, with all four values as non-null strings.
 */
package listener

/** Receives what FeedbackListener.collectLog gathered. */
interface LogCallback {
    fun onLogCollected(feedbackEmail: String, appName: String, logContent: String, logFilePlusPath: String)
}
