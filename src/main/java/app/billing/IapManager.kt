/*
 * Drives in-app purchases and subscriptions on top of BillingManager. queryProductDetails asks for
 * details of the SKUs listed in SkuRegistry and stores them in ProductCatalog through
 * InappQueryListener and SubsQueryListener. It then queries owned purchases and syncs the
 * catalog's purchase list. makePurchase checks connectivity, looks up the SkuDetail in
 * ProductCatalog, builds the flow params and starts BillingManager's purchase.
 * PurchaseFlowListener turns the result into IapCallback calls and marks owned SKUs in the
 * catalog, so details must be loaded before makePurchase can succeed.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import catalog.ProductCatalog
import app.error.PurchaseError
import analytics.AnalyticsLogger
import billing.BillingManager
import billing.BillingQueryCallback
import listener.PurchaseListener
import listener.SkuDetailsListener
import loading.runWithLoading

/**
 * Singleton with a private constructor; obtain it only through getInstance.
 */
class IapManager private constructor() {

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without the lock.
         */
        @Volatile
        private var INSTANCE: IapManager? = null

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists. The
         * inner check stops two threads that both saw null from each creating an instance.
         */
        fun getInstance(): IapManager {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = IapManager()
                    }
                }
            }

            // INSTANCE is only ever assigned a non-null value here, so the assertion cannot throw
            // after the block above.
            return INSTANCE!!
        }

    }


    /**
     * Returns true as soon as any network reports itself connected. Any exception while asking the
     * ConnectivityManager is printed and yields false, so the purchase is refused.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        var bNetworkConnected = false
        try {
            val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetWorks = connManager.allNetworks
            for (tempNetwork in allNetWorks) {
                val tempNetworkInfo = connManager.getNetworkInfo(tempNetwork)
                if (tempNetworkInfo != null && tempNetworkInfo.isConnected) {
                    bNetworkConnected = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bNetworkConnected
    }

    /**
     * Returns the offer token of the offer that contains the single lowest-priced pricing phase
     * across all offers. For example, offer A with phases [0, 4990000] micros and offer B with
     * [2990000] gives A's token, because its 0 phase is lowest. On equal prices the strict
     * comparison keeps the first offer seen. Non-subscription products throw, and a missing or
     * empty offer list returns an empty string.
     */
    @Throws(Exception::class)
    private fun findCheapestSubOfferSku(productDetail: ProductDetails): String {
        if (productDetail.productType != "subs") {
            throw Exception("productType must be BillingManager.SKU_TYPE_SUBS")
        }

        val list = productDetail.subscriptionOfferDetails
        if (list == null || list.size == 0) {
            return ""
        }
        // Starting at Long.MAX_VALUE lets the first phase examined always become the current
        // cheapest.
        var cheapestPrice = Long.Companion.MAX_VALUE
        var cheapestOfferSku = ""
        for (offer in list) {
            offer.pricingPhases.pricingPhaseList.forEach {
                if (it.priceAmountMicros < cheapestPrice) {
                    cheapestPrice = it.priceAmountMicros
                    cheapestOfferSku = offer.offerToken
                }
            }
        }
        return cheapestOfferSku
    }

    /**
     * Wraps the caller's listener in PurchaseQueryListener, so every result also syncs
     * ProductCatalog's purchase list.
     */
    private fun queryPurchases(context: Context, listener: BillingQueryCallback?) {
        AnalyticsLogger.logInfo("start queryPurchase")
        BillingManager.getInstance().queryPurchases(context, PurchaseQueryListener(listener))
    }

    /**
     * Uses the gid and aid held by ProductCatalog instead of taking them from the caller.
     */
    fun purchase(activity: Activity, skuDetail: SkuDetail, callback: IapCallback?) {
        launchPurchaseFlow(activity, skuDetail, ProductCatalog.gid, ProductCatalog.aid, callback)
    }


    /**
     * Builds a one-element ProductDetailsParams list and hands it to BillingManager with a
     * PurchaseFlowListener that reports back to callback. Any exception while building or starting
     * the flow is caught and reported through onError, not thrown to the caller.
     */
    fun launchPurchaseFlow(activity: Activity, skuDetail: SkuDetail, gid: String, aid: String, callback: IapCallback?) {
        try {
            val productDetailParams = mutableListOf<BillingFlowParams.ProductDetailsParams>()
            // Subscriptions need an offer token, so the lowest-priced offer is chosen. One-time
            // products are sent with their details only.
            val productDetailParam = if (skuDetail.productDetails.productType == "subs") {
                val offer = findCheapestSubOfferSku(skuDetail.productDetails)
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetail.productDetails)
                    .setOfferToken(offer)
                    .build()
            } else {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetail.productDetails)
                    .build()
            }
            productDetailParams.add(productDetailParam)
            AnalyticsLogger.logFile("make purchase sku:" + skuDetail.sku + ", gid:" + gid + ", aid:" + aid)
            BillingManager
                .getInstance()
                .startPurchase(
                    activity, productDetailParams, null, PurchaseFlowListener(callback, skuDetail), gid, aid
                )
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsLogger.logEvent("IapManager", "make purchase exception ${e.message}")
            Log.d("IapManager", "makePurchase startBilling exception")
            callback?.onError(PurchaseError(4, "makePurchase startBilling exception"))
        }

    }


    /**
     * 发起购买流程
     */
    fun makePurchase(activity: Activity, sku: String, callback: IapCallback?) {
        // The connectivity check runs before the catalog lookup, so an offline device gets onError
        // without any billing call.
        if (!isNetworkAvailable(activity)) {
            AnalyticsLogger.logEvent("IapManager", "make purchase net error")
            callback?.onError(PurchaseError(1, "iap network error"))
            return
        }

        // Returns null until the detail queries started by queryProductDetails have filled the
        // catalog. Callers that purchase too early get onError and must retry.
        val skuDetail = ProductCatalog.findSkuDetail(sku)
        if (skuDetail == null) {
            AnalyticsLogger.logEvent("IapManager", "makePurchase stop, skuDetails is null, try again later")
            callback?.onError(PurchaseError(2, "makePurchase stop, skuDetails is null, try again later"))
            return
        }
        purchase(activity, skuDetail, callback)
    }

    /**
     * 查询商品详情和已购商品
     */
    fun queryProductDetails(context: Context, listener: BillingQueryCallback?) {

        // A query for a product type runs only when its SKU list is non-empty. Both detail queries
        // start without waiting for each other, and their results arrive later through the
        // listeners.
        SkuRegistry.run {
            if (inappSkus.isNotEmpty()) {
                AnalyticsLogger.logInfo("start query inapp_skus details $inappSkus")
                BillingManager.getInstance().querySkuDetails(context, inappSkus, "inapp", InappQueryListener())
            }
            if (subsSkus.isNotEmpty()) {
                AnalyticsLogger.logInfo("start query subs_skus details $subsSkus")
                BillingManager.getInstance().querySkuDetails(context, subsSkus, "subs", SubsQueryListener())
            }
        }

        // The owned-purchase query is started right after the detail queries, without waiting for
        // their results.
        runWithLoading(name = "queryPurchase", action = { queryPurchases(context, listener) })


    }


    /**
     * Adapts BillingManager's purchase events to IapCallback and updates ProductCatalog ownership
     * for the purchased SKU.
     */
    class PurchaseFlowListener(
        private val callback: IapCallback?,
        private val skuDetail: SkuDetail
    ) :
        PurchaseListener {
        override fun onPurchaseFailed(errorMsg: String?) {
            AnalyticsLogger.logEvent("IapManager", "make purchase failed $errorMsg")
            // Outcomes are told apart only by substrings of the error message. Any other text, or
            // null, goes to onFailed, whose default does nothing.
            if (errorMsg?.contains("1 # User canceled") == true) {
                callback?.onCancel()
            } else if (errorMsg?.contains("7 # Item already owned") == true) {
                // An already-owned item is marked owned so the catalog matches the store even
                // though no new purchase happened.
                ProductCatalog.markOwned(skuDetail.sku)
                callback?.onAlreadyOwned()
            } else {
                callback?.onFailed(errorMsg)
            }
        }

        override fun onPurchaseSuccess(purchases: List<Purchase>?) {
            // With an empty SKU the callback is never invoked, so the caller hears nothing about
            // this success.
            if (skuDetail.sku.isEmpty()) {
                AnalyticsLogger.logEvent("IapManager", "make purchase success but sku is empty")
                return
            }

            // Only SKUs registered in SkuRegistry are marked owned and reported. For any other SKU
            // the success is only logged, and the callback is not called.
            if (SkuRegistry.run { subsSkus.contains(skuDetail.sku) || inappSkus.contains(skuDetail.sku) }) {
                AnalyticsLogger.logEvent("IapManager", "make purchase success ${skuDetail.sku}")
                ProductCatalog.markOwned(skuDetail.sku)
                callback?.onPurchased(purchases)
            } else {
                AnalyticsLogger.logEvent("IapManager", "make purchase success but sku is not correct")
            }
        }

        /**
         * A billing initialisation failure is reported through onError, carrying BillingManager's
         * message.
         */
        override fun onInitFailed(errorMsg: String?) {
            AnalyticsLogger.logEvent("IapManager", "make purchase init failed $errorMsg")
            callback?.onError(PurchaseError(3, errorMsg))
        }
    }

    /**
     * Stores one-time product details in ProductCatalog. Failures are only logged, and the caller
     * is not told.
     */
    class InappQueryListener : SkuDetailsListener {
        override fun onQueryFailed(msg: String?) {
            AnalyticsLogger.logEvent("IapManager", "query inapp_skus failed $msg")
        }

        override fun onInitFailed(msg: String?) {
            AnalyticsLogger.logEvent("IapManager", "initFailed inapp_skus  $msg")
        }

        override fun onQuerySuccess(productDetails: List<ProductDetails>?) {
            AnalyticsLogger.logEvent("IapManager", "query inapp_skus success:$productDetails")
            // A null or empty result leaves previously stored details untouched.
            if (!productDetails.isNullOrEmpty()) {
                ProductCatalog.updateSkuDetails(productDetails)
            }
        }
    }

    /**
     * Same handling as InappQueryListener, applied to subscription details.
     */
    class SubsQueryListener : SkuDetailsListener {
        override fun onQueryFailed(msg: String?) {
            AnalyticsLogger.logEvent("IapManager", "query subs_skus failed$msg")
        }
        override fun onInitFailed(msg: String?) {
            AnalyticsLogger.logEvent("IapManager", "initFailed subs_skus$msg")
        }
        override fun onQuerySuccess(productDetails: List<ProductDetails>?) {
            AnalyticsLogger.logEvent("IapManager", "query subs_skus success:$productDetails")
            if (!productDetails.isNullOrEmpty()) {
                ProductCatalog.updateSkuDetails(productDetails)
            }
        }

    }


    /**
     * Forwards purchase-query results to the caller and keeps ProductCatalog's purchase list in
     * step with the store.
     */
    class PurchaseQueryListener(private val callback: BillingQueryCallback?) : BillingQueryCallback {
        override fun onQueryFailed(msg: String?) {
            AnalyticsLogger.logEvent("IapManager", "query purchase failed $msg")
            callback?.onQueryFailed(msg)
        }

        override fun onQuerySuccess(purchases: ArrayList<Purchase>?) {
            AnalyticsLogger.logInfo("query purchase success: $purchases")
            // The caller is notified before the catalog is updated, so reading the catalog inside
            // the callback still sees the old list.
            callback?.onQuerySuccess(purchases)
            // A null list skips the sync and keeps the stored purchases. An empty list proceeds
            // and can clear them.
            purchases?.let {
                val curList = ProductCatalog.currentPurchases().purchaseList
                AnalyticsLogger.logInfo("query purchase success curlist: $curList")
                val newList = mutableListOf<String>()
                // Flattens the product IDs of all purchases; purchases with products [a] and [b,
                // c] give [a, b, c].
                purchases.forEach { item -> newList.addAll(item.products) }
                AnalyticsLogger.logInfo("query purchase success newlist: $newList")
                // The lists are compared by their string forms, and the catalog is written only
                // when they differ.
                if (curList.toString() != newList.toString()) {
                    ProductCatalog.updatePurchases(newList)
                    AnalyticsLogger.logEvent("IapManager", "query purchase success update list $newList")
                }
            }
        }

        override fun onInitFailed(msg: String?) {
            AnalyticsLogger.logEvent("IapManager", "query purchase init failed $msg")
            // Initialisation failures are forwarded to the caller unchanged after logging.
            callback?.onInitFailed(msg)
        }
    }

}
