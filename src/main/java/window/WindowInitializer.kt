/*
 * Adds the keep-screen-on flag to the activity's window. The flag stays set until it is cleared.
 */
package window

import android.app.Activity
import android.view.WindowManager

/** Window set-up of a player screen: the screen stays on while it is in front. */
object WindowInitializer {
    @JvmStatic
    fun apply(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
