/*
 * Makes a Lottie animation loop by starting it again each time it ends; start, cancel and repeat
 * events are ignored.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

internal class ReplayAnimationListener(
    private val animationView: LottieAnimationView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animationView.playAnimation()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
