/*
 * Binds the progress row holder to a hand-built row that holds only the three views it looks up by
 * id. It then checks two states of one item: partly done shows a count and hides the done mark,
 * while complete shows the done text and the mark.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import Va.ProgressItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class ProgressAdapterTest {
    @Test
    fun rowShowsStepsUntilDoneThenTheDoneMark() {
        val context = RuntimeEnvironment.getApplication()
        val row = LinearLayout(context)
        val status = TextView(context).apply { id = R.id.tv_status }
        val done = ImageView(context).apply { id = R.id.iv_done }
        row.addView(TextView(context).apply { id = R.id.tv_progress_title })
        row.addView(status)
        row.addView(done)
        // A bare LinearLayout with the three ids stands in for the inflated row, so no layout file
        // is needed.
        val holder = ProgressAdapter.ProgressViewHolder(row)

        // The last two arguments are read as done and total: 2 and 5 give the text "2/5", and the
        // mark stays hidden.
        holder.bind(ProgressItem("5", 2, 5))
        assertEquals("2/5", status.text.toString())
        assertEquals(View.GONE, done.visibility)

        // When done equals total, the count text is replaced by the done string and the mark is
        // shown.
        holder.bind(ProgressItem("5", 5, 5))
        assertEquals(context.getString(R.string.done), status.text.toString())
        assertEquals(View.VISIBLE, done.visibility)
    }
}
