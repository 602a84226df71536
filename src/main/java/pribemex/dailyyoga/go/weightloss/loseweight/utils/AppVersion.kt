/*
 * Reads the version name of this app's own package; any failure during the lookup gives null
 * instead of an exception.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context

/** The installed app's versionName, null when the package manager gives none. */
fun getAppVersionName(context: Context): String? =
    try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
