/*
 * Reads the coupon JSON on every access, so each read reflects the remote config's current value.
 * An empty string, the default for a missing key, means no coupon.
 */
package coupon

import config.ConfigProvider

/**
 * The coupon offer now on: the coupon the remote config gives (as JSON, see CouponData.parse), or
 * null when it gives none.
 */
object CouponManager {

    private const val KEY_COUPON = "coupon_data_android"

    @JvmStatic
    val currentCoupon: CouponData?
        get() {
            val json = ConfigProvider.getInstance(null).getString(KEY_COUPON, "")
            return if (json.isEmpty()) null else CouponData.parse(json)
        }
}
