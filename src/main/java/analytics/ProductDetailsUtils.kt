/*
 * Extension helpers that read a product's display price, price in micros and currency code.
 * One-time "inapp" products use the one-time offer, and all other types use the first pricing
 * phase of the first subscription offer. Missing offers or phases yield an empty string, or 0 for
 * micros, rather than null.
 */
package analytics

import com.android.billingclient.api.ProductDetails

fun ProductDetails.getFormattedPrice2(): String {
    return if (productType == "inapp") {
        oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    } else {
        subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.formattedPrice ?: ""
    }
}

fun ProductDetails.getPriceMicros(): Long {
    return if (productType == "inapp") {
        oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    } else {
        subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceAmountMicros ?: 0L
    }
}

fun ProductDetails.getPriceCurrencyCode2(): String {
    return if (productType == "inapp") {
        oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
    } else {
        subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceCurrencyCode ?: ""
    }
}
