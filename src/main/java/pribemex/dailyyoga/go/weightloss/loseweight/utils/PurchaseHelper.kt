package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import app.billing.IapCallback
import app.billing.IapManager

/**
 * The pay screens' one call to buy a product: it tells the listener that a purchase starts, then
 * hands the product id to IapManager, which answers the callback as the store does.
 */
object PurchaseHelper {

    /** A purchase callback that also hears, before the store opens, that a purchase starts. */
    interface PurchaseListener : IapCallback {
        fun onBeforePurchase() {}
    }

    interface PurchaseCallback : PurchaseListener

    /** [source] names the screen that buys, for the purchase reports. */
    @JvmStatic
    fun purchase(activity: Activity, productId: String, source: Int, callback: IapCallback?) {
        (callback as? PurchaseListener)?.onBeforePurchase()
        IapManager.getInstance().makePurchase(activity, productId, callback)
    }
}
