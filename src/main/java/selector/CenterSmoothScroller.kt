/*
 * Overrides two LinearSmoothScroller hooks: where the target view stops, and how long each pixel
 * of the scroll takes.
 */
package selector

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls a list so that the target item ends in its middle; [factor] slows the scroll down. */
class CenterSmoothScroller(context: Context, private val factor: Float) : LinearSmoothScroller(context) {

    /**
     * Returns the box centre minus the view centre, whatever snapPreference says. Example: box 0
     * to 1000 and view 100 to 300 give 500 - 200 = 300. Integer division drops half pixels.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

    /**
     * The base value is time per pixel, so factor 2 doubles a scroll's duration and a factor below
     * 1 shortens it.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
        super.calculateSpeedPerPixel(displayMetrics) * factor
}
