package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import me.BezierInterpolator
import app.strings.StringDecoder

fun View.animateFloat(
    from: Float,
    to: Float,
    delay: Long,
    duration: Long = 1000,
    interpolator: Interpolator? = null,
    listener: ((fraction: Float) -> Unit)? = null
) {
    val animator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), from, to)
    animator.duration = duration
    animator.interpolator = interpolator ?: BezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
    animator.addUpdateListener {
        listener?.invoke(it.animatedFraction)
    }
    animator.startDelay = delay
    animator.start()
}

fun View.animateScale(
    scaleX: FloatArray,
    scaleY: FloatArray,
    delay: Long,
    duration: Long = 1000,
    interpolator: Interpolator? = null,
    listener: ((fraction: Float) -> Unit)? = null
) {
    val animatorX: ObjectAnimator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), *scaleX)
    val animatorY: ValueAnimator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), *scaleY)
    val set = AnimatorSet()
    set.playTogether(animatorX, animatorY)
    set.duration = duration
    set.interpolator = interpolator ?: BezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
    animatorY.addUpdateListener {
        listener?.invoke(it.animatedFraction)
    }
    set.startDelay = delay
    set.start()
}

fun View.animateValue(
    from: Float,
    to: Float,
    delay: Long,
    duration: Long = 1000,
    interpolator: Interpolator? = null,
    listener: ((fraction: Float) -> Unit)? = null
) {
    val animator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), from, to)
    animator.duration = duration
    animator.interpolator = interpolator ?: BezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
    animator.addUpdateListener {
        listener?.invoke(it.animatedFraction)
    }
    animator.startDelay = delay
    animator.start()
}
