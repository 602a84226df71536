/*
 * Builds a 480 ms fade of the container from transparent to opaque but does not start it; the
 * caller starts it.
 */
package calendar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/** The plan part of the profile-setup page; its container fades in when the page first shows. */
class PlanPresenter(val container: View?) {
    fun createFadeAnimator(): Animator =
        ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f).setDuration(480L)
}
