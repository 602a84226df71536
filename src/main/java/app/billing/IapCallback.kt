/*
 * Callbacks for purchase outcomes; onFailed has an empty default body, so implementers may skip
 * it.
 */
package app.billing

import com.android.billingclient.api.Purchase
import app.error.PurchaseError

interface IapCallback {
    fun onPurchased(purchases: List<Purchase>?)


    fun onError(error: PurchaseError)


    fun onCancel()


    fun onAlreadyOwned()

    fun onFailed(msg: String?) {}
}
