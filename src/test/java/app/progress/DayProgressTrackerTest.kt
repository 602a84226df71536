package app.progress

import app.prefs.ProgressUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** The next day of the current plan level, read from stored progress. */
@RunWith(RobolectricTestRunner::class)
class DayProgressTrackerTest {

    @Test
    fun anUnfinishedEarlierDayIsNextWhenTheDaysFromTheLastOneAreDone() {
        val context = RuntimeEnvironment.getApplication()
        ProgressUtils.setTagLevelPos(context, 0)
        val levelId = DayProgressUtils.getLevelId(context, 0)
        ProgressUtils.resetPlanProgress(context, levelId)
        // Three days; the last one was stored as reached and is finished, the first two are not.
        AppPrefs.saveIntCommit(context, ProgressUtils.getCurrentLastDayKey(context), 2)
        ProgressUtils.saveProgress(context, levelId, 2, 1000, 100)

        assertEquals(0, DayProgressTracker(context).getNextDayIndex())
    }
}
