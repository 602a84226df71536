package tracker

import android.app.Activity

/**
 * Stand-in for the outside analytics service's screen-view tracker: the pause screen reports itself
 * here when it opens; with no analytics service there is nothing to send it to.
 */
object ScreenTracker {
    @JvmStatic
    fun track(activity: Activity) {
    }
}
