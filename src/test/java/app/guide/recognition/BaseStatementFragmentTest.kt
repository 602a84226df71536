/*
 * Opens NewGuideActivity with GuidePageOneFragment as the shown page. Checks that the bottom back
 * button on the guide's first step finishes the activity.
 */
package app.guide.recognition

import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity

@RunWith(RobolectricTestRunner::class)
class BaseStatementFragmentTest {
    @Test
    fun theBackButtonGoesBackInTheGuide() {
        // userData is reached through the class and so is shared across tests. It is reset before
        // the activity reads it.
        NewGuideActivity.userData.reset()
        val activity = Robolectric.buildActivity(NewGuideActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, GuidePageOneFragment(), "statement").commitNow()
        // past the guide's half-second navigation lock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        activity.findViewById<View>(R.id.bottom_nav_back_button).performClick()
        // Gives any delayed navigation time to run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // back from the guide's first step leaves the guide
        assertTrue(activity.isFinishing)
    }
}
