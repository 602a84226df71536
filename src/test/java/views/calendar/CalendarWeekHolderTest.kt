/*
 * Tests the plan calendar and its day cells. CalendarWeekHolder finds week_container and the seven
 * day labels under a root view, and updateLabels fills the weekday labels and adds one row per
 * week of DayCellView2 cells. The first day cell reads START on today's date, the last reads END,
 * and a KonfettiView follows it. A START cell's day number sits at its edge while its other number
 * stays centred, and a span that crosses into January labels that month on one cell.
 */
package views.calendar

import android.app.Activity
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.CalendarDay
import app.prefs.ScreenUtils
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DayCellView2
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarWeekHolderTest {

    @Test
    fun planCalendarShowsFourWeeksFromTodayWithStartAndEnd() {
        // as NewSetupProfileActivityV2 shows it: the holder over the calendar view, then updateLabels
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare root holding only the views the holder looks up by id: the week container and the
        // seven label TextViews.
        val root = LinearLayout(activity)
        root.addView(LinearLayout(activity).apply { id = R.id.week_container })
        val labelIds = listOf(R.id.day_label_0, R.id.day_label_1, R.id.day_label_2, R.id.day_label_3,
            R.id.day_label_4, R.id.day_label_5, R.id.day_label_6)
        labelIds.forEach { labelId -> root.addView(TextView(activity).apply { id = labelId }) }

        CalendarWeekHolder(root).updateLabels()

        // day_label_1 shows cal_week_days_0, so the labels are offset by one from their string
        // index.
        assertEquals("cal_week_days_0", root.findViewById<TextView>(R.id.day_label_1).text)
        val weeks = root.findViewById<ViewGroup>(R.id.week_container)
        val startsOnSunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
        // Four weeks from a Sunday fill exactly four rows; from any other weekday they spill into
        // a fifth. For example, starting on a Wednesday, the 28th day falls on the fifth row's
        // Tuesday.
        assertEquals(if (startsOnSunday) 4 else 5, weeks.childCount)
        val cells = (0 until weeks.childCount).flatMap { week ->
            val row = weeks.getChildAt(week) as ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) }
        }
        // Rows also hold views that are not day cells, such as the confetti view, so only
        // DayCellView2 cells are checked for text.
        val days = cells.filterIsInstance<DayCellView2>()
        assertEquals("START", days.first().findViewById<TextView>(R.id.tv_day2).text)
        assertEquals("END", days.last().findViewById<TextView>(R.id.tv_day2).text)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        assertEquals(today, days.first().findViewById<TextView>(R.id.tv_day).text)
        assertTrue(cells.last() is KonfettiView) // confetti on the last day
    }

    @Test
    fun aStartCellMovesItsShownDayNumberToItsEdgeAndLeavesTheOtherNumberWhereItWas() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cell = DayCellView2(activity)
        // An event day with START gravity is the case that moves the shown number to the edge.
        cell.setCell(CalendarDay(System.currentTimeMillis()).apply { setEventDay(true); setLabelGravity(Gravity.START) })
        cell.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        cell.layout(0, 0, 200, 100)

        // The expected inset scales with screen width and uses integer division: on a 375 px wide
        // screen it is 6 px, and on 750 px it is 12 px.
        assertEquals(ScreenUtils.getScreenWidth(activity) * 6 / 375, cell.findViewById<TextView>(R.id.tv_day).left)
        val hidden = cell.findViewById<TextView>(R.id.tv_day1) // shown on days that aren't start or end
        // tv_day1 stays centred in the 200 px cell; for a 40 px wide view, left is (200 − 40) / 2
        // = 80.
        assertEquals((200 - hidden.width) / 2, hidden.left)
    }

    @Test
    @Config(instrumentedPackages = ["views.calendar.CalendarWeekHolder"]) // its clock is the test's
    fun planCalendarStartingInDecemberLabelsJanuaryFirstJan() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity)
        root.addView(LinearLayout(activity).apply { id = R.id.week_container })
        // A late-December start makes the four-week span cross the year, so exactly one day cell
        // should show a month sub-label.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 20, 12, 0) }.timeInMillis)

        CalendarWeekHolder(root).updateLabels()

        val weeks = root.findViewById<ViewGroup>(R.id.week_container)
        val labelled = (0 until weeks.childCount).flatMap { week ->
            val row = weeks.getChildAt(week) as ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) }
        }.filterIsInstance<DayCellView2>().map { it.findViewById<TextView>(R.id.tv_day1_sub) }
            .filter { it.visibility == View.VISIBLE }
        // Only one sub-label is visible, and it reads Jan, which also shows that no December label
        // is shown.
        assertEquals(listOf("Jan"), labelled.map { it.text.toString() })
    }
}
