/*
 * Checks that a coupon panel does not stay registered with the shared countdown manager after its
 * screen is destroyed. The panel is attached to a real activity, the activity is run to destroy,
 * and the manager's private observer set is read by reflection to confirm that no
 * IapCouponV2CountdownListener is left in it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.app.Activity
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IapCouponViewV2Test {

    /** The panel, inflated on a screen that then closes, leaves the process-wide countdown with it. */
    @Test
    fun closingTheScreenTakesThePanelOutOfTheCountdown() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val panel = IapCouponViewV2(screen.get(), null)
        // onFinishInflate is protected, so reflection runs the panel's inflate-time setup by hand.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(panel) // as a layout does
        screen.get().setContentView(panel)
        screen.pause().stop().destroy()

        // observers is private; reflection reads it from the instance obtain returns for this
        // context.
        val observers = ConfigCouponCountdownManager::class.java.getDeclaredField("observers")
            .apply { isAccessible = true }.get(ConfigCouponCountdownManager.obtain(screen.get())) as Set<*>
        assertTrue(observers.none { it is IapCouponV2CountdownListener })
    }
}
