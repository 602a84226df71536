/*
 * Passes the liveness check on to ActivityStack.isAlive, giving Kotlin and Java one static entry
 * point.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity

/** Whether a screen is still there to be drawn on, as delayed steps ask before touching it. */
object ActivityStateUtils {
    @JvmStatic
    fun isActive(activity: Activity?): Boolean = ActivityStack.isAlive(activity)
}
