/*
 * Drives the profile set-up screen from a plain caller activity after storing a current and a
 * target weight, then reads which step views it shows and where its continue button leads.
 * Lottie's shared executor is swapped for one that drops every task before each test and restored
 * after each one, so the screen's animations never start loading. Each test goes through open,
 * which writes the preferences before start builds the intent.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.prefs.ProgressUtils
import com.airbnb.lottie.LottieTask
import java.time.Duration
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class NewSetupProfileActivityTest {
    // the screen's animation files are named by hidden strings: they are never loaded here
    private val executor = LottieTask.EXECUTOR

    @Before
    fun holdLottie() {
        // An executor that ignores every runnable: any Lottie load submitted to it is dropped, not
        // queued.
        LottieTask.EXECUTOR = Executor { }
    }

    @After
    fun releaseLottie() {
        LottieTask.EXECUTOR = executor
    }

    /** As the plan choice opens it. */
    private fun open(weight: Float, target: Float): NewSetupProfileActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppPrefs.setLastInputWeight(caller, weight)
        AppPrefs.setTargetWeight(caller, target)
        // a goal chosen in the guide: with no goal the label list is cut before its start, as its
        // separator is a hidden string (reads "")
        ProgressUtils.setFocusArea(caller, "1")
        NewSetupProfileActivity.start(caller, 12)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(NewSetupProfileActivity::class.java, intent).setup().get()
        // One simulated second on the main looper lets posted work and short delays run before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    fun aWeightToLoseShowsItsStepsAndContinueAsksAnUnpaidUserToPay() {
        // 70 now and 65 as target leaves a weight to lose, the case where the step views are
        // shown.
        val activity = open(70f, 65f)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.yO).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.yI).visibility)
        assertEquals(activity.getString(R.string.wH), activity.findViewById<TextView>(R.id.ai6).text.toString())
        // the goals' labels, the trailing separator cut
        assertEquals(activity.getString(R.string.x9), activity.findViewById<TextView>(R.id.ai4).text.toString())

        // Continue is clicked and the looper advanced again so any posted navigation runs before
        // the started activity is read.
        activity.findViewById<View>(R.id.ai_).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PayActivityB::class.java.name, next.component!!.className)
        // 9 is the source the pay screen receives from this continue; -1 as the default makes a
        // missing extra fail the check.
        assertEquals(9, next.getIntExtra(PayActivityB.EXTRA_SOURCE, -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun keepingTheWeightHidesTheSteps() {
        // Equal current and target weights, 60 and 60, are the no-change case.
        val activity = open(60f, 60f)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.yO).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.yH).visibility)
    }
}
