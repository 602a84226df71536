/*
 * Shows the ConfigCouponCountdownManager countdown in a HomeCouponView. Each tick writes minutes,
 * seconds and centiseconds into priceView, originalPriceView and discountView. On finish it sets
 * fixed texts there and then calls the view observer's onAction.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import app.strings.StringDecoder

class HomeCouponCountdownListener(private val homeView: HomeCouponView) : ConfigCouponCountdownManager.Observer {
    override fun onFinish() {
        homeView.priceView?.text = StringDecoder.decode("BzA=", "5Wr527Jz")
        homeView.originalPriceView?.text = StringDecoder.decode("RzA=", "RrvQikP2")
        homeView.discountView?.text = StringDecoder.decode("BzA=", "ScjYl58T")
        homeView.observer?.onAction()
    }

    override fun onTick(minutes: String, seconds: String, centiseconds: String) {
        homeView.priceView?.text = minutes
        homeView.originalPriceView?.text = seconds
        homeView.discountView?.text = centiseconds
    }

}
