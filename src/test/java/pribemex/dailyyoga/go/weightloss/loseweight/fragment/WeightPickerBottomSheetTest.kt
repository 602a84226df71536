/*
 * Shows WeightPickerBottomSheet on an AppCompatActivity, picks the custom rest-time option, steps
 * it once and confirms. It then checks the stored rest time and that the dismiss callback ran.
 * Last, it checks that FitSettingActivity still sets up without finishing.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.FitSettingActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class WeightPickerBottomSheetTest {
    @Test
    fun customRestTimeIsStoredOnConfirmAndTheSettingsPagesStillOpen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        var dismissed = false
        // as WorkoutSettingActivity opens it
        val sheet = WeightPickerBottomSheet()
        sheet.setOnDismissCallback { dismissed = true }
        sheet.show(activity.supportFragmentManager, "rest")
        // Executing the pending transactions and then idling the looper lets the dialog fragment
        // build its view before requireView reads it.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        val root = sheet.requireView()

        root.findViewById<View>(R.id.right_container).performClick()
        ShadowLooper.idleMainLooper()
        root.findViewById<View>(R.id.btn_increase).performClick()
        // After one increase, the tap on main_content stores the value and dismisses the sheet,
        // which is why both the rest time of 31 and dismissed are checked afterwards.
        root.findViewById<View>(R.id.main_content).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(31, AppPrefs.getRestTime(activity))
        assertTrue(dismissed)
        controller.pause().stop().destroy()
        // the rest-time mode is kept under a hidden key, where the paid flag is read too
        assertFalse(Robolectric.buildActivity(FitSettingActivity::class.java).setup().get().isFinishing)
    }
}
