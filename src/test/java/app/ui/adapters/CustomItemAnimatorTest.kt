/*
 * A RecyclerView with three text rows and a CustomItemAnimator: after the first row is removed and
 * the animations have run, the two rows that moved up must be recyclable again.
 */
package app.ui.adapters

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CustomItemAnimatorTest {

    @Test
    fun rowsThatMoveUpAreRecyclableAgainOnceTheChangeIsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rows = mutableListOf("a", "b", "c")
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.itemAnimator = CustomItemAnimator()
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
            }
        }
        activity.setContentView(list)
        // Runs the first layout so that all three rows are attached before the change.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        rows.removeAt(0) // "b" and "c" move up
        list.adapter!!.notifyItemRemoved(0)
        // Gives the remove and move animations two seconds of looper time to run and end.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val moved = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        // RecyclerView counts calls to setIsRecyclable, so isRecyclable stays false until each
        // false has been matched by a true; this checks that the animator has balanced them for
        // both moved rows.
        assertEquals(listOf(true, true), moved.map { it.isRecyclable })
    }
}
