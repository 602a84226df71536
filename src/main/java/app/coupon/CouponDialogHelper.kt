package app.coupon

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.billing.IapCallback
import app.dialog.DiscountDialog
import app.log.LogWriter2
import app.paymonth.BillingHelper
import app.paymonth.IapReportHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.SummerDealPrefs
import app.strings.StringDecoder
import com.android.billingclient.api.Purchase
import coupon.CouponManager
import catalog.ProductCatalog
import app.error.PurchaseError
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountDownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugToast
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ResultCallback
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TrialHelper

/**
 * 活动页折扣对话框帮助类
 *
 * 使用方式：
 *   helper = CouponDialogHelper(activity, "MainActivity")
 *   val source = helper.resolveShowSource()
 *   if (source != -1) helper.showDialog(source)
 *   // Activity 相关回调中调用：
 *   helper.saveState(outState)       // onSaveInstanceState
 *   helper.restoreState(savedInstanceState)
 *   helper.release()                 // onDestroy
 */
class CouponDialogHelper(
    activity: Activity,
    private val tag: String
) {
    companion object {
        @JvmField
        val KEY_DIALOG_SHOWING = StringDecoder.decode("", "")
        @JvmField
        val KEY_SHOW_FROM = StringDecoder.decode("", "")
    }

    private var activity: Activity? = activity
    private var dialog: DiscountDialog? = null
    private var destroyed = false

    // 暂存需要恢复的弹窗状态
    private var wasShowingBeforeRestore = false
    private var savedShowFrom = -1

    /**
     * 检查优惠开始时间是否在最近1小时内
     */
    private fun wasShownRecently(): Boolean {
        val startTime = SummerDealPrefs.getCouponStartTiming(activity)
        val now = System.currentTimeMillis()
        if (now < startTime) return false
        return now - startTime < 60 * 60 * 1000
    }

    /**
     * 判断是否应该显示对话框，返回 showFrom 值；不显示返回 -1，没有优惠券数据返回 -2
     */
    fun resolveShowSource(): Int {
        if (activity == null) return -1

        // 已移除广告则无需显示
        if (BillingHelper.hasRemoveAds(activity!!)) {
            if (DebugFlags.enabled) logNotShownReason(StringDecoder.decode("", ""))
            return -1
        }
        if (SummerDealPrefs.hasSubYoga(activity)) {
            if (DebugFlags.enabled) logNotShownReason(StringDecoder.decode("", ""))
            return -1
        }

        if (!TrialHelper.isOfferActive(activity)) {
            if (DebugFlags.enabled) logNotShownReason("remote config summer deal date not contain today. ${System.currentTimeMillis()} date = ${TrialHelper.formatDate(System.currentTimeMillis())}")
            return -1
        }
        val isOlderUser = TrialHelper.markStageFour(activity)
        val isNewUserNextDay = TrialHelper.checkTrialExpired(activity)
        val isNewUserNotPay = TrialHelper.activateEarlyOffer(activity)

        if (DebugFlags.enabled) {
            val formattedEnterTime = TrialHelper.formatDate(SummerDealPrefs.getNewUserEnterTime(activity))
            LogUtils.e(StringDecoder.decode("", ""), formattedEnterTime.toString())
            logNotShownReason(" is older user = $isOlderUser  is new user next day = $isNewUserNextDay  is new user not pay = $isNewUserNotPay")
        }

        val coupon = CouponManager.currentCoupon
        if (coupon == null) {
            if (DebugFlags.enabled) logNotShownReason(StringDecoder.decode("", ""))
            return -2
        }

        val isShowUi: Boolean = (isOlderUser || (isNewUserNextDay || isNewUserNotPay)) && (!BillingHelper.hasRemoveAds(activity))

        var showFrom = -1
        if (isShowUi) {
            if (isNewUserNotPay) showFrom = 1
            else if (isNewUserNextDay) {
                showFrom = 2
                CountDownManager.getInstance(activity!!).refresh()
            }
            else if (isOlderUser) showFrom = 3

            val isCountintDown = CountDownManager.getInstance(activity!!).isRunning()
            if (DebugFlags.enabled) logNotShownReason(" is count down = $isCountintDown")
            if (isCountintDown) {
                return showFrom
            }
        }

        // 从保存状态恢复的弹窗来源（需同时满足：保存状态时弹窗正在显示，且没超过1小时）
        val restoredFrom = restoredShowFrom()
        if (restoredFrom != -1) return restoredFrom

        return -1
    }

    /**
     * 返回需要恢复显示的弹窗来源，没有则返回 -1
     */
    fun restoredShowFrom(): Int {
        if (wasShowingBeforeRestore) {
            if (wasShownRecently()) {
                if (DebugFlags.enabled) {
                    LogUtils.d(StringDecoder.decode("", ""), "restore dialog is in coupon time. $savedShowFrom")
                    LogWriter2.logDefault("restore dialog is in coupon time. $savedShowFrom")
                }
                return savedShowFrom
            }
        }
        return -1
    }

    /**
     * 显示折扣弹窗
     * @param showSource 弹窗来源标识
     */
    fun showDialog(showSource: Int, onComplete: ResultCallback<Void>? = null) {
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) return

        dismissDialog()
        logNotShownReason("show coupon dialog from = $showSource")
        val coupon = CouponManager.currentCoupon
        if (coupon == null) {
            logNotShownReason(StringDecoder.decode("", ""))
            return
        }
        dialog = DiscountDialog.create(activity!!, coupon, object : DiscountDialog.ActionListener() {
            override fun onGet() {
                if (DebugFlags.enabled && !AppPrefs.getBooleanPref(activity, StringDecoder.decode("", ""), true)) {
                    DebugToast.show(StringDecoder.decode("", ""))
                    onPaySuccess(showSource)
                } else {
                    startPurchase(showSource)
                }
            }

            override fun onComplete() {
            }

            override fun onClose() {
                super.onClose()
                onComplete?.onResult(null)
            }

        }, showSource)

        // 有内容视图时等视图就绪后再显示弹窗
        val contentView = activity?.findViewById<View>(android.R.id.content)
        if (contentView != null) {
            contentView.post {
                if (!destroyed && activity != null) {
                    logNotShownReason("real show coupon dialog 1 from = $showSource")
                    dialog?.show()
                }
            }
        } else {
            dialog?.show()
            logNotShownReason("real show coupon dialog 2 from = $showSource")
        }
    }

    /**
     * 从 coupon 弹窗发起购买
     */
    private fun startPurchase(showSource: Int) {
        val act = activity ?: return
        if (act.isFinishing || act.isDestroyed) return
        PurchaseHelper.purchase(
            act,
            StringDecoder.decode("", ""),
            10,
            object : IapCallback {
                override fun onPurchased(purchase: List<Purchase>?) {
                    IapReportHelper.reportPurchase(
                        activity, StringDecoder.decode("", ""), purchase
                    )
                    onPaySuccess(showSource)
                }

                override fun onCancel() {
                }

                override fun onError(error: PurchaseError) {
                    if (ProductCatalog.products.isEmpty()) PurchaseHelper.showInfoDialog(activity!!)
                }

                override fun onAlreadyOwned() {
                    onPaySuccess(showSource)
                }
            }
        )
    }

    /**
     * 支付成功回调，关闭弹窗并上报
     */
    fun onPaySuccess(showSource: Int) {
        dismissDialog()
        AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), showSource.toString())

        // 已移除广告时记录日志并通知全部解锁
        if (BillingHelper.hasRemoveAds(activity)) {
            LogWriter2.logIap("discount coupon onPaySuccess removeAds,from:$showSource")
            BillingHelper.getUnlockAllState().setValue(true)
        }

        LogUtils.d(StringDecoder.decode("", ""), " firebase event=  50%off_iap_year_success params=$showSource")
    }

    fun stopCountdown() {
        if (activity != null) {
            CountDownManager.getInstance(activity!!).refresh()
        }
    }

    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) dialog?.dismiss()
    }

    fun isDialogShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    /**
     * 保存弹窗状态（在 onSaveInstanceState 中调用）
     */
    fun saveState(outState: Bundle) {
        val isDialogShowing = isDialogShowing()
        val dialogSource = dialog?.source ?: 1
        LogUtils.d(StringDecoder.decode("", ""), "$tag coupon dialog save instance state = $isDialogShowing")
        outState.putBoolean(KEY_DIALOG_SHOWING, isDialogShowing)
        outState.putInt(KEY_SHOW_FROM, dialogSource)
    }

    /**
     * 读取保存的弹窗状态
     */
    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            wasShowingBeforeRestore = it.getBoolean(KEY_DIALOG_SHOWING, false)
            savedShowFrom = it.getInt(KEY_SHOW_FROM)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        dismissDialog()
        destroyed = true
        activity = null
    }

    /**
     * 记录弹窗未显示的原因
     */
    private fun logNotShownReason(reason: String) {
        LogUtils.d(StringDecoder.decode("", ""), " $tag coupon dialog not_show_reason = $reason")
        LogWriter2.logDefault(" $tag coupon dialog not_show_reason = $reason")
    }
}
