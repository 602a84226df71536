/*
 * Stand-in for Google Play Billing's ProductDetails (an outside service, not rebuilt here): what the
 * store says about one product. The app reads it through the named getters and through the short
 * names its callers use (e() for the subscription offers, b()/a()/c() below them).
 */
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
) {
    class OneTimePurchaseOfferDetails(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
    )

    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases) {
        fun b(): PricingPhases = pricingPhases
    }

    class PricingPhases(val pricingPhaseList: List<PricingPhase>) {
        fun a(): List<PricingPhase> = pricingPhaseList
    }

    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
    ) {
        fun c(): Long = priceAmountMicros
    }

    fun e(): List<SubscriptionOfferDetails>? = subscriptionOfferDetails

    override fun toString(): String = "ProductDetails(productId=$productId, type=$productType)"
}
