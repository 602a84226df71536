/*
 * Checks that a controller built on AbstractAdController shows a loaded full-screen ad once. The
 * test controller makes one request through FilledAdapter. FilledAdapter reports a load at once
 * and counts show calls in a companion field. The main looper is idled after loading and again
 * after the two show calls, so posted callbacks run before the assertions.
 */
package app.ads3

import adapter.AbstractAdAdapter
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads6.AdConfig
import app.ads6.AdInfo
import app.ads6.AdRequest2
import loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A loaded full-screen ad is shown once: a second show call on the same controller does nothing. */
@RunWith(RobolectricTestRunner::class)
class AdControllerShowOnceTest {
    /** A network that fills every request, counting the shows it is asked for. */
    class FilledAdapter : AbstractAdAdapter() {
        override fun load(activity: Activity, request: AdRequest2, listener: AbstractAdAdapter.AdCallbackListener) {
            // onAdLoaded is called from within load itself, so the ad is ready as soon as the
            // controller's load path reaches the adapter.
            listener.onAdLoaded(activity, null, AdInfo("T", "I", request.adConfig.id, null))
        }
        override fun destroy(activity: Activity) {}
        override fun isLoaded() = true
        override fun show(activity: Activity): Boolean { shows++; return true }
        /**
         * The counter lives in the companion because the controller creates the adapter from its
         * class name, so the test cannot hold the instance.
         */
        companion object { var shows = 0 }
    }

    class Controller : AbstractAdController() {
        override fun getAdName() = "test"
        override fun canShowOn(context: Activity?) = true
        override fun buildRequest(context: Context?, builder: AdLoader, delay: Int) =
            builder.apply { addAll(listOf(AdRequest2(FilledAdapter::class.java.name, "t-i-1", AdConfig("unit-1")))) }
    }

    @Test
    fun loadedAdIsShownOnlyOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = Controller()
        controller.load(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.canShow(activity))

        val results = mutableListOf<Boolean>()
        // Both calls go to the same controller; only the first reaches the adapter and calls back,
        // so results holds a single true.
        controller.show(activity) { results.add(it) }
        controller.show(activity) { results.add(it) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, FilledAdapter.shows)
        assertEquals(listOf(true), results)
        assertTrue(controller.isShown())
    }
}
