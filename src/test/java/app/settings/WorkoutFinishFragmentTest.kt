/*
 * Walks the quit flow of a real ActionActivity. openQuitScreen starts the player for a two-action
 * workout, presses replay, lets one second of clock pass, and presses exit to bring up the
 * WorkoutFinishFragment tagged "Pause". From there, the tests close it back to the DoAction
 * screen, save a 19:30 reminder, or pick a quit reason. Each test then checks whether the player
 * is finishing.
 */
package app.settings

import android.Manifest
import android.app.Activity
import android.content.initializer.KotprefInitProvider
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import sj.ActionParams

@RunWith(RobolectricTestRunner::class)
class WorkoutFinishFragmentTest {
    private lateinit var player: ActionActivity
    private lateinit var controller: ActivityController<ActionActivity>

    /** The player holds the event bus and the clock until destroyed; later tests need both free. */
    @After
    fun closePlayer() {
        player.finish()
        controller.destroy()
    }

    /**
     * idleFor(Duration.ZERO) runs only tasks already due, so the workout's timers do not advance
     * between clicks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO)

    private fun click(id: Int) {
        // Searches the player's whole view tree, so it reaches views in whichever fragment is
        // showing.
        player.findViewById<View>(id).performClick()
        idle()
    }

    /** The player as a workout's intro screen starts it, on its first action, with the quit screen up. */
    private fun openQuitScreen(): WorkoutFinishFragment {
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
        idle()
        click(R.id.replay_icon)
        // Advances the simulated clock one second, so timed work started by replay runs before
        // exit is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(R.id.exit_button)
        // The cast throws if the "Pause" tag holds no fragment or a fragment of another type.
        return player.supportFragmentManager.findFragmentByTag("Pause") as WorkoutFinishFragment
    }

    @Test
    fun closingTheQuitScreenGoesBackToTheAction() {
        openQuitScreen()
        assertEquals(player.getString(R.string.pause_title_start), player.findViewById<TextView>(R.id.tv_title_dialog_finish).text.toString())

        click(R.id.btn_exit_finish_dialog)

        // Closing brings back the DoAction fragment and leaves the player running.
        assertTrue(player.supportFragmentManager.findFragmentByTag("DoAction") is DoActionFragment)
        assertTrue(!player.isFinishing)
    }

    @Test
    fun settingAReminderOnQuittingSavesItAndLeavesTheWorkout() {
        // Sets up Kotpref's context, which the ReminderPref read below needs, and grants
        // POST_NOTIFICATIONS before the quit screen opens.
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        openQuitScreen()

        click(R.id.tv_reminder_finish_dialog)
        // Sets the picker directly; the save click then reads hour 19 and minute 30 from it.
        player.findViewById<TimePicker>(R.id.time_picker).apply { hour = 19; minute = 30 }
        click(R.id.btn_time_save)

        // single() requires exactly one reminder item after the save.
        val saved = ReminderPref.getReminderItems().single()
        assertEquals(19, saved.hour)
        assertEquals(30, saved.minute)
        assertTrue(player.isFinishing)
    }

    @Test
    fun choosingAQuitReasonLeavesTheWorkout() {
        openQuitScreen()
        click(R.id.tv_skip_dialog_finish)
        // The quit-reason content must be visible before a reason can be tapped.
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.ll_finish_content).visibility)

        click(R.id.fl_btn_finish_exit_2)

        assertTrue(player.isFinishing)
    }
}
