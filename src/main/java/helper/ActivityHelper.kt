package helper

import android.app.Activity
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
        if (fullScreen) activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
