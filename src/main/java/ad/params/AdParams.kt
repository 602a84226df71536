/*
 * Carries ad settings that RequestBuilder copies into request extras. The mutable inputs are
 * layoutId and cover, and a zero layoutId or a null cover means nothing extra is added for them.
 */
package ad.params

import model.AdBanner
import ad.model.AdCover
import ad.model.AdInterstitial
import ad.model.AdListener
import ad.model.AdReward
import model.AdSplash

public class AdParams {
    public val slot: String = ""
    public val version: Int = 1
    public var layoutId: Int = 0
    public var cover: AdCover? = null
    public var listener: AdListener? = null
    public val enabled: Boolean = false
    public val spacing: Int = 0
    public val banner: AdBanner? get() = null
    public val interstitial: AdInterstitial? get() = null
    public val reward: AdReward? get() = null
    public val splash: AdSplash? get() = null
    public val rootLayoutId: Int = 0
}
