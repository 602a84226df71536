/*
 * Runs GeneratingPlanActivity to the end of its progress. Once the card list is bound, the main
 * looper is advanced nine seconds of fake time. By then the percent reads 100%, the title has
 * switched to the prepared text, and the screen has started SetupProfileActivity2 and is
 * finishing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class GeneratingPlanActivityTest {
    @Test
    fun aFullProgressOpensTheProfileSetup() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(GeneratingPlanActivity::class.java,
            Intent(app, GeneratingPlanActivity::class.java)).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // the cards load on a worker thread and are bound on the main one
        val row = activity.findViewById<RecyclerView>(R.id.first_row_list)
        // Waits for the adapter to be set: real sleeps give the worker thread time, and idle runs
        // what that thread posted to the main thread.
        for (i in 0 until 200) {
            if (row.adapter != null) break
            Thread.sleep(10)
            looper.idle()
        }
        looper.idle()
        // idleFor moves the paused looper's clock, so the timed progress steps run at once instead
        // of in real time.
        looper.idleFor(Duration.ofSeconds(9))
        val title = activity.findViewById<TextView>(R.id.title_text)
        assertEquals("100%", activity.findViewById<TextView>(R.id.percent_text).text.toString())
        assertEquals(activity.getString(R.string.personal_plan_prepared), title.text.toString())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SetupProfileActivity2::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
