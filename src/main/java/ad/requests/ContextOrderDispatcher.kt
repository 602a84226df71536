/*
 * Converts a server-supplied JSON array of order tokens into context-bound ad requests appended to
 * the caller's list. All six public methods call the same parseOrders with the same arguments. So
 * banner, interstitial, app-open, splash, reward or native requests come purely from token
 * prefixes, whichever method was used. Each matched token is wrapped with the Context and appId in
 * the params type for its kind. It is then passed to ContextRequestBuilder together with the
 * shared AdParams, and the full token serves as the order string.
 */
package ad.requests

import ad.params.AdParams
import android.content.Context
import app.account.ContextAppOpenParams
import app.account.ContextBannerParams
import app.account.ContextInterstitialParams
import app.account.ContextNativeParams
import app.account.ContextRewardParams
import app.account.ContextSplashParams
import app.ads6.AdRequest2
import org.json.JSONArray
import org.json.JSONException

/**
 * Unlike AdOrderDispatcher, every entry point here requires a non-null AdParams, and the Context
 * is forwarded into each params object rather than dropped.
 */
public object ContextOrderDispatcher {
    @JvmStatic
    public fun enqueueBannerOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    public fun enqueueInterstitialOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    public fun enqueueNativeOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    public fun enqueueRewardOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    public fun enqueueAppOpenOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    public fun enqueueSplashOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        parseOrders(context, requestList, serverOrder, appId, adParam)
    }

    /**
     * Walks the array by index so the requests are appended in the server's order. A token
     * matching none of the six prefixes is silently skipped. Only the first matching branch runs
     * for a token, so at most one request kind is attempted per token.
     */
    private fun parseOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, appId: String, adParam: AdParams) {
        try {
            val array = JSONArray(serverOrder)
            var index = 0
            val size = array.length()
            while (index < size) {
                val token = array.getString(index)
                // Checks run in this fixed order; each strips its prefix text to form the id and
                // passes the original token as the order.
                if (token.startsWith("")) {
                    ContextRequestBuilder.addBannerRequestOrdered(requestList, ContextBannerParams(context, appId, token.replace("", "")), adParam, token)
                } else if (token.startsWith("")) {
                    ContextRequestBuilder.addInterstitialRequestOrdered(requestList, ContextInterstitialParams(context, appId, token.replace("", "")), adParam, token)
                } else if (token.startsWith("")) {
                    ContextRequestBuilder.addAppOpenRequestOrdered(requestList, ContextAppOpenParams(context, appId, token.replace("", "")), adParam, token)
                } else if (token.startsWith("")) {
                    ContextRequestBuilder.addSplashRequestOrdered(requestList, ContextSplashParams(context, appId, token.replace("", "")), adParam, token)
                } else if (token.startsWith("")) {
                    ContextRequestBuilder.addRewardRequestOrdered(requestList, ContextRewardParams(context, appId, token.replace("", "")), adParam, token)
                } else if (token.startsWith("")) {
                    ContextRequestBuilder.addNativeRequestOrdered(requestList, ContextNativeParams(context, appId, token.replace("", "")), adParam, token)
                }
                index += 1
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
