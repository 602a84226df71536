/*
 * Drives the discount pay page while the billing client owns nothing. The test reads the year
 * price and description, then checks that neither the purchase button nor the restore button turns
 * premium on or closes the page. Before the main looper first runs, a no-op failure listener is
 * set on the animation.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

@RunWith(RobolectricTestRunner::class)
class DiscountPayActivityTest {

    @Test
    fun discountPageShowsTheYearPriceAndNeitherARefusedBuyNorAnEmptyRestoreGivesPremium() {
        BillingClient.setPurchasesForTest(emptyList())
        // No setup() and no idle are used here, so the looper has not run yet when the failure
        // listener below is set.
        val activity = Robolectric.buildActivity(DiscountPayActivity::class.java).create().start().resume().get()
        // The animation's asset name is a hidden string, which this build does not decode: its load fails, and the
        // failure, which throws with no listener of the page's own, reaches the view when the main looper runs.
        activity.findViewById<LottieAnimationView>(R.id.animation).setFailureListener { }
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        // Only the start of each text is matched, so the price in it does not have to match.
        assertTrue(activity.findViewById<TextView>(R.id.price).text.startsWith("iap_year_price_desc"))
        assertTrue(activity.findViewById<TextView>(R.id.description).text.startsWith("desc_unlock_main_with_price"))

        activity.findViewById<View>(R.id.purchase_button).performClick()
        shadowOf(activity.mainLooper).idle()

        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)

        // A restore that finds nothing owned says so and leaves the page open.
        activity.findViewById<View>(R.id.restore_button).performClick()
        val failed = activity.getString(R.string.restore_failed)
        val message = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        // The restore result comes back later. Up to 100 rounds of a 20 ms sleep plus an idle,
        // about two seconds, wait for the failure message; the assert after fails if it never
        // shows.
        repeat(100) { if (message() != failed) { Thread.sleep(20); shadowOf(activity.mainLooper).idle() } }
        assertEquals(failed, message())
        assertFalse(activity.isFinishing)
    }
}
