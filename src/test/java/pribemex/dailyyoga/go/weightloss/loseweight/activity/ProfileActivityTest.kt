/*
 * Builds the profile screen, confirms a weight through the number picker dialog, and checks that
 * the value lands both in AppPrefs and in WeightRepository's latest record. It then taps the
 * imperial unit tab and checks both stored unit codes and the weight label's unit suffix. The
 * repository cache is cleared first so the latest-weight read reflects this test's save.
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
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import weight.WeightRepository

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @Test
    fun pickedWeightIsSavedAndUnitSwitchStoresBothUnits() {
        WeightRepository.clearCache()
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

        // the weight row opens the number picker; its confirm stores the picked weight and a record of today
        activity.findViewById<View>(R.id.arg_res_0x7f0a08e6).performClick()
        // getLatestDialog is the picker the row just opened; qm0 confirms it without changing the
        // preselected value, so the test only requires a positive weight.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qm0).performClick()
        val saved = AppPrefs.getLastInputWeight(activity)
        assertTrue(saved > 0f)
        // A 0.01 tolerance covers the float-to-double widening between the two stores.
        assertEquals(saved.toDouble(), WeightRepository.getLatestWeight(activity), 0.01)

        // the first unit tab is pounds and feet/inches (weight unit 0, height unit 3)
        activity.findViewById<TextView>(R.id.arg_res_0x7f0a0499).performClick()
        assertEquals(0, AppPrefs.getWeightUnit(activity))
        assertEquals(3, AppPrefs.getHeightUnit(activity))
        val weightText = activity.findViewById<TextView>(R.id.arg_res_0x7f0a0d73).text.toString()
        // The weight text is checked by its ending, so only the unit suffix, not the number, is
        // fixed here.
        assertTrue(weightText, weightText.endsWith(activity.getString(R.string.arg_res_0x7f13058c)))
    }
}
