package tracker

import android.app.Activity
import android.util.Log

/**
 * Stand-in for the outside analytics service's screen-view tracker: the pause screen reports itself
 * here when it opens; with no analytics service, the screen view goes to the log.
 */
object ScreenTracker {
    @JvmStatic
    fun track(activity: Activity) {
        Log.i("ScreenTracker", activity.javaClass.simpleName)
    }
}
