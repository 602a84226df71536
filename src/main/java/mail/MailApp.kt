/*
 * Each entry carries the package name used to target that installed app.
 */
package mail

/** Mail apps the feedback mail is aimed at first, when installed. */
enum class MailApp(val packageName: String) {
    GMAIL("com.google.android.gm"),
    EMAIL_APP("com.android.email"),
}
