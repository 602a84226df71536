/*
 * Colours the activity window's navigation bar opaque white and changes nothing else on the
 * window.
 */
package screen

import android.app.Activity
import android.graphics.Color

/** Screen set-up of the light settings screens: a white navigation bar. */
object ScreenInitializer {
    @JvmStatic
    fun setup(activity: Activity) {
        activity.window.navigationBarColor = Color.WHITE
    }
}
