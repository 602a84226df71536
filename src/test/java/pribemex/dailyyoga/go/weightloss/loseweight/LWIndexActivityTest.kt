/*
 * Opens the home screen through LWIndexActivity.launchHome and checks its plan tab, HomeFragment2.
 * openHome captures the intent that launchHome starts and builds the activity from it. It accepts
 * a setup that throws with WindowManager in its message, then returns the tab found in
 * lw_index_container. The first test checks which of two views shows for a user who has not paid.
 * The second test sets plan index 2 and reports a plan-choice result to the tab. It then checks
 * the header title and the phase text as the day changes.
 */
package pribemex.dailyyoga.go.weightloss.loseweight

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.settings.HomeFragment2
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class LWIndexActivityTest {
    /**
     * Kept in a field so the After method can unregister the tab even when a test fails after
     * openHome.
     */
    private var tab: HomeFragment2? = null

    /** The tab registered on the event bus before its set-up stopped; later tests get a free bus. */
    @After
    fun freeTheEventBus() {
        tab?.let { EventBus.getDefault().unregister(it) }
    }

    /**
     * Opens the home screen as launchHome does. The plan tab's view set-up stops at its first
     * layout step, WorkoutUtils.getScreenWidth's getSystemService("") (a hidden string), before
     * any click listener is set; the tests check what the tab does up to there and after it.
     */
    private fun openHome(): HomeFragment2 {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LWIndexActivity.launchHome(caller, true)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(LWIndexActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(LWIndexActivity::class.java, intent)
        // runCatching lets the test go on after setup throws, and the message check below ties the
        // stop to the expected place.
        val crash = runCatching { controller.setup() }.exceptionOrNull()
        assertTrue(crash.toString(), crash.toString().contains("WindowManager"))
        // The flag is already set although setup did not finish, so creation got far enough to
        // mark the activity running.
        assertTrue(LWIndexActivity.isRunning2)
        return (controller.get().supportFragmentManager.findFragmentById(R.id.lw_index_container) as HomeFragment2).also { tab = it }
    }

    @Test
    fun homeOpensOnThePlanTabShowingTheOfferBannerToUnpaidUsers() {
        val tab = openHome()
        assertTrue(tab.isAdded && !tab.isHidden)
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(0x7f0a011f).visibility)
        assertEquals(View.GONE, tab.requireView().findViewById<View>(0x7f0a0120).visibility)
    }

    @Test
    fun backFromPlanChoiceTheHeaderNamesThePlanAndThePhaseOfTheDayWithItsTip() {
        val tab = openHome()
        AppPrefs.setPlanIndex(tab.requireContext(), 2)
        // Request code 1001 with RESULT_OK makes the tab reread the plan index, so the title
        // becomes the advanced plan's name.
        tab.onActivityResult(1001, Activity.RESULT_OK, null)
        val title = tab.requireView().findViewById<TextView>(0x7f0a0ae4)
        // The text is compared ignoring case, so a title shown in a different case from the
        // resource string still passes.
        assertTrue(title.text.toString(), title.text.toString().equals(tab.getString(R.string.advanced), ignoreCase = true))
        val status = tab.requireView().findViewById<TextView>(0x7f0a0c1d)
        val tips = listOf(R.string.phase_tip_1, R.string.phase_tip_2, R.string.phase_tip_3, R.string.phase_tip_4)
        assertEquals(tab.getString(0x7f1304d1, "1") + tab.getString(tips[0]), status.text.toString())
        // Each pair is a day and its expected phase: day 3 gives phase 2, day 10 gives phase 3 and
        // day 29 gives phase 4. The status is the formatted phase label followed by tips[phase -
        // 1].
        for ((day, phase) in listOf(3 to 2, 10 to 3, 29 to 4)) {
            tab.getReplacedSummary(day, day)
            assertEquals(tab.getString(0x7f1304d1, "$phase") + tab.getString(tips[phase - 1]), status.text.toString())
        }
    }
}
