/*
 * Extends Android's CountDownTimer so that each tick reports the time left as two-digit minute,
 * second and centisecond strings to one CountdownListener, and the end as onFinish2. The three
 * text fields keep the last formatted values between ticks.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.os.CountDownTimer
import app.strings.StringDecoder

class FormattedCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    interface CountdownListener {
        fun onTick2(minutes: String, seconds: String, centiseconds: String)
        fun onFinish2()
    }

    /**
     * Holds one listener; setListener replaces it. With none set, ticks are formatted but not
     * reported.
     */
    private var listener: CountdownListener? = null
    private var minutesText = StringDecoder.decode("QDA=", "1gpQEMo7")
    private var secondsText = StringDecoder.decode("BzA=", "Oob3kq5L")
    private var centisecondsText = StringDecoder.decode("RzA=", "hG4ZDz1d")

    private fun formatTime(millisUntilFinished: Long) {
        var millisUntilFinished = millisUntilFinished
        // Holds 60000 ms, one minute.
        val fiveMin = (60 * 1000).toLong()
        val second = (1000).toLong()
        // Example: 125430 ms gives 2 minutes; the remainder 5430 gives 5 seconds; 430 gives 43
        // centiseconds. These are reported as "02", "05" and "43". Sub-10 ms leftovers are
        // dropped.
        val minute = millisUntilFinished / fiveMin
        millisUntilFinished = millisUntilFinished - fiveMin * minute
        var seconds = millisUntilFinished / second
        millisUntilFinished = millisUntilFinished - second * seconds
        var centiseconds = millisUntilFinished / 10
        var minutes = "" + minute
        var secondsStr = "" + seconds
        var centisecondsStr = "" + centiseconds
        // Pads only up to two digits; 100 minutes or more keeps three or more characters.
        if (minutes.length < 2) {
            minutes = "0$minutes"
        }
        if (secondsStr.length < 2) {
            secondsStr = "0$secondsStr"
        }
        if (centisecondsStr.length < 2) {
            centisecondsStr = "0$centisecondsStr"
        }
        minutesText = minutes
        secondsText = secondsStr
        centisecondsText = centisecondsStr
    }

    override fun onTick(millisUntilFinished: Long) {
        formatTime(millisUntilFinished)
        if (listener != null) {
            listener!!.onTick2(minutesText, secondsText, centisecondsText)
        }
    }

    override fun onFinish() {
        if (listener != null) {
            listener!!.onFinish2()
        }
    }

    fun setListener(listener: CountdownListener) {
        this.listener = listener
    }
}
