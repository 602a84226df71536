/*
 * Builds unstarted animators for a view's alpha, Y translation or X and Y scale. range orders each
 * start and end pair and swaps them when reverse is true, and withListener adds the optional
 * listener before the animator is returned.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * The profile-setup page's entrance animators: fade, slide up from an offset, scale. reverse plays them backwards (out instead of in); listener, when given, is added.
 */
object AnimatorUtils {
    fun createFadeAnimator(view: View?, reverse: Boolean, listener: Animator.AnimatorListener?): Animator =
        withListener(ObjectAnimator.ofFloat(view, View.ALPHA, *range(0f, 1f, reverse)), listener)

    /**
     * Offset 60 runs translationY from 60 to 0, or from 0 to 60 when reversed.
     */
    fun createOffsetAnimator(view: View?, offset: Int, reverse: Boolean, listener: Animator.AnimatorListener?): Animator =
        withListener(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, *range(offset.toFloat(), 0f, reverse)), listener)

    /**
     * Both scale axes share one AnimatorSet, so the listener hears the set's start and end once
     * rather than once per axis.
     */
    fun createScaleAnimator(view: View?, from: Float, to: Float, reverse: Boolean, listener: Animator.AnimatorListener?): Animator {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, *range(from, to, reverse)),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, *range(from, to, reverse))
        )
        return withListener(set, listener)
    }

    /**
     * Returns a two-value array that the callers spread into ofFloat as its start and end values.
     */
    private fun range(start: Float, end: Float, reverse: Boolean) =
        if (reverse) floatArrayOf(end, start) else floatArrayOf(start, end)

    private fun withListener(animator: Animator, listener: Animator.AnimatorListener?): Animator {
        listener?.let { animator.addListener(it) }
        return animator
    }
}
