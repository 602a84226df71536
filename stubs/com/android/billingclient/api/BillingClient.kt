/*
 * Stand-in for the Google Play Billing service (an outside service, not rebuilt here). The store on
 * this device answers unpaid: it offers the products it is asked about, without prices, owns no
 * purchases, and turns every purchase flow down as "Billing unavailable". Only a test's own call to
 * setPurchasesForTest puts purchases into it.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(val context: Context) {

    class BillingResult(val responseCode: Int, val debugMessage: String)

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_ALREADY_OWNED = 7
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    /**
     * This is always true here, with no connection step; a real client is ready only after
     * startConnection has connected to Google Play.
     */
    fun isReady(): Boolean = true

    fun queryProductDetails(productIds: List<String>, productType: String): List<ProductDetails> =
        productIds.map { ProductDetails(it, productType) }

    fun queryPurchases(productType: String): List<Purchase> =
        synchronized(owned) { owned.filter { it.second == productType }.map { it.first } }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing unavailable")

    companion object {
        private val owned = mutableListOf<Pair<Purchase, String>>()

        @JvmStatic
        fun connect(context: Context): BillingClient = BillingClient(context.applicationContext ?: context)

        /** For tests only: the purchases (with their product type) the store reports as owned. */
        @JvmStatic
        fun setPurchasesForTest(purchases: List<Purchase>, productType: String = ProductType.SUBS) {
            synchronized(owned) {
                owned.clear()
                purchases.forEach { owned.add(it to productType) }
            }
        }
    }
}
