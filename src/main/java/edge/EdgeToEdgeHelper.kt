/*
 * Only an Activity has a window to change, so null or other contexts return without effect. Once
 * this is applied, the content must handle the system bar insets itself.
 */
package edge

import android.app.Activity
import android.content.Context
import androidx.core.view.WindowCompat

/** Lets an activity's content draw behind the system bars; other contexts have no window to change. */
object EdgeToEdgeHelper {
    @JvmStatic
    fun enable(context: Context?) {
        val window = (context as? Activity)?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
