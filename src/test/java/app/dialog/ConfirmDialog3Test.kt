/*
 * Builds two ConfirmDialog3s on one activity, sharing one listener. It taps cancel on the first
 * and OK on the second, then checks that both closed and that only the OK tap counted. The looper
 * is advanced a second before the taps so the buttons accept them.
 */
package app.dialog

import android.app.Activity
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class ConfirmDialog3Test {
    @Test
    fun okConfirmsAndCancelOnlyCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var confirms = 0
        val listener = object : ConfirmDialog3.Listener {
            override fun onConfirm() { confirms++ }
        }
        // as MeditationDetailActivity.showExitDialog does: create, then show
        val cancelled = ConfirmDialog3.create(activity, listener).apply { show() }
        val confirmed = ConfirmDialog3.create(activity, listener).apply { show() }
        // the buttons' ClickListener drops taps within 500 ms of the clock's start
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        cancelled.findViewById<TextView>(R.id.cancel_tv).performClick()
        confirmed.findViewById<TextView>(R.id.ok_tv).performClick()
        // Idling runs the dismissals the taps posted before isShowing is read.
        ShadowLooper.idleMainLooper()
        assertFalse(cancelled.isShowing)
        assertFalse(confirmed.isShowing)
        // Only OK calls onConfirm. Cancel closes the dialog without calling the listener.
        assertEquals(1, confirms)
    }
}
