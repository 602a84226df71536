/*
 * Mirrors a ConfigCouponCountdownManager countdown into an IapCouponViewV2. Ticks write minutes,
 * seconds and centiseconds into the three views; finish writes fixed texts there.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import app.strings.StringDecoder

class IapCouponV2CountdownListener(private val iapViewV2: IapCouponViewV2) :
    ConfigCouponCountdownManager.Observer {
    override fun onFinish() {
        iapViewV2.priceView?.text = StringDecoder.decode("SjA=", "HjzlhfAu")
        iapViewV2.originalPriceView?.text = StringDecoder.decode("BzA=", "JY58KL56")
        iapViewV2.discountView?.text = StringDecoder.decode("CDA=", "zq8qMHlV")
        // Runs after the texts are set; views that are null are simply skipped.
        iapViewV2.observer?.onAction()
    }

    override fun onTick(minutes: String, seconds: String, centiseconds: String) {
        iapViewV2.priceView?.text = minutes
        iapViewV2.originalPriceView?.text = seconds
        iapViewV2.discountView?.text = centiseconds
    }

}
