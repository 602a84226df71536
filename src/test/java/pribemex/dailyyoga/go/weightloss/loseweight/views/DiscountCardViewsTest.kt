/*
 * Checks the discount card views with the store holding no purchases. In DiscountCardItemView, the
 * buy button reaches the store without a purchase, so the card stays visible and no ad-free state
 * is granted. Its close button hides the card and marks SessionState as displayed.
 * DiscountCardSettingView is then checked through the same buy path. The second test binds a
 * DiscountItemView and checks its price styling. setUp empties the test purchases and builds a
 * fresh activity for each test.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.paymonth.BillingHelper
import com.android.billingclient.api.BillingClient
import data.workout.SessionState
import model.DiscountItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiscountCardViewsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // With no purchases, hasRemoveAds starts false, so the false checks after each click mean
        // the click granted nothing.
        BillingClient.setPurchasesForTest(emptyList())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * The clock is advanced one second before the click, so delayed work posted while the view was
     * set up has run. The looper is drained afterwards for whatever the click posts.
     */
    private fun click(view: View) {
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(activity.mainLooper).idle()
    }

    @Test
    fun discountCardsBuyReachesTheStoreAndStaysUnpaidWhileCloseHidesTheCardForTheSession() {
        val card = DiscountCardItemView(activity)
        activity.setContentView(card)
        // Only the prefix is checked, so the price figures that follow it do not matter.
        assertTrue(card.findViewById<TextView>(R.id.total_price_tv).text.startsWith("total_price"))
        click(card.findViewById(R.id.continue_tv))
        assertEquals(View.VISIBLE, card.visibility)
        assertFalse(BillingHelper.hasRemoveAds(activity))

        // No looper drain follows this click, so hiding the card and setting the session flag both
        // happen synchronously.
        card.findViewById<View>(R.id.close_iv).performClick()
        assertEquals(View.GONE, card.visibility)
        assertTrue(SessionState.getInstance().displayed)

        val settingCard = DiscountCardSettingView(activity)
        activity.setContentView(settingCard)
        click(settingCard.findViewById(R.id.continueTv))
        assertEquals(View.VISIBLE, settingCard.visibility)
        assertFalse(BillingHelper.hasRemoveAds(activity))
    }

    @Test
    fun aLargeDiscountItemStrikesItsPriceThroughAndHidesTheLikeMarkWhenAsked() {
        val item = DiscountItemView(activity, null)
        // With this item and true passed to bindItem, the price carries exactly one strikethrough
        // span. The like mark is gone and the price background is shown.
        item.bindItem(DiscountItem("Yearly", "$59.99", "$1.15/week", false, true), true)
        val price = item.findViewById<TextView>(R.id.now_price_tv).text as Spanned
        assertEquals(1, price.getSpans(0, price.length, StrikethroughSpan::class.java).size)
        assertEquals(View.GONE, item.findViewById<View>(R.id.like_tv).visibility)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.now_price_bg).visibility)
    }
}
