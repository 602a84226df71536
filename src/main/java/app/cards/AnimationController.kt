/*
 * Holds at most one scale animator on the target, which grows it from 1 to 1.15 and back in 800 ms
 * per pulse.
 */
package app.cards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * Points the user at a view (the home tab's add-plan button): pulses it [play]'s count of times,
 * then runs [onEnd] (also when stopped early).
 */
class AnimationController(private val target: View, private val onEnd: () -> Unit) {
    private var animator: Animator? = null

    fun play(times: Int) {
        // Cancelling the old animator also fires its onEnd, before the new one starts.
        stop()
        animator = ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f)
        ).apply {
            duration = 800L
            // repeatCount counts extra runs, so play(3) sets 2 and pulses three times; 0 or a
            // negative count still pulses once.
            repeatCount = (times - 1).coerceAtLeast(0)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }
}
