/*
 * Reports a Play Billing purchase's success with possibly null purchases, its failure, or a failed
 * initialisation.
 */
package listener

import com.android.billingclient.api.Purchase

/** The end of a purchase flow. */
interface PurchaseListener {
    fun onPurchaseSuccess(purchases: List<Purchase>?)

    fun onPurchaseFailed(errorMsg: String?)

    fun onInitFailed(errorMsg: String?)
}
