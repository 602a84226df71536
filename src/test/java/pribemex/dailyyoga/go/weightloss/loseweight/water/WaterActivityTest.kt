/*
 * Drives the water screen against the process-wide water history repository. It covers cups from a
 * reminder tap and after the day changes, and the goal picker's save and re-creation. tap() waits
 * for the last store write, clears the double-tap guard and runs the main looper. Values are read
 * only after waitForStore.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.app.Activity
import android.content.initializer.KotprefInitProvider
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.MyWaterPlanActivity

@RunWith(RobolectricTestRunner::class)
class WaterActivityTest {
    /**
     * The asserts read this instance, so the tests rely on the screens reaching the same one
     * through getInstance.
     */
    private lateinit var repository: WaterHistoryRepository

    @Before
    fun loadTodaysWater() {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        // a new process: the repository singleton from an earlier test's app is not reused
        WaterHistoryRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        repository = WaterHistoryRepository.getInstance(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 seconds. On timeout the test goes on and the asserts
        // decide.
        while (!repository.needsUpdate && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    /** A drink reminder's tap (plan 2) opens the water screen, which records one cup at once; a second cup and an undo leave one. */
    @Test
    fun reminderTapOpensTheWaterScreenWhichRecordsACup() {
        val before = repository.todayDrinkCapacity // earlier tests' drinks stay in the process's water store
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MyWaterPlanActivity.start(host, 2)
        // Robolectric records the intent instead of starting it. Building WaterActivity from it
        // below gives the screen the same extras.
        val next = shadowOf(host).nextStartedActivity
        assertEquals(WaterActivity::class.java.name, next.component!!.className)

        val water = Robolectric.buildActivity(WaterActivity::class.java, next).setup().get()
        tap(water, R.id.iv_drink)
        tap(water, R.id.iv_water_minus)
        waitForStore()

        assertEquals(10, repository.currentCupCapacity) // the default cup, 300 ml, in fl oz
        // Worked through with a 10 fl oz cup: opening adds 10, the tap adds 10 and minus takes 10
        // off, so the total is before plus 10.
        assertEquals(before + repository.currentCupCapacity, repository.todayDrinkCapacity)
    }

    /** Past midnight with the screen still open, minus finds no drink of the new day; the next cup is still recorded. */
    @Test
    fun cupAfterMinusOnANewDayIsRecorded() {
        val water = Robolectric.buildActivity(WaterActivity::class.java).setup().get()
        tap(water, R.id.iv_drink)
        waitForStore()
        repository.waterRecords.forEach { it.date -= 86_400_000 } // midnight passes: the drinks so far are yesterday's
        tap(water, R.id.iv_water_minus)
        // Read after minus, so the assert checks only that the next cup adds exactly one cup,
        // whatever minus removed.
        val before = repository.todayDrinkCapacity
        tap(water, R.id.iv_drink)
        waitForStore()

        assertEquals(before + repository.currentCupCapacity, repository.todayDrinkCapacity)
    }

    /**
     * Returns when isChangingData turns false or after 10 seconds, so a write that never ends
     * shows up as a failed assert.
     */
    private fun waitForStore() {
        val deadline = System.currentTimeMillis() + 10_000
        while (repository.isChangingData && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    private fun tap(activity: Activity, id: Int) {
        waitForStore()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the buttons' double-tap guard
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The goal picker stores the daily goal typed into it (in the unit the plan uses, fl oz by default). */
    @Test
    fun goalTypedInThePickerIsStored() {
        val water = Robolectric.buildActivity(WaterActivity::class.java).setup().get()
        water.findViewById<View>(R.id.iv_edit).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = water.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.inputAmount).setText("100")
        // No idle follows the click, so the assert relies on save storing the goal during the
        // click itself.
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()

        assertEquals(100, repository.drinkTarget.intensity)
    }

    /** Turned (re-created) with the goal picker open, the screen shows no picker whose save would store nothing. */
    @Test
    fun goalPickerClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(WaterActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.iv_edit).performClick()
        ShadowLooper.idleMainLooper()
        // recreate destroys the activity and builds a new one from saved state, which would
        // normally bring back added dialog fragments.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertEquals(emptyList<DialogFragment>(), controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>())
    }
}
