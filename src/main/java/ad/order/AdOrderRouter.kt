/*
 * Maps order tokens to AdFactory requests, with one method per ad slot, and each method picks an
 * AdManagerSettings name for the request. Short tokens ending in -h, -m or -r pass only that
 * letter as the second argument, while "ad_m-" tokens pass the whole token. The list argument is
 * only handed to AdFactory.createRequest, and results go to tempList.
 */
package ad.order

import adfactory.AdFactory
import app.ads6.AdRequest2
import ads.admanager.AdManagerSettings
import java.util.ArrayList

/**
 * Each addXOrders method turns one order token into at most one AdRequest2 and appends it to
 * tempList. Tokens it does not recognise add nothing, so a caller can offer every token to every
 * method.
 */
object AdOrderRouter {
    /**
     * Here the "am-n-" tokens use interstitialName, while addNativeOrders maps the same tokens to
     * nativeName, so offering "am-n-h" to both methods appends two requests. "ad_m-nb-" tokens
     * also go to interstitialName here.
     */
    @JvmStatic
    fun addBannerOrders(order: String, list: ArrayList<AdRequest2>, tempList: ArrayList<AdRequest2>) {
        var request: AdRequest2? = null
        // For example, "am-b-m" becomes createRequest(bannerName, "m", list), whereas "ad_m-b-x"
        // becomes createRequest(bannerName, "ad_m-b-x", list) with the prefix kept.
        if (order == "am-b-h") {
            request = AdFactory.createRequest(AdManagerSettings.bannerName, "h", list)
        } else if (order == "am-b-m") {
            request = AdFactory.createRequest(AdManagerSettings.bannerName, "m", list)
        } else if (order == "am-b-r") {
            request = AdFactory.createRequest(AdManagerSettings.bannerName, "r", list)
        } else if (order == "am-n-h") {
            request = AdFactory.createRequest(AdManagerSettings.interstitialName, "h", list)
        } else if (order == "am-n-m") {
            request = AdFactory.createRequest(AdManagerSettings.interstitialName, "m", list)
        } else if (order == "am-n-r") {
            request = AdFactory.createRequest(AdManagerSettings.interstitialName, "r", list)
        } else if (order.startsWith("ad_m-b-")) {
            request = AdFactory.createRequest(AdManagerSettings.bannerName, order, list)
        } else if (order.startsWith("ad_m-nb-")) {
            request = AdFactory.createRequest(AdManagerSettings.interstitialName, order, list)
        }
        // Because each call appends at most once, tempList keeps the order in which tokens are
        // offered.
        if (request != null) {
            tempList.add(request)
        }
    }

    /**
     * Every branch uses splashName. Unlike addBannerOrders, no second settings name is involved.
     */
    @JvmStatic
    fun addInterstitialOrders(order: String, list: ArrayList<AdRequest2>, tempList: ArrayList<AdRequest2>) {
        var request: AdRequest2? = null
        if (order == "am-i-h") {
            request = AdFactory.createRequest(AdManagerSettings.splashName, "h", list)
        } else if (order == "am-i-m") {
            request = AdFactory.createRequest(AdManagerSettings.splashName, "m", list)
        } else if (order == "am-i-r") {
            request = AdFactory.createRequest(AdManagerSettings.splashName, "r", list)
        } else if (order.startsWith("ad_m-i-")) {
            request = AdFactory.createRequest(AdManagerSettings.splashName, order, list)
        }
        if (request != null) {
            tempList.add(request)
        }
    }

    @JvmStatic
    fun addNativeOrders(order: String, list: ArrayList<AdRequest2>, tempList: ArrayList<AdRequest2>) {
        var request: AdRequest2? = null
        if (order == "am-n-h") {
            request = AdFactory.createRequest(AdManagerSettings.nativeName, "h", list)
        } else if (order == "am-n-m") {
            request = AdFactory.createRequest(AdManagerSettings.nativeName, "m", list)
        } else if (order == "am-n-r") {
            request = AdFactory.createRequest(AdManagerSettings.nativeName, "r", list)
        } else if (order.startsWith("ad_m-n-")) {
            request = AdFactory.createRequest(AdManagerSettings.nativeName, order, list)
        }
        if (request != null) {
            tempList.add(request)
        }
    }

    /**
     * Short tokens here use the letter 's' ("am-s-h"), but prefixed tokens use "ad_m-o-". Both
     * kinds map to appOpenName.
     */
    @JvmStatic
    fun addOverlayOrders(order: String, list: ArrayList<AdRequest2>, tempList: ArrayList<AdRequest2>) {
        var request: AdRequest2? = null
        if (order == "am-s-h") {
            request = AdFactory.createRequest(AdManagerSettings.appOpenName, "h", list)
        } else if (order == "am-s-m") {
            request = AdFactory.createRequest(AdManagerSettings.appOpenName, "m", list)
        } else if (order == "am-s-r") {
            request = AdFactory.createRequest(AdManagerSettings.appOpenName, "r", list)
        } else if (order.startsWith("ad_m-o-")) {
            request = AdFactory.createRequest(AdManagerSettings.appOpenName, order, list)
        }
        if (request != null) {
            tempList.add(request)
        }
    }

    /**
     * This method has the same shape as the others but uses rewardedName. Its output list is named
     * temp_list, yet it receives the appended requests just as tempList does elsewhere.
     */
    @JvmStatic
    fun addVideoOrders(order: String, list: ArrayList<AdRequest2>, temp_list: ArrayList<AdRequest2>) {
        var request: AdRequest2? = null
        if (order == "am-v-h") {
            request = AdFactory.createRequest(AdManagerSettings.rewardedName, "h", list)
        } else if (order == "am-v-m") {
            request = AdFactory.createRequest(AdManagerSettings.rewardedName, "m", list)
        } else if (order == "am-v-r") {
            request = AdFactory.createRequest(AdManagerSettings.rewardedName, "r", list)
        } else if (order.startsWith("ad_m-v-")) {
            request = AdFactory.createRequest(AdManagerSettings.rewardedName, order, list)
        }
        if (request != null) {
            temp_list.add(request)
        }
    }
}
