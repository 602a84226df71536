/*
 * Builds by hand a section holding the four views WorkoutCarouselHolder finds by id: a pager, two
 * text views and a linear layout. It then builds the holder, which binds everything in its
 * constructor, so no other call follows. The test checks the shown title, that
 * workouts_available_layout is hidden, and that the pager got the id groups in order. It also
 * checks that a tap on barely_idly starts ExploreMoreWorkoutsActivity from the host activity.
 */
package app.coupon

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExploreMoreWorkoutsActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AutoSizeNoScrollViewPager

@RunWith(RobolectricTestRunner::class)
class WorkoutCarouselHolderTest {

    @Test
    fun aSectionShowsItsTitlePagesItsWorkoutGroupsAndItsMoreOpensTheWholeList() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No layout holds this section: the views it looks up, by hand.
        val pager = AutoSizeNoScrollViewPager(home).apply { id = R.id.dap_tra }
        val section = LinearLayout(home).apply {
            addView(pager)
            addView(TextView(home).apply { id = R.id.barely_idly })
            addView(TextView(home).apply { id = R.id.arts_decoding })
            addView(LinearLayout(home).apply { id = R.id.workouts_available_layout })
        }

        // The arguments are the section id 1005, two groups of workout ids, a true flag and the
        // title "FULL BODY".
        WorkoutCarouselHolder(section, 1005, arrayOf(longArrayOf(11L, 12L), longArrayOf(13L)), true, "FULL BODY")

        // "FULL BODY" is shown as "Full body": the first letter is kept and the rest is
        // lowercased.
        assertEquals("Full body", section.findViewById<TextView>(R.id.arts_decoding).text.toString())
        assertEquals(View.GONE, section.findViewById<View>(R.id.workouts_available_layout).visibility)
        // The pager holds each long array as a list, in the order passed: [11, 12] and then [13].
        assertEquals(listOf(listOf(11L, 12L), listOf(13L)), pager.itemIds)
        section.findViewById<View>(R.id.barely_idly).performClick()
        // nextStartedActivity reads the intent that the tap sent through the host activity.
        assertEquals(ExploreMoreWorkoutsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
