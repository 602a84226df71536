/*
 * Offers activities a single static set-up call, reachable from Java as WindowHelper.setup, which
 * takes the activity and returns nothing.
 */
package display

import android.app.Activity

/**
 * A set-up hook screens call with themselves, beside their own set-up. Its callers hand
 * it nothing but the activity and use no result, so it has nothing more to do for them.
 */
object WindowHelper {
    @JvmStatic
    fun setup(activity: Activity) {
    }
}
