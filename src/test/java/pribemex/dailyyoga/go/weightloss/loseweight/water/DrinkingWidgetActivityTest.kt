/*
 * Starts the drinking widget activity through create, start and resume, and checks that its cancel
 * button finishes it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class DrinkingWidgetActivityTest {
    @Test
    fun cancelClosesTheWidgetPage() {
        val activity = Robolectric.buildActivity(DrinkingWidgetActivity::class.java).setup().get()
        // performClick runs the listener at once, so isFinishing can be read straight after.
        activity.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(activity.isFinishing)
    }
}
