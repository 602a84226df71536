/*
 * Opens whichever retention page RetentionActivity's start helper chooses from a plain activity,
 * with billing reporting no purchases, then picks an option, presses buy and closes. A refused buy
 * must leave remove-ads off and the page open; closing must finish the page and start home, then
 * the plan's workout intro. The second test turns on debug mode in debug_prefs so the helper picks
 * the new retention page instead.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

@RunWith(RobolectricTestRunner::class)
class RetentionActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Opens the page the pay page's close opens, as RetentionActivity's launcher does. */
    private fun <T : Activity> openFromPayPage(expected: Class<T>): T {
        // Set before every open so each test starts with no purchases reported.
        BillingClient.setPurchasesForTest(emptyList())
        val payPage = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 11 is passed as given to the start helper; only the activity class it targets is
        // checked.
        RetentionActivity.Companion.start(payPage, 11)
        val intent = shadowOf(payPage).nextStartedActivity
        assertEquals(expected.name, intent.component?.className)
        val activity = Robolectric.buildActivity(expected, intent).setup().get()
        // Runs posted main-looper work, such as the list's first layout, before views are read.
        shadowOf(activity.mainLooper).idle()
        return activity
    }

    /**
     * Shared by both tests: the close or no-thanks path must finish the page and leave these two
     * starts, read newest first.
     */
    private fun assertGoesHomeWithThePlanWorkout(activity: Activity) {
        assertTrue(activity.isFinishing)
        // Robolectric hands the started activities back latest first.
        assertEquals(LWActionIntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(LWIndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun retentionOfferKeepsThePickedPlanRefusedBuyLeavesPremiumOffAndCloseGoesHome() {
        val activity = openFromPayPage(RetentionActivity::class.java)
        // The offer card is the list's first child; the options live inside it.
        val offer = activity.findViewById<RecyclerView>(R.id.rv_content).getChildAt(0)
        offer.findViewById<View>(R.id.retention_option_4).performClick()
        shadowOf(activity.mainLooper).idle()
        // The card is fetched again after idling because the pick may rebind the list, and the old
        // child view may no longer be the one shown.
        val redrawn = activity.findViewById<RecyclerView>(R.id.rv_content).getChildAt(0)
        assertTrue(redrawn.findViewById<View>(R.id.retention_option_4).isSelected)
        // Only the picked option is selected; option 2 is checked off.
        assertFalse(redrawn.findViewById<View>(R.id.retention_option_2).isSelected)

        redrawn.findViewById<View>(R.id.retention_buy).performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        // The page stays open after the buy comes back without a purchase.
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.iv_retention_close).performClick()
        assertGoesHomeWithThePlanWorkout(activity)
    }

    @Test
    fun theNewRetentionStyleOpensTheFeaturePageWhosePickerBuyAndNoThanksWork() {
        // The style is read from the debug settings while debug mode is on; the chosen value is the hidden (empty) one.
        app.getSharedPreferences("debug_prefs", 0).edit().putBoolean("debug_mode", true).putString("retention_style", "").commit()
        val activity = openFromPayPage(RetentionNewActivity::class.java)
        // Four rows in the feature page's list.
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rv_content).adapter?.itemCount)

        activity.findViewById<View>(R.id.retention_option_3).performClick()
        // These options are read straight from the activity without idling, so the selection
        // changes within the click itself.
        assertTrue(activity.findViewById<View>(R.id.retention_option_3).isSelected)
        assertFalse(activity.findViewById<View>(R.id.retention_option_2).isSelected)

        // retention_4 acts as buy in this layout; retention_3 below is the no-thanks that goes
        // home.
        activity.findViewById<View>(R.id.retention_4).performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.retention_3).performClick()
        assertGoesHomeWithThePlanWorkout(activity)
    }
}
