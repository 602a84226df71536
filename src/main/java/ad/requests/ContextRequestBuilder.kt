/*
 * Turns one network's parameters into AdRequest2 entries appended to a caller's list. The public
 * add methods fix the ad kind and pass an empty order, while the Ordered variants take the order
 * string from the caller. All of them end in addRequest, which builds an AdConfig keyed by
 * params.id and carries the app id and an optional layout id in its extras.
 */
package ad.requests

import ad.params.AdParams
import app.account.ContextAdParams
import app.ads6.AdConfig
import app.ads6.AdRequest2

/**
 * Adds the context network's requests to a waterfall. Units without an id add nothing; the
 * request names its ad kind, with the app id and the layout ids in its extras.
 */
object ContextRequestBuilder {
    @JvmStatic
    fun addBanner(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?) =
        addBannerRequestOrdered(requestList, params, adParam, "")

    @JvmStatic
    fun addNativeBanner(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?) =
        addRequest(requestList, "NATIVE_BANNER", params, adParam, "")

    @JvmStatic
    fun addNative(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?) =
        addNativeRequestOrdered(requestList, params, adParam, "")

    @JvmStatic
    fun addInterstitial(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?) =
        addInterstitialRequestOrdered(requestList, params, adParam, "")

    @JvmStatic
    fun addRewarded(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?) =
        addRewardRequestOrdered(requestList, params, adParam, "")

    @JvmStatic
    fun addAppOpen(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?) =
        addAppOpenRequestOrdered(requestList, params, adParam, "")

    fun addBannerRequestOrdered(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?, order: String) =
        addRequest(requestList, "BANNER", params, adParam, order)

    fun addInterstitialRequestOrdered(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?, order: String) =
        addRequest(requestList, "INTERSTITIAL", params, adParam, order)

    fun addAppOpenRequestOrdered(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?, order: String) =
        addRequest(requestList, "APP_OPEN", params, adParam, order)

    /**
     * Splash requests are added only through this ordered form.
     */
    fun addSplashRequestOrdered(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?, order: String) =
        addRequest(requestList, "SPLASH", params, adParam, order)

    fun addRewardRequestOrdered(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?, order: String) =
        addRequest(requestList, "REWARD", params, adParam, order)

    fun addNativeRequestOrdered(requestList: ArrayList<AdRequest2>, params: ContextAdParams?, adParam: AdParams?, order: String) =
        addRequest(requestList, "NATIVE", params, adParam, order)

    private fun addRequest(requestList: ArrayList<AdRequest2>, kind: String, params: ContextAdParams?, adParam: AdParams?, order: String) {
        // A null params or an empty id returns before anything is added, so the list grows only
        // for configured units; the kind string is not checked.
        if (params == null || params.id.isEmpty()) return
        val config = AdConfig(params.id)
        config.extras.putString("app_id", params.appId)
        // A layoutId of 0 counts as none, and the extra is then left out entirely rather than
        // stored as 0.
        if (adParam != null && adParam.layoutId != 0) {
            config.extras.putInt("layout_id", adParam.layoutId)
        }
        // Appended at the end, so calls made in sequence set the list order: addBanner then
        // addNative yields [BANNER, NATIVE].
        requestList.add(AdRequest2(kind, order, config))
    }
}
