/*
 * Receives the coupon countdown's finish event and does nothing with it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import pribemex.dailyyoga.go.weightloss.loseweight.views.CouponCountDownView

internal class CouponCountdownFinishListener : CouponCountDownView.CountDownObserver {
    override fun onCountdownFinished() {
    }
}
