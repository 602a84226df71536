/*
 * Checks the discount popup while the billing client reports that nothing is owned. create() is
 * expected to throw. The test goes on with the half-built activity, whose price text and buttons
 * were already set, and checks that a buy leaves premium off while close ends the page.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

@RunWith(RobolectricTestRunner::class)
class DiscountActivityTest {

    @Test
    fun discountPopupShowsTheStruckPriceARefusedBuyKeepsPremiumOffAndCloseLeaves() {
        // The billing client returns no purchases, so the buy below cannot end with premium on.
        BillingClient.setPurchasesForTest(emptyList())
        // The privacy line joins its two links with a hidden (empty) separator, then spans them as if it were
        // three characters long: the screen stops there, in initViews, after its buttons and prices are set.
        val controller = Robolectric.buildActivity(DiscountActivity::class.java)
        assertThrows(IndexOutOfBoundsException::class.java) { controller.create() }
        // get() still returns the activity that create() began, with the views inflated before the
        // throw.
        val activity = controller.get()
        assertTrue(activity.findViewById<TextView>(R.id.total_price_tv).text.startsWith("td_discount_price_with_origin"))

        activity.findViewById<View>(R.id.continue_tv).performClick()
        // The idle lets any billing result posted to the main looper arrive before the checks.
        shadowOf(activity.mainLooper).idle()
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)

        // Only the close button finishes the page; the buy above left it open.
        activity.findViewById<View>(R.id.close_iv).performClick()
        assertTrue(activity.isFinishing)
    }
}
