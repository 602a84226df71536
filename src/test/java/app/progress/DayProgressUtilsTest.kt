/*
 * Reads level 0's day list through WorkoutRepository and checks the counts and per-day progress
 * that DayProgressUtils derives. The expected numbers come from the bundled asset data, so editing
 * those assets changes them. Saved progress is read back through ProgressUtils' cache, the same
 * map the day calculation takes.
 */
package app.progress

import app.prefs.ProgressUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import workout.WorkoutRepository

/** A plan level's days, read from the app's assets, and a finished day's progress. */
@RunWith(RobolectricTestRunner::class)
class DayProgressUtilsTest {

    @Test
    fun planDaysComeFromAssetsAndCarryTheirProgress() {
        val context = RuntimeEnvironment.getApplication()
        val levelId = DayProgressUtils.getLevelId(context, 0)
        val days = WorkoutRepository.getInstance().getDayList(context, levelId)
        assertEquals(3, days.size)
        assertEquals(listOf(1, 3, 4), days[0].dayList.map { it.actionId })
        assertEquals("s", days[0].dayList[0].unit)
        assertFalse(DayProgressUtils.isDayEmpty(context, levelId, 2))
        // All three days remain while no progress is saved.
        assertEquals(3, DayProgressUtils.countRemainingDays(context, levelId))

        // Records progress 100 for this level, with 0 in the slot the other progress test uses for
        // the level. Afterwards only days[0] reads 100, and the remaining count drops from 3 to 2.
        ProgressUtils.saveProgress(context, levelId, 0, 1000, 100)
        val progress = ProgressUtils.getCachedProgress(context)
        assertEquals(100, DayProgressUtils.getDayProgress(levelId, days[0], progress))
        assertEquals(0, DayProgressUtils.getDayProgress(levelId, days[1], progress))
        assertEquals(2, DayProgressUtils.countRemainingDays(context, levelId))
    }
}
