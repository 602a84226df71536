/*
 * Offers a non-cancelable dialog whose buttons each ask a different interstitial ad manager for an
 * ad, and reports the outcome with short toasts. create builds the dialog and calls initViews,
 * which sets the content and the click handlers; window size and position are applied in onStart.
 * Each ad button first registers one of the two nested listener classes with its manager, then
 * triggers the ad only when the host context is an Activity.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import adlisteners.AdCallback2
import app.ads2.InterstitialAdManager
import app.ads2.InterstitialManager
import app.feedback2.ClickListener
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper

/**
 * 广告选择对话框
 * 两个按钮分别通过不同的广告管理器展示广告
 */
class ChoiceDialog(val hostContext: Context) : Dialog(hostContext) {

    // UI 组件
    private var primaryButton: TextView? = null      // 广告播放按钮
    private var secondaryButton: TextView? = null    // 插屏广告按钮
    /**
     * Looked up in initViews but given no click handler.
     */
    private var tertiaryButton: TextView? = null     // 预留按钮
    private var closeButton: TextView? = null        // 关闭按钮

    // 配置Window
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawableResource(R.color.dialog_overlay)
            val params = attributes
            params.gravity = Gravity.CENTER
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    // 初始化视图
    fun initViews() {
        // Back presses and outside touches do not dismiss the dialog; only closeButton does.
        setCancelable(false)
        setContentView(R.layout.dialog_zlddf)

        // 查找视图
        primaryButton = findViewById(R.id.btn_play_ad)
        secondaryButton = findViewById(R.id.btn_retry_ad)
        tertiaryButton = findViewById(R.id.btn_retry_ad_coins)
        closeButton = findViewById(R.id.dialog_close)

        // 设置关闭按钮
        closeButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                dismiss()
            }
        })

        // 插屏广告按钮点击事件
        secondaryButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                // 添加广告回调
                InterstitialManager.getInstance().setAdListener(ChoiceAdListener(this@ChoiceDialog))
                // If the context is not an Activity, the listener stays registered but no ad is
                // requested.
                val activity = hostContext as? Activity
                if (activity != null) {
                    // Registering the listener before loadAd lets it receive the result of this
                    // request.
                    InterstitialManager.getInstance().loadAd(activity, true)
                }
            }
        })

        // 广告播放按钮点击事件
        primaryButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                // Registers RetryAdListener before show so the show outcome reaches this dialog's
                // toasts.
                InterstitialAdManager.getInstance().setListener(RetryAdListener(this@ChoiceDialog))
                val activity = hostContext as? Activity
                if (activity != null) {
                    // 尝试显示广告
                    InterstitialAdManager.getInstance().show(activity)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    // 广告回调类
    class ChoiceAdListener(private val dialog: ChoiceDialog) : AdCallback2 {
        override fun onAdShown() {
            ToastHelper().show(dialog.hostContext, StringDecoder.decode("0rz55fqPloXb5YGPbmxbYTMgCnUiYwBzcw==", "Ly0jNiVi"), Toast.LENGTH_SHORT)
        }

        /**
         * Closing the ad triggers nothing, and the dialog stays open.
         */
        override fun onAdClose() {
        }

        override fun onAdFailed() {
            ToastHelper().show(dialog.hostContext, StringDecoder.decode("krzN5YiP0IXp5fWPQmw-YVIgPGEtbClk", "Qc3AMTil"), Toast.LENGTH_SHORT)
        }
    }

    // 广告回调类
    class RetryAdListener(private val dialog: ChoiceDialog) : AdCallback2 {
        /**
         * Uses the Dialog's own context for the toast, while ChoiceAdListener uses the hostContext
         * passed in.
         */
        override fun onAdShown() {
            ToastHelper().show(dialog.context, StringDecoder.decode("0oXP5PCWloXb5YGPbmxbYTMgCnUiYwBzcw==", "Xt1DgStT"), Toast.LENGTH_SHORT)
        }

        override fun onAdClose() {
        }

        override fun onAdFailed() {
            ToastHelper().show(dialog.context, StringDecoder.decode("p4Xb5OOWgIXO5dSPRmw4YQggAGFRbBNk", "7hBmXeEX"), Toast.LENGTH_SHORT)
        }
    }

    companion object factory {
        // 创建Dialog实例的工厂方法
        fun create(context: Context): ChoiceDialog {
            val dialog = ChoiceDialog(context)
            // initViews must run before show, since the layout and handlers are set only there;
            // this factory keeps that order.
            dialog.initViews()

            return dialog
        }
    }
}
