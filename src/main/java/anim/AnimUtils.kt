package anim

import animation.AnimationUtils2
import app.strings.StringDecoder
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R

object AnimUtils {
    // 弹跳动画
    private fun playBounceAnimation(view: View?) {
        val scaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0.97f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0.97f, 1f)

        val bounceSet = AnimatorSet()
        bounceSet.duration = 100
        bounceSet.interpolator = LinearInterpolator()
        bounceSet.playTogether(scaleX, scaleY)
        bounceSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        bounceSet.start()
    }

    /**
     * 位移+淡入动画封装（无延迟）
     * @param view 要动画的目标视图
     * @param startY 初始位移（默认 80f）
     * @param endY 结束位移（默认 0f）
     * @param duration 动画时长（默认 800 毫秒）
     * @param alpha 是否包含透明度渐变（true 时从 0→1）
     * @param listener 可选动画监听器
     * @return Animator（用于手动控制 cancel）
     */
    @JvmStatic
    fun animateFloat(
        view: View,
        startY: Float = 80f,
        endY: Float = 0f,
        duration: Long = 800L,
        alpha: Boolean = true,
        listener: Animator.AnimatorListener? = null
    ): Animator {
        val animator: Animator

        if (alpha) {
            val translationYAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), startY, endY)
            val alphaAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)
            animator = AnimatorSet().apply {
                playTogether(translationYAnim, alphaAnim)
                this.duration = duration
                interpolator = AnimationUtils2.floatInterpolator()
                listener?.let { addListener(it) }
            }
        } else {
            val translationYAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), startY, endY)
            animator = translationYAnim.apply {
                this.duration = duration
                interpolator = AnimationUtils2.floatInterpolator()
                listener?.let { addListener(it) }
            }
        }

        animator.start()
        return animator
    }

    /**
     * 通用位移+淡入动画封装
     * @param view 要动画的目标视图
     * @param startY 初始垂直位移（默认 50f，单位为 dp/像素应由调用方决定）
     * @param endY 结束垂直位移（默认 0f）
     * @param duration 动画时长（默认 720 毫秒）
     * @param alpha 是否包含透明度渐变（true 时从 0→1）
     * @param startDelay 启动延迟（默认 0 毫秒）
     * @param listener 可选动画监听器
     * @return Animator（用于手动控制 cancel）
     */
    @JvmStatic
    fun animateFloatWithDelay(
        view: View,
        startY: Float = 50f,
        endY: Float = 0f,
        duration: Long = 720L,
        alpha: Boolean = true,
        startDelay: Long = 0L,  // ⏱️ 支持延迟启动
        listener: Animator.AnimatorListener? = null
    ): Animator {
        val animator: Animator

        if (alpha) {
            val translationYAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), startY, endY)
            val alphaAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)
            animator = AnimatorSet().apply {
                playTogether(translationYAnim, alphaAnim)
                this.duration = duration
                this.startDelay = startDelay
                interpolator = AnimationUtils2.delayedFloatInterpolator()
                listener?.let { addListener(it) }
            }
        } else {
            val translationYAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), startY, endY)
            animator = translationYAnim.apply {
                this.duration = duration
                this.startDelay = startDelay
                interpolator = AnimationUtils2.delayedFloatInterpolator()
                listener?.let { addListener(it) }
            }
        }

        animator.start()
        return animator
    }


    // 动画样式封装函数
    /**
     * 欢迎页进入动画：延迟 + 位移 + 淡入，支持自定义插值器
     * @param view 要动画的目标视图
     */
    fun launchWelcomeContentAnimation(
        view: View,
        startY: Float = -50f,
        endY: Float = 0f,
        duration: Long = 720L,
        startDelay: Long = 100L,
        interpolator: TimeInterpolator? = null  // ⬅️ 可选插值器
    ) {
        MainScope().launch {
            delay(startDelay)

            val translateY = ObjectAnimator.ofFloat(
                view,
                StringDecoder.decode("", ""),
                startY,
                endY
            )

            val fadeIn = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)

            AnimatorSet().apply {
                playTogether(translateY, fadeIn)
                this.duration = duration
                this.interpolator = interpolator  // ⬅️ 注入自定义插值器
            }.start()
        }
    }

    // 滑动 + 淡入动画封装，返回 Animator 方便外部控制（传入的 interpolator 不被使用）
    fun createSlideFadeAnimator(
        view: View,
        offset: Float = -88f,
        endOffset: Float = 0f,
        duration: Long = 600L,
        startDelay: Long = 420L,
        interpolator: TimeInterpolator? = null
    ): Animator {
        val translateXAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), offset, endOffset)
        val fadeAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)

        val animatorSet = AnimatorSet().apply {
            playTogether(translateXAnim, fadeAnim)
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = AnimationUtils2.slideFadeInterpolator()
        }
        animatorSet.start()
        return animatorSet
    }

    // --- 渐显/渐隐工具 ---
    fun fadeIn(view: View, duration: Long = 800L, startDelay: Long = 320L, interpolator: TimeInterpolator? = null): Animator {
        view.visibility = View.VISIBLE
        view.alpha = 0f

        val animator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f).apply {
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = interpolator
        }
        animator.start()
        return animator
    }


    fun fadeOut(view: View, duration: Long = 200L, startDelay: Long = 0L, interpolator: TimeInterpolator? = null): Animator {
        val animator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1f, 0f).apply {
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = interpolator
        }
        animator.start()
        return animator
    }


    // 缩放脉冲动画
    @JvmStatic
    fun pulse(view: View, isCircle: Boolean=false) {
        val scaleX: ObjectAnimator
        val scaleY: ObjectAnimator

        if (isCircle) {
            scaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1f, 0.95f, 1f)
            scaleY = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1f, 0.95f, 1f)
        } else {
            scaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1f, 0.9f, 1f)
            scaleY = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 1f, 0.9f, 1f)
        }

        val scaleSet = AnimatorSet()
        scaleSet.playTogether(scaleX, scaleY)
        scaleSet.duration = 400
        scaleSet.interpolator = LinearInterpolator()
        scaleSet.start()
    }

    fun slideInFromRight(view: View, duration: Long) {
        view.translationX = view.width.toFloat()
        view.alpha = 0f
        view.visibility = View.VISIBLE

        val slideAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), view.width.toFloat(), 0f)
        val fadeAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)

        val animationSet = AnimatorSet()
        animationSet.playTogether(slideAnim, fadeAnim)
        animationSet.duration = duration
        animationSet.interpolator = AnimationUtils2.slideFadeInterpolator()
        animationSet.start()
    }

    // 按下缩放动画，结束后（Fragment 可用时）回调 onEnd，再播放回弹动画
    fun pressThenCallback(
        target: View?,
        mHandler: Handler,
        fragment: Fragment?,
        callBack: EndCallback
    ) {
        // 缩放动画（finger-in）
        val fingerInX = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), 1f, 0.97f)
        val fingerInY = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), 1f, 0.97f)
        val fingerInSet = AnimatorSet().apply {
            playTogether(fingerInX, fingerInY)
            duration = 100
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 判断 Fragment 是否还活着
                    if (isFragmentUnavailable(fragment)) return

                    // 回调通知
                    callBack?.onEnd()

                    playBounceAnimation(target)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        fingerInSet.start()
    }

    // 缩放弹跳，同时 tipTop 文字透明度闪烁，
    // 过半时（Activity 可用）回调 onFinished 接口
    fun pulseThenCallback(target: View?, activity: Activity?, callBack: FinishCallback) {
        val fingerInX = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), 1f, 0.95f, 1f)
        val fingerInY =
            ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), 1f, 0.95f, 1f)

        val fingerInSet = AnimatorSet()
        fingerInSet.playTogether(fingerInX, fingerInY)
        fingerInSet.duration = 200
        fingerInSet.interpolator = LinearInterpolator()
        fingerInSet.start()

        // 文本闪烁（tipTop）
        val tipTop = target?.findViewById<AppCompatTextView>(R.id.tipTop)
        val alphaAnim = ValueAnimator.ofFloat(1f, 0.7f, 1f).apply {
            var hasExecuted = false
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                tipTop?.alpha = value
                val fraction = anim.animatedFraction

                if (!hasExecuted && fraction >= 0.5f) {
                    // Activity 存活判断：正在 finish 或已 destroy 则跳过
                    if (activity == null || activity.isFinishing || activity.isDestroyed) return@addUpdateListener

                    callBack?.onFinished()
                    hasExecuted = true
                }
            }
            duration = 200
            interpolator = LinearInterpolator()
        }
        alphaAnim.start()
    }


    // 缩放弹跳，同时 tipTop 文字透明度闪烁，
    // 过半时（Fragment 可用）回调 onFinished 接口
    fun pulseFragmentThenCallback(
        target: View?,
        fragment: Fragment?,
        callBack: FinishCallback
    ) {
        val fingerInX = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), 1f, 0.95f, 1f)
        val fingerInY = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), 1f, 0.95f, 1f)

        val fingerInSet = AnimatorSet().apply {
            playTogether(fingerInX, fingerInY)
            duration = 200
            interpolator = LinearInterpolator()
        }
        fingerInSet.start()

        // 文本闪烁（tipTop）
        val tipTop = target?.findViewById<AppCompatTextView>(R.id.tipTop)
        val alphaAnim = ValueAnimator.ofFloat(1f, 0.7f, 1f).apply {
            var hasExecuted = false
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                tipTop?.alpha = value
                val fraction = anim.animatedFraction

                if (!hasExecuted && fraction >= 0.5f) {
                    if (isFragmentUnavailable(fragment)) return@addUpdateListener
                    callBack?.onFinished()
                    hasExecuted = true
                }
            }
            duration = 200
            interpolator = LinearInterpolator()
        }
        alphaAnim.start()
    }


    // 按下缩放动画结束后的回调
    interface EndCallback {
        fun onEnd()
    }

    interface FinishCallback {
        fun onFinished()// 透明度动画过半时回调
    }


    // 播放动画并隐藏视图
    fun startAnimationAndHide(context: Context, view: View?) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.net_dialog_anim)
        view?.startAnimation(anim)
        view?.visibility = View.GONE
    }

    /**
     * 判断 Fragment 是否不可用（为空、处于不可用状态、无 Activity 或 Activity 正在结束/已销毁）
     */
    private fun isFragmentUnavailable(fragment: Fragment?): Boolean {
        return fragment == null ||
                fragment.isRemoving ||
                fragment.isDetached ||
                fragment.activity == null ||
                fragment.activity!!.isFinishing ||
                fragment.activity!!.isDestroyed
    }

    // 重置并渐显
    private fun resetAndFadeIn(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        animateFadeWithDelay(view,duration = 600L)
    }

    /**
     * 依次为传入的多个视图执行淡入动画，每个视图之间带有延迟效果。
     * @param views 要执行淡入动画的视图列表
     */
    fun fadeInSequentially(vararg views: View) {
        val delayBetween = 120L // ms
        views.forEachIndexed { index, view ->
            view.postDelayed({ resetAndFadeIn(view) }, (index + 1) * delayBetween)
        }
    }


    /**
     * 通用渐显 + 位移动画封装
     * 可传入自定义初始位移、持续时间、延迟、动画监听器
     */
    fun animateFadeWithDelay(
        view: View,
        duration: Long = 400L,
        yFrom: Float = 40f,
        yTo: Float = 0f,
        delay: Long = 0L,
        listener: Animator.AnimatorListener? = null
    ): Animator {
        val translationY = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), yFrom, yTo)
        val fadeIn = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1f)

        return AnimatorSet().apply {
            playTogether(translationY, fadeIn)
            this.duration = duration
            this.startDelay = delay
            interpolator = AnimationUtils2.slideFadeInterpolator()
            listener?.let { addListener(it) }
            start()
        }
    }

    fun animateTipTopMargin(
        tipView: View,
        topMargin: Int,
        toMargin: Int,
        duration: Long,
        delay: Long = 0
    ) {
        // 兼容 LayoutParams
        val params = if (tipView.layoutParams is ConstraintLayout.LayoutParams) {
            tipView.layoutParams as ConstraintLayout.LayoutParams
        } else {
            tipView.layoutParams as ViewGroup.MarginLayoutParams
        }

        params.topMargin = topMargin
        tipView.layoutParams = params

        MainScope().launch {
            delay(delay)

            ValueAnimator.ofInt(topMargin, toMargin).apply {
                this.duration = duration
                this.interpolator = interpolator
                addUpdateListener { anim ->
                    updateMarginFromAnimator(tipView, params, anim)
                }
                start()
            }
        }
    }


    private fun updateMarginFromAnimator(
        view: View?,
        params: ViewGroup.MarginLayoutParams,
        animator: ValueAnimator
    ) {
        if (view == null || !view.isAttachedToWindow) return
        params.topMargin = (animator.animatedValue.toString()).toInt()
        view.layoutParams = params
    }


}
