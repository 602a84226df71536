/*
 * Opens BodyMetricsDialog in mode 1 and drags its height ruler left by five ticks. It then checks
 * both the shown value and the float that confirm hands back in the result Intent. The ruler is
 * given bounds by hand, so touch positions map onto it.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class BodyMetricsDialogTest {

    /**
     * Sends a single event at the current uptime. y is fixed at 10, because only x moves the
     * ruler.
     */
    private fun touch(view: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
    }

    @Test
    fun heightPickerReturnsTheDraggedHeight() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Intent>()
        // as ProfileActivityV2 opens its height picker: mode 1, a listener, then show
        val dialog = BodyMetricsDialog(activity, 1)
        dialog.setListener(object : BaseDialog.DialogCallback {
            override fun onResult(result: Intent) { results.add(result) }
            override fun onDismiss() {}
        })
        dialog.show()
        ShadowLooper.idleMainLooper()
        val shown = dialog.findViewById<TextView>(R.id.tv_height_value)
        val start = shown.text.toString().toFloat() // the saved height, in cm
        val ruler = dialog.findViewById<View>(R.id.rv_height)
        // The ruler gets bounds of 400 by 60 px, so x = 200 is its middle.
        ruler.layout(0, 0, 400, 60)
        // One tick is 10 dp in pixels. At density 1 that is 10 px, so five ticks is 50 px and x
        // moves from 200 to 150.
        val tick = 10 * activity.resources.displayMetrics.density
        touch(ruler, MotionEvent.ACTION_DOWN, 200f)
        touch(ruler, MotionEvent.ACTION_MOVE, 200f - 5 * tick) // dragged left by five ticks
        touch(ruler, MotionEvent.ACTION_UP, 200f - 5 * tick)
        // Five ticks left adds 5 cm, so a saved 170.0 shows as "175". The shown text drops the
        // fraction.
        assertEquals((start + 5).toInt().toString(), shown.text.toString())
        dialog.findViewById<View>(R.id.confirm).performClick()
        // The result carries start + 5 as a float under EXTRA_HEIGHT. The 0f default would make
        // the assertion fail if the extra were missing.
        assertEquals(start + 5, results.single().getFloatExtra(BodyMetricsDialog.EXTRA_HEIGHT, 0f))
    }
}
