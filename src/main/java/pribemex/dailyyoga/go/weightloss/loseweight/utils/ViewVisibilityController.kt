package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.graphics.Color
import android.os.Handler
import android.view.View

/**
 * 视图可见性控制工具类
 * 用于管理多个视图的显示/隐藏，并在延迟后自动隐藏
 */
class ViewVisibilityController(
    private val firstView: View?,
    private val secondView: View?,
    private val thirdView: View?,
    private val handler: Handler,
    private val backgroundResId: Int,
    private val delayMillis: Long,
    private val callback: (Boolean) -> Unit
) {
    /**
     * 重置视图和取消定时任务
     */
    fun resetViews() {
        handler.removeCallbacksAndMessages(null)
        firstView?.visibility = View.INVISIBLE
        secondView?.visibility = View.INVISIBLE
        thirdView?.visibility = View.INVISIBLE
    }

    /**
     * 执行操作后的通用处理
     * @param resetIfStillSame 为 false 时重置视图并取消定时任务
     * @param successResult 传给回调的结果
     */
    fun applyResult(resetIfStillSame: Boolean, successResult: Boolean) {
        try {
            firstView?.setBackgroundResource(backgroundResId)
        } catch (_: Exception) {
            // 忽略异常
        }

        if (!resetIfStillSame) {
            resetViews()
        }
        callback(successResult)
    }

    /**
     * 取消操作，触发失败回调
     */
    fun notifyCancelled() {
        callback(false)
    }

    /**
     * 显示视图并在延迟后隐藏
     */
    fun showViewsTemporarily() {
        firstView?.visibility = View.VISIBLE
        secondView?.visibility = View.VISIBLE
        thirdView?.visibility = View.VISIBLE

        handler.postDelayed({
            hideAllViews(this)
        }, delayMillis)
    }

    /**
     * 只显示第一个视图
     */
    fun showPrimaryOnly(deny: Boolean) {
        if (deny) {
            return
        }

        try {
            firstView?.setBackgroundColor(Color.WHITE)
        } catch (_: Exception) {
            // 忽略异常
        }

        firstView?.visibility = View.VISIBLE
        secondView?.visibility = View.INVISIBLE
        thirdView?.visibility = View.INVISIBLE
    }

    companion object {
        private fun hideAllViews(controller: ViewVisibilityController) {
            controller.firstView?.visibility = View.INVISIBLE
            controller.secondView?.visibility = View.INVISIBLE
            controller.thirdView?.visibility = View.INVISIBLE
        }
    }
}
