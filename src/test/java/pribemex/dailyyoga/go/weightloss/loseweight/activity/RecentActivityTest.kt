/*
 * Saves workout records through WorkoutDao, opens the recent workouts page and checks which
 * records become list rows and where a row's click leads. open polls the main looper until the
 * list has data, then measures and lays the list out at 1080 by 1920 so its rows exist as child
 * views. The plan day record is expected as the single row, and its click as starting the workout
 * intro.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView

/** The recent workouts page, opened as the home's recent card opens it (no extras), over saved workout records. */
@RunWith(RobolectricTestRunner::class)
class RecentActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun save(workoutId: Long, day: Int, exerciseType: Int, endTime: Long) {
        // Both time arguments are endTime; the other numbers are fixed for every record saved
        // here, and only the workout id, day and exercise type vary.
        WorkoutDao.saveWorkout(context, TdWorkout(endTime, endTime, 600L, 0L, workoutId, 0, day, exerciseType, 0, 0, 3, 3, 20.0, 100.0))
    }

    /** Opens the page and waits for its list, which is read off the main thread. */
    private fun open(): Pair<RecentActivity, DataRecyclerView> {
        val page = Robolectric.buildActivity(RecentActivity::class.java, Intent(context, RecentActivity::class.java)).setup().get()
        val list = page.findViewById<DataRecyclerView>(R.id.recycler_view)
        // At most 200 rounds of about 10 ms, roughly two seconds; if data never arrives, dataList
        // stays null and the !! in the test fails.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (list.dataList != null) break
            Thread.sleep(10)
        }
        // Without an explicit measure and layout the RecyclerView has no children, and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return page to list
    }

    @Test
    fun aSavedPlanDayIsListedAndItsClickOpensTheWorkoutIntro() {
        save(653L, 1, 0, 1_000L)
        // A meditation (exercise type 2) is listed only in the language the hidden name gives, which reads "" here.
        save(1001L, 0, 2, 2_000L)
        val (page, list) = open()

        // Two records saved, one row: only the plan day is listed.
        assertEquals(1, list.dataList!!.size)
        val row = list.getChildAt(0)
        // The row title must equal the catalog's text for day 1, the day saved with workout 653.
        assertEquals(WorkoutCatalog.getDayText(page, 1), row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.performClick()
        assertEquals(LWActionIntroActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
