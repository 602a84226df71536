/*
 * Fades and slides in a list of text views one after another, from top to bottom, once the
 * observed view next lays out, then runs an optional callback. Null views are dropped and the rest
 * are sorted by y position. Only the last animation carries the callback, so it fires once.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.view.animation.Interpolator
import android.widget.TextView

internal class FadeInSequenceListener(
  private val views: List<TextView?>,
  private val onEnd: (() -> Unit)?,
  private val interpolator: Interpolator,
  private val startDelay: Long,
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
    val sorted = views.filterNotNull().sortedWith(ViewYComparator())
    // When no views are left, the callback still runs right away instead of being skipped.
    if (sorted.isEmpty()) {
      onEnd?.invoke()
      return
    }
    // Example: startDelay 100 and stepDelay 50 give three views delays of 100, 150 and 200 ms.
    sorted.forEachIndexed { index, textView ->
      val anim = textView.animate()
          .alpha(1f)
          .translationY(0f)
          .setInterpolator(interpolator)
          .setStartDelay(startDelay + index * stepDelay)
          .setDuration(duration)
      if (index == sorted.size - 1) {
        anim.withEndAction(FunctionRunnable(onEnd))
      }
      anim.start()
    }
  }
}
