/*
 * Covers two screens. One test opens the pause screen with a workout under the empty extra key and
 * expects it to finish at once. The other mounts the workout detail panel fragment over a running
 * action player and checks its text and its slide on a tap. The second test builds the player from
 * the intent ActionActivity.start queues, adds the panel to the player's content view and destroys
 * the player at the end.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.settings.WorkoutPlayFragment
import java.time.Duration
import pribemex.dailyyoga.go.weightloss.loseweight.R
import sj.ActionParams

/** The pause screen with the workout's detail panel; nothing in the app starts it yet. */
@RunWith(RobolectricTestRunner::class)
class PauseActivityTest {

    @Test
    fun openedWithAWorkoutItClosesAtOnceSinceItsHiddenKeysLeaveNoActionIndex() {
        // A one-action workout: action 1 with time 10, and exercise 1 keyed by the same id.
        val workout = WorkoutVo(7L, arrayListOf(ActionListVo().apply { actionId = 1; time = 10 }), hashMapOf(),
            hashMapOf(1 to ExerciseVo().apply { id = 1; name = "exercise 1" }))
        // Every extra key is hidden and reads "": the workout, the group and the action index share one
        // key, so the index reads back as -1 and the screen leaves before it shows anything.
        val intent = Intent(RuntimeEnvironment.getApplication(), PauseActivity::class.java).putExtra("", workout)
        val screen = Robolectric.buildActivity(PauseActivity::class.java, intent).setup().get()

        assertTrue(screen.isFinishing)
        // A null controller shows the screen left before building its playback.
        assertNull(screen.controller)
        // RESULT_CANCELED is the default result, so this also checks that the screen set no other
        // result before closing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }

    @Test
    fun theDetailPanelInThePlayerShowsTheActionAndSlidesAwayOnATapOutside() {
        val actions = arrayListOf(ActionListVo().apply { actionId = 1; time = 10 })
        val intro = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ActionParams carries workoutId 7, the same id as the WorkoutVo passed beside it.
        ActionActivity.start(intro, WorkoutVo(7L, actions, null, hashMapOf(1 to ExerciseVo().apply { id = 1; name = "exercise 1" })),
            ActionParams().apply { workoutId = 7 }, null, null, false)
        val controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(intro).nextStartedActivity).setup()
        val player = controller.get()
        val panel = WorkoutPlayFragment()
        // commitNow attaches the panel synchronously, so requireView works straight after.
        player.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val detail = panel.requireView().findViewById<View>(R.id.detail_view)
        assertEquals(View.VISIBLE, detail.visibility)
        assertEquals(player.getString(R.string.custom_list_reps), panel.requireView().findViewById<TextView>(R.id.tv_repeat_title).text)
        // 10 is the action's time set above, shown under the reps title.
        assertEquals("10", panel.requireView().findViewById<TextView>(R.id.tv_repeat).text)

        panel.requireView().findViewById<View>(R.id.info_layout).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the slide the detail sits a full screen height down: its translation equals the
        // display height in pixels.
        assertEquals(detail.resources.displayMetrics.heightPixels.toFloat(), detail.translationY)
        // The player holds the event bus and the clock until destroyed; later tests need both free.
        player.finish()
        // finish alone only marks the activity; destroy drives its lifecycle to the end.
        controller.destroy()
    }
}
