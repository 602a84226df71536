/*
 * Checks the second profile screen. Its two unit tabs write a weight unit and a height unit to
 * AppPrefs together and redraw the height text in the chosen system. Leaving after a unit change
 * posts one DataChangedEvent on the default EventBus, which a small subscriber class records while
 * it is registered for the length of the test.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import event.DataChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class ProfileActivityV2Test {

    @Test
    fun unitTabsStoreBothUnitsAndShowHeightInThem() {
        val activity = Robolectric.buildActivity(ProfileActivityV2::class.java).setup().get()
        // The same height view is held across both tab clicks, so each check reads its redrawn
        // text.
        val height = activity.findViewById<TextView>(R.id.arg_res_0x7f0a04d7)

        // imperial: pounds and feet/inches, the height shown with a feet mark
        activity.findViewById<TextView>(R.id.arg_res_0x7f0a0499).performClick()
        assertEquals(0, AppPrefs.getWeightUnit(activity))
        assertEquals(3, AppPrefs.getHeightUnit(activity))
        assertTrue(height.text.toString(), height.text.contains("\u2019"))

        // metric: kilograms and centimetres
        activity.findViewById<TextView>(R.id.arg_res_0x7f0a049a).performClick()
        assertEquals(1, AppPrefs.getWeightUnit(activity))
        assertEquals(0, AppPrefs.getHeightUnit(activity))
        // Metric writes weight unit 1 and height unit 0, and the height ends with the centimetre
        // label resource.
        assertTrue(height.text.toString(), height.text.endsWith(activity.getString(R.string.arg_res_0x7f13057d)))
    }

    class HomeScreen {
        val changes = mutableListOf<DataChangedEvent>()
        @Subscribe fun onDataChanged(event: DataChangedEvent) { changes.add(event) }
    }

    @Test
    fun backIconAfterAUnitChangeTellsTheHomeScreens() {
        val activity = Robolectric.buildActivity(ProfileActivityV2::class.java).setup().get()
        val home = HomeScreen()
        EventBus.getDefault().register(home)
        try {
            activity.findViewById<TextView>(R.id.arg_res_0x7f0a0499).performClick()
            // The unit tab is clicked first so the back icon leaves after a change, the case that
            // posts the event.
            activity.findViewById<View>(R.id.arg_res_0x7f0a0580).performClick()

            assertTrue(activity.isFinishing)
            // Exactly one event: a second post, or none, fails here; with the default posting
            // mode, delivery runs inside the post call, before this check.
            assertEquals(1, home.changes.size)
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even when
            // an assertion fails, so it collects no events from other tests.
            EventBus.getDefault().unregister(home)
        }
    }
}
