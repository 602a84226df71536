/*
 * Shows a countdown in an IapCouponView: ticks fill priceView, originalPriceView and discountView
 * with minutes, seconds and centiseconds. The finish sets fixed texts and calls onAction. As a
 * CouponCountdownManager.Observer, it can also register with LongCouponCountdownManager.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import app.strings.StringDecoder

class IapCouponCountdownListener (private val iapView: IapCouponView) : CouponCountdownManager.Observer {

    override fun onFinish() {
        iapView.priceView?.text = StringDecoder.decode("RzA=", "TriEIxor")

        iapView.originalPriceView?.text = StringDecoder.decode("RzA=", "uwO6BfOA")

        iapView.discountView?.text = StringDecoder.decode("RzA=", "8V4iuvyD")

        iapView.observer?.onAction()
    }

    override fun onTick(minutes: String, seconds: String, centiseconds: String) {
        iapView.priceView?.text = minutes

        iapView.originalPriceView?.text = seconds

        iapView.discountView?.text = centiseconds

    }

}
