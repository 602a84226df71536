package pribemex.dailyyoga.go.weightloss.loseweight.iap

import billing.BillingQueryCallback
import com.android.billingclient.api.Purchase
import app.log.LogWriter2
import app.paymonth.BillingHelper
import catalog.ProductCatalog
import app.strings.StringDecoder

/**
 * Restore-purchase result handler for PayActivityB that also dismisses the dialog and chooses the
 * next screen.
 */
class RestoreCallbackA(private val activity: PayActivityB) : BillingQueryCallback {
    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        if (purchaseList != null) {
            // An exception thrown while logging is swallowed, so it never stops the sync below.
            try {
                for (purchase in purchaseList) {
                    val ids: List<String> = purchase.d()
                    val state = purchase.e()
                    val token = purchase.a()
                    val time = purchase.f()
                    val orderId = purchase.g()
                    LogWriter2.logIap("restorePurchase onQueryResult:$ids,$state,$token,$time,$orderId")
                }
            } catch (e: Exception) {
            }
        }
        if (purchaseList != null) {
            val currentPurchaseDataList = ProductCatalog.getPurchaseDataList()
            LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：${currentPurchaseDataList}")
            val newPurchaseDataList = ArrayList<String>()
            for (purchase in purchaseList) {
                // All product ids across purchases are collected in order into one flat list.
                newPurchaseDataList.addAll(purchase.d())
            }
            LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：${newPurchaseDataList.toString()}")
            // Store the queried products when they differ from the saved list
            if (currentPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSCXMmbD0gL3BTYQ1lAmEDUAZyU2gvc1FMPnN0", "lSIZJktO"))
                ProductCatalog.setPurchaseDataList(newPurchaseDataList)
            }
        }

        // Pending timer work is cleared first, so nothing queued earlier runs after the restore
        // result.
        PayActivityB.getTimerHandler(activity)?.removeCallbacksAndMessages(null)
        PayActivityB.getTimerHandler(activity)?.post {
            // The dialog is dismissed on both outcomes. Users without remove-ads are shown the
            // purchase dialog again.
            PayActivityB.dismissDialog(activity)
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSXHMUbBIgNW5nYQBTPmMQZQBz", "9afZrGwm"))
                activity.checkPremiumAndFinish()
            } else {
                PayActivityB.showPurchaseDialogStatic(activity)
            }
        }
    }

    override fun onFailure(message: String?) {}

    override fun onQueryFailure(error: String?) {}
}
