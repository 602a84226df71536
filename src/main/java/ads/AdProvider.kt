/*
 * Keeps a single BannerAd, made with the companion, and returns that same object on every call.
 */
package ads

/** Hands out the one banner the screens share. */
class AdProvider private constructor() {

    companion object {
        private val banner = BannerAd()

        @JvmStatic
        fun getInstance(): BannerAd = banner
    }
}
