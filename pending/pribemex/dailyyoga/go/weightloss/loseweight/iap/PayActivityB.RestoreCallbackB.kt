package pribemex.dailyyoga.go.weightloss.loseweight.iap

import billing.BillingQueryCallback
import com.android.billingclient.api.Purchase
import app.log.LogWriter2
import app.paymonth.BillingHelper
import catalog.ProductCatalog
import app.strings.StringDecoder

/**
 * Restore handler for PayActivityB that finishes only when remove-ads is owned. Otherwise it does
 * nothing further.
 */
class RestoreCallbackB(private val activity: PayActivityB) : BillingQueryCallback {
    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        if (purchaseList != null) {
            // A failure while logging is ignored, so storing the ids still happens.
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
                newPurchaseDataList.addAll(purchase.d())
            }
            LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：${newPurchaseDataList.toString()}")
            // Store the queried products when they differ from the saved list
            if (currentPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                LogWriter2.logIap(StringDecoder.decode("GmUYdCxyF1ATcgZoB3MyIANuN3Vdcg9SA3MEbDkgP3AMYR9lCmECUBNyBmgHczJMBXN0", "7AhkCrqt"))
                ProductCatalog.setPurchaseDataList(newPurchaseDataList)
            }
        }
        // Earlier timer messages are not cleared here. If the timer handler is null, the premium
        // check is skipped entirely.
        PayActivityB.getTimerHandler(activity)?.post {
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSEHMbbBggOG5nYQBTPmMQZQBz", "unlWfH0x"))
                activity.checkPremiumAndFinish()
            }
        }
    }

    override fun onFailure(message: String?) {}

    override fun onQueryFailure(error: String?) {}
}
