/*
 * Restores earlier in-app purchases for an activity. restorePurchase shows a blocking progress
 * dialog and then asks the billing manager for owned purchases. On success, the product lists are
 * logged, compared with the locally stored list and saved if they differ, and a premium check
 * tells the listener true or false. Init and query failures dismiss the dialog, log an event and
 * pass the message to onRestoreFailed. Every listener call is posted through a main-looper
 * handler.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import base2.BaseActivity
import app.log.LogWriter2
import app.paymonth.BillingHelper
import app.strings.StringDecoder
import com.android.billingclient.api.Purchase
import core.AppContext
import app.core.EventLogger
import catalog.ProductCatalog
import billing.BillingManager
import billing.BillingQueryCallback
import helper.LoadingDialogHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R

class RestorePurchaseHelper(private val activity: BaseActivity, private var listener: RestoreListener) {
    private var progressDialog: ProgressDialog? = null
    /**
     * Bound to the main looper, so the listener callbacks run on the UI thread whichever thread
     * the billing callbacks arrive on.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Receives the outcome of one restore: a premium flag after a successful query, or a failure
     * message that may be null.
     */
    interface RestoreListener {
        fun onRestoreFinished(isPremium: Boolean)
        fun onRestoreFailed(message: String?)
    }

    /**
     * Called only from handleQueryResult after the remove-ads state was found; any exception is
     * logged with the message rather than thrown.
     */
    private fun onPaySuccess(isNew: Boolean = false, message: String = "") {
        try {
            LogWriter2.logIap("${activity.pageName} onPaySuccess , $message")
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap("${activity.pageName} onPaySuccess removeAds, $message")
                BillingHelper.getUnlockAllState().l(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogWriter2.logIap("${activity.pageName} onPaySuccess , $message,exception:" + e.message)
        }
    }

    private fun showProgress() {
        // Dismissing first keeps at most one dialog alive when a restore starts again before the
        // previous one ended.
        dismissProgress()
        try {
            progressDialog = ProgressDialog(activity)
            progressDialog?.setMessage(activity.getString(R.string.ad_loading_content))
            progressDialog?.isIndeterminate = true
            // The user cannot cancel the dialog while the query is pending, so it has to be closed
            // through dismissProgress.
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissProgress() {
        try {
            progressDialog?.dismiss()
            // Clearing the field makes later calls do nothing until showProgress creates a new
            // dialog.
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgress() {
        dismissProgress()
    }

    /**
     * 顶层入口：显示进度框并查询已购买项目
     */
    fun restorePurchase() {
        showProgress()
        LogWriter2.logIap(StringDecoder.decode("AWUldAVyFFATcgZoB3MyIA9sD2Nr", "X7sVjqeK"))
        // The billing query runs inside the block handed to showManual and receives this helper,
        // so the result handlers can reach its listener.
        LoadingDialogHelper.showManual(name = StringDecoder.decode("P3UWcjhQAHIFaARzZQ==", "Q7NsAuN6")) {
            restorePurchases(this)
        }
    }

    private fun restorePurchases(restorePurchaseHelper: RestorePurchaseHelper) {
        BillingManager.getInstance().queryPurchases(AppContext.get(), object : BillingQueryCallback {
            override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
                if (purchaseList != null) {
                    // An exception while reading a purchase ends only this logging loop, not the
                    // restore.
                    try {
                        for (purchase in purchaseList) {
                            val products = purchase.d()
                            val purchaseState = purchase.e()
                            val orgDataSignature = purchase.a()
                            val purchaseTime = purchase.f()
                            val token = purchase.g()
                            LogWriter2.logIap("restorePurchase onQueryResult:$products,$purchaseState,$orgDataSignature,$purchaseTime,$token")
                        }
                    } catch (ignored: Exception) {
                    }
                }
                // A null list skips the sync step but still posts the premium check below.
                if (purchaseList != null) {
                    val curPurchaseDataList = ProductCatalog.currentPurchaseDataList()
                    LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：$curPurchaseDataList")

                    // Flattens the product lists of all purchases in query order; for example,
                    // purchases with [a] and [b, c] give [a, b, c].
                    val newPurchaseDataList = ArrayList<String>()
                    for (purchase in purchaseList) {
                        newPurchaseDataList.addAll(purchase.d())
                    }
                    LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：$newPurchaseDataList")

                    // 与本地保存的购买列表不一致时更新
                    if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                        LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSUHNMbBkgMXBTYQ1lAmEDUAZyU2gvc1FMPnN0", "59mDjJUA"))
                        // The check compares text forms, so the same items in another order still
                        // count as a change and are written back.
                        ProductCatalog.updatePurchases(newPurchaseDataList)
                    }
                }
                handler.post { handleQueryResult(restorePurchaseHelper) }
            }

            override fun onInitFailed(message: String?) {
                // On both failure paths the dialog is dismissed on the callback's own thread,
                // before the listener call is posted.
                dismissProgress()
                handler.post { reportInitFailure(restorePurchaseHelper, message) }
                LogWriter2.logIap("restorePurchase initFailed:$message")
                // A null message is logged as "2_null" because the string template renders null as
                // text.
                EventLogger.logEvent(activity, StringDecoder.decode("BWU-dFZyUHA0cidoA3M0X1VsM2Nr", "gPRIovPf"), "2_$message")
            }

            override fun onQueryFailed(message: String?) {
                dismissProgress()
                handler.post { reportQueryFailure(restorePurchaseHelper, message) }
                EventLogger.logEvent(activity, StringDecoder.decode("RWUKdCRyFnAGclNoL3NRXzRsEGNr", "LFBYm5UV"), "2_$message")
                LogWriter2.logIap("restorePurchase onQueryFailed:$message")
            }
        })
    }


    private fun reportQueryFailure(restorePurchaseHelper: RestorePurchaseHelper, message: String?) {
        listener.onRestoreFailed(message)
    }

    private fun reportInitFailure(restorePurchaseHelper: RestorePurchaseHelper, message: String?) {
        listener.onRestoreFailed(message)
    }

    /**
     * Premium is decided from BillingHelper's remove-ads state, not from the queried list
     * directly.
     */
    private fun handleQueryResult(restorePurchaseHelper: RestorePurchaseHelper) {
        if (BillingHelper.hasRemoveAds(activity)) {
            LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSA3MCbEEgHm5nYQBTPmMQZQBz", "fw5qArzl"))
            EventLogger.logEvent(activity, StringDecoder.decode("S2UldBtyM3ATcgZoB3MyXw9sD2Nr", "Gw9VtVsp"), StringDecoder.decode("MQ==", "8IUNvU0y"))
            // The listener is told true before onPaySuccess does its follow-up work.
            restorePurchaseHelper.listener.onRestoreFinished(true)
            restorePurchaseHelper.onPaySuccess(message = StringDecoder.decode("BWU-dFZyUHA0cidoA3Nl", "G3MQEQXu"))
        } else {
            EventLogger.logEvent(activity, StringDecoder.decode("RWUKdCRyFnAGclNoL3NRXzRsEGNr", "3UQGasWy"), StringDecoder.decode("Mw==", "yilhWagw"))
            // Reached when the remove-ads state is absent, and also when the query returned a null
            // list.
            restorePurchaseHelper.listener.onRestoreFinished(false)
        }
    }
}
