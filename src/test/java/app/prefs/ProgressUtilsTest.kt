/*
 * Checks two stores of plan state. ProgressUtils keeps a per-plan lock level in AppPrefs under
 * "plan_lock_progress1", plus a progress cache keyed by workout, level and day. WorkoutCatalog
 * limits how often a course can be unlocked.
 */
package app.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class ProgressUtilsTest {

    @Test
    fun finishingALevelUnlocksTheNextAndAResetLocksThePlanAgain() {
        val app = RuntimeEnvironment.getApplication()
        // Finishing level 2 of workout 654 (day 3, progress 100) raises the lock to 3, the next
        // level.
        ProgressUtils.saveProgressAt(app, 654L, 2, 3, 100, 1_000L)
        assertEquals(3, AppPrefs.getIntPref(app, "plan_lock_progress1", 0))
        // An earlier level finished later never lowers the lock.
        ProgressUtils.saveProgress(app, 654L, 1, 0, 100)
        assertEquals(3, AppPrefs.getIntPref(app, "plan_lock_progress1", 0))
        // The cache holds it under the "wId-level-day" key that saveProgressAt writes.
        assertEquals(100, ProgressUtils.getCachedProgress(app)["654-2-3"]!!.progress)

        ProgressUtils.resetPlanProgress(app, 654L)
        // The default here is -1, so reading 0 shows the reset wrote 0 instead of removing the
        // key.
        assertEquals(0, AppPrefs.getIntPref(app, "plan_lock_progress1", -1))
    }

    @Test
    fun anUnlockedCourseCanBeUnlockedAgainOnlyOnAnotherDay() {
        val app = RuntimeEnvironment.getApplication()
        // Course 490 starts unlockable. Once it is unlocked, a second unlock is refused for the
        // rest of that day.
        assertTrue(WorkoutCatalog.isUnlockAvailable(app, 490L))
        WorkoutCatalog.unlockCourse(app, 490L)
        assertFalse(WorkoutCatalog.isUnlockAvailable(app, 490L))
    }
}
