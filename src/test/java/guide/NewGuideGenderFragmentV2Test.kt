/*
 * Checks that choosing the first option on the gender page stores gender 1 through AppPrefs and
 * makes ProgressUtils.isTagLevelOne true. The page is swapped into the guide activity's fragment
 * container before the click. The main looper runs after each step so posted work finishes.
 */
package guide

import android.view.View
import app.prefs.ProgressUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class NewGuideGenderFragmentV2Test {
    @Test
    fun genderAnswerIsStoredWhereThePlanReadsIt() {
        // as NewGuideWelcomeActivityV2's continue button opens the guide
        val controller = Robolectric.buildActivity(NewGuideActivity::class.java).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        // the gender page, as the guide's step 112 shows it
        val page = NewGuideGenderFragmentV2()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, page, "gender").commitNow()
        ShadowLooper.idleMainLooper()

        page.requireView().findViewById<View>(R.id.option_1_card).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(1, AppPrefs.getUserGender(activity))
        // the plan generation loads the data set this picks
        assertTrue(ProgressUtils.isTagLevelOne(activity))
        // Tears the activity down so its lifecycle ends within this test.
        controller.pause().stop().destroy()
    }
}
