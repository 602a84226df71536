/*
 * Handles the result of a purchase query for a PayActivity. On success it collects the product ids
 * of every purchase, saves them to ProductCatalog and then passes the on-screen step to the page's
 * handler. A failure is only written to the debug log, and the page gets no call.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import app.strings.StringDecoder
import billing.BillingQueryCallback
import catalog.ProductCatalog
import com.android.billingclient.api.Purchase
import logging.DebugLog
import rennelia.NetworkUtils

/**
 * PayActivity's answer to a restore: the store's products are saved when they differ from the
 * saved list, then the page closes its loading dialog and goes on if premium is now owned, or
 * says that the account holds no purchase when the network is down (the rules BillingCallback
 * follows for PayActivity2).
 */
internal class PayRestoreCallback(private val activity: PayActivity) : BillingQueryCallback {

    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        // A null list skips the saving step, but the loading dialog below is still closed.
        if (purchaseList != null) {
            val products = ArrayList<String>()
            purchaseList.forEach { products.addAll(it.d()) }
            // The lists are compared by their toString text. The same ids in a different order
            // therefore count as a change and are written again, and an empty store list replaces
            // a saved one that has entries.
            if (ProductCatalog.getPurchaseDataList().toString() != products.toString()) {
                ProductCatalog.setPurchaseDataList(products)
            }
        }
        // A null token clears every callback and message queued on the page's weak handler before
        // the result is acted on.
        PayActivity.getWeakHandler(activity)?.removeCallbacksAndMessages(null)
        PayActivity.getHandler(activity).post {
            PayActivity.callDismissLoading(activity)
            // With a network connection the page always moves on to onPurchaseSuccess, whatever
            // the list held; without one it shows the no-purchases dialog.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.onPurchaseSuccess()
            } else {
                PayActivity.callNoPurchasesDialog(activity)
            }
        }
    }

    override fun onFailure(msg: String?) {
        DebugLog.log(StringDecoder.decode("", "") + msg)
    }
}
