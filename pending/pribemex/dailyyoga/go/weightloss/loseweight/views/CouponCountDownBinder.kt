package pribemex.dailyyoga.go.weightloss.loseweight.views

import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CountdownManager

/**
 * Forwards countdown ticks into the view's time boxes. It uses static accessors, so any box may be
 * null and is then skipped.
 */
class CouponCountDownBinder internal constructor(private val countDownView: CouponCountDownView) : CountdownManager.CountdownObserver {
    override fun onFinished() {
        // The boxes are set to their final text before the observer is told, so the observer sees
        // the finished state.
        CouponCountDownView.getSecondBox(countDownView)?.text = StringDecoder.decode("BzA=", "xicSClsr")
        CouponCountDownView.getThirdBox(countDownView)?.text = StringDecoder.decode("BzA=", "3j98agTR")
        CouponCountDownView.getFourthBox(countDownView)?.text = StringDecoder.decode("aDA=", "z7XhWCEI")

        val observer: CouponCountDownView.CountdownFinishedObserver? = CouponCountDownView.getObserver(countDownView)
        observer?.onCountdownFinished()
    }

    override fun onUpdate(minutes: String, seconds: String, milliseconds: String) {
        CouponCountDownView.getSecondBox(countDownView)?.text = minutes
        CouponCountDownView.getThirdBox(countDownView)?.text = seconds
        CouponCountDownView.getFourthBox(countDownView)?.text = milliseconds
    }
}
