/*
 * Opens the guide notify test screen with a plain intent and checks the fragment it hosts, its
 * four progress bars and its labels. It then taps the page's enable button with the notification
 * permission granted and reads the stored reminder list. The controller is destroyed at the end.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.guide.recognition.NewGuideNotifyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref

@RunWith(RobolectricTestRunner::class)
class TestGuideNotifyActivityTest {
    @Test
    fun showsTheNotifyPageUnderAFullGuideProgressAndItsEnableSetsTheDailyReminder() {
        // as its start(activity) opens it: no extras
        val controller = Robolectric.buildActivity(
            TestGuideNotifyActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TestGuideNotifyActivity::class.java)
        ).setup()
        val activity = controller.get()

        // The fragment is looked up by its container id, so the screen must have committed it by
        // the time setup() returns.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.test_guide_fragment) is NewGuideNotifyFragment)
        // step 129 is the last of the fourth part: every part full, the last part's labels shown
        for (id in listOf(R.id.test_guide_first_progress, R.id.test_guide_second_progress,
                R.id.test_guide_third_progress, R.id.test_guide_fourth_progress)) {
            assertEquals(100, activity.findViewById<ProgressBar>(id).progress)
        }
        // These labels are compared with strings fetched by raw resource id, so a change in
        // resource numbering breaks these checks.
        assertEquals(activity.getString(2131952279), activity.findViewById<TextView>(R.id.test_guide_third_tv).text.toString())
        assertEquals(activity.getString(2131952184), activity.findViewById<TextView>(R.id.test_guide_second_tv).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.test_guide_hint_group).visibility)

        // the page's enable button, notifications allowed: the default daily reminder at 19:00 is set up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.findViewById<View>(R.id.tv_right).performClick()
        // single() fails unless exactly one reminder is stored, so the click must add one item and
        // only one.
        assertEquals(19, ReminderPref.getReminderItems().single().hour)
        controller.destroy()
    }
}
