/*
 * Launches NewPayActivity2 through its launch helper from a plain activity and builds it from the
 * recorded intent. It checks the plan list, then checks a buy made while the test billing client
 * holds no purchases.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

@RunWith(RobolectricTestRunner::class)
class NewPayActivity2Test {

    @Test
    fun payPageListsItsThreePlansAndABuyTheStoreTurnsDownKeepsThePageOpenAndPremiumOff() {
        // An empty purchase list leaves the store owning nothing, so the buy below ends with no
        // purchase.
        BillingClient.setPurchasesForTest(emptyList())
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewPayActivity2.launch(caller, 1, -1L, 1)
        // Not made visible: a plan row's colours are hidden strings, which this build does not decode.
        val activity = Robolectric.buildActivity(NewPayActivity2::class.java, shadowOf(caller).nextStartedActivity)
            .create().start().resume().get()

        assertEquals(3, activity.findViewById<RecyclerView>(2131364111).adapter!!.itemCount)
        // A second of looper time runs whatever the page posts before the buy control is clicked.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(2131362289).performClick()
        shadowOf(activity.mainLooper).idle()

        // With no purchase, hasRemoveAds stays false, the page does not finish and it starts no
        // other activity.
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.instance))
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
