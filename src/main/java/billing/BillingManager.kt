/*
 * One shared instance holds a single BillingClient, created on first use and reused for every call
 * whatever context is passed. Each operation first checks that the client is ready, and otherwise
 * reports BILLING_UNAVAILABLE to its listener without querying. Queries ask for subscriptions
 * before in-app purchases. A completed purchase flow reports the matching owned purchases both to
 * the caller's listener and to the page registered through observePurchases.
 */
package billing

import android.app.Activity
import android.content.Context
import catalog.ProductCatalog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import listener.PurchaseListener
import listener.SkuDetailsListener

/**
 * The app's one way to the store: it connects, queries products and purchases and starts purchase
 * flows, and tells the results to the listeners its callers hand in. Errors reach them as
 * "code # message", the form they read.
 */
class BillingManager private constructor() {

    companion object {
        private val manager = BillingManager()

        /** The purchase mode sent with acknowledgements. */
        @JvmField
        var modeType = 0

        @JvmStatic
        fun getInstance(): BillingManager = manager
    }

    private var client: BillingClient? = null

    /** The open page told of purchases a flow completes, until that page is destroyed. */
    private var updatesListener: app.billing.listener.PurchaseListener? = null

    fun observePurchases(owner: LifecycleOwner, listener: app.billing.listener.PurchaseListener) {
        // A newer page replaces the older one. The identity check on destroy keeps an older page's
        // destruction from clearing the newer page's listener.
        updatesListener = listener
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && updatesListener === listener) updatesListener = null
        })
    }

    private fun connect(context: Context): BillingClient =
        client ?: BillingClient.connect(context).also { client = it }

    /**
     * Does not connect: returns false until some other call has built a client.
     */
    fun isReady(context: Context?): Boolean = client?.isReady() == true

    /**
     * Unlike isReady, this builds the client if needed before asking.
     */
    fun isGooglePlayAvailable(context: Context): Boolean = connect(context).isReady()

    /** Connects and tells [listener] whether a subscription is owned; owned products go to the catalog. */
    fun init(context: Context, publicKey: String?, listener: BillingResultListener?) {
        val store = connect(context)
        if (!store.isReady()) {
            listener?.onFailed("${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE} # Billing unavailable")
            return
        }
        // The result reports only subscriptions, while the catalog gets the product ids of both
        // subscriptions and in-app purchases.
        val subs = store.queryPurchases(BillingClient.ProductType.SUBS)
        val owned = subs + store.queryPurchases(BillingClient.ProductType.INAPP)
        ProductCatalog.updatePurchases(owned.flatMap { it.products })
        listener?.onResult(subs.isNotEmpty())
    }

    fun queryPurchases(context: Context, listener: BillingQueryCallback?) {
        val store = connect(context)
        if (!store.isReady()) {
            listener?.onInitFailed("${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE} # Billing unavailable")
            return
        }
        // Subscriptions come first in the list, then in-app purchases.
        val purchases = ArrayList<Purchase>()
        purchases.addAll(store.queryPurchases(BillingClient.ProductType.SUBS))
        purchases.addAll(store.queryPurchases(BillingClient.ProductType.INAPP))
        listener?.onQuerySuccess(purchases)
    }

    fun querySkuDetails(context: Context, skus: List<String>, type: String, listener: SkuDetailsListener?) {
        val store = connect(context)
        if (!store.isReady()) {
            listener?.onInitFailed("${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE} # Billing unavailable")
            return
        }
        listener?.onQuerySuccess(store.queryProductDetails(skus, type))
    }

    fun startPurchase(
        activity: Activity,
        params: List<BillingFlowParams.ProductDetailsParams>,
        oldSku: String?,
        listener: PurchaseListener?,
        gid: String?,
        aid: String?
    ) {
        val store = connect(activity)
        if (!store.isReady()) {
            listener?.onInitFailed("${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE} # Billing unavailable")
            return
        }
        val result = store.launchBillingFlow(activity, BillingFlowParams.of(params))
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Params whose productDetails is null are skipped.
            val bought = params.mapNotNull { it.productDetails?.productId }
            val owned = store.queryPurchases(BillingClient.ProductType.SUBS) +
                    store.queryPurchases(BillingClient.ProductType.INAPP)
            // Keeps the purchases sharing any product with the flow: buying a while owning
            // purchases [a] and [c] reports only the [a] one.
            val purchases = owned.filter { p -> p.products.any { it in bought } }
            listener?.onPurchaseSuccess(purchases)
            updatesListener?.onPurchasesUpdated(purchases)
        } else {
            // Any code other than OK, a user cancel included, reaches onPurchaseFailed as code #
            // debugMessage.
            listener?.onPurchaseFailed("${result.responseCode} # ${result.debugMessage}")
        }
    }
}
