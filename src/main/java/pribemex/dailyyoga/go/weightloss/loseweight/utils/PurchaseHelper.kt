/*
 * Starts a store purchase for the pay screens and shows the dialog used when in-app billing is
 * unavailable. The purchase flow runs in order: a PurchaseListener gets its onBeforePurchase hook
 * first, then IapManager receives the activity, product id and callback and reports the outcome
 * through that same callback.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import app.billing.IapCallback
import app.billing.IapManager
import app.exercise.ui.SoundDialogBuilder
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * The pay screens' one call to buy a product: it tells the listener that a purchase starts, then
 * hands the product id to IapManager, which answers the callback as the store does.
 */
object PurchaseHelper {

    /** A purchase callback that also hears, before the store opens, that a purchase starts. */
    interface PurchaseListener : IapCallback {
        /**
         * The body is empty, so a listener overrides it only when it has work to do before the
         * store opens.
         */
        fun onBeforePurchase() {}
    }

    interface PurchaseCallback : PurchaseListener

    /** [source] names the screen that buys, for the purchase reports. */
    @JvmStatic
    fun purchase(activity: Activity, productId: String, source: Int, callback: IapCallback?) {
        (callback as? PurchaseListener)?.onBeforePurchase()
        // A plain IapCallback, or null, skips the hook above, and the callback is passed on
        // unchanged.
        IapManager.getInstance().makePurchase(activity, productId, callback)
    }

    /** Tells the user the store's in-app billing can't be reached (it described no products). */
    @JvmStatic
    fun showInfoDialog(activity: Activity) {
        // Any exception while building or showing the dialog is printed and swallowed, so the pay
        // screen carries on without it.
        try {
            val builder = SoundDialogBuilder(activity)
            builder.setMessage(R.string.google_play_in_app_billing_error)
            builder.setPositiveButton(R.string.global_ok, null)
            builder.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
