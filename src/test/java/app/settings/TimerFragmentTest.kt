/*
 * Places TimerFragment over a real ActionActivity. It checks the like and dislike toggles against
 * DislikePref, and that the settings button starts SoundOptionsActivityPortrait.
 * DislikePref.dislikes outlives a test, so @After resets it and then finishes and destroys the
 * player.
 */
package app.settings

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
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
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivityPortrait
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import sj.ActionParams

@RunWith(RobolectricTestRunner::class)
class TimerFragmentTest {
    private lateinit var controller: ActivityController<ActionActivity>

    @After
    fun closePlayer() {
        DislikePref.dislikes = emptyList()
        controller.get().finish()
        controller.destroy()
    }

    /**
     * No file creates the timer ready screen; it is put in the player's slot as its host would,
     * over the player the intro screen starts for workout 7.
     */
    private fun timerScreen(): TimerFragment {
        // The same single action 21 (time 10, rest 15) that the like asserts match; no unit is set
        // here.
        val actions = arrayListOf(ActionListVo().apply { actionId = 21; time = 10; rest = 15 })
        val exercises = hashMapOf(21 to ExerciseVo().apply { id = 21; name = "exercise 1" })
        val intro = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActionActivity.start(intro, WorkoutVo(7, actions, null, exercises), ActionParams().apply { workoutId = 7; day = 0 }, null, null, false)
        controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(intro).nextStartedActivity).setup()
        val timer = TimerFragment()
        // commitNow followed by an idle lets the fragment's view and any posted setup finish
        // before the timer is returned.
        controller.get().supportFragmentManager.beginTransaction().replace(R.id.exercise_fragment_container, timer).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return timer
    }

    @Test
    fun likeAndDislikeAreStoredForTheWorkoutsAction() {
        val timer = timerScreen()
        // These numeric ids must equal the generated R ids of the like and dislike views.
        // Regenerating the resources can change them.
        val like = timer.requireView().findViewById<ImageView>(0x7f0a086a)
        val dislike = timer.requireView().findViewById<ImageView>(0x7f0a086d)

        like.performClick()
        assertEquals(1, DislikePref.dislikes.single { it.workoutId == 7L && it.exerciseId == 21 }.type)
        assertTrue(like.isSelected)

        dislike.performClick()
        assertEquals(0, DislikePref.dislikes.single().type)
        // Selection moves from one button to the other: dislike selected, like cleared.
        assertTrue(dislike.isSelected)
        assertFalse(like.isSelected)

        // A second tap on the chosen button takes the choice back (type 2).
        dislike.performClick()
        assertEquals(2, DislikePref.dislikes.single().type)
        assertFalse(dislike.isSelected)
    }

    @Test
    fun settingsButtonOpensTheSoundOptionsForThePortraitScreen() {
        val timer = timerScreen()

        timer.requireView().findViewById<android.view.View>(R.id.setting_btn).performClick()

        // The click starts the activity from the player, so the player's shadow holds the started
        // intent.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SoundOptionsActivityPortrait::class.java.name, started.component?.className)
    }
}
