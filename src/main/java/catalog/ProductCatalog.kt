/*
 * Keeps two process-wide caches, each behind its own lock: product details by product id, and the
 * owned product ids. updatePurchases replaces the owned list whole, and markOwned adds to it.
 * Readers of the map and the list get copies, so holding one needs no lock. On a cache miss,
 * getDetail asks BillingManager for subscriptions before one-time products, through a listener
 * that writes any answer back into the cache. The alias methods all lead to getDetail or to the
 * owned list.
 */
package catalog

import billing.BillingManager
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import listener.SkuDetailsListener
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/**
 * What the store offers (product details by product id) and what it says is owned (the product
 * ids of the purchases). A product not yet known is asked of the store when it is looked up.
 */
object ProductCatalog {

    /**
     * A product described again keeps its first place in the order but takes the new detail.
     */
    private val details = LinkedHashMap<String, SkuDetail>()
    /**
     * markOwned adds a product only once, but updatePurchases keeps any duplicates it is given.
     */
    private val owned = ArrayList<String>()

    /** Analytics app-instance id and advertising id, handed to purchase flows. */
    @JvmStatic
    var gid: String = ""

    @JvmStatic
    var aid: String = ""

    @JvmStatic
    fun setGaId(id: String?, save: Boolean) {
        gid = id ?: ""
    }

    @JvmStatic
    fun setAdvertisingId(id: String?, save: Boolean) {
        aid = id ?: ""
    }

    /** The products the store has described so far. */
    @JvmStatic
    val products: Map<String, SkuDetail>
        get() = synchronized(details) { LinkedHashMap(details) }

    @JvmStatic
    fun updateSkuDetails(list: List<ProductDetails>) {
        synchronized(details) {
            // Each entry replaces any earlier detail with the same product id; an empty list
            // changes nothing.
            list.forEach { details[it.productId] = SkuDetail(it) }
        }
    }

    @JvmStatic
    fun getDetail(sku: String): SkuDetail? {
        // The lock covers only this read, not the store query below, so other threads are not held
        // up while the store is asked.
        synchronized(details) { details[sku] }?.let { return it }
        // Without the application instance there is no context for the query, so a miss returns
        // null.
        val context = MyBaseApp.instance ?: return null
        val listener = object : SkuDetailsListener {
            override fun onQuerySuccess(productDetails: List<ProductDetails>?) {
                if (!productDetails.isNullOrEmpty()) updateSkuDetails(productDetails)
            }

            override fun onQueryFailed(msg: String?) {}

            override fun onInitFailed(msg: String?) {}
        }
        // The map is checked after each ask; once the product's detail is there, one-time products
        // are not asked. If an answer arrives after the checks, the listener still stores it for
        // the next lookup.
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            BillingManager.getInstance().querySkuDetails(context, listOf(sku), type, listener)
            synchronized(details) { details[sku] }?.let { return it }
        }
        return null
    }

    @JvmStatic
    fun getSkuDetail(sku: String): SkuDetail? = getDetail(sku)

    @JvmStatic
    fun findSkuDetail(sku: String): SkuDetail? = getDetail(sku)

    @JvmStatic
    fun hasSku(sku: String): Boolean = getDetail(sku) != null

    /** The product ids the store says are owned. */
    @JvmStatic
    val purchaseList: ArrayList<String>
        get() = synchronized(owned) { ArrayList(owned) }

    @JvmStatic
    fun currentPurchases(): ProductCatalog = this

    @JvmStatic
    fun getPurchaseDataList(): ArrayList<String> = purchaseList

    @JvmStatic
    fun currentPurchaseDataList(): ArrayList<String> = purchaseList

    @JvmStatic
    fun getPurchases(): ArrayList<String> = purchaseList

    @JvmStatic
    fun getSkuList(): ArrayList<String> = purchaseList

    @JvmStatic
    fun updatePurchases(list: List<String>) {
        synchronized(owned) {
            owned.clear()
            owned.addAll(list)
        }
    }

    @JvmStatic
    fun setPurchaseDataList(list: List<String>) = updatePurchases(list)

    @JvmStatic
    fun updatePurchaseDataList(list: List<String>) = updatePurchases(list)

    @JvmStatic
    fun saveList(list: List<String>) = updatePurchases(list)

    /** The store said the product is owned already (or a purchase of it went through). */
    @JvmStatic
    fun markOwned(sku: String) {
        synchronized(owned) {
            // A product already listed is skipped, so repeated calls leave a single entry.
            if (!owned.contains(sku)) owned.add(sku)
        }
    }
}
