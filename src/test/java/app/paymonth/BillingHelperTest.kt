/*
 * Checks that the remove-ads entitlement follows the purchases reported by the BillingClient test
 * hook. With none, ads stay on; after a "premium_yearly" purchase, hasRemoveAds is true and
 * MyBaseApp.canShowAd is false. initBilling is called again after each change to the purchases so
 * the helper rereads them. The finally block resets both, so later tests start without the
 * purchase.
 */
package app.paymonth

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import pribemex.dailyyoga.go.weightloss.loseweight.water.WaterHistoryRepository

@RunWith(RobolectricTestRunner::class)
class BillingHelperTest {

    @Test
    fun premiumStaysLockedUntilTheStoreHoldsAPurchaseAndRestoringFindsIt() {
        val app = RuntimeEnvironment.getApplication()
        try {
            BillingClient.setPurchasesForTest(emptyList())
            BillingHelper.initBilling(null)
            // A fresh install's water history stores its one-time migration flag under a hidden key.
            val water = WaterHistoryRepository(app)
            val deadline = System.currentTimeMillis() + 10_000
            // Polls needsUpdate every 20 ms for at most 10 seconds, stopping once it turns true.
            // If it never does, the later assert on it fails.
            while (!water.needsUpdate && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertFalse(BillingHelper.hasRemoveAds(app))
            assertTrue(MyBaseApp.canShowAd())
            assertTrue(water.needsUpdate)

            BillingClient.setPurchasesForTest(listOf(Purchase(listOf("premium_yearly"), "token-1")))
            BillingHelper.initBilling(null)
            assertTrue(BillingHelper.hasRemoveAds(app))
            assertFalse(MyBaseApp.canShowAd())
        } finally {
            BillingClient.setPurchasesForTest(emptyList())
            BillingHelper.initBilling(null)
        }
    }
}
