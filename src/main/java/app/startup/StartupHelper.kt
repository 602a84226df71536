/*
 * Two entry points, register taking an activity and initialize taking a context; having empty
 * bodies, both return at once.
 */
package app.startup

import android.app.Activity
import android.content.Context

/**
 * A set-up hook screens call with themselves, beside their own set-up. Its callers hand
 * it nothing but the activity and use no result, so it has nothing more to do for them.
 */
object StartupHelper {
    @JvmStatic
    fun register(activity: Activity) {
    }

    /** The same hook under the name the home tab calls with its context. */
    @JvmStatic
    fun initialize(context: Context) {
    }
}
