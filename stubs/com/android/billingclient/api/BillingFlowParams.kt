/*
 * Stand-in for Google Play Billing's BillingFlowParams (an outside service, not rebuilt here): what
 * a purchase flow is started with.
 */
package com.android.billingclient.api

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {

    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(details: ProductDetails): Builder = apply { productDetails = details }
            fun setOfferToken(token: String): Builder = apply { offerToken = token }
            /**
             * A missing ProductDetails passes through here as null, while Play Billing's build
             * throws when none was set.
             */
            fun build(): ProductDetailsParams = ProductDetailsParams(productDetails, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun of(list: List<ProductDetailsParams>): BillingFlowParams = BillingFlowParams(list)
    }
}
