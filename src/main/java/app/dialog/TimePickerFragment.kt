package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal open class TimePickerFragment {

    private class FinishListenerOnEnd(private val owner: TimePickerFragment) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try {
                owner.isRevealing = false
                owner.getAnimatedView()?.animate()?.setListener(null)
                owner.onRevealFinished()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ClearListenerOnEnd(private val owner: TimePickerFragment) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try { owner.getAnimatedView()?.animate()?.setListener(null) } catch (e: Exception) {}
        }
    }

    /** Cleared once the reveal animation has finished. */
    protected var isRevealing: Boolean = false

    protected open fun getAnimatedView(): View? {
        return null
    }

    protected open fun onRevealFinished() {
    }

}
