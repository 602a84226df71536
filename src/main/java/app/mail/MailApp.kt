/*
 * Lists two mail apps, each paired with its Android package name.
 */
package app.mail

enum class MailApp(val packageName: String) {
    GMAIL("com.google.android.gm"),
    EMAIL_APP("com.android.email")
}
