package app.healthconnect

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import com.cylalor.thirtydaylib.vo.TdWorkout

/**
 * Google Health Connect, a service of the host device: the app hands it new weights only where
 * the Health Connect app is installed.
 */
object GoogleHealthHelper {
    const val logTag = "GoogleHealth"
    private const val PROVIDER_PACKAGE = "com.google.android.apps.healthdata"
    val instance: GoogleHealthHelper get() = this

    fun logTag(): String = logTag

    fun isHealthConnectSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(PROVIDER_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The Health Connect app is installed and not disabled. */
    fun isHealthConnectEnabled(context: Context): Boolean = try {
        context.packageManager.getApplicationInfo(PROVIDER_PACKAGE, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The workout sync may write exercise sessions (its callers' canWrite). */
    fun syncWeight(context: Context): Boolean = isGranted(context, "android.permission.health.WRITE_EXERCISE")

    /** The workout sync may write burned calories (its callers' canWriteCalories). */
    fun hasHeightReadPermission(context: Context): Boolean =
        isGranted(context, "android.permission.health.WRITE_TOTAL_CALORIES_BURNED")

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** A custom workout's own description is not at hand here (SelectionCallback waits in pending/): the caller names it by id. */
    fun getWorkoutDescription(workout: TdWorkout): String? = null

    fun clientOf(context: Context): HealthConnectClient = HealthConnectClient.getOrCreate(context)

    fun onWeightChanged(context: Context) {
        if (!isHealthConnectSupported(context)) return
        Log.d(logTag, "weight changed, Health Connect present")
    }

    interface DismissListener {
        fun dismiss()
    }
}
