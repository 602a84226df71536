/*
 * Puts the type-choice adapter in a three-column grid with two choices, one unpicked and one
 * picked. It checks the displayed title and the check marks. It then taps the picked cell and the
 * unpicked one in turn, and expects only the second tap to reach the listener. The listener
 * records each reported item's type, so the result is a list of type numbers.
 */
package app.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.IconTextItem
import com.drakeet.multitype.MultiTypeAdapter
import listener.ItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidthItemAdapterTest {
    // The custom-workout type grid: each choice shows its title and a check mark when picked; a tap
    // on another choice is reported, a tap on the picked one is not.
    @Test
    fun tapReportsOnlyAChangeOfChoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<Int>()
        val adapter = MultiTypeAdapter()
        // The adapter receives 200 as its first argument; the grid below lays three columns across
        // 720 px.
        adapter.register(IconTextItem::class.java, WidthItemAdapter(200, object : ItemClickListener<IconTextItem> {
            override fun onItemClick(item: IconTextItem, position: Int) {
                clicked.add(item.type)
            }
        }))
        // The second item, with both boolean flags true, is the one the test treats as picked,
        // since only its check mark is shown.
        adapter.items = listOf(IconTextItem(1, "cardio", 0, false, false), IconTextItem(2, "hiit", 0, true, true))
        val list = RecyclerView(activity)
        list.layoutManager = GridLayoutManager(activity, 3)
        list.adapter = adapter
        activity.setContentView(list)
        list.measure(0, 0)
        list.layout(0, 0, 720, 400)

        val (first, second) = list.getChildAt(0) to list.getChildAt(1)
        // The raw title "cardio" is shown capitalized as "Cardio".
        assertEquals("Cardio", first.findViewById<TextView>(R.id.tvContent).text.toString())
        // The unpicked mark is INVISIBLE rather than GONE, so the cell keeps the same layout
        // whether it is picked or not.
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.tvRight).visibility)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.tvRight).visibility)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The picked cell is tapped first and reports nothing. The tap on the first cell then
        // reports type 1, so the list ends as [1].
        second.performClick()
        first.performClick()
        assertEquals(listOf(1), clicked)
    }
}
