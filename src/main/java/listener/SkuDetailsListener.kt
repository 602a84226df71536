/*
 * Reports a Play Billing product query's details (possibly null), a failed query, or a failed
 * initialisation.
 */
package listener

import com.android.billingclient.api.ProductDetails

/** The answer to a product details query. */
interface SkuDetailsListener {
    fun onQuerySuccess(productDetails: List<ProductDetails>?)

    fun onQueryFailed(msg: String?)

    fun onInitFailed(msg: String?)
}
