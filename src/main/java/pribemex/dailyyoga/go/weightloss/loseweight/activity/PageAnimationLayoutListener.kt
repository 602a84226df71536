/*
 * Plays the welcome page's entrance once the observed view next lays out, then detaches the
 * listener. Each page group fades and slides up, starting 80 ms after the group before it. The
 * skip button fades in and the bottom panel and primary action icon are animated. The skip button
 * is then wired to open the guide, the final Lottie animation replays and welcomeAnimated is set
 * true.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.view.animation.Interpolator

import androidx.constraintlayout.widget.ConstraintLayout

import anim.AnimUtils

internal class PageAnimationLayoutListener(
  private val pageGroups: List<List<View?>>,
  private val skipButton: ConstraintLayout?,
  private val interpolator: Interpolator,
  private val activity: WelcomeJoinActivity,
  private val owner: WelcomeJoinActivity
) : android.view.View.OnLayoutChangeListener {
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
    pageGroups.forEachIndexed { index, views ->
      val startDelay = index * 80L
      views.forEach { view ->
        view?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setInterpolator(interpolator)
            ?.setStartDelay(startDelay)
            ?.setDuration(600L)
            ?.start()
      }
    }
    skipButton?.animate()
        ?.alpha(1f)
        ?.setDuration(650L)
        ?.setStartDelay(0L)
        ?.setInterpolator(interpolator)
        ?.start()
    activity.getBottomPanel()?.let { AnimUtils.fadeIn(it) }
    activity.getPrimaryActionIcon()?.let {
      AnimUtils.createSlideFadeAnimator(it)
      activity.shakeView(it)
    }
    skipButton?.setOnClickListener(SkipToGuideClickListener(owner, activity))
    activity.finalLottie?.apply {
      // Resetting progress to 0 makes the animation play from its start even if it had advanced
      // earlier.
      progress = 0f
      playAnimation()
    }
    activity.welcomeAnimated = true
  }
}
