/*
 * One Robolectric test clicks a list row, which opens an AlertDialog. A click in that dialog's
 * list stores the choice in AppSettings. The idle after it lets the list refresh before its
 * adapter is read.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.calendar.DebugOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings

/** The ad debug screen lists the five ad-unit choices; ticking a network in the first stores it and shows it as the row's subtitle. */
@RunWith(RobolectricTestRunner::class)
class DebugAdActivityTest {
    @Test
    fun tickingANetworkStoresItAndShowsItOnTheRow() {
        val activity = Robolectric.buildActivity(DebugAdActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(2131364196)
        // Five rows, one for each ad-unit choice.
        assertEquals(5, list.adapter.count)

        // Row 0 is the first ad unit, and item 0 of its dialog is the network the asserts expect.
        list.performItemClick(null, 0, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // The stored value is matched by containment, so other settings held in the same value do
        // not affect the check.
        assertTrue(AppSettings.country.contains("a-b-h"))
        assertEquals("AdMob banner H", (list.adapter.getItem(0) as DebugOption).subtitle)
    }
}
