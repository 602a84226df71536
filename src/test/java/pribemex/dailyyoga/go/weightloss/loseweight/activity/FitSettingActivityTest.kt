/*
 * Opens FitSettingActivity, checks the text in its title view and checks that a tap on the close
 * button finishes the screen.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class FitSettingActivityTest {

    @Test
    fun moduleSettingsShowsItsTitleAndCloses() {
        val activity = Robolectric.buildActivity(FitSettingActivity::class.java).setup().get()
        assertEquals("app_suggested app_name module_settings",
            activity.findViewById<TextView>(R.id.titleText).text.toString())
        activity.findViewById<View>(R.id.closeButton).performClick()
        // isFinishing turns true once finish() is called, so it shows that the close handler ran.
        assertTrue(activity.isFinishing)
    }
}
