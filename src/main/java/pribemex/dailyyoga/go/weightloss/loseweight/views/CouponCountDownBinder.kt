/*
 * Mirrors a coupon countdown onto a CouponCountDownView: each tick copies the minute, second and
 * millisecond strings into its second, third and fourth boxes, and finishing writes fixed decoded
 * text into them before telling the view's observer.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.iap.CouponCountdownManager

class CouponCountDownBinder internal constructor(private val countDownView: CouponCountDownView) : CouponCountdownManager.Observer {
    override fun onFinish() {
        countDownView.secondBox?.text = StringDecoder.decode("BzA=", "xicSClsr")
        countDownView.thirdBox?.text = StringDecoder.decode("BzA=", "3j98agTR")
        countDownView.fourthBox?.text = StringDecoder.decode("aDA=", "z7XhWCEI")

        // The observer is read at finish time, so one set after binding is still told.
        val observer: CouponCountDownView.CountDownObserver? = countDownView.observer
        observer?.onCountdownFinished()
    }

    override fun onTick(minutes: String, seconds: String, milliseconds: String) {
        countDownView.secondBox?.text = minutes
        countDownView.thirdBox?.text = seconds
        countDownView.fourthBox?.text = milliseconds
    }
}
