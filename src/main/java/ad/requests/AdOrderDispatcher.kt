/*
 * Turns a server-supplied JSON array of order tokens into AdRequest2 entries appended to the
 * caller's list. Every public entry point forwards to parseOrders. Those without ad parameters
 * pass null, so cover and layout requests built through them carry only the account id. Each token
 * is matched against prefixes in a fixed order and routed to the RequestBuilder method for its
 * kind. The full token is kept as that request's order string.
 */
package ad.requests

import ad.params.AdParams
import android.content.Context
import app.account.AccountBinding
import app.account.AccountHandle
import app.account.AccountLink
import app.account.AccountRef
import app.ads6.AdRequest2
import org.json.JSONArray
import org.json.JSONException

/**
 * The entry points differ only in whether an AdParams is forwarded; the request kind is decided by
 * each token, not by which method is called.
 */
public object AdOrderDispatcher {
    @JvmStatic
    public fun enqueueOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, accountId: String) {
        parseOrders(context, requestList, serverOrder, accountId, null)
    }

    @JvmStatic
    public fun enqueueSilentOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, accountId: String) {
        parseOrders(context, requestList, serverOrder, accountId, null)
    }

    @JvmStatic
    public fun enqueueAdOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, accountId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, accountId, adParam)
    }

    @JvmStatic
    public fun enqueueAdOrdersOnce(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, accountId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, accountId, adParam)
    }

    @JvmStatic
    public fun enqueuePlainOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, accountId: String) {
        parseOrders(context, requestList, serverOrder, accountId, null)
    }

    /**
     * Appends in array order, so the list keeps the server's token order after anything already in
     * it. A token that matches no prefix adds nothing. RequestBuilder may also skip a token whose
     * derived id or the accountId is null or empty.
     */
    private fun parseOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, accountId: String, adParam: AdParams?) {
        try {
            val array = JSONArray(serverOrder)
            var index = 0
            val size = array.length()
            while (index < size) {
                val token = array.getString(index)
                // Branches are tried top to bottom and the first matching prefix wins, so their
                // order decides the kind. The id handed on is the token with the prefix text
                // removed, while the untouched token becomes the request's order.
                if (token.startsWith("")) {
                    RequestBuilder.addSimpleRequestOrdered(requestList, AccountRef(accountId, token.replace("", "")), token)
                } else if (token.startsWith("")) {
                    RequestBuilder.addSecondaryRequestOrdered(requestList, AccountLink(accountId, token.replace("", "")), token)
                } else if (token.startsWith("")) {
                    RequestBuilder.addTertiaryRequestOrdered(requestList, AccountHandle(accountId, token.replace("", "")), token)
                } else if (token.startsWith("")) {
                    RequestBuilder.addCoverRequestOrdered(requestList, AccountBinding(accountId, token.replace("", "")), adParam, token)
                } else if (token.startsWith("")) {
                    RequestBuilder.addLayoutRequestOrdered(requestList, AccountBinding(accountId, token.replace("", "")), adParam, token)
                }
                index += 1
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
