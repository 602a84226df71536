/*
 * Runs a fixed three-minute coupon countdown shared through one instance from obtain. The start
 * timestamp is kept in AppPrefs, so the countdown continues across restarts. restore, also reached
 * through resume, computes the time left from that start and either starts a 10 ms
 * FormattedCountDownTimer or reports the end at once. Ticks and the finish go to every Observer in
 * the set. release cancels the timer and clears the context and observers.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import java.util.Collections

class CouponCountdownManager private constructor(context: Context) {
    private var context: Context? = context
    private var countdownTimer: FormattedCountDownTimer? = null
    /**
     * A set, so duplicate registrations still give one callback per event.
     */
    private val observers: MutableSet<Observer> = Collections.synchronizedSet(HashSet())
    private var startTime: Long = 0
    /**
     * Millis left when the timer last started; 0 after finishing, when nothing is left, or when
     * the clock was set back.
     */
    private var remainingMillis: Long = 0


    interface Observer {
        fun onTick(minutes: String, seconds: String, centiseconds: String)
        fun onFinish()
    }

    fun addObserver(observer: Observer) {
        if (observers.contains(observer)) {
            return
        }
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        // Observers that were never added are ignored.
        if (!observers.contains(observer)) {
            return
        }
        observers.remove(observer)
    }

    private fun notifyFinished() {
        // Copying the set first lets an observer unregister from inside its own callback.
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
        // 180000 ms, three minutes. It is returned as is with no start time and also serves as the
        // upper bound below.
        var left: Long = 3 * 60 * 1000
        if (start > 0) {
            val now = System.currentTimeMillis()
            left = 3 * 60 * 1000 - (now - start)
            // Example: starting 10.5 s ago leaves 169500, floored to whole seconds as 169000. 400
            // ms left is raised to 1000. Anything else, including time already used up, becomes 0.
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
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        LogWriter2.logDefault("start down time = $remainingMillis")
        // 10 ms interval, so observers get centisecond updates; any earlier timer was cancelled
        // just above.
        countdownTimer = FormattedCountDownTimer(remainingMillis, 10)
        countdownTimer!!.setListener(object : FormattedCountDownTimer.CountdownListener {
            override fun onTick2(minutes: String, seconds: String, centiseconds: String) {
                notifyTick(minutes, seconds, centiseconds)
            }

            override fun onFinish2() {
                notifyFinished()
                // Reset after notifying, so later reads see the countdown as over.
                remainingMillis = 0
            }
        })
        countdownTimer!!.start()
    }

    fun restore() {
        val context = context ?: return
        // A true flag means start over: the current time becomes the stored start and the full
        // three minutes are counted.
        val isShow = AppPrefs.hasShowHolidayDialog(context)
        if (isShow) {
            startTime = 0
        } else {
            startTime = AppPrefs.getCouponStartTiming(context)
        }

        // Only the preference is written; startTime stays 0 for this call.
        if (startTime == 0L && context != null) {// 本次第一次进, 记录时间
            AppPrefs.setCouponStartTiming(context, System.currentTimeMillis())
        }
        val now = System.currentTimeMillis()
        // Returns without a timer, without callbacks and without clearing the flag.
        if (now < startTime) {
            // 时间被调整
            remainingMillis = 0
            return
        }


        remainingMillis = computeRemaining(startTime)
        if (remainingMillis > 0) {
            startTimer()
        } else {
            // Reports the end right away when the time already ran out while no timer was running.
            notifyFinished()
            remainingMillis = 0
        }
        // Later calls then resume from the stored start rather than restarting.
        AppPrefs.setHasShowHolidayDialog(context, false)
    }

    fun release() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        // restore does nothing while context is null, until obtain sets it again.
        context = null
        observers.clear()
    }

    fun resume() {
        restore()
    }


    companion object {
        private var instance: CouponCountdownManager? = null

        fun obtain(context: Context): CouponCountdownManager {
            // Keeps the first instance and only swaps in the application context of later callers.
            if (instance == null) {
                instance = CouponCountdownManager(context.applicationContext)
            } else {
                instance!!.context = context.applicationContext
            }
            return instance!!
        }
    }
}
