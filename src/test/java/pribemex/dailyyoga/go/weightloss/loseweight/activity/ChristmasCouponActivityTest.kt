/*
 * Opens the Christmas coupon page with the billing client reporting no purchases, checks the label
 * on iv_close, then taps tv_close. With no purchase coming back, remove-ads stays off, the page
 * stays open and nothing else is started.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class ChristmasCouponActivityTest {

    @Test
    fun couponPageOffersTheYearPlanAndAClaimTheStoreTurnsDownKeepsPremiumOff() {
        // Set before the page opens, so any purchase flow the tap begins ends with no purchase.
        BillingClient.setPurchasesForTest(emptyList())
        val activity = Robolectric.buildActivity(ChristmasCouponActivity::class.java).setup().get()
        assertTrue(activity.findViewById<TextView>(R.id.iv_close).text.startsWith("christams"))

        activity.findViewById<View>(R.id.tv_close).performClick()
        // Runs the tap's posted work, including any billing callback, before the checks.
        shadowOf(activity.mainLooper).idle()

        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
