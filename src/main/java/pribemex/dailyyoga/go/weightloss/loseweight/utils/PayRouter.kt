/*
 * useNewPayPage answers from PaywallGuard.isAdFree, and openPay always hands off to PaywallGuard's
 * coupon attempt.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity

/**
 * Where a workout screen's premium button leads: the new pay page when no coupon offer runs,
 * else the coupon paywall of PaywallGuard.
 */
object PayRouter {

    @JvmStatic
    fun useNewPayPage(activity: Activity): Boolean = PaywallGuard.isAdFree(activity)

    fun openPay(activity: Activity, source: String, workoutId: Long?, entryIndex: Int, disSource: String?) {
        // A null disSource is passed on as an empty string.
        PaywallGuard.tryShowCoupon(activity, source, workoutId, entryIndex, disSource ?: "")
    }
}
