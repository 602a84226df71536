/*
 * Tests two plan pickers, with the stored plan index set before each screen is built, since the
 * index decides how far their lists draw. In the plan list, the first row's click stores a plan
 * and finishes, and a second build then expects set-up to throw. The first-run picker is expected
 * to throw in set-up, after which the half-built activity from the same controller is still used
 * to click its title.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class SelectPlanActivityTest {

    /**
     * The plan tab opens the list for result 1001. A listed plan's row marks itself selected with
     * a badge colour the code names by a hidden string (Color.parseColor of an undecoded string
     * throws), so the list shows only for a user on a plan it doesn't list (4 or 5).
     */
    @Test
    fun pickingAPlanStoresItsLevelAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        // Index 4 keeps every row unselected, which lets the list bind.
        AppPrefs.setPlanIndex(context, 4)
        val activity = Robolectric.buildActivity(SelectPlanActivity::class.java).setup().get()
        // The title is compared with the raw text choose_plan9, not with a string resource.
        assertEquals("choose_plan9", activity.findViewById<android.widget.TextView>(R.id.tv_select_plan_title).text.toString())

        val list = activity.findViewById<RecyclerView>(R.id.recycler_select_plan)
        // The holder at position 0 exists only after setup's layout; its btn_workout is the pick
        // button.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_workout).performClick()

        // Picking row 0 stores plan index 3, so row 0 maps to that plan.
        assertEquals(3, AppPrefs.getPlanIndex(activity))
        assertTrue(activity.isFinishing)
        // on a listed plan, its row's bind stops the list
        val crash = runCatching { Robolectric.buildActivity(SelectPlanActivity::class.java).setup() }.exceptionOrNull()
        // The message is matched on text, so only the colour-parse failure passes here.
        assertTrue(crash.toString(), crash.toString().contains("Unknown color"))
    }

    /**
     * Nothing in the app starts the first-run plan picker. Every row of its level list is coloured
     * from hidden strings (Color.parseColor("") throws), so the list stops at its first row; the
     * title, set up before, confirms the stored plan and opens home.
     */
    @Test
    fun firstPlanPickerConfirmsTheStoredPlanAndOpensHome() {
        val context = RuntimeEnvironment.getApplication()
        // Index 2 is stored first and read back below, both as recommend_plan and as the plan
        // index.
        AppPrefs.setPlanIndex(context, 2)
        val controller = Robolectric.buildActivity(FirstSelectPlanActivity::class.java, Intent(context, FirstSelectPlanActivity::class.java))
        val crash = runCatching { controller.setup() }.exceptionOrNull()
        assertTrue(crash.toString(), crash!!.stackTrace.any { it.methodName == "parseColor" })
        // get() returns the activity even though setup threw partway; views created before the
        // throw, such as the title, are still usable.
        val activity = controller.get()
        assertEquals(2, AppPrefs.getInt(activity, "recommend_plan", -1))

        activity.findViewById<View>(R.id.titleView).performClick()

        assertEquals(2, AppPrefs.getPlanIndex(activity))
        // Home must be the newest started activity, while the plan index stays 2, unchanged by the
        // confirm.
        assertEquals(LWIndexActivity::class.java.name, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
