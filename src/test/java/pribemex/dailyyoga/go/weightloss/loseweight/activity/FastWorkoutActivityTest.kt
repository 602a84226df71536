/*
 * Drives FastWorkoutActivity from its explore modules to its search. The test waits for the
 * modules to fill the first child of the list container, fires a ClickEvent naming workout 38 and
 * expects the workout intro to start, then taps the search panel. DisSearchActivity is built from
 * the intent that tap started, which carries DisSearchAdapter's class as its config. Its group and
 * result lists are laid out by hand so their rows exist as child views. The @After step resets the
 * shared explore config and click handler so nothing set here carries into later tests.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.AppSettings
import com.cylalor.explore.ui.DisSearchActivity
import com.google.gson.avo.module.WorkoutData
import event.ClickEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.DisSearchAdapter

@RunWith(RobolectricTestRunner::class)
class FastWorkoutActivityTest {

    /**
     * Runs after every test, passed or failed, because these settings are static and outlive a
     * single activity.
     */
    @After
    fun clear() {
        AppSettings.setExploreConfig(null)
        ClickEvent.setHandler(null)
    }

    @Test
    fun showsTheExploreModulesWhoseWorkoutTapOpensTheIntroAndItsSearchFindsAGroupsWorkouts() {
        // the shipped explore data as the app's start has loaded it
        val activity = Robolectric.buildActivity(FastWorkoutActivity::class.java).setup().get()
        val modules = activity.findViewById<LinearLayout>(R.id.listContainer).getChildAt(0) as RecyclerView
        // Modules are added asynchronously, so this allows up to 200 rounds of 20 ms, idling the
        // main looper each time so the posted adapter update can land.
        for (i in 0 until 200) {
            if (modules.adapter!!.itemCount > 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, modules.adapter!!.itemCount)

        // a module's tapped click event that names a workout
        ClickEvent(2, 38, WorkoutData().apply { id = 38 }).trigger()
        // nextStartedActivity also removes the intent from the shadow's queue, so the later read
        // sees only the search screen.
        assertEquals(LWActionIntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<View>(R.id.panel).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DisSearchActivity::class.java.name, next.component!!.className)
        // The search screen receives its data source as a Serializable class object under
        // intent_config.
        assertEquals(DisSearchAdapter::class.java, next.getSerializableExtra("intent_config"))
        val search = Robolectric.buildActivity(DisSearchActivity::class.java, next).setup().get()
        val groups = search.findViewById<RecyclerView>(R.id.dis_search_group_list)
        for (i in 0 until 200) {
            if (groups.adapter!!.itemCount > 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without this call.
        layout(groups)
        // the groups DisSearchAdapter names: six workouts, then the body-part lists
        assertEquals(6, groups.getChildAt(0).findViewById<ViewGroup>(R.id.dis_search_tag_layout).childCount)
        assertEquals(5, groups.getChildAt(1).findViewById<ViewGroup>(R.id.dis_search_tag_layout).childCount)
        // The query is set but not submitted, so the test relies on the result list updating from
        // the text change alone.
        search.findViewById<SearchView>(R.id.dis_search_view).setQuery("abs", false)
        val results = search.findViewById<RecyclerView>(R.id.dis_search_result_list)
        layout(results)
        // Compared as a set, so only which three titles show matters, not their order.
        assertEquals(setOf("Abs beginner", "Quick abs", "Abs"),
            (0 until results.childCount).map { (results.getChildAt(it) as TextView).text.toString() }.toSet())
    }

    /**
     * Gives the view a fixed 1080 by 1920 size with EXACTLY specs and lays it out at the origin,
     * so a RecyclerView binds as many rows as fit.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
