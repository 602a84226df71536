/*
 * A register hook that takes the voice screen's activity and, having an empty body, returns at
 * once.
 */
package app.tracker

import android.app.Activity

/**
 * A set-up hook the voice screen calls with itself. Its caller hands it nothing but the
 * activity and uses no result, so it has nothing more to do for it.
 */
object ActivityTracker {
    @JvmStatic
    fun register(activity: Activity) {
    }
}
