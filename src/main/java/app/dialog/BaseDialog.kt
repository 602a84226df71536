/*
 * Bottom-sheet dialog base that slides its panel up from one screen height below and fades in its
 * own overlay, instead of using window animations or dim. show() runs the platform show, which
 * calls onCreate on the first show and then onStart, and only then starts the enter animation.
 * onCreate inflates the subclass layout, binds views, attaches listeners, lets subclasses fill
 * content and hides the overlay. dismiss() only starts the exit animation, while
 * dismissWithCallback() reports onDismiss and closes the window. isAnimating is shared by show and
 * the click handlers, so taps during a transition are ignored.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import kotlin.math.roundToInt
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.prefs.UnitConverter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyInsetsWithBlock

/**
 * 自定义弹窗基类：从底部弹起，结果通过 [DialogCallback] 回传。
 *
 * 子类至少要实现 [getLayoutResId]、[buildResultIntent]；
 * 需要额外挂事件或初始化视图时再重写 [setupClickListeners] / [initViews]。
 */
abstract class BaseDialog(context: Context) : Dialog(context, 2132017461) {

    /**
     * 关闭按钮
     */
    private lateinit var closeView: ConstraintLayout
    
    /**
     * 弹窗主体（底部抽屉）
     */
    internal lateinit var dialogBox: ConstraintLayout
    
    /**
     * 确认按钮
     */
    private lateinit var confirmBtn: ConstraintLayout
    
    /**
     * 背景遮罩
     */
    private lateinit var bgHole: View
    
    /**
     * 底部边距随导航栏高度调整的视图
     */
    private lateinit var alphaView: View

    /**
     * 标记是否正在动画中，期间忽略点击
     */
    internal var isAnimating = false

    /**
     * 弹窗结果回调
     */
    private var callback: DialogCallback? = null

    /**
     * 弹窗初始的 TranslationY 偏移量（屏幕高度像素）
     */
    private val companionOffset = ScreenUtils.getScreenHeight(context)

    /**
     * Runs from onStart, once the window exists, so each show re-applies a full-screen,
     * transparent window anchored at the bottom; window animations are zeroed because the panel
     * and overlay animate themselves.
     */
    private fun applyWindowParams() {
        window?.let { win ->
            win.setBackgroundDrawableResource(android.R.color.transparent)
            val params = win.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.windowAnimations = 0
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置为边对边
            win.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            // 设置状态栏完全透明
            win.statusBarColor = context.resources.getColor(android.R.color.transparent)

            // bgHole is the overlay faded by triggerAlphaEnter and triggerAlphaExit, so a window
            // dim would stack on top of it.
            win.setDimAmount(0f)
            win.setGravity(Gravity.BOTTOM)
            win.attributes = params
        }
    }

    /**
     * 弹窗结果回调接口
     */
    interface DialogCallback {
        /**
         * 弹窗完成数据发送回调
         */
        fun onResult(result: Intent)
        
        /**
         * 弹窗完成消失回调
         */
        fun onDismiss()
    }

    /**
     * 执行遮罩层渐显动画
     */
    private fun triggerAlphaEnter() {
        // Posted so it runs after layout; alpha is reset to 0 first so the fade always starts from
        // transparent, even on a repeated show.
        bgHole.post {
            bgHole.alpha = 0f
            bgHole.visibility = View.VISIBLE
            bgHole.animate()?.run {
                alpha(1f)
                duration = 300L
                start()
            }
        }
    }

    /**
     * 执行遮罩层渐隐动画
     */
    private fun triggerAlphaExit() {
        bgHole.post {
            bgHole.animate()?.run {
                alpha(0f)
                duration = 300L
                // The 100 ms delay lets the panel start sliding down before the overlay begins to
                // fade.
                startDelay = 100L
                start()
            }
        }
    }

    /**
     * 执行弹窗进场动画（渐显 + 上滑入）
     */
    private fun triggerEnterAnimation() {
        triggerAlphaEnter()
        dialogBox.post {
            // Starts the panel one screen height below its place, for example 2400f on a 2400 px
            // tall screen, then animates translationY back to 0 over 300 ms.
            dialogBox.translationY = companionOffset.toFloat()
            dialogBox.visibility = View.VISIBLE
            dialogBox.animate()?.run {
                translationY(0f)
                duration = 300L
                setListener(FinishAnimListener(this@BaseDialog))
                start()
            }
        }
    }

