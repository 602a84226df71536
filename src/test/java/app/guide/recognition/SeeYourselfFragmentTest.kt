/*
 * Checks that SeeYourselfFragment rebuilds its selection from the guide's stored answers. Goals
 * are clicked on one instance, then a fresh instance replaces it, and its rows and next button
 * must show the same state.
 */
package app.guide.recognition

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity

@RunWith(RobolectricTestRunner::class)
class SeeYourselfFragmentTest {
    private fun rows(page: SeeYourselfFragment): RecyclerView =
        page.requireView().findViewById(R.id.round_recycler_view)

    /**
     * Reads each row's isSelected in adapter order. Every position needs a bound view holder, or
     * the !! throws.
     */
    private fun selected(page: SeeYourselfFragment): List<Boolean> {
        val list = rows(page)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.isSelected }
    }

    @Test
    fun theGoalsStillSelectedAreShownSelectedWhenThePageIsBuiltAgain() {
        NewGuideActivity.userData.reset()
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        val controller = Robolectric.buildActivity(NewGuideActivity::class.java).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        val page = SeeYourselfFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, page, "see").commitNow()
        ShadowLooper.idleMainLooper()

        // two goals picked, then the first one taken back
        for (position in listOf(0, 2, 0)) {
            rows(page).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            ShadowLooper.idleMainLooper()
        }

        // back to this step: the page is built anew from the guide's answers
        val again = SeeYourselfFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, again, "see").commitNow()
        ShadowLooper.idleMainLooper()
        // Clicks at 0, 2 and 0 leave only position 2 selected out of the five rows.
        assertEquals(listOf(false, false, true, false, false), selected(again))
        // With one goal still picked, the next button must be clickable.
        assertEquals(true, again.requireView().findViewById<View>(R.id.next_button).isClickable)
        controller.pause().stop().destroy()
    }
}
