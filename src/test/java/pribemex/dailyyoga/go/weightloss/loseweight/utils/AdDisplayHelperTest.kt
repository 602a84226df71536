/*
 * Checks the rate-prompt gate in AdDisplayHelper.showInterstitialAd. Each call raises the count
 * held by RateCountStore, and only some counts show the dialog. A count of 10 stops both the
 * counting and the showing. callback appends each RatingCallback event to heard, so the order of
 * show, confirm and close can be asserted.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.prefs.RateCountStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

@RunWith(RobolectricTestRunner::class)
class AdDisplayHelperTest {
    private val heard = mutableListOf<String>()
    private val callback = object : RatingCallback {
        override fun onError(ex: Throwable?) {}
        override fun onCancel(adsIndex: Int) { heard.add("cancel") }
        override fun onClose() { heard.add("close") }
        override fun onConfirm(adsIndex: Int) { heard.add("confirm") }
        override fun onShow() { heard.add("show") }
        override fun onProgress(screen: String, adsType: String, id: String) {}
    }

    @Test
    fun ratePromptCountsUpAndShowsOnTheFourthUntilTheTenth() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val store = RateCountStore(activity)
        // Starting at 3, the first call raises the count to 4 and returns false, and the second
        // raises it to 5 and returns true with the dialog shown.
        store.setRateCount(3)
        // The flag is set beforehand so the test can see that even a call that shows nothing
        // clears it.
        MyBaseApp.setReadyFlag(true)

        assertFalse(AdDisplayHelper().showInterstitialAd(activity, callback))
        assertEquals(4, store.rateCount)
        assertFalse(MyBaseApp.isReady())

        assertTrue(AdDisplayHelper().showInterstitialAd(activity, callback))
        assertEquals(5, store.rateCount)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing the positive button, then draining the looper for posted callbacks, must
        // produce show, confirm and close in that order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("show", "confirm", "close"), heard)

        // At 10 the call returns false and the count does not move past 10.
        store.setRateCount(10)
        assertFalse(AdDisplayHelper().showInterstitialAd(activity, callback))
        assertEquals(10, store.rateCount)
    }
}
