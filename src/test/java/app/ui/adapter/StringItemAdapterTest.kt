/*
 * Puts the string row adapter in a RecyclerView with two keys, "legs" and "arms", and lays it out
 * so that both rows are bound. It checks that a row shows a title from resources rather than its
 * raw key, and that a tap passes that row's own key to the click listener.
 */
package app.ui.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
class StringItemAdapterTest {
    @Test
    fun rowsShowTheirTitleAndReportTheClickedString() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        val adapter = MultiTypeAdapter()
        adapter.register(String::class.java, StringItemAdapter(object : ItemClickListener<String> {
            override fun onItemClick(item: String, position: Int) {
                clicked.add(item)
            }
        }))
        adapter.items = listOf("legs", "arms")
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        // Both rows fit in 800 px, so both are created and bound.
        assertEquals(2, list.childCount)
        val second = list.getChildAt(1)
        // The title is a string resource chosen by the row's key; for "arms" it is ts_608.
        assertEquals(activity.getString(R.string.ts_608), second.findViewById<TextView>(R.id.title).text)
        // The main looper's clock is moved a second ahead before the tap is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        second.performClick()
        // Only the tapped second row is reported, with its key "arms" and not its displayed title.
        assertEquals(listOf("arms"), clicked)
    }
}
