/*
 * One shared instance runs a self-rescheduling main-looper runnable, guarded by running.
 */
package util

import android.os.Handler
import android.os.Looper
import event.TimerEvent
import org.greenrobot.eventbus.EventBus

/**
 * The workout player's one-second clock: while running it posts a TimerEvent of the current
 * screen's type (SessionInfo.type) on the event bus each second.
 */
class TimerHelper private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // The running check ends the chain if a tick runs after stop, so no event follows a
            // stop.
            if (!running) return
            EventBus.getDefault().post(TimerEvent(SessionInfo.type))
            handler.postDelayed(this, 1000L)
        }
    }

    fun start() {
        // A second start is ignored, so only one tick chain ever runs.
        if (running) return
        running = true
        handler.postDelayed(tick, 1000L)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    /** Starts the second over, so the next tick comes a full second from now. */
    fun restart() {
        // For example, restarting 700 ms into a second puts the next tick 1000 ms later, not 300
        // ms.
        stop()
        start()
    }

    companion object {
        private val INSTANCE = TimerHelper()

        @JvmStatic
        fun getInstance(): TimerHelper = INSTANCE
    }
}
