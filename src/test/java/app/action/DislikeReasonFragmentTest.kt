/*
 * Plays a two-action workout in ActionActivity and checks the dislike flow on the ready countdown
 * and on the action screen. readyScreen launches the player from a plain activity through
 * ActionActivity.start and feeds the recorded intent to a Robolectric controller. Every click and
 * clock step goes through the paused main looper, so timers advance only when idle moves them. The
 * tear-down clears the shared event listener and like states, then destroys the player so the next
 * test starts fresh.
 */
package app.action

import android.app.Activity
import android.os.Looper
import android.view.View
import app.core.EventLogger
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.LikeAndDislikeHelper
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class DislikeReasonFragmentTest {
    private lateinit var player: ActionActivity
    private lateinit var controller: ActivityController<ActionActivity>

    /** The player holds the event bus and the clock until destroyed; later tests need both free. */
    @After
    fun closePlayer() {
        // The event listener and like states are process-wide; left set, they would leak into the
        // next test's assertions.
        EventLogger.setListener(null)
        LikeAndDislikeHelper.clearAll()
        player.finish()
        controller.destroy()
    }

    /**
     * On the paused main looper, idleFor runs only tasks due within the span, so idle(12) moves
     * any countdown by twelve seconds and idle(0) runs only what is due now.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun click(id: Int) {
        player.findViewById<View>(id).performClick()
        idle(0)
    }

    /** The player as a workout's intro screen starts it: the 3D ready countdown of the first action. */
    private fun readyScreen(): FeedbackFragment {
        val actions = ArrayList<ActionListVo>()
        val exercises = HashMap<Int, ExerciseVo>()
        for (id in 1..2) {
            // Action ids are offset by 20, giving 21 and 22; the event logged below shows 21, the
            // first action's id, while the like state is keyed by position.
            actions.add(ActionListVo().apply { actionId = id + 20; time = 10; rest = 15 })
            exercises[id + 20] = ExerciseVo().apply { this.id = id + 20; name = "exercise $id" }
        }
        val params = ActionParams().apply { workoutId = 7; day = 0 }
        val intro = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActionActivity.start(intro, WorkoutVo(7, actions, null, exercises), params, null, null, false)
        // start only records the intent on the intro activity, so the player is built from that
        // recorded intent.
        controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(intro).nextStartedActivity).setup()
        player = controller.get()
        idle(0)
        return player.getCurrFragment() as FeedbackFragment
    }

    @Test
    fun dislikeOpensTheReasonPanelAndAReasonIsLoggedAndClosesIt() {
        val ready = readyScreen()
        val seen = mutableListOf<String>()
        // Set after setup, so only events from the clicks below are collected, each as its type
        // and params joined by a bar.
        EventLogger.setListener { type, params -> seen.add("$type|$params") }

        click(R.id.rate_dislike_btn)
        // The like state is looked up by list position, 0 for the first action.
        assertEquals(LikeAndDislikeHelper.DISLIKE, LikeAndDislikeHelper.getLikeState(0))
        assertTrue(ready.isDislikeFragmentShown())
        // The countdown holds while the reasons are up.
        idle(12)
        // Twelve seconds moves the player past the ready screen once the panel is closed, as the
        // end of this test shows; here the same fragment is still current.
        assertTrue(player.getCurrFragment() === ready)

        click(R.id.dislike_hard_tv)

        assertEquals(listOf("exe_click_dislike_reason|value:ActionActivity->21->1__"), seen)
        assertNull(ready.childFragmentManager.findFragmentByTag("DislikeFragment"))
        idle(12)
        // With the panel closed the countdown resumes, and twelve more seconds reach the action
        // itself.
        assertTrue(player.getCurrFragment() is app.exercise.DoActionFragment)
    }

    @Test
    fun dislikingAgainClearsTheDislikeWithoutAskingWhy() {
        val ready = readyScreen()
        click(R.id.rate_dislike_btn)
        click(R.id.dislike_close_tv)

        // A second dislike tap on an already disliked action returns it to NONE and opens no
        // panel.
        click(R.id.rate_dislike_btn)

        assertEquals(LikeAndDislikeHelper.NONE, LikeAndDislikeHelper.getLikeState(0))
        assertNull(ready.childFragmentManager.findFragmentByTag("DislikeFragment"))
        // Like needs no panel and sets LIKE directly.
        click(R.id.rate_like_btn)
        assertEquals(LikeAndDislikeHelper.LIKE, LikeAndDislikeHelper.getLikeState(0))
    }

    @Test
    fun dislikeOnTheActionScreenPausesItUntilAReasonIsPicked() {
        readyScreen()
        // The replay control leaves the ready countdown and puts the action screen up.
        click(R.id.replay_icon)
        val action = player.getCurrFragment() as action.ActionFragment

        click(R.id.rate_dislike_btn)
        assertEquals(LikeAndDislikeHelper.DISLIKE, LikeAndDislikeHelper.getLikeState(0))
        assertTrue(action.isDislikeShowing())

        click(R.id.dislike_dontknow_tv)

        // Picking a reason closes the panel and leaves the player on the same action screen.
        assertTrue(!action.isDislikeShowing())
        assertTrue(player.getCurrFragment() === action)
    }
}
