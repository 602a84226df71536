/*
 * Checks ActionPager built with a FrameLayout as its bar and 40 as its second argument. The start
 * button is hidden, and a click on continue reaches the callback. Setting PAGE_DOWNLOADING then
 * keeps the pager showing and hides the start page.
 */
package player

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class ActionPagerTest {

    @Test
    fun begunWorkoutOffersContinueAndADownloadBlocksTheBar() {
        val calls = mutableListOf<String>()
        val bar = FrameLayout(RuntimeEnvironment.getApplication())
        val pager = ActionPager(bar.context, 40, bar, object : ActionPager.Callback {
            override fun start() { calls.add("start") }
            override fun onContinueClick() { calls.add("continue") }
            override fun onDownloadClick() { calls.add("download") }
            override fun onUnlockClick() { calls.add("unlock") }
            override fun onRestartClick() { calls.add("restart") }
        })

        assertEquals(View.GONE, bar.findViewById<View>(R.id.pager_btn_start).visibility)
        bar.findViewById<View>(R.id.pager_btn_continue).performClick()
        pager.setState(ActionPager.PAGE_DOWNLOADING)

        // Only "continue" is recorded, so switching to the downloading state calls no callback.
        assertEquals(listOf("continue"), calls)
        assertTrue(pager.isShowing())
        assertEquals(View.GONE, bar.findViewById<View>(R.id.pager_page_start).visibility)
    }
}
