package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.os.CountDownTimer
import app.strings.StringDecoder

class FormattedCountDownTimer2 constructor(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    private var listener: TickListener? = null
    private var minutes: String = StringDecoder.decode("", "")
    private var seconds: String = StringDecoder.decode("", "")
    private var centiseconds: String = StringDecoder.decode("", "")
    private fun updateTimeText(millisUntilFinished: Long) {
        var leftTime: Long = millisUntilFinished
        val min: Long = leftTime / (60 * 1000)
        leftTime -= min * (60 * 1000)
        val sec: Long = leftTime / 1000
        leftTime -= sec * 1000
        val centiseconds: Long = leftTime / 10
        var minutes: String = min.toString() + ""
        var seconds: String = sec.toString() + ""
        var centisecondsText: String = centiseconds.toString() + ""

        if (minutes.length < 2) minutes = "0$minutes"
        if (seconds.length < 2) seconds = "0$seconds"
        if (centisecondsText.length < 2) centisecondsText = "0$centisecondsText"


        this.minutes = minutes
        this.seconds = seconds
        this.centiseconds = centisecondsText

    }

    fun setListener(listener: TickListener) {
        this.listener = listener
    }

    override fun onFinish() {
        listener?.onTimeUp()
    }

    override fun onTick(millisUntilFinished: Long) {
        updateTimeText(millisUntilFinished)
        listener?.onTimeChanged(minutes, seconds, centiseconds)
    }

    interface TickListener {
        fun onTimeUp()
        fun onTimeChanged(minutes: String, seconds: String, centiseconds: String)
    }
}
