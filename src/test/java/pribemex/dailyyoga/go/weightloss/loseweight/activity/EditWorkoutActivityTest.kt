/*
 * Two tests cover screens that edit a plan day through the shared ExerciseSelection state. The
 * edit screen loads the day off the main thread and closes with RESULT_OK on save. The replace
 * screen reads the workout and the picked action that are left in ExerciseSelection. Each test
 * destroys its controller when done.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.strings.StringDecoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import selection.ExerciseSelection
import workout.WorkoutRepository

@RunWith(RobolectricTestRunner::class)
class EditWorkoutActivityTest {

    /**
     * Opened as the workout intro opens it (plan id, then day, both under hidden keys: the day
     * put last is all the screen reads, so the plan id is -1). The day's actions load off the main
     * thread, then the list set-up stops at its divider colour, Color.parseColor("") (a hidden
     * string; the coroutine's crash goes to the thread's handler), before the rows are handed to
     * the list: renaming, reordering and deleting rows is never reached. Save still writes the day.
     */
    @Test
    fun editScreenLoadsTheDayThenStopsAtItsDividerColourAndSaveClosesWithOk() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditWorkoutActivity::class.java)
            .putExtra(StringDecoder.decode("", ""), 653L).putExtra(StringDecoder.decode("", ""), 0)
        val controller = Robolectric.buildActivity(EditWorkoutActivity::class.java, intent)
        controller.setup()
        val activity = controller.get()
        // Up to 20 rounds of 100 ms each, about two seconds, give the background load time to post
        // back. The loop stops once the list has an adapter.
        for (i in 0 until 20) {
            Thread.sleep(100)
            shadowOf(activity.mainLooper).idle()
            if (activity.findViewById<RecyclerView>(R.id.exercise_rv).adapter != null) break
        }
        assertEquals(-1L, activity.workoutId)
        // The shared selection's workout carries the same -1 id as the screen.
        assertEquals(-1L, ExerciseSelection.getWorkoutVo().workoutId)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.exercise_rv).adapter!!.itemCount)

        // Save works even with the list empty. It sets RESULT_OK and finishes.
        activity.findViewById<View>(R.id.save_bar).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        controller.destroy()
    }

    /** The replace list opens for the action the edit screen picked and shows that exercise. */
    @Test
    fun replaceScreenShowsThePickedExerciseAndItsMaskCloses() {
        // Day 0 of plan 653 and its first action go into ExerciseSelection. The replace screen
        // reads them when it is created, so both must be set before it is built.
        val day = WorkoutRepository.getInstance().loadWorkout(RuntimeEnvironment.getApplication(), 653L, 0)
        ExerciseSelection.worko = day
        ExerciseSelection.selectedAction = day.dataList[0]
        val intent = Intent(RuntimeEnvironment.getApplication(), ReplaceExerciseActivity::class.java)
            .putExtra(StringDecoder.decode("", ""), 0)
        val controller = Robolectric.buildActivity(ReplaceExerciseActivity::class.java, intent).setup()
        val activity = controller.get()
        // the choices are the exercise pool of the locale's actions file, as actions of the plan
        val choices = WorkoutRepository.getInstance().buildWorkoutVo(653L).dataList.size
        assertEquals(choices, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // One second of looper time before the mask click and one after it let the screen's posted
        // work, and then its close, run.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        activity.maskView!!.performClick()
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))

        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
