/*
 * Sets the status bar colour of an activity's window; a null context, or one that is not an
 * activity, is skipped silently, so callers may pass any context they hold.
 */
package statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color

/** Status bar looks. */
object StatusBarHelper {
    /** Makes an activity's status bar transparent; other contexts have no window to change. */
    @JvmStatic
    fun enable(context: Context?) {
        val window = (context as? Activity)?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Paints an activity's status bar in one colour. */
    @JvmStatic
    fun setColor(context: Context?, color: Int) {
        (context as? Activity)?.window?.statusBarColor = color
    }
}
