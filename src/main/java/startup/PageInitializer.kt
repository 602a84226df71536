/*
 * Sets the activity window's status bar colour to fully transparent and changes nothing else on
 * the window.
 */
package startup

import android.app.Activity
import android.graphics.Color

/** A page that draws its own bar under the status bar (DisSearchResultActivity's notification_bar) lets it show through. */
object PageInitializer {
    @JvmStatic
    fun init(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
