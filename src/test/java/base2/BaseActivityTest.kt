/*
 * Builds two screens on the shared base activity and checks that calling finishAll on one of them
 * finishes both, once the main looper has idled.
 */
package base2

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** A screen on base2.BaseActivity closes when another one calls finishAll (FinishEvent FINISH_ALL on the bus). */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * A minimal subclass with layout id 0 and empty setup hooks, so that the base class can be
     * created without a real layout.
     */
    class Screen : BaseActivity() {
        override fun initViews() {}
        override fun getLayoutId(): Int = 0
        override fun getPageName(): String = "screen"
        override fun initData() {}
        override fun initListeners() {}
    }

    @Test
    fun finishAllClosesOpenScreens() {
        val first = Robolectric.buildActivity(Screen::class.java).setup().get()
        val second = Robolectric.buildActivity(Screen::class.java).setup().get()
        second.finishAll()
        // The finish event is delivered through the main looper, so it must idle before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The first screen never calls anything itself; it finishes only because of the event.
        assertTrue(first.isFinishing)
        assertTrue(second.isFinishing)
    }
}
