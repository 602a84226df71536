/*
 * Answers whether the Health Connect provider app is installed, whether it is enabled, and whether
 * the workout sync holds its two write permissions, and it creates the library client.
 * getWorkoutDescription names a workout record by its source: it hands a holder to a lookup
 * callback and reads what the callback wrote once the lookup returns. onWeightChanged does nothing
 * past its installed check but log.
 */
package app.healthconnect

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import com.cylalor.thirtydaylib.vo.TdWorkout
import app.meditation.MeditationRepository
import core.AppContext
import kotlin.jvm.internal.Ref
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutManager

/**
 * Google Health Connect, a service of the host device: the app hands it new weights only where
 * the Health Connect app is installed.
 */
object GoogleHealthHelper {
    const val logTag = "GoogleHealth"
    private const val PROVIDER_PACKAGE = "com.google.android.apps.healthdata"
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: GoogleHealthHelper get() = this

    fun logTag(): String = logTag

    fun isHealthConnectSupported(context: Context): Boolean = try {
        // Flag 0 asks for no extra package details; an absent package throws
        // NameNotFoundException, which becomes false.
        context.packageManager.getPackageInfo(PROVIDER_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The Health Connect app is installed and not disabled. */
    fun isHealthConnectEnabled(context: Context): Boolean = try {
        // Unlike the installed check above, an installed but disabled provider gives false here.
        context.packageManager.getApplicationInfo(PROVIDER_PACKAGE, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The workout sync may write exercise sessions (its callers' canWrite). */
    fun syncWeight(context: Context): Boolean = isGranted(context, "android.permission.health.WRITE_EXERCISE")

    /** The workout sync may write burned calories (its callers' canWriteCalories). */
    fun hasHeightReadPermission(context: Context): Boolean =
        isGranted(context, "android.permission.health.WRITE_TOTAL_CALORIES_BURNED")

    /**
     * Health Connect permissions are plain permission strings, so the usual self-check applies to
     * them.
     */
    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The session title of a record: a meditation's title (type 2) or a custom workout's
     * description (type 1), read where the caller runs (off the main thread); null for the rest,
     * which the caller names by id.
     */
    fun getWorkoutDescription(workout: TdWorkout): String? {
        // The holder starts with a null element; the type-2 and type-1 branches hand it to a
        // callback that may fill it.
        val description = Ref.ObjectRef<String>()
        when (workout.exerciseType) {
            // MeditationRepository.loadById calls its callback before returning, so the title is
            // already in the holder when it is read below.
            2 -> MeditationRepository.getInstance().loadById("${workout.workoutId}", MeditationTitleCallback(description))
            1 -> SelectionCallback(description).onWorkoutLoaded(
                CustomWorkoutManager.getWorkoutById(AppContext.getContext(), workout.workoutId)
            )
        }
        // Any other exercise type leaves null here.
        return description.element
    }

    fun clientOf(context: Context): HealthConnectClient = HealthConnectClient.getOrCreate(context)

    fun onWeightChanged(context: Context) {
        if (!isHealthConnectSupported(context)) return
        Log.d(logTag, "weight changed, Health Connect present")
    }

    interface DismissListener {
        fun dismiss()
    }
}
