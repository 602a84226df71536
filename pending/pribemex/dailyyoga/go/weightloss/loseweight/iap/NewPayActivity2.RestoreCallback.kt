package pribemex.dailyyoga.go.weightloss.loseweight.iap

import billing.BillingQueryCallback
import com.android.billingclient.api.Purchase
import app.log.LogWriter2
import app.paymonth.BillingHelper
import catalog.ProductCatalog
import app.strings.StringDecoder

/**
 * Restore-purchase result handler for NewPayActivity2. Only onSuccess does any work.
 */
class RestoreCallback(private val activity: NewPayActivity2) : BillingQueryCallback {
    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        if (purchaseList != null) {
            // The try around the logging loop means an exception from a purchase getter skips the
            // remaining log lines but still lets the list comparison and the success check below
            // run.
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
                // The product ids of all purchases are flattened in query order. For example,
                // purchases [a] and [b, c] give [a, b, c].
                newPurchaseDataList.addAll(purchase.d())
            }
            LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：${newPurchaseDataList.toString()}")
            // Store the queried products when they differ from the saved list
            if (currentPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                LogWriter2.logIap(StringDecoder.decode("ImUfdCtyKFATcgZoB3MyIANuN3Vdcg9SA3MEbDkgP3A0YRhlDWE9UBNyBmgHczJMBXN0", "NmPlDMF7"))
                ProductCatalog.setPurchaseDataList(newPurchaseDataList)
            }
        }
        // Posted to the main handler because onPaySuccess touches UI. The check runs even when
        // purchaseList is null.
        NewPayActivity2.getMainHandler(activity).post {
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("BWU-dFZyUFA0cidoA3M0IFluC3UhcjVSNHM3bDYgA24nYTRTTGNWZTJz", "4UNiQBBl"))
                activity.onPaySuccess()
            }
        }
    }

    override fun onFailure(message: String?) {}

    override fun onQueryFailure(error: String?) {}
}
