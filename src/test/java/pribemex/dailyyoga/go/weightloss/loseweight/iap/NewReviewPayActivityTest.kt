/*
 * Turns on audit mode in the analyze_utils preferences, then checks that NewPayActivity2.launch
 * sends the user to NewReviewPayActivity instead. It drives that page's restore link twice: first
 * with the store empty, then with a yearly purchase held.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class NewReviewPayActivityTest {

    @After
    fun clearStore() = BillingClient.setPurchasesForTest(emptyList())

    /**
     * Polls up to 100 times, idling the main looper and sleeping 20 ms between checks, for about
     * two seconds at most. On timeout it returns quietly and leaves the failure to the caller's
     * own assert.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun inAuditModeThePayPageIsTheReviewPageWhoseRestoreFindsNothingThenGoesHomeOncePaid() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The flag is written before launch, since launch is what picks NewReviewPayActivity over
        // NewPayActivity2.
        caller.getSharedPreferences("analyze_utils", Context.MODE_PRIVATE).edit().putBoolean("audit_mode", true).commit()
        NewPayActivity2.launch(caller, 1, -1L, 1)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(NewReviewPayActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NewReviewPayActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.tv_restore_tips).performClick()
        val notFound = activity.getString(R.string.purchase_not_found)
        val message = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        // The not-found answer arrives later as a dialog, so the test polls the latest dialog's
        // message text until it matches.
        waitFor { message() == notFound }
        assertEquals(notFound, message())
        assertFalse(activity.isFinishing)

        BillingClient.setPurchasesForTest(listOf(Purchase(listOf("premium_yearly"), "token-1")))
        activity.findViewById<View>(R.id.tv_restore_tips).performClick()
        // With a purchase held, the second restore finishes the page and starts LWIndexActivity.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(LWIndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
