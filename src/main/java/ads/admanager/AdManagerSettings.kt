/*
 * Exposes several adapter class names as Java static fields and can switch the Mobile Ads SDK to
 * child-directed, G-rated requests.
 */
package ads.admanager

import com.google.android.gms.ads.MobileAds

object AdManagerSettings {
    @JvmField
    val bannerName: String = BillingHolderB::class.java.name
    @JvmField
    val interstitialName: String = ResourceUtils::class.java.name
    @JvmField
    val nativeName: String = DebugLog::class.java.name
    @JvmField
    val splashName: String = AdManagerInterstitial::class.java.name
    @JvmField
    val rewardedName: String = AdManagerRewardedAdapter::class.java.name
    @JvmField
    val appOpenName: String = AppOpenAdapter::class.java.name

    @JvmStatic
    fun applyRequestConfiguration() {
        // Builds on the SDK's current configuration, so other settings there are kept and only
        // these two are overridden.
        val configuration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(1)
            .setMaxAdContentRating("G")
            .build()
        MobileAds.setRequestConfiguration(configuration)
    }
}
