/*
 * Wraps one ProductDetails and derives a display price from it. A one-time product gives its
 * offer's formatted price; otherwise the price comes from the last pricing phase of the first
 * subscription offer.
 */
package com.android.billing.data;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** A product the store offers, with its price as the store formats it (null when it gives none). */
public class SkuDetail {
    private final String sku;
    private final ProductDetails productDetails;

    public SkuDetail(ProductDetails productDetails) {
        this.sku = productDetails.getProductId();
        this.productDetails = productDetails;
    }

    public String getSku() {
        return sku;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public String getPrice() {
        // One-time details are checked first; subscription products have none, so they fall
        // through to the offers.
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            return oneTime.getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        // Only the first offer is read, and its last phase is taken, so earlier introductory or
        // trial phases are skipped. For example, phases of a free trial and then a monthly price
        // give the monthly price.
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? null : phases.get(phases.size() - 1).getFormattedPrice();
    }
}
