package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.os.CountDownTimer
import app.strings.StringDecoder

/**
 * 以分、秒、百分之一秒格式输出的倒计时器
 */
class FormattedCountDownTimer(millisUntilFinished: Long, countDownInterval: Long) :
    CountDownTimer(millisUntilFinished, countDownInterval) {

    private var listener: TickListener? = null

    private var minutes = StringDecoder.decode("", "")

    private var seconds = StringDecoder.decode("", "")

    private var hundredths = StringDecoder.decode("", "")

    fun setListener(listener: TickListener) {
        this.listener = listener
    }

    override fun onFinish() {
        listener?.onFinished()
    }

    override fun onTick(millisUntilFinished: Long) {

        updateTime(millisUntilFinished)

        listener?.onTick3(minutes, seconds, hundredths)
    }

    private fun updateTime(millisUntilFinished: Long) {
        val minute = millisUntilFinished / 60000
        val second = (millisUntilFinished - minute * 60000) / 1000
        val remainder = (millisUntilFinished - minute * 60000 - second * 1000) / 10

        var minuteStr = minute.toString()
        var secondStr = second.toString()
        var hundreth = remainder.toString()

        if (minuteStr.length < 2) {
            minuteStr = "0" + minuteStr
        }

        if (secondStr.length < 2) {
            secondStr = "0" + secondStr
        }

        if (hundreth.length < 2) {
            hundreth = "0" + hundreth
        }


        minutes = minuteStr
        seconds = secondStr
        hundredths = hundreth


    }

    interface TickListener {


        fun onTick3(minutes: String, seconds: String, hundredths: String)

        fun onFinished()

    }
}
