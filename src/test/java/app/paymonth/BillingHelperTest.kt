package app.paymonth

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

@RunWith(RobolectricTestRunner::class)
class BillingHelperTest {

    @Test
    fun premiumStaysLockedUntilTheStoreHoldsAPurchaseAndRestoringFindsIt() {
        try {
            BillingClient.setPurchasesForTest(emptyList())
            BillingHelper.initBilling(null)
            assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
            assertTrue(MyBaseApp.canShowAd())

            BillingClient.setPurchasesForTest(listOf(Purchase(listOf("premium_yearly"), "token-1")))
            BillingHelper.initBilling(null)
            assertTrue(BillingHelper.hasRemoveAds(MyBaseApp.instance))
            assertFalse(MyBaseApp.canShowAd())
        } finally {
            BillingClient.setPurchasesForTest(emptyList())
            BillingHelper.initBilling(null)
        }
    }
}
