/*
 * Checks both coach-voice screens up to the point where their WorkoutFragment stops in setupList.
 * openAndStop expects setup to throw a NullPointerException from setupList, then confirms the
 * fragment was already attached and holds a single argument key. The first test also follows the
 * coach button's path and checks the request code and the action bar title.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.settings.WorkoutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CoachHelper

/**
 * Both screens hand the caller's source, plan, day and video id to the voice list under hidden
 * keys, all "": the last one put (an int) is all the list's arguments hold, and the list stops
 * when it reads the source back as a string (WorkoutFragment.setupList's getString("") is null).
 */
@RunWith(RobolectricTestRunner::class)
class CoachVoiceActivityTest {

    private fun openAndStop(activity: Class<out AppCompatActivity>, intent: Intent): AppCompatActivity {
        val controller = Robolectric.buildActivity(activity, intent)
        // runCatching turns the expected throw into a value. A setup that does not throw leaves
        // crash null and fails the assertion, whose message prints the throwable.
        val crash = runCatching { controller.setup() }.exceptionOrNull()
        assertTrue(crash.toString(), crash is NullPointerException && crash.stackTrace.any { it.methodName == "setupList" })
        // The fragment is placed in activityContainer before setupList runs, so it can still be
        // read from the controller after the throw.
        val list = controller.get().supportFragmentManager.findFragmentById(R.id.activityContainer) as WorkoutFragment
        assertEquals(setOf(""), list.requireArguments().keySet())
        return controller.get()
    }

    /** The workout's coach button opens the screen for a result, under the coach voice title. */
    @Test
    fun coachButtonOpensTheVoiceListUnderItsTitle() {
        val workout = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The last argument, 7, comes back as the request code checked below.
        CoachHelper.companion.openCoach(workout, "workout", 654L, 3, 0, 7)
        val started = shadowOf(workout).nextStartedActivityForResult
        assertEquals(7, started.requestCode)

        val activity = openAndStop(CoachVoiceActivity::class.java, started.intent)

        assertEquals("setting_coach_voice", activity.supportActionBar!!.title.toString())
    }

    /** Nothing starts the second layout; it hosts the same list without an action bar title. */
    @Test
    fun secondLayoutHostsTheVoiceList() {
        openAndStop(CoachVoiceActivityV2::class.java, Intent())
    }
}
