package app.check

/**
 * Nothing in this object assigns isVip, so isEnabled() returns its initial false.
 */
object AppFlags {

    private var isVip: Boolean = false

    /** Debug build: the ad loaders run in test mode and each ad event has a debug switch. */
    @JvmField
    val adsEnabled: Boolean = config.BuildConfig.DEBUG

    @JvmField
    val debugMode: Boolean = config.BuildConfig.DEBUG

    @JvmStatic
    fun isEnabled(): Boolean {
        return isVip
    }
}
