/*
 * Plays a whole workout through ActionActivity on Robolectric's paused main looper, moving
 * simulated time by hand, then checks the saved record, the result screen and the history list.
 * Each exercise either shows Done, which is pressed after three counted seconds, or is timed and
 * ends on its own. The loop adds the seconds the player's clock should count into exercised. That
 * sum times 1000 must equal both the stored exercise time and the time shown on the result page,
 * so any change in how ticks are counted shows here.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import data.workout.WorkoutDao
import exercise.ExerciseHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.TestActionListActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import workout.WorkoutCache

/** The player started from the test action list and played to its end with Done on every counted exercise, some seconds into each; timed ones end by themselves. */
@RunWith(RobolectricTestRunner::class)
class ActionActivityTest {

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then;
     * idle(0) runs only what is already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun theLastDoneSavesTheWorkoutOpensItsResultAndTheHistoryListsIt() {
        val app = RuntimeEnvironment.getApplication()
        // built before the screen opens: once a screen has set the app's language its code reads "en", and the shipped actions are en_US
        val workout = WorkoutCache.getWorkout()!!
        // The number of actions in the cached workout; both the play loop and the saved
        // totalExercise check rely on it.
        val actions = workout.dataList.size
        val list = Robolectric.buildActivity(TestActionListActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.action_list)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 4000)
        idle(1) // past the rows' double-tap guard
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val player = controller.get()
        // Rows saved by earlier tests stay in the store (its helper outlives each test's app).
        val before = WorkoutDao.getAllWorkouts(app, false).size
        try {
            idle(0)
            player.findViewById<View>(R.id.replay_icon).performClick() // the first action starts at once
            val seconds = 3L
            var exercised = 0L
            var timed = 0
            for (i in 1..actions) {
                // Simulated time when this action's screen comes up; the timed branch measures its
                // end from here.
                val shown = SystemClock.uptimeMillis()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the action screen comes up a few frames after the tap
                val done = player.findViewById<View>(R.id.finish_button)
                // A visible Done marks a counted action; a hidden one marks a timed action.
                if (done.visibility == View.VISIBLE) {
                    idle(seconds) // its clock counts these
                    done.performClick()
                    exercised += seconds
                } else {
                    // A timed action ("unit":"s") has no Done: after the 3 s count-in it counts its time down and ends by itself.
                    val screen = player.getCurrFragment()
                    val time = workout.dataList[i - 1].time
                    // A 3 s count-in plus the action's time: a 30 s action shown at t ms ends at t
                    // + 33000.
                    val end = shown + (3 + time) * 1000L
                    // Stops 250 ms short of the end, so the same fragment must still be showing;
                    // the next 500 ms crosses the end, and the rest screen must then have replaced
                    // it.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - 250 - SystemClock.uptimeMillis()))
                    assertSame(screen, player.getCurrFragment())
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                    assertTrue(player.getCurrFragment() is app.action.RestFragment)
                    exercised += time + 1L // its clock counts the tick that ends it too
                    timed++
                }
                idle(0)
                if (i < actions) player.findViewById<View>(R.id.next_button).performClick() // the rest is skipped
            }

            assertEquals(workout.dataList.count { it.unit == "s" }, timed) // the shipped Jumping Jacks and Plank
            assertEquals(before + 1, WorkoutDao.getAllWorkouts(app, false).size)
            val saved = WorkoutDao.getLatestWorkout(app)!!
            assertEquals(actions, saved.totalExercise)
            // exerciseTime is stored in milliseconds: two Done actions at 3 s each and one 30 s
            // timed action give 3 + 3 + 31 = 37 s, or 37000.
            assertEquals(exercised * 1000, saved.exerciseTime)
            // The start the player made after the last Done is the result page.
            val result = shadowOf(player).nextStartedActivity
            assertEquals(ExerciseResultActivity::class.java.name, result.component!!.className)
            // The result page is built from that recorded intent, and its recycler gets the same
            // fixed layout pass so its rows bind.
            val page = Robolectric.buildActivity(ExerciseResultActivity::class.java, result).setup().get()
            idle(0)
            val rows = page.findViewById<RecyclerView>(R.id.recyclerView)
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 4000)
            assertEquals("$actions", page.findViewById<TextView>(R.id.result_actions).text.toString())
            // the ready countdown and the rests were skipped at once, so the time shown is the actions'
            assertEquals(TimeUtils.formatTime((exercised * 1000).toInt()), page.findViewById<TextView>(R.id.result_time).text.toString())
            // The intro reads the day back as finished, though 80 was stored for it before.
            assertEquals(100, ExerciseHelper.queryProgress(app, saved.workoutId, saved.day, 1000)!!.progress)

            val history = Robolectric.buildActivity(LWHistoryActivity::class.java, Intent(app, LWHistoryActivity::class.java)).setup().get()
            // The history lists every stored workout, including rows left by earlier tests, hence
            // before + 1 rather than 1.
            assertEquals(before + 1, history.findViewById<ListView>(R.id.history_list).adapter.count)
        } finally {
            // The player holds the event bus and the clock until destroyed.
            player.finish()
            controller.destroy()
        }
    }
}
