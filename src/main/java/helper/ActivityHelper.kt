/*
 * Collects window tweaks: an empty set-up hook, toggling the fullscreen window flag, and reading
 * the status bar's height.
 */
package helper

import android.app.Activity
import android.content.Context
import android.view.WindowManager

/**
 * A set-up hook screens call with themselves, beside their own set-up. Its callers hand
 * it nothing but the activity and use no result, so it has nothing more to do for them.
 */
object ActivityHelper {
    @JvmStatic
    fun setup(activity: Activity) {
    }

    /** Hides the status bar over the activity's window, or with false shows it again. */
    @JvmStatic
    fun setFullScreenMode(activity: Activity, fullScreen: Boolean) {
        // Adding or clearing the flag more than once has no further effect, so callers need not
        // track the current state.
        if (fullScreen) activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** The status bar's height in pixels, from the system's dimension; 0 where there is none. */
    fun getStatusBarHeight(context: Context): Int {
        // Looked up by name among the platform's resources. getIdentifier returns 0 when the name
        // is missing, which yields 0 here. Without @JvmStatic, Java callers reach this through
        // ActivityHelper.INSTANCE.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
