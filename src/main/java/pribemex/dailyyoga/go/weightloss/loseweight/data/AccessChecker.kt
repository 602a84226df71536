/*
 * A singleton whose instance field is the object itself, so Java callers can write
 * AccessChecker.instance. Each method passes the context and id straight to ResourceGate and
 * returns its answer unchanged.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context

/**
 * The real-teacher video mode of the workouts, under the names the intro screen calls;
 * ResourceGate holds the rules.
 */
object AccessChecker {
    @JvmField
    val instance: AccessChecker = this

    /** The chosen teacher type; until one is chosen, the remote default, else videos (1). */
    fun getVersion(context: Context): Int = ResourceGate.getMode(context)

    /** The workout plays teacher videos, which must be downloaded before it starts. */
    fun canAccess(context: Context, workoutId: Long): Boolean = ResourceGate.isEnabled(context, workoutId)

    /** Enough free storage for the videos; more is kept free on bigger devices. */
    fun isUnlocked(context: Context): Boolean = ResourceGate.hasFreeMemory(context)
}
