/*
 * Builds and sends a feedback email whose body is the user's text plus a one-line device summary,
 * and attaches the user's files and, when possible, a compressed log archive. The caller's
 * FeedbackListener collects the log first. Its callback writes the log, compresses it and checks
 * its size on a background thread. The mail is then always sent from the UI thread, even if those
 * file steps fail. sendEmail first targets a known mail app, then retries with any handler, and
 * only shows a toast when nothing can handle the intent.
 */
package app.feedback2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import feedback.FeedbackStrings
import mail.AuthorityProvider
import mail.MailApp
import listener.FeedbackListener
import listener.LogCallback
import kotlin.concurrent.thread
import java.io.File
import java.util.ArrayList
import java.util.TimeZone

class FeedbackSender {

    companion object{
        /**
         * Returns at once. The rest runs after collectLog calls back, so endListener is the only
         * completion signal and fires after the send intent has been started or has failed.
         */
        fun requestFeedback(
            context: Activity,
            feedbackContent: String,
            reasonSelectArray: String,
            feedbackListener: FeedbackListener,
            uriList: ArrayList<Uri> = arrayListOf(),
            endListener: (() -> Unit)
        ) {
            feedbackListener.collectLog(context, object : LogCallback {
                override fun onLogCollected(feedbackEmail: String, appName: String, logContent: String, logFilePlusPath: String) {
                    // The list is copied so the log URI is added to this copy and the caller's
                    // uriList is never changed.
                    val tempUriList = ArrayList<Uri>(uriList)
                    // File writes and compression run off the UI thread, and every UI call is
                    // posted back through runOnUiThread.
                    thread {
                        try {
                            // An empty log skips the write, but compression below still runs on
                            // whatever already exists at logFilePlusPath.
                            if (!TextUtils.isEmpty(logContent)) {
                                try {
                                    FeedbackUtils.writeLogFile(logContent, logFilePlusPath)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }

                            try {
                                val logFileZipPath = FeedbackUtils.getFeedbackZipPath(context)
                                // Called with logFilePlusPath as the source and the zip path as
                                // the target. The result is only trusted if the target then exists
                                // with a non-zero length.
                                compressFile(logFilePlusPath, logFileZipPath)
                                val logFile = File(logFileZipPath)
                                if (logFile.exists() && logFile.length() > 0) {
                                    val logFileUri = FeedbackUtils.getFileUri(
                                        context,
                                        logFile,
                                        AuthorityProvider.getAuthority(context)
                                    )
                                    // The limit is 25 * 1024 * 1024 = 26,214,400 bytes, counting
                                    // the user's attachments plus this archive. For example, 20
                                    // MiB of images plus a 6 MiB archive totals 27,262,976 bytes,
                                    // so the archive is left off and the images still go.
                                    if (logFileUri != null && FeedbackUtils.isWithinSizeLimit(context, tempUriList, logFileUri, 25 * 1024 * 1024)) {
                                        tempUriList.add(logFileUri)
                                    }
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        } finally {
                            context.runOnUiThread {
                                // The state change is reported before the intent is launched, and
                                // endListener runs after sendEmail returns.
                                feedbackListener.onStateChanged(1)
                                sendEmail(
                                    context,
                                    appName,
                                    feedbackContent,
                                    reasonSelectArray,
                                    feedbackEmail,
                                    tempUriList
                                )
                                endListener()
                            }
                        }
                    }
                }
            })
        }

        private fun sendEmail(
            activity: Activity,
            appName: String,
            feedbackContent: String,
            reasonSelectArray: String,
            emailAddress: String,
            uriList: ArrayList<Uri>
        ) {
            // The body ends with one parenthesised line of the form "(App …, Model …, OS v…,
            // Screen 1080x2400, en _ US, zone, reasons, G1)". The reasons segment is present only
            // when reasonSelectArray is non-empty.
            val builder = StringBuilder()
            builder.append(feedbackContent)
            builder.append("\n\n")
            builder.append(activity.getString(FeedbackStrings.deviceInfo))
            builder.append("(App " + FeedbackUtils.getAppVersion(activity))
            builder.append(", " + "Model " + Build.MODEL)
            builder.append(", " + "OS v" + Build.VERSION.RELEASE)
            builder.append(", " + "Screen ")
            builder.append(activity.resources.displayMetrics.widthPixels.toString() + "x" + activity.resources.displayMetrics.heightPixels)
            builder.append(", ")
            val locale = activity.resources.configuration.locale
            builder.append(locale.language + " _ " + locale.country)
            builder.append(", ")
            builder.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            if (!TextUtils.isEmpty(reasonSelectArray)) {
                builder.append(", ")
                builder.append(reasonSelectArray)
            }
            builder.append(", ")
            // Char plus String gives "G1" for an install from a listed store and "G0" otherwise.
            builder.append('G' + if (FeedbackUtils.isInstalledFromStore(activity)) "1" else "0")
            builder.append(")")

            // subject
            val subject = activity.getString(FeedbackStrings.emailTitle, appName)
            try {
                val emailIntent =
                    Intent(Intent.ACTION_SEND_MULTIPLE)
                emailIntent.type = "application/octet-stream"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                // Gmail is preferred, then the other listed mail app. If neither has a launch
                // intent, no package is set and the system picks a handler.
                if (FeedbackUtils.isAppInstalled(activity, MailApp.GMAIL)) {
                    emailIntent.setPackage(MailApp.GMAIL.packageName)
                } else if (FeedbackUtils.isAppInstalled(activity, MailApp.EMAIL_APP)) {
                    emailIntent.setPackage(MailApp.EMAIL_APP.packageName)
                }
                activity.startActivityForResult(emailIntent, 171)
            } catch (e: Exception) {
                e.printStackTrace()
                // The retry builds the same intent without a package, in case the pinned app could
                // not take it. The same request code is used, so a result handler sees one code
                // either way.
                try {
                    val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    emailIntent.type = "application/octet-stream"
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                    activity.startActivityForResult(emailIntent, 171)
                } catch (e1: Exception) {
                    // Only the case where no activity can handle the send shows the no-email-app
                    // toast. Other failures are just logged.
                    if (e1 is ActivityNotFoundException) {
                        Toast.makeText(activity, activity.getString(FeedbackStrings.noEmailApp), Toast.LENGTH_SHORT).show()
                    }
                    e1.printStackTrace()
                } catch (t: Error) {
                    t.printStackTrace()
                }
            } catch (t: Error) {
                t.printStackTrace()
            }
        }
    }
}
