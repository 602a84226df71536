/*
 * Checks under Robolectric that the action edit panel reports a time change to its host only when
 * it closes, and leaves the workout's own action unchanged. The host activity implements the
 * change listener and records every call. The test opens the panel for position 1, taps plus twice
 * and then dismisses the panel.
 */
package actions

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionContractTest {

    class Host : FragmentActivity(), ActionContract.OnActionChangeListener {
        val changes = mutableListOf<List<Int>>()
        override fun onTimeSet(position: Int, option: Int, time: Int) {
            changes.add(listOf(position, option, time))
        }
    }

    @Test
    fun changedTimeIsReportedWhenThePanelCloses() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val action = ActionListVo().apply { actionId = 7; time = 10 }
        val workout = WorkoutVo(1L, listOf(ActionListVo(), action), emptyMap(), null)

        val panel = ActionContract.companion.createAdapter(workout, 1, 0, ActionContract.MODE_EDIT, false)
        panel.show(host.supportFragmentManager, android.R.id.content, "panel")
        // Runs the pending show so that the panel's view exists before the test searches it.
        host.supportFragmentManager.executePendingTransactions()
        // Plus is taken to be the second child of the root's last child, so a change to that
        // layout breaks this lookup.
        val plus = (panel.requireView() as android.view.ViewGroup).let { root ->
            (root.getChildAt(root.childCount - 1) as android.view.ViewGroup).getChildAt(1) as Button
        }
        plus.performClick()
        plus.performClick()
        panel.dismiss()

        // Two taps starting from 10 give 12, so each tap adds one. The single report carries the
        // position, the mode and the new time.
        assertEquals(listOf(listOf(1, ActionContract.MODE_EDIT, 12)), host.changes)
        // The action still holds 10, because the change is reported and not written into it.
        assertEquals(10, action.time)
    }
}
