/*
 * Scales dp by the display density: 16 dp at density 2.5 gives 40 px.
 */
package common

import android.content.Context

/** Screen measures in the form the guide's views use (pixels as Float). */
object ScreenUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
