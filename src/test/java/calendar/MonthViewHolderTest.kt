/*
 * Saves sessions that end now, one day ago and three days ago, inflates a calendar month row and
 * binds it. It then checks the streak text and counts the day cells built into the row's week
 * rows.
 */
package calendar

import android.os.Looper
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DayCircleView
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MonthViewHolderTest {
    /** The streak runs back from today over days with a saved session and stops at the first day without one;
     *  the month shows one day cell for each of its days. */
    @Test
    fun streakCountsBackToFirstDayWithoutSessionAndMonthShowsEachDay() {
        val app = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        for (daysAgo in intArrayOf(0, 1, 3)) {
            // 86_400_000 ms is one day, so the end times fall today, yesterday and three days
            // back.
            val end = now - daysAgo * 86_400_000L
            WorkoutDao.saveWorkout(app, TdWorkout(end, end, 600_000, 0, 1, 0, 3, 0, 0, 5, 5, 5, 88.5, 100.0))
        }
        val holder = MonthViewHolder(LayoutInflater.from(app).inflate(R.layout.item_calendar_month, null))
        holder.bind(app)
        // Today and yesterday have sessions but two days ago has none, so the streak is 2,
        // formatted into the label's string resource.
        assertEquals(app.getString(0x7f130828, "2"), holder.streakLabel.text.toString())

        // The week rows are counted only after the main looper has idled.
        shadowOf(Looper.getMainLooper()).idle()
        val weeks = (0 until holder.weekContainer.childCount).map { holder.weekContainer.getChildAt(it) as LinearLayout }
        // Only DayCircleView children are counted, so any other view inside a week row is skipped.
        val dayCells = weeks.sumOf { week -> (0 until week.childCount).count { week.getChildAt(it) is DayCircleView } }
        // The count must equal the current month's length, for example 30 cells in a 30-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), dayCells)
    }
}
