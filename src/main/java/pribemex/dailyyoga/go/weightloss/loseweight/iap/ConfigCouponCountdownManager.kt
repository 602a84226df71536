/*
 * Runs one shared coupon countdown whose length is read from ConfigProvider as a millisecond
 * count. Elapsed time is measured from a start timestamp kept in AppPrefs, so the countdown
 * carries on across restarts. obtain hands out the single instance. restore (or resume) works out
 * the time left and starts a FormattedCountDownTimer that ticks every 10 ms. Each tick and the
 * finish are passed on to every registered Observer. release cancels the timer and drops the
 * context and observers; after that, restore does nothing until obtain supplies a context again.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.content.Context
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import config.ConfigProvider
import java.util.Collections

class ConfigCouponCountdownManager private constructor(context: Context) {
    private var context: Context? = context
    private var countdownTimer: FormattedCountDownTimer? = null
    /**
     * A set, so an observer added twice still gets each callback only once.
     */
    private val observers: MutableSet<Observer> = Collections.synchronizedSet(HashSet())
    private var startTime: Long = 0
    /**
     * Millis left when the timer was last started; set to 0 when the countdown ends, when nothing
     * is left, or when the clock was set back.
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
        observers.remove(observer)
    }

    private fun notifyFinished() {
        // Loops over a copy, so an observer can remove itself or add another from inside onFinish
        // without disturbing the loop.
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
        // Countdown length in milliseconds comes from the remote config
        val json = ConfigProvider.getInstance(null).getString(
            StringDecoder.decode("XmEJXyhvBm4HZF93IF9AaTplJnMkdBFpFmc=", "x5zfigxp"),
            StringDecoder.decode("BjJJMHswMA==", "YR8UAcSQ")
        )

        // The config value must parse as a whole number of milliseconds; toLong throws
        // NumberFormatException otherwise, and !! throws if it is null.
        var left: Long = json!!.toLong()
        // With no start time, the full configured length is returned as is.
        if (start > 0) {
            val now = System.currentTimeMillis()
            left = left - (now - start)
            // Example with a configured 300000 ms: 10.5 s elapsed leaves 289500, which is floored
            // to 289000; 200 ms left is raised to 1000 so the timer still runs one second.
            // Anything else, including time already used up, becomes 0.
            if (1 <= left && left < 1000 + 1) {
                left = 1000
            } else if (1 + 1000 <= left && left < json.toLong()) {
                left = left / 1000 * 1000
            } else {
                left = 0
            }
        }
        return left
    }

    private fun startTimer() {
        // Cancelling first keeps a repeated restore or resume from leaving an older timer ticking
        // beside the new one.
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        LogWriter2.logDefault("start down time = $remainingMillis")
        countdownTimer = FormattedCountDownTimer(remainingMillis, 10)
        countdownTimer!!.setListener(object : FormattedCountDownTimer.CountdownListener {
            override fun onTick2(minutes: String, seconds: String, centiseconds: String) {
                notifyTick(minutes, seconds, centiseconds)
            }

            override fun onFinish2() {
                notifyFinished()
                // Cleared after the observers run, so remainingMillis reads 0 once the countdown
                // has ended.
                remainingMillis = 0
            }
        })
        countdownTimer!!.start()
    }

    fun restore() {
        val context = context ?: return
        // A true flag restarts the countdown: startTime 0 makes the current time the stored start,
        // and computeRemaining returns the full length.
        val isShow = AppPrefs.hasShowHolidayDialogNew(context)
        if (isShow) {
            startTime = 0
        } else {
            startTime = AppPrefs.getCouponStartTiming(context)
        }

        // Only the stored value changes; startTime stays 0 for the rest of this call.
        if (startTime == 0L && context != null) {// 本次第一次进, 记录时间
            AppPrefs.setCouponStartTiming(context, System.currentTimeMillis())
        }
        val now = System.currentTimeMillis()
        // Ends here without starting a timer, without notifying observers and without clearing the
        // flag.
        if (now < startTime) {
            // 时间被调整
            remainingMillis = 0
            return
        }


        remainingMillis = computeRemaining(startTime)
        if (remainingMillis > 0) {
            startTimer()
        } else {
            // Observers still get onFinish when the time ran out while no timer was running, so
            // views can show the ended state at once.
            notifyFinished()
            remainingMillis = 0
        }
        // Clearing the flag makes later calls resume from the stored start instead of restarting.
        AppPrefs.setHasShowHolidayDialogNew(context, false)
    }

    fun release() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        // With context null, restore returns at once until obtain sets a context again; the
        // instance itself is kept.
        context = null
        observers.clear()
    }

    fun resume() {
        // Recomputes from the stored start and replaces any running timer.
        restore()
    }


    companion object {
        private var instance: ConfigCouponCountdownManager? = null

        /**
         * Creates the instance on the first call; later calls only swap in the new context. Only
         * the application context is stored, never the one passed in.
         */
        fun obtain(context: Context): ConfigCouponCountdownManager {
            if (instance == null) {
                instance = ConfigCouponCountdownManager(context.applicationContext)
            } else {
                instance!!.context = context.applicationContext
            }
            return instance!!
        }
    }
}
