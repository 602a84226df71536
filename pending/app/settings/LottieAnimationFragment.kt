/*
 * Plays a one-shot Lottie welcome animation. When it ends inside a WelcomeAnimationActivity, it
 * asks that activity to move on through clickNext. parseArguments looks up the view, and loadData
 * and onResume both start playback through one method. That method first cancels the animation and
 * strips earlier listeners, so each start carries a single end listener. onAttach captures the
 * host activity, and the end callback checks that value.
 */
package app.settings

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads3.ForegroundActivityTracker
import base2.BaseFragment
import app.strings.StringDecoder
import com.airbnb.lottie.LottieAnimationView
import pribemex.dailyyoga.go.weightloss.loseweight.activity.WelcomeAnimationActivity

class LottieAnimationFragment : BaseFragment() {
    private var animationView: LottieAnimationView? = null
    private var activity: Activity? = null
    companion object {
        @JvmField
        val ARG_KEY: String = StringDecoder.decode("bmUOYzVtFUYJdRdGFGEwbQludA==", "rG9bZpyl")
    }

    override fun parseArguments() {
        // Skips the lookup while the fragment is detached or its activity is finishing, which
        // leaves animationView null so playWelcomeAnimation does nothing.
        if(isActivityGone()) return
        animationView = view?.findViewById<LottieAnimationView>(2131361990)
    }

    override fun getLayoutId(): Int {
        return 2131558518
    }

    override fun loadData() {
        playWelcomeAnimation()
    }

    override fun isBackPressBlocked(): Boolean {
        return false
    }

    private fun playWelcomeAnimation() {
        animationView?.let { lottie ->
            lottie.cancelAnimation()
            // This runs from both loadData and onResume, so the earlier animator listeners are
            // removed first; otherwise every resume would add another end listener and clickNext
            // would be called once per registration.
            lottie.removeAllAnimatorListeners()
            lottie.addAnimatorUpdateListener { update ->
                onAnimatorUpdated(update)
            }
            lottie.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only a WelcomeAnimationActivity host is advanced; with any other host, or a
                    // null one, the end of the animation does nothing.
                    if(activity is WelcomeAnimationActivity) (activity as WelcomeAnimationActivity).clickNext()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            lottie.setAnimation(StringDecoder.decode("QGUVYyRtFjRdakNvbg==", "p5Loo9es"))
            lottie.playAnimation()
        }
    }
    private fun onAnimatorUpdated(animation: ValueAnimator) {
        ValueAnimator.AnimatorUpdateListener { frame -> onFrameUpdated(frame) }
    }
    private fun onFrameUpdated(
        animation: ValueAnimator
    ) {
    }

    fun getAttachedActivity(): Activity? {
        return activity
    }

    override fun onResume() {
        super.onResume()
        playWelcomeAnimation()
    }

    // True when the fragment is not attached and usable, or its host activity is finishing or destroyed.
    fun isActivityGone(): Boolean {
        if(isDetached || isRemoving || !isAdded) return true
        if(getActivity() == null) return true
        return if(getActivity() != null) getActivity()!!.isFinishing || getActivity()!!.isDestroyed
        else false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not an Activity stores null here, so the end callback's type check
        // then fails and nothing is advanced.
        activity = if(context is Activity) context else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message on the tracker's main handler, not only those
        // posted by this fragment.
        ForegroundActivityTracker.instance.getMainHandler().removeCallbacksAndMessages(null)
    }

}
