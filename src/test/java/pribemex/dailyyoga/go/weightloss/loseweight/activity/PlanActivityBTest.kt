/*
 * Opens the plan page with plan 0 under the extra key it reads and counts its list rows. It then
 * opens the page with no extras and expects it to finish during create. The first build stops at
 * resume and the second at create, where the page gives up.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import app.strings.StringDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView

@RunWith(RobolectricTestRunner::class)
class PlanActivityBTest {

    @Test
    fun planPageListsItsPhasesDaysAndResetRowAndClosesWithoutAPlan() {
        val context = RuntimeEnvironment.getApplication()
        // Plan 0 (assets/plans/653: three days) under the key the page reads.
        val intent = Intent(context, PlanActivityB::class.java).putExtra(StringDecoder.decode("", ""), 0)
        val activity = Robolectric.buildActivity(PlanActivityB::class.java, intent).create().start().resume().get()
        // Four phase headers, the plan's three days in the first phase, and the reset row.
        assertEquals(8, activity.findViewById<DataRecyclerView>(R.id.recyclerView2).adapter!!.itemCount)

        // Without the plan extra the page has nothing to show and closes.
        val bare = Robolectric.buildActivity(PlanActivityB::class.java, Intent(context, PlanActivityB::class.java)).create().get()
        assertTrue(bare.isFinishing)
    }
}
