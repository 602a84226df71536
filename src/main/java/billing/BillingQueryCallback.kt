/*
 * Delivers a purchase query's outcome through chains of default methods, so an implementer
 * overrides only the names it uses and the rest stay no-ops. Success goes to onQueryResult and
 * onSuccess, a query failure to four error hooks, and an init failure to two.
 */
package billing

import com.android.billingclient.api.Purchase

/**
 * The answer to a purchase query: the purchases the store holds, or why it could not say.
 * Its callers name the same answer in several ways; each name hands on to the others, so any of
 * them may be overridden.
 */
interface BillingQueryCallback {
    fun onQuerySuccess(purchases: ArrayList<Purchase>?) {
        // A null list passes on as null, and onQueryResult then gives onPurchasesLoaded an empty
        // list; onSuccess still gets the original list, null included.
        onQueryResult(purchases?.let { ArrayList<Purchase?>(it) })
        onSuccess(purchases)
    }

    fun onQueryResult(list: ArrayList<Purchase?>?) {
        onPurchasesLoaded(ArrayList(list?.filterNotNull() ?: emptyList()))
    }

    fun onSuccess(purchaseList: ArrayList<Purchase>?) {}

    fun onPurchasesLoaded(purchases: ArrayList<Purchase>) {}

    /**
     * The four hooks are called in this order; overriding onQueryFailed itself skips all of them.
     */
    fun onQueryFailed(msg: String?) {
        onError(msg)
        onFailure(msg)
        onQueryFailure(msg)
        onQueryError(msg)
    }

    fun onError(msg: String?) {}

    fun onFailure(msg: String?) {}

    fun onQueryFailure(error: String?) {}

    fun onQueryError(error: String?) {}

    fun onInitFailed(msg: String?) {
        onFailed(msg)
        onBillingError(msg)
    }

    fun onFailed(reason: String?) {}

    fun onBillingError(error: String?) {}
}
