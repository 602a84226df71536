package app.healthconnect

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/**
 * Google Health Connect, a service of the host device: the app hands it new weights only where
 * the Health Connect app is installed.
 */
object GoogleHealthHelper {
    const val logTag = "GoogleHealth"
    private const val PROVIDER_PACKAGE = "com.google.android.apps.healthdata"

    fun isHealthConnectSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(PROVIDER_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun onWeightChanged(context: Context) {
        if (!isHealthConnectSupported(context)) return
        Log.d(logTag, "weight changed, Health Connect present")
    }

    interface DismissListener {
        fun dismiss()
    }
}
