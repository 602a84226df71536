/*
 * Opens the 2026 coupon pages, each of which throws partway through create, and checks what was
 * set up before the throw. stoppedAtHiddenString decides whether a create failure is the expected
 * one; openStopped rethrows any other failure, so a new kind of failure still fails the test.
 * quietLottie then silences the animations' later load failures, so idling the looper in
 * assertBuyKeepsPremiumOff does not throw. Every buy runs with the billing client reporting no
 * purchases.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/**
 * True when the failure came from a hidden string, which this build does not decode: Color.parseColor on a hidden
 * colour, or Lottie failing to load a hidden asset name.
 */
internal fun Throwable.stoppedAtHiddenString(): Boolean = generateSequence(this) { it.cause }.any { t ->
    t.message == "Unable to parse composition" ||
        t.stackTrace.any { it.className == "android.graphics.Color" && it.methodName == "parseColor" }
}

/** The animations' asset names are hidden strings too: their loads fail, and would throw on the main looper. */
internal fun View.quietLottie() {
    // setFailureListener replaces Lottie's default failure handling, which throws, with a listener
    // that does nothing.
    if (this is LottieAnimationView) setFailureListener { }
    // Recurses through every child, so animations nested at any depth are covered.
    if (this is ViewGroup) (0 until childCount).forEach { getChildAt(it).quietLottie() }
}

/**
 * The coupon pages built on PayBaseActivity. Each stops in its initData on a hidden string: Color.parseColor on a
 * hidden colour (the loads of its Lottie animations' hidden asset names fail later, on the main looper). The base's
 * buy wiring runs before that, so each page's own buy view, and what it showed before the stop, are checked.
 */
@RunWith(RobolectricTestRunner::class)
class CouponScreens2026Test {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds the page, requires create to throw, and returns the half-created activity.
     * assertThrows hands back the throwable, and one that is not the expected kind is rethrown.
     */
    private fun <T : Activity> openStopped(page: Class<T>, intent: Intent = Intent(context, page)): T {
        // Set before create, so any billing query the base makes sees no purchases.
        BillingClient.setPurchasesForTest(emptyList())
        val controller = Robolectric.buildActivity(page, intent)
        assertThrows(RuntimeException::class.java) { controller.create() }.let { if (!it.stoppedAtHiddenString()) throw it }
        // get() still returns the instance after the failed create, so the views inflated before
        // the throw can be found.
        return controller.get().also { it.window.decorView.quietLottie() }
    }

    /**
     * Taps the given buy view, runs what it posted, and requires remove-ads to stay off and the
     * page to stay open.
     */
    private fun assertBuyKeepsPremiumOff(activity: Activity, buy: Int) {
        activity.findViewById<View>(buy).performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun christmas2026ShowsItsCouponBadgeWhichBuysTheYear() {
        val activity = openStopped(ChristmasCoupon2026Activity::class.java)
        // The second argument, true, ignores case: the badge text only has to begin with that
        // label, in any case.
        assertTrue(activity.findViewById<TextView>(R.id.discount_badge).text.startsWith("a_playit_coupon_label", true))
        assertBuyKeepsPremiumOff(activity, R.id.discount_badge)
    }

    @Test
    fun christmasGuide2026BuysFromItsBottomText() {
        val activity = openStopped(ChristmasCouponGuide2026Activity::class.java)
        assertBuyKeepsPremiumOff(activity, R.id.tv_close)
    }

    @Test
    fun newYearAOpensFromItsLauncherAndBuysFromItsButton() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch only records the start on caller; the page is built from that recorded intent,
        // with whatever extras launch put in it.
        NewYearCouponActivityA.launch(caller, "home", 3L)
        val activity = openStopped(NewYearCouponActivityA::class.java, shadowOf(caller).nextStartedActivity)
        assertBuyKeepsPremiumOff(activity, R.id.tv_btn)
    }

    @Test
    fun newYearBBuysFromItsBottomText() {
        val activity = openStopped(NewYearCouponActivityB::class.java)
        assertBuyKeepsPremiumOff(activity, R.id.tvClose2)
    }

    @Test
    fun newYear2026TitlesThePageByItsTypeAndBuysFromItsTopButton() {
        // The type is read under the hidden (empty) key and matched with a hidden (empty) value: no type reads as that one.
        val activity = openStopped(NewYearCoupon2026Activity::class.java)
        assertEquals("key_388", activity.findViewById<TextView>(R.id.tvNewYearTitle).text.toString())
        // An intent carrying "other" gets key_385 instead of key_388, so the title follows that
        // extra.
        val other = openStopped(NewYearCoupon2026Activity::class.java,
            Intent(context, NewYearCoupon2026Activity::class.java).putExtra("", "other"))
        assertEquals("key_385", other.findViewById<TextView>(R.id.tvNewYearTitle).text.toString())
        assertBuyKeepsPremiumOff(activity, R.id.contentTop)
    }
}
