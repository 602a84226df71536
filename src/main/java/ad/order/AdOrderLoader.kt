/*
 * Turns a server-supplied JSON array of order strings into ad requests appended to the caller's
 * list. Every public entry point forwards to one private parser, so each entry's ad type comes
 * from its prefix, not from which entry point was called. Only loadOrdersWithKey supplies an
 * AdPositionConfig, and only "ad_m-i-" entries pass it on.
 */
package ad.order

import ad.model.AdPositionConfig
import ad.model.BannerAdConfig
import ad.params.AdParams
import ad.model.LayoutAdConfig
import ad.model.RewardAdConfig
import ad.model.SplashAdConfig
import app.ads6.AdRequest2
import android.content.Context
import app.openid.OpenIdProvider
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException

object AdOrderLoader {
    /**
     * Entries are handled in array order, so builder calls follow the server's order. For
     * ["ad_m-b-x","ad_m-v-y"], a BannerAdConfig built from "x" is added first, then a
     * RewardAdConfig built from "y". Entries with no known prefix are skipped.
     */
    private fun loadOrders(context: Context, list: ArrayList<AdRequest2>, serverOrder: String, adParam: AdParams? = null, serverKey: AdPositionConfig? = null) {
        try {
            // Malformed JSON throws here before anything is added. A bad element throws mid-loop
            // instead, and the requests added before it stay in the list.
            with(JSONArray(serverOrder)) {
                for (i in 0 until length()) {
                    val order = getString(i)
                    // The prefix picks the ad type; the remainder is handed to its config.
                    if (order.startsWith("ad_m-b-")) {
                        AdRequestBuilder.addPlainAdRequest(list, BannerAdConfig(context, order.replace("ad_m-b-", "")), order, adParam)
                    } else if (order.startsWith("ad_m-i-")) {
                        AdRequestBuilder.addPositionedAdRequest(list, SplashAdConfig(context, order.replace("ad_m-i-", "")), order, serverKey, adParam)
                    } else if (order.startsWith("ad_m-v-")) {
                        AdRequestBuilder.addOtherAdRequest(list, RewardAdConfig(context, order.replace("ad_m-v-", "")), order, adParam)
                    } else if (order.startsWith("ad_m-o-")) {
                        AdRequestBuilder.addAppOpenAdRequest(list, OpenIdProvider(context, order.replace("ad_m-o-", "")), order, adParam)
                    } else if (order.startsWith("ad_m-n-")) {
                        // "ad_m-nb-" does not start with "ad_m-n-" because a 'b' follows the 'n',
                        // so the two native branches never overlap and their order does not
                        // matter.
                        AdRequestBuilder.addLayoutAdRequest(list, LayoutAdConfig(context, order.replace("ad_m-n-", "")), order, adParam)
                    } else if (order.startsWith("ad_m-nb-")) {
                        AdRequestBuilder.addRootLayoutAdRequest(list, LayoutAdConfig(context, order.replace("ad_m-nb-", "")), order, adParam)
                    }
                }
            }
        } catch (e: JSONException) {
            // Parse errors are only logged. The caller keeps whatever was appended before the
            // failure and gets no sign that parsing stopped.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadBannerOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, adParam: AdParams) {
        loadOrders(context, requestList, serverOrder, adParam)
    }

    /**
     * This is the only entry point that passes an AdPositionConfig. With the other entry points,
     * "ad_m-i-" entries reach addPositionedAdRequest with a null key.
     */
    @JvmStatic
    fun loadOrdersWithKey(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, serverKey: AdPositionConfig, adParam: AdParams) {
        loadOrders(context, requestList, serverOrder, adParam, serverKey)
    }

    @JvmStatic
    fun loadInterstitialOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, adParam: AdParams) {
        loadOrders(context, requestList, serverOrder, adParam)
    }

    @JvmStatic
    fun loadVideoOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, adParam: AdParams) {
        loadOrders(context, requestList, serverOrder, adParam)
    }

    @JvmStatic
    fun loadOverlayOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, adParam: AdParams) {
        loadOrders(context, requestList, serverOrder, adParam)
    }

    @JvmStatic
    fun loadNativeOrders(context: Context, requestList: ArrayList<AdRequest2>, serverOrder: String, adParam: AdParams) {
        loadOrders(context, requestList, serverOrder, adParam)
    }
}
