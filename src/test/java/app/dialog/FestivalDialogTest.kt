/*
 * Shows SimpleFestivalDialog while BillingClient's test hook holds no purchases. The buy button
 * reports confirm, but the store grants nothing, so the dialog stays open and remove-ads stays
 * off. The close button then reports cancel and closes the dialog at once.
 */
package app.dialog

import androidx.appcompat.app.AppCompatActivity
import app.paymonth.BillingHelper
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FestivalDialogTest {

    @Test
    fun buyGoesToTheStoreWhichSellsNothingSoTheOfferStaysOpenAndUnpaidAndCloseCancels() {
        // This must be set before the activity is built, so any billing lookup sees an empty
        // purchase list.
        BillingClient.setPurchasesForTest(emptyList())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = SimpleFestivalDialog(activity, object : FestivalDialog.Listener {
            override fun onCancel() { calls.add("cancel") }
            override fun onConfirm() { calls.add("confirm") }
        }, "festival", "home", 1001L, 3)
        dialog.show()
        assertTrue(dialog.subtitleText.text.startsWith("arg_res_0x7f130318"))

        dialog.actionButton.performClick()
        // Idling lets the purchase attempt finish before the dialog and the remove-ads flag are
        // read.
        shadowOf(activity.mainLooper).idle()
        assertTrue(dialog.isShowing)
        assertFalse(BillingHelper.hasRemoveAds(activity))

        dialog.closeButton.performClick()
        // Close needs no looper idle here: the dialog is already gone when the next line reads it.
        assertFalse(dialog.isShowing)
        assertEquals(listOf("confirm", "cancel"), calls)
    }
}
