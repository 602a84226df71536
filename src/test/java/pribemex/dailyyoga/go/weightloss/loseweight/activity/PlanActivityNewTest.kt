/*
 * Opens the new plan page with plan 0, waits for its day counter, then clicks the days view and
 * checks that the workout intro screen is the next started activity. The count is only filled
 * after a background load posts back, so the test polls the main looper instead of reading the
 * counter right after resume.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.strings.StringDecoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class PlanActivityNewTest {

    @Test
    fun planPageCountsThePlansDaysAndItsDayButtonOpensTheWorkout() {
        val context = RuntimeEnvironment.getApplication()
        // Plan 0 (the beginner plan, assets/plans/653: three days) under the key the page reads.
        val intent = Intent(context, PlanActivityNew::class.java).putExtra(StringDecoder.decode("", ""), 0)
        val activity = Robolectric.buildActivity(PlanActivityNew::class.java, intent).create().start().resume().get()
        // The plan loads on a worker thread and is bound on the main one.
        val count = activity.findViewById<TextView>(R.id.countView)
        // Polls for up to five seconds of real time; if the text stays empty the loop ends and the
        // equality check below fails.
        val deadline = System.currentTimeMillis() + 5000
        while (count.text.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Each pass runs whatever the worker has posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 0 of 3: no day of plan 0's three is finished in this test.
        assertEquals("0/3", count.text.toString())

        // The days view starts the intro directly, read back as the newest started activity.
        activity.findViewById<View>(R.id.view_days).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LWActionIntroActivity::class.java.name, started.component!!.className)
    }
}
