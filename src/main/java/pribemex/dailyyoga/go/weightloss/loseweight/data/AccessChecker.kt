package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DeviceMemoryUtil

/**
 * The real-teacher video mode of the workouts (the teacher type the workout settings save):
 * which workouts play teacher videos, and whether the device has room to store them.
 */
object AccessChecker {
    @JvmField
    val instance: AccessChecker = this

    /** The chosen teacher type; until one is chosen, the remote default, else videos (1). */
    fun getVersion(context: Context): Int {
        val type = AppPrefs.getTeacherType(context)
        if (type == 0 || type == 1) return type
        val remote = AppPrefs.getRemoteTeacherType(context)
        return if (remote == 0 || remote == 1) remote else 1
    }

    /** The workout plays teacher videos, which must be downloaded before it starts. */
    fun canAccess(context: Context, workoutId: Long): Boolean =
        getVersion(context) != 0 && WorkoutCatalog.isInTeacherList(workoutId)

    /** Enough free storage for the videos; more is kept free on bigger devices. */
    fun isUnlocked(context: Context): Boolean {
        val gb = 1024f * 1024f * 1024f
        val available = DeviceMemoryUtil.getAvailableStorage() / gb
        val total = DeviceMemoryUtil.getTotalStorage() / gb
        return when {
            total <= 1f -> available > 0.1f
            total <= 32f -> available > 0.5f
            else -> available > 1f
        }
    }
}
