/*
 * Shows a temporary top banner with an icon and a message over parentView, one at a time. show
 * inflates the layout, sets a top spacer to the status bar height and adds the view at full size.
 * It then posts TipHelper, which slides the message down and fades in a mask over 300 ms. After
 * 2000 ms it reverses both and removes the view. A second call is ignored while a banner carrying
 * snackbar_tag is still attached.
 */
package app.notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.res.AdType
import pribemex.dailyyoga.go.weightloss.loseweight.R

internal object SnackbarHelper {
  //获取状态栏高度
  private fun getStatusBarHeight(context: Context?): Int {
    if (context == null) return 0
    // getIdentifier returns 0 when the platform has no such dimen, which leaves the spacer at zero
    // height.
    val resourceId = context.resources
      .getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
      context.resources.getDimensionPixelSize(resourceId)
    } else 0
  }

  /**
   * @param iconResId 提示消息图标资源文件id
   */
  fun show(context: Context?, parentView: ViewGroup, tipMsg: String?, @DrawableRes iconResId: Int) {
    // 如果已经存在了 就不显示了
    if (parentView.findViewById<View?>(R.id.snackbar_tag) != null) return
    // 加载顶部提示消息View
    val tipView = LayoutInflater.from(context).inflate(R.layout.snackbar, null)
    val iconImg = tipView.findViewById<ImageView>(R.id.snackbar_icon)
    val tipMsgTv = tipView.findViewById<TextView>(R.id.snackbar_message)
    val tipMsgLy = tipView.findViewById<View>(R.id.snackbar_message_layout)
    val topLineV = tipView.findViewById<View>(R.id.snackbar_notification)
    val lp = topLineV.layoutParams
    // The spacer takes the status bar height, so the message layout sits below the status bar
    // instead of under it.
    lp.height = getStatusBarHeight(context!!)
    //图标
    iconImg.setImageResource(iconResId)
    //消息内容
    tipMsgTv.text = tipMsg
    //遮罩层
    val maskView = tipView.findViewById<View>(R.id.snackbar_mask)
    // The view is inflated with no parent, so it has no layout params until addView gives it the
    // parent's defaults; only then can width and height be overwritten.
    parentView.addView(tipView)
    tipView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
    tipView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT
    tipView.bringToFront()
    tipMsgLy.visibility = View.VISIBLE
    // The post runs after layout, so msgLy.height is measured; read now, it would still be 0.
    tipView.post(TipHelper(tipMsgLy, maskView, parentView, tipView))
  }

  /**
   * Uses the AdType.SUCCESS constant as the icon drawable.
   */
  fun showSuccess(context: Context?, parentView: ViewGroup, tipMsg: String?) {
    show(context, parentView, tipMsg, AdType.SUCCESS)
  }

  /**
   * Uses the AdType.ERROR constant as the icon drawable.
   */
  fun showError(context: Context?, parentView: ViewGroup, tipMsg: String?) {
    show(context, parentView, tipMsg, AdType.ERROR)
  }

  private class TipHelper(
    private val msgLy: View,
    private val maskView: View,
    private val parentView: ViewGroup,
    private val rootView: View
  ) :
    Runnable {
    override fun run() {
      // Moves the layout one full height above the parent's top, e.g. height 120 gives y = -120,
      // so it slides in from off screen.
      msgLy.setY(-msgLy.height.toFloat())
      msgLy.alpha = 1f
      msgLy.visibility =  View.VISIBLE
      maskView.alpha = 0f
      maskView.visibility = View.VISIBLE
      maskView.animate().alpha(1f).setDuration(300).start()
      msgLy.animate().translationY(0f)
        .setDuration(300).setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // The view's animator keeps its listener, so it is cleared here so that this end
            // callback cannot fire again on later animations.
            msgLy.animate().setListener(null)
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
              override fun run() {
                maskView.animate().alpha(0f).setDuration(300).start()
                msgLy.animate().translationY(-msgLy.height.toFloat())
                  .setDuration(300).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                      super.onAnimationEnd(animation)
                      msgLy.animate().setListener(null)
                      // Removing the root also removes snackbar_tag, so the next show call is no
                      // longer blocked.
                      parentView.removeView(rootView)
                    }
                  }).start()
              }
            }, 2000)
          }
        })
        .start()
    }
  }
}
