/*
 * Starts PlanActivityB for plan 0, seeds that plan's stored progress, and shows PlanSwitchDialog
 * for the same plan. Tapping nw2 must write 0 back as the plan's progress and close the dialog.
 */
package app.dialog

import android.content.Intent
import android.view.View
import app.strings.StringDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class PlanSwitchDialogTest {

    /** The plan page's reset row opens the dialog for its plan; confirming clears that plan's progress. */
    @Test
    fun confirmingResetsThePlansProgressAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        // The plan index 0 goes in as an extra under the key StringDecoder.decode returns.
        val intent = Intent(context, PlanActivityB::class.java).putExtra(StringDecoder.decode("", ""), 0)
        val page = Robolectric.buildActivity(PlanActivityB::class.java, intent).create().start().resume().get()
        // The seed 4 under plan_lock_progress0 gives the reset something to clear.
        AppPrefs.saveInt(page, "plan_lock_progress0", 4)
        val dialog = PlanSwitchDialog(page, 0)
        dialog.show()

        dialog.findViewById<View>(R.id.nw2).performClick()

        // The -1 default separates the two outcomes: reading 0 shows the key was written as 0, not
        // removed.
        assertEquals(0, AppPrefs.getInt(page, "plan_lock_progress0", -1))
        assertFalse(dialog.isShowing)
    }
}
