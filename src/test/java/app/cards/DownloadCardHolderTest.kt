/*
 * Checks the download card's two states. The holder inflates its card into the given parent. With
 * progress 40, setState(0) shows the pause and cancel row and a percentage hint, and
 * updateProgress(100) switches the card to a start button. Listener calls are recorded in order in
 * calls.
 */
package app.cards

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class DownloadCardHolderTest {

    private val calls = mutableListOf<String>()
    private val listener = object : DownloadCardHolder.Listener {
        override fun onCancel() { calls += "cancel" }
        override fun onComplete() { calls += "complete" }
        override fun start() { calls += "start" }
        override fun onTap() { calls += "tap" }
        override fun onPause() { calls += "pause" }
        override fun onResume() { calls += "resume" }
    }

    @Test
    fun downloadCardShowsProgressThenStart() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val holder = DownloadCardHolder(context, 40, parent, listener)

        holder.setState(0)
        val card = parent.getChildAt(0)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ly_pause_cancel).visibility)
        // The hint is the downloading text followed by the percentage given to the constructor,
        // 40.
        assertEquals("plan_downloading_hint 40%", card.findViewById<TextView>(R.id.tv_hint).text.toString())
        card.findViewById<View>(R.id.tv_cancel).performClick()
        // A tap on cancel reports tap and then pause, not onCancel.
        assertEquals(listOf("tap", "pause"), calls)

        // Reaching 100 turns the card into its finished state without another setState call.
        holder.updateProgress(100)
        assertEquals("txt_start", card.findViewById<TextView>(R.id.tv_download_title).text.toString())
        assertEquals(View.GONE, card.findViewById<View>(R.id.ly_pause_cancel).visibility)
        card.findViewById<View>(R.id.btn_start).performClick()
        // Start also reports tap first, so each card click adds two entries.
        assertEquals(listOf("tap", "pause", "tap", "start"), calls)
    }
}
