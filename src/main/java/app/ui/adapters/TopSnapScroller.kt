package app.ui.adapters

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import kotlin.math.abs

class TopSnapScroller(
    context: Context,
    private val speedFactor: Float
) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        return 100f / abs(targetPosition).coerceAtLeast(1) * speedFactor / (displayMetrics?.densityDpi ?: 1)
    }
}
