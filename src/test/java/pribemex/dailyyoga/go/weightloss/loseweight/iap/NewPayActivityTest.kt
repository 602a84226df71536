/*
 * Covers the first pay page, NewPayActivity, and the screens it leads to. The open helper empties
 * the store, launches the page through NewPayActivity.start and returns the controller after
 * create only, so each case chooses how far to drive the lifecycle. The cases cover the plan list
 * and a failed buy, the delayed close button, the lottery page and its long coupon clock, and the
 * promo intro that leads on to NewPayActivity2.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.paymonth.PromoFragment
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LotteryActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.quietLottie
import pribemex.dailyyoga.go.weightloss.loseweight.activity.stoppedAtHiddenString
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/**
 * NewPayActivity is only created here: starting it makes its PromoFragment's view, whose texts stop at
 * Color.parseColor on a hidden colour (PromoFragment.bindTexts).
 */
@RunWith(RobolectricTestRunner::class)
class NewPayActivityTest {

    /**
     * Returns the controller rather than the activity, so a case can call start itself and catch
     * what it throws.
     */
    private fun open(source: Int): ActivityController<NewPayActivity> {
        BillingClient.setPurchasesForTest(emptyList())
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewPayActivity.start(caller, source, null)
        return Robolectric.buildActivity(NewPayActivity::class.java, shadowOf(caller).nextStartedActivity).create()
    }

    @Test
    fun listsThreePlansAndABuyTheStoreTurnsDownKeepsPremiumOffAndThePageOpen() {
        val activity = open(1).get()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.product_list).adapter!!.itemCount)

        // The empty test store leaves the buy unowned, so premium stays off and the page stays
        // open.
        activity.findViewById<View>(R.id.buy_card).performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theCloseShownAfterItsDelayLeavesThePage() {
        // The source and the plan id share the hidden (empty) extra key, and the plan id comes last: no source reads
        // as a new user's (2 or 9), so the close never goes on to the lottery.
        val activity = open(2).get()
        val close = activity.findViewById<View>(R.id.close_button)
        // The close button starts hidden and is visible after three seconds of looper time, so its
        // delay is at most three seconds.
        assertEquals(View.GONE, close.visibility)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLotteryOpenedAsThePayPagesOpenItStopsAtAHiddenColourWhileItsCouponClockRestartsOnItsFlag() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LotteryActivity.launch(caller, 2, null)
        // LotteryActivity.initViews parses its title's hidden gradient colours first of all.
        val controller = Robolectric.buildActivity(LotteryActivity::class.java, shadowOf(caller).nextStartedActivity)
        // Only the throw from create is asserted, and stoppedAtHiddenString decides whether it is
        // the expected one.
        assertTrue(assertThrows(RuntimeException::class.java) { controller.create() }.stoppedAtHiddenString())

        // Its three-minute coupon clock: a start saved long ago has run out, unless the lottery's flag is set.
        val app = caller.application
        val ends = ArrayList<String>()
        // LongCouponCountdownManager reports through the same Observer interface as
        // CouponCountdownManager, so one observer records both ticks and the end.
        val clock = LongCouponCountdownManager.obtain(app)
        val observer = object : CouponCountdownManager.Observer {
            override fun onTick(minutes: String, seconds: String, centiseconds: String) { ends.add("$minutes:$seconds") }
            override fun onFinish() { ends.add("end") }
        }
        clock.addObserver(observer)
        // A start 600 s ago is long past three minutes, so restore reports only onFinish and no
        // tick.
        AppPrefs.setDiscountStartTiming(app, System.currentTimeMillis() - 600_000)
        clock.restore()
        assertEquals(listOf("end"), ends)
        // With the lottery flag set, restore starts a fresh three minutes instead of ending. After
        // 20 ms of looper time the first tick reads 03:00 or 02:59, depending on timing.
        AppPrefs.setHasShowLotteryCountdown(app, true)
        clock.restore()
        shadowOf(caller.mainLooper).idleFor(Duration.ofMillis(20))
        assertTrue(ends[1] in setOf("03:00", "02:59")) // a fresh three minutes
        // restore also clears the flag, so the flag restarts the clock only once.
        assertFalse(AppPrefs.hasShowLotteryCountdown(app))
        clock.removeObserver(observer)
    }

    @Test
    fun thePromoFragmentStopsAtAHiddenColourYetItsIntroLeadsOnToTheSecondPayPage() {
        val controller = open(9)
        // Though start throws, the PromoFragment and its view are already attached, so the case
        // goes on to read the title and run the intro by hand.
        assertTrue(assertThrows(RuntimeException::class.java) { controller.start() }.stoppedAtHiddenString())
        val activity = controller.get()
        val promo = activity.supportFragmentManager.fragments.filterIsInstance<PromoFragment>().single()
        val view = promo.requireView().also { it.quietLottie() }
        assertTrue(view.findViewById<TextView>(R.id.title_text_view).text.startsWith("special_offer", true))

        // NewPayActivity.captureAndBlur starts the intro once the window is drawn, which it is not here.
        promo.startIntroSequence()
        // Eight seconds of looper time let the intro run to its end, which starts NewPayActivity2
        // and finishes this page.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(8))
        assertEquals(NewPayActivity2::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
