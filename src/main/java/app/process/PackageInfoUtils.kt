/*
 * Reads package metadata through PackageManager and turns a missing package into null or a default
 * value.
 */
package app.process

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

fun Context.getPackageInfoOrNull(
    packageName: String = getPackageName(),
    flags: Int = 0
): PackageInfo? {
    val packageManager = (applicationContext ?: this).packageManager
    return try {
        packageManager.getPackageInfo(packageName, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        // An unknown package name is not an error here; callers get null instead.
        null
    }
}

fun Context.getVersionCode(
    packageName: String = getPackageName(),
    defaultVersionCode: Int = -1
): Int {
    // Returns -1 by default when the package cannot be found.
    return getPackageInfoOrNull(packageName, flags = 0)?.versionCode ?: defaultVersionCode
}
