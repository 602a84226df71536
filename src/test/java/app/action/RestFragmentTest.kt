/*
 * Checks the rest screen between the two actions of a workout played in ActionActivity.
 * restAfterFirstAction starts the player from a plain activity, skips the ready countdown,
 * finishes the first action and returns the RestFragment. The main looper is paused, so the
 * 15-second rest counts down only as idle advances the clock. The tear-down destroys the player so
 * nothing from it reaches the next test.
 */
package app.action

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.exercise.DoActionFragment
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import sj.ActionParams

@RunWith(RobolectricTestRunner::class)
class RestFragmentTest {
    private lateinit var player: ActionActivity
    private lateinit var controller: ActivityController<ActionActivity>

    /** The player holds the event bus and the clock until destroyed; later tests need both free. */
    @After
    fun closePlayer() {
        player.finish()
        controller.destroy()
    }

    /**
     * idleFor runs the tasks due within the given span on the paused main looper, so the rest
     * timer advances by exactly that many seconds.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun click(id: Int) {
        player.findViewById<View>(id).performClick()
        idle(0)
    }

    /** The player as a workout's intro screen starts it; the first action is done and its 15 s rest is up. */
    private fun restAfterFirstAction(): RestFragment {
        val actions = ArrayList<ActionListVo>()
        val exercises = HashMap<Int, ExerciseVo>()
        for (id in 1..2) {
            actions.add(ActionListVo().apply { actionId = id; time = 10; rest = 15 })
            exercises[id] = ExerciseVo().apply { this.id = id; name = "exercise $id" }
        }
        val params = ActionParams().apply { workoutId = 7; day = 0 }
        val intro = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActionActivity.start(intro, WorkoutVo(7, actions, null, exercises), params, null, null, false)
        controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(intro).nextStartedActivity).setup()
        player = controller.get()
        idle(0)
        // Replay leaves the ready countdown; one second of action time then passes before finish
        // is pressed.
        click(R.id.replay_icon)
        idle(1)
        click(R.id.finish_button)
        return player.getCurrFragment() as RestFragment
    }

    @Test
    fun restCountsDownThenPlaysTheNextAction() {
        restAfterFirstAction()
        // The rest starts at the action's rest value of 15 seconds, shown as mm:ss.
        assertEquals("00:15", player.findViewById<TextView>(R.id.rest_count_text).text.toString())

        idle(5)
        // After 5 seconds, 15 − 5 = 10 remain.
        assertEquals("00:10", player.findViewById<TextView>(R.id.rest_count_text).text.toString())
        // Ten more seconds bring the count to zero, which starts the second action.
        idle(10)

        assertTrue(player.getCurrFragment() is DoActionFragment)
        // The action index is zero-based, so 1 is the second action.
        assertEquals(1, player.exerciseController.getActionIndex())
    }

    @Test
    fun addedRestCountsUpBeforeTheRestCanEnd() {
        val rest = restAfterFirstAction()
        // Adding rest makes the shown time count up to a larger total; after 400 ms it reads
        // 00:35, 20 seconds above the original 15.
        click(R.id.add_rest_time_text)
        // While the added seconds count up, the rest is held: skipping does nothing.
        click(R.id.next_button)
        assertTrue(player.getCurrFragment() === rest)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("00:35", player.findViewById<TextView>(R.id.rest_count_text).text.toString())
        // Once the count-up has finished, next ends the rest and the second action plays.
        click(R.id.next_button)
        assertTrue(player.getCurrFragment() is DoActionFragment)
    }
}
