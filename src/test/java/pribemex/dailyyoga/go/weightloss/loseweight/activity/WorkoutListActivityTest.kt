/*
 * Builds a workout list in code and passes it to WorkoutListActivity through its EXTRA_WORKOUT
 * extra. It then checks the title and the item count, and that tapping the second workout opens
 * LWActionIntroActivity. The RecyclerView is measured and laid out by hand at 1080 × 1920 so that
 * view holders exist for findViewHolderForAdapterPosition.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class WorkoutListActivityTest {

    @Test
    fun aWorkoutListShowsItsWorkoutsAndATappedOneOpensItsIntro() {
        val list = WorkoutListData()
        list.id = 490
        list.name = "Short workouts"
        list.workoutDataList.add(WorkoutData().apply { id = 38; name = "Quick abs" })
        list.workoutDataList.add(WorkoutData().apply { id = 37; name = "Quick legs" })
        // putExtra only compiles for a Serializable or Parcelable value, which WorkoutListData is.
        val intent = Intent().putExtra(WorkoutListActivity.EXTRA_WORKOUT, list)
        val activity = Robolectric.buildActivity(WorkoutListActivity::class.java, intent).setup().get()
        assertEquals("Short workouts", activity.findViewById<TextView>(R.id.arg_res_0x7f0a03fc).text.toString())
        val recycler = activity.findViewById<RecyclerView>(R.id.arg_res_0x7f0a0882)
        // measure(0, 0) passes unspecified specs; the layout call then fixes the bounds so the
        // adapter binds its rows.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        // Two items, matching the two workouts added.
        assertEquals(2, recycler.adapter!!.itemCount)

        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1)) // past the click guard's half second
        // Position 1 is the second workout, id 37, Quick legs; the !! fails the test if no holder
        // was bound there.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LWActionIntroActivity::class.java.name, next.component!!.className)
    }
}
