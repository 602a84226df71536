/*
 * Checks the coupon page's four layouts, each chosen by the int passed to open. The first layout's
 * five-minute countdown is measured from an open time kept in CouponPrefs, which persists between
 * opens within a test. The test moves that time back to stand for a minute passing, and then for
 * the offer running out. The other tests tap a layout's close or buy view and read the started
 * activities and the finishing flag.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.prefs.CouponPrefs
import com.android.billingclient.api.BillingClient
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class CouponActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // The layout and the coupon type are both read under the hidden (empty) extra key, so one value sets both.
    private fun open(layout: Int, page: Class<out CouponActivity> = CouponActivity::class.java): CouponActivity {
        val intent = Intent(context, page).putExtra("", layout)
        val activity: CouponActivity = Robolectric.buildActivity(page, intent).setup().get()
        // Runs what setup posted, so the countdown text and the visibilities are current when the
        // page is returned.
        shadowOf(activity.mainLooper).idle()
        return activity
    }

    /**
     * Reads the countdown text as mm:ss and turns it into seconds: "04:55" gives 4 × 60 + 55 =
     * 295. Text in any other shape throws.
     */
    private fun secondsLeft(activity: CouponActivity): Int =
        activity.findViewById<TextView>(R.id.coupon_one_countdown).text.split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    @Test
    fun theFiveMinuteOfferCountsOnFromItsFirstOpeningAndClosesOnceItHasRunOut() {
        val first = open(1)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.coupon_one_container).visibility)
        // A range rather than exactly 300, because the countdown may already have ticked by the
        // time it is read.
        assertTrue(secondsLeft(first) in 290..300)
        val openedAt = CouponPrefs.getLayoutOneOpenTime(context)
        // The first open stored a nonzero time, and later opens count from it.
        assertTrue(openedAt > 0)

        // Reopened a minute later, the offer goes on from where it was, not from five minutes.
        CouponPrefs.saveLayoutOneOpenTime(context, openedAt - 61_000)
        // An open time 61 s earlier leaves about 300 − 61 = 239 s; the ten-second slack allows for
        // ticks.
        assertTrue(secondsLeft(open(1)) in 229..239)

        // 301 s earlier is past the five minutes, so the page finishes as it opens.
        CouponPrefs.saveLayoutOneOpenTime(context, openedAt - 301_000)
        assertTrue(open(1).isFinishing)
    }

    @Test
    fun closingTheSecondOfferGoesHomeAndOpensThePlanWorkout() {
        val activity = open(2)
        activity.findViewById<View>(R.id.coupon_two_close).performClick()
        shadowOf(activity.mainLooper).idle()

        assertTrue(activity.isFinishing)
        // Robolectric hands the started activities back latest first.
        assertEquals(LWActionIntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(LWIndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun closingTheThirdOfferGoesHomeOnceThoughItsCountdownRunsOutLater() {
        val activity = open(3)
        activity.findViewById<View>(R.id.coupon_three_close).performClick()
        // Six minutes is past a five-minute countdown, so its expiry runs as well.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMinutes(6))

        assertEquals(LWIndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A second, empty read shows the expiry did not start the home screen again.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theThemedVariantShowsTheFourthOfferWhoseCloseLeavesWithoutGoingHome() {
        val activity = open(4, CouponTrActivty::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.coupon_four_container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.coupon_one_container).visibility)

        activity.findViewById<View>(R.id.coupon_four_close).performClick()
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aBuyTheStoreTurnsDownKeepsPremiumOffAndTheOfferOpen() {
        // The store returns no purchase, so the buy ends with remove-ads still off.
        BillingClient.setPurchasesForTest(emptyList())
        val activity = open(3)
        activity.findViewById<View>(R.id.coupon_three_buy).performClick()
        shadowOf(activity.mainLooper).idle()

        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)
    }
}
