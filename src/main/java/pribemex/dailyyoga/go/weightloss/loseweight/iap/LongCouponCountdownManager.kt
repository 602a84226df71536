/*
 * Runs a three-minute discount countdown shared through one instance from obtain. Its start time
 * is the discount timing in AppPrefs, and the hasShowLotteryCountdown flag restarts it. restore
 * computes what is left and starts a FormattedCountDownTimer that ticks every 120 ms. Ticks and
 * the finish go to CouponCountdownManager.Observer instances, so listeners written for that
 * manager work here too. The timer is replaced only by a later restore; observers leave only
 * through removeObserver.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import java.util.Collections

class LongCouponCountdownManager private constructor(context: Context) {
    private var context: Context? = context
    private var countdownTimer: FormattedCountDownTimer? = null
    /**
     * A set, so registering an observer twice still gives single callbacks.
     */
    private val observers: MutableSet<CouponCountdownManager.Observer> =
        Collections.synchronizedSet(HashSet())
    private var startTime: Long = 0
    /**
     * Millis left at the last timer start; 0 once finished, used up or after a clock set back.
     */
    private var remainingMillis: Long = 0

    fun addObserver(observer: CouponCountdownManager.Observer) {
        if (observers.contains(observer)) {
            return
        }
        observers.add(observer)
    }

    fun removeObserver(observer: CouponCountdownManager.Observer) {
        if (!observers.contains(observer)) {
            return
        }
        observers.remove(observer)
    }

    private fun notifyFinished() {
        // Works on a copy so a callback may add or remove observers safely during the loop.
        val snapshot = HashSet(observers)
        for (observer in snapshot) {
            observer.onFinish()
        }
    }

    private fun notifyTick(minutes: String, seconds: String, centiseconds: String) {
        val snapshot = HashSet(observers)
        for (observer in snapshot) {
            observer.onTick(minutes, seconds, centiseconds)
        }
    }

    private fun computeRemaining(start: Long): Long {
        // 180000 ms; the full length when there is no start time, and the upper bound below.
        var left: Long = 3 * 60 * 1000
        if (start > 0) {
            val now = System.currentTimeMillis()
            left = 3 * 60 * 1000 - (now - start)
            // Example: 2 minutes elapsed leaves 60000, kept as is; 59.7 s elapsed leaves 120300,
            // floored to 120000; 300 ms left becomes 1000. Anything else becomes 0.
            if (1 <= left && left < 1000 + 1) {
                left = 1000
            } else if (1 + 1000 <= left && left < 3 * 60 * 1000) {
                left = left / 1000 * 1000
            } else {
                left = 0
            }
        }
        return left
    }

    private fun startTimer() {
        // Cancel first so a repeated restore never leaves two timers reporting.
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        LogWriter2.logDefault("start down time = $remainingMillis")
        // 120 ms interval: the centisecond text moves by about 12 per tick rather than through
        // every value.
        countdownTimer = FormattedCountDownTimer(remainingMillis, 120)
        countdownTimer!!.setListener(object : FormattedCountDownTimer.CountdownListener {
            override fun onTick2(minutes: String, seconds: String, centiseconds: String) {
                notifyTick(minutes, seconds, centiseconds)
            }

            override fun onFinish2() {
                notifyFinished()
                remainingMillis = 0
            }
        })
        countdownTimer!!.start()
    }

    fun restore() {
        val context = context ?: return
        // A true flag restarts the countdown from now with the full three minutes.
        val isShow = AppPrefs.hasShowLotteryCountdown(context)
        if (isShow) {
            startTime = 0
        } else {
            startTime = AppPrefs.getDiscountStartTiming(context)
        }

        // Stores the current time as the new start; startTime itself stays 0 for this call.
        if (startTime == 0L && context != null) {// 本次第一次进, 记录时间
            AppPrefs.setDiscountStartTiming(context, System.currentTimeMillis())
        }
        val now = System.currentTimeMillis()
        // With the clock set earlier than the stored start, this returns with no timer, no
        // callbacks and the flag left as it was.
        if (now < startTime) {
            // 时间被调整
            remainingMillis = 0
            return
        }


        remainingMillis = computeRemaining(startTime)
        if (remainingMillis > 0) {
            startTimer()
        } else {
            // The end is reported at once when the time already ran out.
            notifyFinished()
            remainingMillis = 0
        }
        // Later calls then continue from the stored start.
        AppPrefs.setHasShowLotteryCountdown(context, false)
    }

    companion object {
        private var instance: LongCouponCountdownManager? = null

        /**
         * The first call builds the instance; later calls only replace its stored application
         * context.
         */
        fun obtain(context: Context): LongCouponCountdownManager {
            if (instance == null) {
                instance = LongCouponCountdownManager(context.applicationContext)
            } else {
                instance!!.context = context.applicationContext
            }
            return instance!!
        }
    }
}
