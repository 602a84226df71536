/*
 * Holds one mutable, process-wide ad unit id per placement, and any caller may overwrite them at
 * runtime. @JvmStatic gives Java callers static accessors such as getNativeId.
 */
package ad.provider

/**
 * The release ad unit ids, one per placement. This build configures none (each is empty until set),
 * so release requests name no unit.
 */
object InterstitialAdIds {
    @JvmStatic var bannerId = ""
    @JvmStatic var alternateBannerId = ""
    @JvmStatic var bannerFallbackId = ""
    @JvmStatic var interstitialId = ""
    @JvmStatic var popupId = ""
    @JvmStatic var nativeId = ""
    @JvmStatic var rewardedId = ""
    @JvmStatic var videoId = ""
    @JvmStatic var appOpenId = ""
    @JvmStatic var splashId = ""

    /**
     * A second accessor for appOpenId under another name.
     */
    @JvmStatic
    fun getOpenId(): String = appOpenId
}
