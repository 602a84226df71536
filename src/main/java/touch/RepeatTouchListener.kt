/*
 * Repeats the action through a main-looper Handler: the repeat runnable reschedules itself after
 * each run until an up or cancel event removes it. With initialDelay 500 and interval 100, a press
 * runs the action at 0, 500, 600 and 700 ms, and so on.
 */
package touch

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Runs [action] when the view is pressed, then, while it stays pressed, again after
 * [initialDelay] ms and every [interval] ms from then on (a held +/- button).
 */
class RepeatTouchListener(
    private val initialDelay: Long,
    private val interval: Long,
    private val action: () -> Unit
) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())

    private val repeat = object : Runnable {
        override fun run() {
            action()
            handler.postDelayed(this, interval)
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Drops any leftover repeat, so a fresh press never runs two chains.
                handler.removeCallbacks(repeat)
                view.isPressed = true
                action()
                handler.postDelayed(repeat, initialDelay)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(repeat)
                view.isPressed = false
            }
        }
        return true
    }
}
