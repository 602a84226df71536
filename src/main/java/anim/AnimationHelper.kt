/*
 * Builds unstarted ObjectAnimators for translation and alpha, naming the property by its string
 * name; move and fade pick start and end from the show flag, and withListener adds the optional
 * listener. No duration is set here, so each animator keeps the ObjectAnimator default until the
 * caller changes it.
 */
package anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Show and hide moves of a player's controls: "in" brings a view back to its place (or full
 * alpha), "out" moves it by the offset (or fades it).
 */
object AnimationHelper {
    @JvmStatic
    fun translateY(view: View?, offset: Int, show: Boolean, listener: Animator.AnimatorListener?): ObjectAnimator =
        move(view, View.TRANSLATION_Y.name, offset.toFloat(), show, listener)

    @JvmStatic
    fun translateX(view: View?, offset: Int, show: Boolean, listener: Animator.AnimatorListener?): ObjectAnimator =
        move(view, View.TRANSLATION_X.name, offset.toFloat(), show, listener)

    /** As translateX, to the other side. */
    @JvmStatic
    fun translateXMirror(view: View?, offset: Int, show: Boolean, listener: Animator.AnimatorListener?): ObjectAnimator =
        move(view, View.TRANSLATION_X.name, -offset.toFloat(), show, listener)

    @JvmStatic
    fun fade(view: View?, show: Boolean, listener: Animator.AnimatorListener?): ObjectAnimator =
        withListener(ObjectAnimator.ofFloat(view, View.ALPHA.name, if (show) 0f else 1f, if (show) 1f else 0f), listener)

    /**
     * show true runs from offset to 0 and false runs from 0 to offset; with offset 40,
     * translateXMirror passes -40, so the view hides to -40 and shows from -40.
     */
    private fun move(view: View?, property: String, offset: Float, show: Boolean, listener: Animator.AnimatorListener?) =
        withListener(ObjectAnimator.ofFloat(view, property, if (show) offset else 0f, if (show) 0f else offset), listener)

    /**
     * Only adds the listener; the same animator is returned so calls chain.
     */
    private fun withListener(animator: ObjectAnimator, listener: Animator.AnimatorListener?): ObjectAnimator {
        if (listener != null) animator.addListener(listener)
        return animator
    }
}
