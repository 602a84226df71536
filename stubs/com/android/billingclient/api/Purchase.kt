/*
 * Stand-in for Google Play Billing's Purchase (an outside service, not rebuilt here): a purchase
 * record as the store hands it back. The app reads it through the named getters and through the
 * short names a()..g() that its callers use.
 */
package com.android.billingclient.api

/**
 * Fields come straight from the constructor, not from originalJson, while Play Billing's Purchase
 * reads every getter out of its JSON.
 */
class Purchase @JvmOverloads constructor(
    val products: List<String>,
    val purchaseToken: String,
    val orderId: String = "",
    val purchaseTime: Long = System.currentTimeMillis(),
    val purchaseState: Int = PurchaseState.PURCHASED,
    val packageName: String = "",
    val originalJson: String = "",
    val isAcknowledged: Boolean = false,
) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    val skus: ArrayList<String> get() = ArrayList(products)

    fun a(): String = purchaseToken
    fun b(): String = originalJson
    fun c(): String = packageName
    fun d(): List<String> = products
    fun e(): Int = purchaseState
    fun f(): Long = purchaseTime
    fun g(): String = orderId

    override fun toString(): String = "Purchase(products=$products, orderId=$orderId, state=$purchaseState)"
}
