/*
 * Exercises PayActivity2's restore path without its views. The helper sends
 * BillingManager.queryPurchases with a BillingCallback bound to the activity, as the page's
 * restore link does. With no subscription the page stays open; with one held, the purchase is
 * saved to ProductCatalog and the page finishes. The After hook empties both the store's
 * subscriptions and the catalog.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.os.Looper
import billing.BillingManager
import catalog.ProductCatalog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The page itself is not created here: its initViews looks every view up under one id
 * (anim_left_view_1) and casts it to different types, so creating it throws.
 */
@RunWith(RobolectricTestRunner::class)
class PayActivity2Test {

    @After
    fun clearStore() {
        BillingClient.setPurchasesForTest(emptyList(), BillingClient.ProductType.SUBS)
        ProductCatalog.updatePurchases(emptyList())
    }

    /** As the restore link asks the store (finishFlow), then lets the posted answer run. */
    private fun restore(activity: PayActivity2) {
        BillingManager.getInstance().queryPurchases(activity, BillingCallback(activity))
        // Runs up to 50 rounds of a 20 ms sleep and a looper idle, about one second in all, and
        // stops as soon as the page finishes. The sleep gives the query's answer time to be posted
        // before each idle.
        for (i in 0 until 50) {
            if (activity.isFinishing) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun restoreKeepsThePageWithNothingOwnedAndSavesTheStoresPurchaseAndEndsItOnceOneIsHeld() {
        val activity = Robolectric.buildActivity(PayActivity2::class.java).get()
        restore(activity)
        assertFalse(activity.isFinishing)

        BillingClient.setPurchasesForTest(listOf(Purchase(listOf("premium_yearly"), "token-1")), BillingClient.ProductType.SUBS)
        restore(activity)
        assertEquals(listOf("premium_yearly"), ProductCatalog.getPurchaseDataList())
        assertTrue(activity.isFinishing)
    }
}
