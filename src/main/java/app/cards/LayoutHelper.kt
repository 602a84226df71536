/*
 * Finds the Lottie views among the container's children on every call, so views added later are
 * included. It draws the whole container into a new bitmap on request.
 */
package app.cards

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * Runs the looping animations a pay page shows in one container: starts, pauses and releases
 * them, and hands their current frame, with its place in the window, to a page that captures
 * itself.
 */
class LayoutHelper(private val container: FrameLayout) {

    private fun animations(): List<LottieAnimationView> =
        (0 until container.childCount).mapNotNull { container.getChildAt(it) as? LottieAnimationView }

    fun start() {
        animations().forEach { it.playAnimation() }
    }

    fun pause() {
        animations().forEach { it.pauseAnimation() }
    }

    fun release() {
        animations().forEach { it.cancelAnimation() }
    }

    fun getOverlayBitmap(): Bitmap? {
        // Before layout the size is zero and createBitmap would throw on it, so null is returned
        // instead; each later call allocates a fresh bitmap.
        if (container.width <= 0 || container.height <= 0) return null
        val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(bitmap))
        return bitmap
    }

    fun getOverlayLocation(location: IntArray) {
        container.getLocationInWindow(location)
    }
}
