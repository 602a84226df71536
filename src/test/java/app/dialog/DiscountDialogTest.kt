/*
 * Shows DiscountDialog for a default CouponData, as CouponDialogHelper does. It checks both price
 * texts and the strike-through on the original price. It also checks that get reports without
 * closing, while close reports and closes once the looper runs.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import coupon.CouponData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class DiscountDialogTest {

    @Test
    fun offersTheDealPriceBesideTheStruckYearPriceAndClosesOnTheCloseButton() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        // As CouponDialogHelper.showDialog creates it for the coupon the remote config gives
        val dialog = DiscountDialog.create(activity, CouponData(), object : DiscountDialog.ActionListener() {
            override fun onGet() { heard.add("get") }
            override fun onComplete() { heard.add("complete") }
            override fun onClose() { heard.add("close") }
        }, 2)
        dialog.show()
        // the buttons' ClickListener drops taps that come within half a second of the clock's start
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))

        val sale = dialog.findViewById<TextView>(R.id.sale_price)
        val original = dialog.findViewById<TextView>(R.id.original_price)
        // Both price texts begin with the dialog_year_price_tag text.
        assertTrue(sale.text.startsWith("dialog_year_price_tag"))
        assertTrue(original.text.startsWith("dialog_year_price_tag"))
        // The strike-through comes from the paint flag, not from the text.
        assertTrue(original.paint.isStrikeThruText)

        dialog.findViewById<View>(R.id.get_button).performClick()
        assertEquals(listOf("get"), heard)
        // A get tap only reports. The dialog stays open.
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.close_button).performClick()
        // Close posts the dismissal, and idling runs it before isShowing is read.
        shadowOf(activity.mainLooper).idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("get", "close"), heard)
    }
}
