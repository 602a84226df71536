/*
 * Checks start() and the screen it opens. start() returns false for an empty WorkoutListData. For
 * a named list with two workouts it returns true, and the Intent it records is then used to build
 * the screen. The test counts the screen's rows and reads the query shown in its search view.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.NoTouchSearchView

/** A search result opens as its caller starts it: the list's header, then its workouts, with the list's name in the search box. */
@RunWith(RobolectricTestRunner::class)
class DisSearchResultActivityTest {
    @Test
    fun listsTheWorkoutListUnderItsName() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare WorkoutListData, with no name and no workouts, makes start() return false.
        assertFalse(DisSearchResultActivity.start(caller, WorkoutListData()))

        val list = WorkoutListData().apply {
            id = 380; name = "Abs workouts"
            workoutDataList = listOf(WorkoutData().apply { id = 55; name = "HIIT" }, WorkoutData().apply { id = 56; name = "Stretch" })
        }
        assertTrue(DisSearchResultActivity.start(caller, list))
        // Takes the Intent start() sent, so the screen receives exactly its extras.
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(DisSearchResultActivity::class.java, intent).setup().get()

        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Three rows: the header plus the two workouts, HIIT and Stretch.
        assertEquals(3, recycler.adapter!!.itemCount)
        assertEquals("Abs workouts", activity.findViewById<NoTouchSearchView>(R.id.search_view).query.toString())
    }
}
