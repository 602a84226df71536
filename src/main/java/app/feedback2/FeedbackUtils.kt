/*
 * Helpers used by the feedback flow, with no state of their own. They size attachments for the
 * mail limit and build FileProvider URIs from the storage context given by FbFileProvider. They
 * also prepare the cache and files folders that the log archive and images go to, and read app,
 * installer and locale details for the device summary. A few general helpers cover hiding the
 * keyboard, runtime permissions and opening the app's system settings page. Most helpers catch
 * their own errors and return a neutral value: 0, false, "" or null.
 */
package app.feedback2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.alpha.utils.FbFileProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import mail.MailApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.Properties

class FeedbackUtils {

    companion object{

        /**
         * Any failure, including a null uri failing the !! check, is caught and counts as size 0,
         * so an unreadable attachment does not count toward the limit.
         */
        private fun getFileSize(context: Context, uri: Uri?): Int {
            var size = 0
            try {
                val inputStream = context.contentResolver.openInputStream(uri!!)
                if (inputStream != null) {
                    size = inputStream.available()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return size
        }

        /**
         * Sums the sizes of every listed URI plus newUri and requires the total to be strictly
         * below maxSize, so a total exactly equal to the limit is rejected.
         */
        fun isWithinSizeLimit(
            context: Context,
            list: ArrayList<Uri>,
            newUri: Uri,
            maxSize: Int
        ): Boolean {
            var size = 0
            for (uri in list) {
                size += getFileSize(context, uri)
            }
            size += getFileSize(context, newUri)
            return size < maxSize
        }

        fun getAppVersion(context: Context): String {
            try {
                val properties = Properties()
                properties.load(context.assets.open("config.properties"))
                if (properties.containsKey("version")) {
                    // The installed versionName and the "version" property are joined with no
                    // separator after a leading "v". If the asset or key is missing, "" is
                    // returned and the summary reads "(App , Model …".
                    return "v" + context.packageManager.getPackageInfo(context.packageName, 0).versionName + properties.getProperty(
                            "version")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (t: Error) {
                t.printStackTrace()
            }
            return ""
        }

        /**
         * Returns a FileProvider content URI when the file exists and null otherwise. The
         * authority must match a provider the storage context declares.
         */
        fun getFileUri(context: Context,file: File, authority: String): Uri? {
            val result = file.exists()
            if (result) {
                return if (result) {
                    FileProvider.getUriForFile(FbFileProvider.getStorageContext(context), authority, file)
                } else {
                    Uri.fromFile(file)
                }
            }
            return null
        }

        /**
         * No existence check here. FileProvider throws IllegalArgumentException when the file lies
         * outside the provider's configured paths.
         */
        fun getUriForFile(
            context: Context,
            authority: String,
            file: File
        ): Uri {
            return FileProvider.getUriForFile(FbFileProvider.getStorageContext(context), authority, file)
        }

        fun hideKeyboard(context: Context, view: View?) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getImageCacheDir(context: Context): String {
            // Under the storage context's internal files directory, so images placed here persist
            // until deleted, unlike the cache-based zip folder.
            val file = File(FbFileProvider.getStorageContext(context).filesDir.absolutePath + "/fb_image_cache/")
            if (!file.exists()) {
                file.mkdirs()
                if (!file.isDirectory) {
                    file.mkdirs()
                }
            }
            return file.absolutePath
        }

        fun getFeedbackZipPath(context: Context): String {
            // The cache directory may be cleared by the system, which suits a throwaway archive.
            val file = File(FbFileProvider.getStorageContext(context).cacheDir.absolutePath + "/feedback_zip")
            if (!file.exists()) {
                file.mkdirs()
                if (!file.isDirectory) {
                    file.mkdirs()
                }
            }
            // Returns the archive file path inside the folder, not the folder itself. This path is
            // the compression target that requestFeedback later checks and attaches.
            return file.absolutePath + "/crash_log"
        }

        fun isRtlLanguage(context: Context): Boolean {
            try {
                val language =
                    context.resources.configuration.locale.language.lowercase(Locale.getDefault())
                // "iw" is the legacy code that Locale reports for Hebrew, alongside Persian,
                // Arabic and Urdu.
                return language == "iw" || language == "fa" || language == "ar" || language == "ur"
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return false
        }

        // Checks whether the application declares RTL layout support.
        fun isAppDebuggable(context: Context): Boolean {
            return (context.applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL
        }

        fun isAppInstalled(context: Context, checkInstalledApp: MailApp): Boolean {
            try {
                // Only apps with a launcher activity count as installed, since the check relies on
                // a launch intent existing.
                val intent = context.packageManager.getLaunchIntentForPackage(checkInstalledApp.packageName)
                return intent != null
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            return false
        }

        fun isInstalledFromStore(context: Context): Boolean {
            return try {
                val installLocations = ArrayList<String>(
                    listOf<String>(
                        "com.android.vending",
                        "com.google.android.feedback")
                )
                val storeName = context.packageManager
                    .getInstallerPackageName(context.packageName)
                // A null installer, as for apps installed outside a store, gives false.
                storeName != null && installLocations.contains(storeName)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        @Throws(IOException::class)
        fun writeLogFile(
            content: String,
            logFilePlusPath: String
        ) {
            var outputStream: FileOutputStream? = null
            try {
                // logFilePlusPath is treated as a directory, and the log always goes to a file
                // named "fbT" inside it.
                val fileDir = File(logFilePlusPath)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                val logFile = File(fileDir.absolutePath + File.separator + "fbT")
                // The old file is deleted first, so each call replaces the log rather than
                // appending across calls.
                if (logFile.exists()) {
                    logFile.delete()
                }
                logFile.createNewFile()
                if (logFile.exists()) {
                    outputStream = FileOutputStream(logFile, true)
                    outputStream.write(content.toByteArray())
                    outputStream.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (t: Error) {
                t.printStackTrace()
            } finally {
                outputStream?.close()
            }
        }

        // Returns true when the permission was not granted yet and a request was made.
        fun requestPermission(
            activity: Activity?,
            permission: String,
            requestCode: Int
        ): Boolean {
            var shouldNavigateToSettings = false
            // A null activity fails the !! check here, outside any try, so it throws to the
            // caller.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    permission)  != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(permission),
                        requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                shouldNavigateToSettings = true
            }
            return shouldNavigateToSettings
        }

        fun openAppSettings(activity: Context) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // NEW_TASK lets this start from a non-Activity context. The other two flags keep the
            // settings screen out of the back stack and recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }

    }
}
