/*
 * Places the guide's height page in NewGuideActivity, sets its ruler to 172 and presses Next. It
 * then checks that AppPrefs holds 172 as the last input height and that the unit is still 0.
 */
package app.guide.summary

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.views.RulerView

@RunWith(RobolectricTestRunner::class)
class NewGuideHeightFragmentTest {
    @Test
    fun heightPickedOnTheRulerIsStoredInCentimetres() {
        val controller = Robolectric.buildActivity(NewGuideActivity::class.java).setup()
        val activity = controller.get()
        // Unit 0 is set before the page is created, so the page starts in that unit. The final
        // check shows that Next leaves it unchanged.
        AppPrefs.setHeightUnit(activity, 0)
        // the guide's height step, under the tag the guide looks it up by
        val page = NewGuideHeightFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, page, NewGuideHeightFragment.TAG).commitNow()
        ShadowLooper.idleMainLooper()

        page.requireView().findViewById<RulerView>(R.id.height_ruler).setValue(172f)
        page.requireView().findViewById<View>(R.id.btn_next).performClick()

        assertEquals(172f, AppPrefs.getLastInputHeight(activity), 0.01f)
        assertEquals(0, AppPrefs.getHeightUnit(activity))
        controller.pause().stop().destroy()
    }
}
