/*
 * A plain TextView stands in as the preloaded ad so its identity can be checked with assertSame
 * against the container's first child. After the close tap, detachAdView returns null, which shows
 * the preloader no longer holds a view; that is why the second launch has nothing to show.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.widget.FrameLayout
import android.widget.TextView
import app.ads2.AdPreloader
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The full-screen native ad shows the preloaded ad view and, on close, destroys it; with no ad it closes at once. */
@RunWith(RobolectricTestRunner::class)
class NativeOpenActivityTest {
    @Test
    fun showsThePreloadedAdAndDestroysItOnClose() {
        val ad = TextView(RuntimeEnvironment.getApplication())
        AdPreloader.setAdView(ad)
        val controller = Robolectric.buildActivity(NativeOpenActivity::class.java).setup()
        val activity = controller.get()
        assertSame(ad, activity.findViewById<FrameLayout>(R.id.ad_container).getChildAt(0))

        activity.findViewById<TextView>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
        assertNull(AdPreloader.detachAdView())
        // The first screen is destroyed before the second launch, so only the no-ad case remains.
        controller.destroy()

        assertTrue(Robolectric.buildActivity(NativeOpenActivity::class.java).setup().get().isFinishing)
    }
}
