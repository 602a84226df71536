/*
 * Checks that ProgressCardHolder fills a card inflated from layout_header_item with data from a
 * fixed DayProgressSource, and that a tap on its share icon reaches the listener. The order
 * matters: the test inflates the card, builds the holder with the source, sets the listener, and
 * calls refresh before it reads any view. It then reads the title and the first child of the
 * bubble frame. Last, it moves the clock forward and clicks the share icon.
 */
package app.cards

import android.os.SystemClock
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.progress.DayProgressSource
import com.google.gson.avo.DayVo
import data.workout.ResourceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class ProgressCardHolderTest {

    /** An advanced plan, 40% done, three days left. */
    private val plan = object : DayProgressSource {
        override fun reload() {}
        override fun getProgress() = 40
        override fun getRemainingDays() = 3
        override fun getLevel() = 2
        override fun getDayProgress(dayVo: DayVo) = 0
        override fun getDayList() = emptyList<DayVo>()
        override fun getNextDayIndex() = 5
    }

    @Test
    fun planCardShowsLevelBubblesAndShares() {
        val context = RuntimeEnvironment.getApplication()
        val card = LayoutInflater.from(context).inflate(R.layout.layout_header_item, FrameLayout(context), false)
        var shared = 0
        val holder = ProgressCardHolder(card, plan)
        holder.setListener(object : ProgressCardHolder.Listener {
            override fun onClick() { shared++ }
        })
        // The holder is built before its progress source is set, so the plan screen refreshes it.
        holder.refresh()

        assertEquals(ResourceUtils.getLevelLabel(context, 2), card.findViewById<TextView>(R.id.tv_progress_title).text.toString())
        val bubble = card.findViewById<FrameLayout>(R.id.layout_bubble).getChildAt(0) as TextView
        // The bubble text must be one capital letter, two asterisks and one lowercase letter,
        // followed by the key text and a number. The actual text is the assertion message, so a
        // failure shows what the bubble held.
        assertTrue(bubble.text.toString(), bubble.text.matches(Regex("[A-Z]\\*\\*[a-z] bubble_generate_seconds_ago \\d+")))

        // The wall clock is set one second past uptime before the share tap, so the tap does not
        // fall at the clock's start. The counter must then read exactly 1.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000)
        card.findViewById<android.view.View>(R.id.iv_progress_share).performClick()
        assertEquals(1, shared)
    }
}
