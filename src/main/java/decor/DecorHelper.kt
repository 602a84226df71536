/*
 * Paints the status bar white and asks the system for dark status-bar icons on the activity's
 * window.
 */
package decor

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Light window decor of the settings screens: a white status bar with dark icons. */
object DecorHelper {
    @JvmStatic
    fun setup(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.WHITE
        // The OR keeps any system UI flags already set on the decor view and only adds the
        // light-status-bar one.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
