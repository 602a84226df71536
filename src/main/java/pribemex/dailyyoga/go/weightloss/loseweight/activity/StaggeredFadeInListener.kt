/*
 * Fades and slides in text views after the observed view's next layout. They are ordered by y
 * position, and each starts stepDelay later than the view above it. There is no start offset and
 * no completion callback.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.view.animation.Interpolator
import android.widget.TextView

internal class StaggeredFadeInListener(
  private val views: List<TextView?>,
  private val interpolator: Interpolator,
  private val stepDelay: Long,
  private val duration: Long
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
    // Example: stepDelay 120 starts the top view at 0 ms, the next at 120 ms and the third at 240
    // ms.
    views.sortedWith(NullableViewYComparator())
        .forEachIndexed { index, textView ->
          textView!!.animate()
              .alpha(1f)
              .translationY(0f)
              .setInterpolator(interpolator)
              .setStartDelay(index.toLong() * stepDelay)
              .setDuration(duration)
              .start()
        }
  }
}
