/*
 * Shows a bottom-anchored dialog that demonstrates a circular drag control. A CircleControlView
 * sweeps its angle while an indicator layout pulses in a loop, until the user drags or taps the
 * background. create builds the dialog and calls initViews, which places the circle using the two
 * offsets, hooks the drag listener and starts both animations. A finished drag saves a boolean
 * preference, hands the angle to the DragCallback and dismisses; a tap on the root saves a
 * preference and dismisses. pulseSet is the shared marker of a running loop: onStop tears the loop
 * down and onStart restarts it when needed.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.feedback2.ClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.CircleControlView

/**
 * 圆形拖拽对话框
 * 显示带有动画的圆形控制视图，支持拖拽手势
 */
class CircleDragDialog(
    val hostActivity: Activity,
    private val bottomOffset: Int,
    private val topOffset: Int,
    private val dragCallback: DragCallback
) : Dialog(hostActivity) {

    // UI 组件
    private var rootLayout: ConstraintLayout? = null
    private var circleView: CircleControlView? = null
    private var pulseLayout: LinearLayout? = null
    /**
     * Current pulse cycle; null means no loop is running, which onStart checks before restarting.
     */
    private var pulseSet: AnimatorSet? = null

    // 动画状态
    private var lastAngle = -1

    /**
     * 拖拽回调接口
     */
    fun interface DragCallback {
        fun onDrag(angle: Float)
    }

    // 脉冲动画结束后重新开始
    private fun onPulseEnded() {
        // Each cycle is a fresh AnimatorSet, so the loop continues until onStop removes this
        // listener.
        startPulseAnimation()
    }

    // 处理拖拽结果
    private fun handleDragResult(angle: Float) {
        AppPrefs.saveBoolean(hostActivity, StringDecoder.decode("X2EKXzhoHHcsY0VzOm9ZXzZuEG0=", "up6i8SrQ"), true)
        dragCallback.onDrag(angle)
        dismiss()
    }

    // 配置底部Window
    private fun setupBottomWindow() {
        window?.apply {
            setBackgroundDrawableResource(R.color.dialog_overlay)
            val params = getAttributes()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window fills the screen minus bottomOffset and sits at the bottom, so its top
            // edge lies bottomOffset pixels below the screen top.
            params.height = ScreenUtils.getScreenHeight(hostActivity) - bottomOffset
            setGravity(Gravity.BOTTOM)
            setAttributes(params)
        }
    }

    // 脉冲闪烁动画
    private fun startPulseAnimation() {
        // Each pulse cycle waits 500 ms, goes from 1.0 to 0.8 over 1000 ms, then back to 1.0 over
        // the next 1000 ms because the grow animators start 1000 ms later, for 2500 ms in total.
        val shrinkFirst = ObjectAnimator.ofFloat(pulseLayout, StringDecoder.decode("BGMsbFxY", "LBk2p1RO"), 1.0f, 0.8f)
        shrinkFirst.duration = 1000L
        val shrinkSecond = ObjectAnimator.ofFloat(pulseLayout, StringDecoder.decode("BGMsbFxZ", "MTTepbEZ"), 1.0f, 0.8f)
        shrinkSecond.duration = 1000L
        val growFirst = ObjectAnimator.ofFloat(pulseLayout, StringDecoder.decode("P2M7bFxY", "huLZ9D7h"), 0.8f, 1.0f)
        growFirst.startDelay = 1000L
        growFirst.duration = 1000L
        val growSecond = ObjectAnimator.ofFloat(pulseLayout, StringDecoder.decode("BGMsbFxZ", "WWNZLeC3"), 0.8f, 1.0f)
        growSecond.startDelay = 1000L
        growSecond.duration = 1000L

        val set = AnimatorSet()
        pulseSet = set
        set.playTogether(shrinkFirst, shrinkSecond, growFirst, growSecond)
        set.startDelay = 500L
        set.start()
        // The set has a 500 ms start delay, so it cannot end before this listener is attached.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                onPulseEnded()
            }
        })
    }

    // 角度动画（圆形控制视图演示）
    private fun startAngleAnimation() {
        // Runs 106 integer steps over 2000 ms; frames can repeat a value, which updateAngle skips.
        val angleAnimator = ValueAnimator.ofInt(0, 105)
        angleAnimator.duration = 2000L
        angleAnimator.addUpdateListener { updateAngle(it) }
        angleAnimator.start()
    }

    private fun updateAngle(animation: ValueAnimator) {
        val angleProgress = animation.animatedValue as Int
        if (lastAngle != angleProgress) {
            // 前60步角度递增，之后角度递减（每步6度）
            if (angleProgress <= 60) {
                circleView?.setCurrentAngle(angleProgress * 6)
            } else {
                // Example: step 60 gives 360, step 61 gives 354 and step 105 gives 360 - 270 = 90,
                // so the sweep rises to a full circle and then falls back to 90.
                circleView?.setCurrentAngle(360 - (angleProgress - 60) * 6)
            }
            lastAngle = angleProgress
        }
    }

    // 初始化视图
    fun initViews() {
        setCancelable(true)
        setContentView(R.layout.dialog_annotate)

        rootLayout = findViewById(R.id.dialog_root)
        circleView = findViewById(R.id.custom_cycle)
        pulseLayout = findViewById(R.id.layout_indicator)

        // 点击根布局关闭
        rootLayout?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                AppPrefs.saveBoolean(hostActivity, StringDecoder.decode("X2EKXzhoHHcsY0VzOm9ZXzZuEG0=", "itGWDN0i"), true)
                dismiss()
            }
        })

        // 更新圆形视图的位置
        val layoutParams = circleView!!.layoutParams as ConstraintLayout.LayoutParams
        // Converts a screen position into the window: with topOffset 600 and bottomOffset 200 the
        // window starts at 200, so a margin of 400 puts the circle at 600 on screen.
        layoutParams.topMargin = topOffset - bottomOffset
        circleView?.setLayoutParams(layoutParams)

        // 隐藏VIP标识
        circleView?.setShowVip(false)
        
        // 设置拖拽监听
        circleView?.setOnDragListener { angle -> handleDragResult(angle) }

        // 开始动画
        startPulseAnimation()
        // Runs once per dialog; it is not restarted in onStart or cancelled in onStop.
        startAngleAnimation()
    }

    override fun onStart() {
        super.onStart()
        setupBottomWindow()
        // After initViews pulseSet is already set, so no second loop starts on the first show;
        // after onStop cleared it, showing again restarts the pulse. The pulseLayout check skips
        // this when initViews has not run.
        if (pulseSet == null && pulseLayout != null) {
            startPulseAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Listeners are removed before cancel because cancel ends the set, and onAnimationEnd
        // would otherwise start a new cycle.
        pulseSet?.removeAllListeners()
        pulseSet?.cancel()
        pulseSet = null
    }

    companion object Builder {
        /**
         * 创建指定位置的圆形拖拽对话框
         * @param context Activity实例
         * @param bottomOffset 底部偏移量
         * @param topOffset 顶部偏移量
         * @param dragCallback 拖拽回调
         */
        fun create(context: Activity, bottomOffset: Int, topOffset: Int, dragCallback: DragCallback): CircleDragDialog {
            val dialog = CircleDragDialog(context, bottomOffset, topOffset, dragCallback)
            // Runs initViews before the dialog is returned, so it is ready to be shown.
            dialog.initViews()
            return dialog
        }
    }
}
