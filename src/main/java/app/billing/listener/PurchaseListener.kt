/*
 * Forwarding runs one way: onPurchasesUpdated calls onPurchased and onSetupFailed calls onFailed,
 * so overriding the first of a pair without calling super skips the second.
 */
package app.billing.listener

import com.android.billingclient.api.Purchase

/**
 * Told of purchases the store reports while a pay page is open. Its callers name the same answers
 * in two ways; each name hands on to the other, so either may be overridden.
 */
interface PurchaseListener {
    fun onPurchasesUpdated(purchases: List<Purchase>) {
        onPurchased(purchases)
    }

    fun onPurchased(purchaseList: List<Purchase>) {}

    fun onSetupFailed(message: String) {
        onFailed(message)
    }

    fun onFailed(msg: String) {}

    fun onError(message: String) {}
}
