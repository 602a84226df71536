/*
 * Hosts ActionFragment and InterstitialLoader in a real ActionActivity, started the way the intro
 * screen starts it. It checks the like and dislike buttons against DislikePref and the muted
 * coach's count-in. The @After hook clears DislikePref and the mute flag, because both outlive a
 * test, and then finishes and destroys the activity. controller is set only by player(), so every
 * test must call it before the hook runs.
 */
package app.settings

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import app.tts2.TtsPreferences
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import sj.ActionParams

@RunWith(RobolectricTestRunner::class)
class ActionFragmentTest {
    private lateinit var controller: ActivityController<ActionActivity>

    @After
    fun closePlayer() {
        DislikePref.dislikes = emptyList()
        TtsPreferences.setAllSoundMute(false)
        controller.get().finish()
        controller.destroy()
    }

    /** The player the intro screen starts for workout 7, with one timed action. */
    private fun player(): ActionActivity {
        // One action, id 21, with time 10 and rest 15 in unit "s". The like asserts match workout
        // 7 and exercise 21.
        val actions = arrayListOf(ActionListVo().apply { actionId = 21; time = 10; rest = 15; unit = "s" })
        val exercises = hashMapOf(21 to ExerciseVo().apply { id = 21; name = "exercise 1" })
        val intro = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only records an intent on the intro activity. The next line builds the player from
        // that intent, so the player gets the same extras.
        ActionActivity.start(intro, WorkoutVo(7, actions, null, exercises), ActionParams().apply { workoutId = 7; day = 0 }, null, null, false)
        controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(intro).nextStartedActivity).setup()
        return controller.get()
    }

    /** No file creates this action screen; it is put in the player's slot as its host would. */
    @Test
    fun likeThenDislikeAreStoredForTheWorkoutsAction() {
        val action = ActionFragment()
        // commitNow creates the fragment's view before the button lookups below.
        player().supportFragmentManager.beginTransaction().replace(R.id.exercise_fragment_container, action).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val like = action.requireView().findViewById<ImageView>(R.id.like_button_goback)
        val dislike = action.requireView().findViewById<ImageView>(R.id.dislike_goback)

        like.performClick()
        // A like is stored as type 1 for the pair of workout 7 and exercise 21.
        assertEquals(1, DislikePref.dislikes.single { it.workoutId == 7L && it.exerciseId == 21 }.type)
        assertTrue(like.isSelected)

        dislike.performClick()
        // single() has no filter here: the dislike replaces the like's record instead of adding
        // one, and type 0 marks a dislike.
        assertEquals(0, DislikePref.dislikes.single().type)
        assertFalse(like.isSelected)
    }

    /** With all sound off the coach says nothing and starts the count-in only under the ready countdown. */
    @Test
    fun mutedCoachStartsTheCountInOnlyWhileTheReadyCountdownIsUp() {
        val activity = player()
        TtsPreferences.setAllSoundMute(true)
        // The loader is built on the player's exerciseController, after mute is switched on.
        val coach = InterstitialLoader(activity.exerciseController)
        var started = 0

        // With the ready countdown hidden, startTimer must not run the callback.
        activity.setReadyShowing(false)
        coach.startTimer(activity, 0) { started++ }
        assertEquals(0, started)

        activity.setReadyShowing(true)
        coach.startTimer(activity, 0) { started++ }
        assertEquals(1, started)
    }
}