    /**
     * Called at the end of onCreate so the overlay is invisible before the enter fade; subclasses
     * may override it.
     */
    open fun hideOverlay() {
        bgHole.alpha = 0f
    }

    /**
     * 执行弹窗退场动画（渐隐 + 下滑出）
     */
    private fun triggerExitAnimation() {
        triggerAlphaExit()
        dialogBox.post {
            try {
                dialogBox.animate()?.run {
                    // Slides the panel down by a full screen height; the window itself is not
                    // dismissed here.
                    translationY(companionOffset.toFloat())
                    setListener(FinishAnimSettleListener(this@BaseDialog))
                    duration = 300L
                    start()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置关闭按钮、弹窗主体与确认按钮的点击监听
     */
    open fun setupClickListeners() {
        closeView.setOnClickListener {
            // The flag is raised before dismiss starts the exit animation, so repeated taps during
            // it are dropped.
            if (isAnimating) return@setOnClickListener
            isAnimating = true
            dismiss()
        }

        dialogBox.setOnClickListener { /* 消耗掉以阻断向底部事件透传 */ }

        confirmBtn.setOnClickListener {
            if (isAnimating) return@setOnClickListener
            isAnimating = true
            
            // The result is built and delivered before the exit animation starts, so
            // buildResultIntent reads the views in their current state; with no listener set, only
            // the dismiss runs.
            callback?.onResult(buildResultIntent())
            dismiss()
        }
    }

    /**
     * 供子类构建通过 [DialogCallback.onResult] 回传的 Intent
     */
    abstract fun buildResultIntent(): Intent

    fun roundToTenth(value: Float): Float {
        // Rounds to one decimal: 2.36f becomes 23.6, roundToInt gives 24, and 24/10f returns 2.4;
        // 2.34f gives 2.3.
        return (value*10).roundToInt()/10f;
    }

    open fun onReady() {
    }

    /**
     * 点击监听挂上后，供子类填充初始内容（监听会收到初始值）
     */
    open fun setupViews() {
    }

    /**
     * 为内容视图填充绑定子视图组件实例
     */
    open fun initViews() {
        // These ids must exist in the layout from getLayoutResId; the lateinit fields are read by
        // the listeners and animations, so this has to run before setupClickListeners and show.
        closeView = findViewById(R.id.close)
        dialogBox = findViewById(R.id.dialog_box)
        confirmBtn = findViewById(R.id.confirm)
        bgHole = findViewById(R.id.bg_hole)
        alphaView = findViewById(R.id.alpha_s)
        // Keeps alphaView above the navigation bar by setting its bottom margin to the bar's
        // bottom inset whenever insets arrive, for example 48 px for a 48 px bar.
        alphaView.applyInsetsWithBlock(EdgeToEdgeUtils.NAVIGATION_BARS_TYPE) { v, insets: Insets ->
            val params = v.layoutParams as? ConstraintLayout.LayoutParams
            params?.bottomMargin = insets.bottom
            v.layoutParams = params
        }
    }

    /**
     * 返回该弹窗布局对应的 layout id
     */
    abstract fun getLayoutResId(): Int

    /**
     * These four getters return stored values from AppPrefs and UnitConverter rather than
     * measuring the display.
     */
    fun getScreenWidthDp(): Float {
        return UnitConverter.getSavedHeight(context).toFloat()
    }

    fun getNavigationBarHeight(): Int {
        return AppPrefs.getHeightUnit(context)
    }

    fun getScreenHeightDp(): Float {
        return UnitConverter.getGoalWeight(context)
    }

    fun getScreenWidth(): Int {
        return AppPrefs.getWeightUnit(context)
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    fun setListener(listener: DialogCallback) {
        callback = listener
    }

    /**
     * Overridden so every close, including from the click listeners, animates out instead of
     * removing the window at once.
     */
    override fun dismiss() {
        triggerExitAnimation()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before setContentView, the order the platform requires for window features.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutResId())
        initViews()
        setupClickListeners()
        setupViews()
        hideOverlay()
    }

    override fun onStart() {
        super.onStart()
        applyWindowParams()
    }

    /**
     * Reports onDismiss first, then calls the platform dismiss directly so the exit animation is
     * not started again.
     */
    fun dismissWithCallback() {
        callback?.onDismiss()
        super.dismiss()
    }

    override fun show() {
        super.show()
        // Raised after super.show so clicks are ignored while the panel slides in.
        isAnimating = true
        triggerEnterAnimation()
    }
    
    /**
     * 标记接口
     */
    interface Marker
}
