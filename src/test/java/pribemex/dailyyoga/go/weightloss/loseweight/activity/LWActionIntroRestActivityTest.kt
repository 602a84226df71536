/*
 * Checks what the continue button of LWActionIntroRestActivity does to the saved progress of plan
 * 654. continueRestDay opens the rest screen for a given day, waits one second, taps continue and
 * expects the screen to finish. Each test then reads the stored progress through ExerciseHelper.
 * With day 3 saved as finished, rest day 4 is stored at 100; with nothing saved before it, rest
 * day 3 gets no record.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import com.google.gson.avo.module.WorkoutData
import exercise.ExerciseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class LWActionIntroRestActivityTest {

    // The rest day of a plan, opened with its WorkoutData under the key the screen reads.
    private fun continueRestDay(day: Int): LWActionIntroRestActivity {
        val context = RuntimeEnvironment.getApplication()
        val data = WorkoutData().apply { id = 654L; this.day = day }
        val intent = Intent(context, LWActionIntroRestActivity::class.java)
            .putExtra(StringDecoder.decode("", ""), data)
        val activity = Robolectric.buildActivity(LWActionIntroRestActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a tap comes after the button's quick-tap guard
        activity.findViewById<View>(R.id.btn_action_conitnue).performClick()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun continueMarksTheRestDayDoneAfterAFinishedDay() {
        val context = RuntimeEnvironment.getApplication()
        // Saves day 3 of plan 654 with progress 100, so that day counts as done; the same 1000 is
        // passed to the later query.
        ProgressUtils.saveProgress(context, 654L, 3, 1000, 100)
        continueRestDay(4)
        // The !! makes a missing record fail the test here rather than at the comparison.
        assertEquals(100, ExerciseHelper.queryProgress(context, 654L, 4, 1000)!!.progress)
    }

    @Test
    fun continueLeavesTheRestDayOpenWhenTheDayBeforeIsNotDone() {
        continueRestDay(3)
        // Null means no record was written at all, not a record with zero progress.
        assertNull(ExerciseHelper.queryProgress(RuntimeEnvironment.getApplication(), 654L, 3, 1000))
    }
}
