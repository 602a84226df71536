/*
 * Runs a one-time screen-size pass on a ConstraintLayout after its next layout. The listener
 * detaches itself, claims a shared boolean flag, cancels everything queued on the handler,
 * measures the layout in dp and re-applies a cloned ConstraintSet. Once the flag is claimed, the
 * activity's finishLayoutPass and clearLayoutCallbacks run in the finally block even if measuring
 * throws.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Handler
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import kotlin.jvm.internal.Ref

internal class ConstraintLayoutOnceListener(
  private val done: Ref.BooleanRef,
  private val handler: Handler,
  private val activity: WelcomeJoinActivity,
  private val layout: ConstraintLayout
) : View.OnLayoutChangeListener {
  override fun onLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    v.removeOnLayoutChangeListener(this)
    // If any holder of the same flag has already run, this call returns here, before the try, so
    // neither the pass nor the finish calls repeat.
    if (done.element) return
    done.element = true
    handler.removeCallbacksAndMessages(null)
    try {
      val metrics = activity.resources.displayMetrics
      val widthPx = layout.width
      val heightPx = layout.height
      val widthDp = widthPx / metrics.density
      val heightDp = heightPx / metrics.density
      // Example: a 1080x1920 layout at density 3 is 360x640 dp, so neither test matches, while any
      // 480x800 px layout counts as very small whatever its density.
      val verySmallScreen = heightDp < 640f || (widthPx <= 480 && heightPx <= 800)
      val widthScale = (widthDp / 360f).coerceIn(0.4f, 1f)
      val heightScale = (heightDp / 640f).coerceIn(0.4f, 1f)
      var iconScale = heightScale
      if (verySmallScreen) iconScale *= 0.8f
      // Example: heightDp 480 gives heightScale 0.75, and a very small screen multiplies that by
      // 0.8 to give 0.6, which stays above the 0.52 floor.
      iconScale = iconScale.coerceIn(0.52f, 1f)
      ConstraintSet().run {
        clone(layout)
        applyTo(layout)
      }
    } catch (e: Exception) {
      // Layout adjustment is best effort
    } finally {
      activity.finishLayoutPass()
      activity.clearLayoutCallbacks()
    }
  }
}
