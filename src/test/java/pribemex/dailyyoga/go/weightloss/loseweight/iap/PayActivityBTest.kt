/*
 * Covers PayActivityB, whose product rows are TextViews listing what the store offers, beside its
 * own buy and restore controls. The first case loads one product into ProductCatalog, opens the
 * page through start, and checks the row and a buy that leaves nothing owned. The second case
 * drives restore first with an empty store and then with a purchase held.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import catalog.ProductCatalog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PayActivityBTest {

    @Test
    fun showsTheStoreProductsAndAnUnpaidPurchaseKeepsPremiumOff() {
        BillingClient.setPurchasesForTest(emptyList())
        // The product is put into ProductCatalog before the page opens, so the rows built at setup
        // include it with its price text.
        ProductCatalog.updateSkuDetails(listOf(ProductDetails("premium_yearly", BillingClient.ProductType.INAPP,
            ProductDetails.OneTimePurchaseOfferDetails("$29.99", 29_990_000L, "USD"))))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayActivityB.start(caller, 9, -1L)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(PayActivityB::class.java, intent).setup().get()

        val rows = activity.findViewById<LinearLayout>(R.id.pay_b_products)
        // Each child of pay_b_products is cast to TextView, and the check only needs one row
        // naming the product id and its price.
        val texts = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertTrue(texts.any { it.contains("premium_yearly") && it.contains("$29.99") })

        activity.findViewById<View>(R.id.pay_b_buy).performClick()
        shadowOf(activity.mainLooper).idle()
        // The empty store completes no purchase, so premium stays off and the page neither
        // finishes nor opens another activity.
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun restoreShowsThePurchaseDialogWhenNothingIsOwnedAndGoesHomeWhenAPurchaseIs() {
        BillingClient.setPurchasesForTest(emptyList())
        val activity = Robolectric.buildActivity(PayActivityB::class.java).setup().get()
        // try/finally empties the store even when an assertion fails, because this case sets a
        // purchase partway through.
        try {
            activity.findViewById<View>(R.id.pay_b_restore).performClick()
            shadowOf(activity.mainLooper).idle()
            // With nothing owned, restore shows a dialog and keeps the page open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertFalse(activity.isFinishing)

            BillingClient.setPurchasesForTest(listOf(Purchase(listOf("premium_yearly"), "token-1")))
            // With a purchase held, the second restore finishes the page and starts
            // LWIndexActivity.
            activity.findViewById<View>(R.id.pay_b_restore).performClick()
            shadowOf(activity.mainLooper).idle()
            assertTrue(activity.isFinishing)
            assertEquals(LWIndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            BillingClient.setPurchasesForTest(emptyList())
        }
    }
}
