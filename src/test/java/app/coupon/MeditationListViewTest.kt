/*
 * Checks that MeditationListView, built on an inflated home meditation section with two
 * meditations, fills that section's DataRecyclerView with them.
 */
package app.coupon

import android.app.Activity
import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

@RunWith(RobolectricTestRunner::class)
class MeditationListViewTest {

    @Test
    fun meditationsGivenAtConstructionAreListed() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Inflated with no parent, the section stands alone, and the view under test finds its
        // list inside it.
        val section = LayoutInflater.from(home).inflate(R.layout.layout_home_meditation_section, null)
        val meditations = listOf(
            MeditationData(null, null, null, "5", "m1", null, "1", 5, "Calm", null, null, null),
            MeditationData(null, null, null, "10", "m2", null, "1", 10, "Sleep", null, null, null)
        )

        // Constructing the view is enough to bind the list; the empty trailing lambda does nothing
        // here.
        MeditationListView(section, meditations, true, false, "Meditation") { }

        val list = section.findViewById<DataRecyclerView>(R.id.recyclerView_meditation)
        assertEquals(2, list.adapter?.itemCount)
        // dataList must equal the given list element for element, in the same order.
        assertEquals(meditations, list.dataList)
    }
}
