/*
 * Saves three weights, two an hour apart and one two days later. It checks that the hour-later
 * save replaced the first, leaving two records, and that the latest weight is the last one saved.
 */
package weight

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WeightRepositoryTest {
    @Test
    fun weightSavedTwiceOnOneDayKeepsTheLatest() {
        val app = RuntimeEnvironment.getApplication()
        val morning = 1_699_956_000_000L
        WeightRepository.saveWeight(app, morning, 160.0, morning)
        WeightRepository.saveWeight(app, morning + 3_600_000, 158.5, morning + 3_600_000)
        // 86 400 000 ms is one day, so this is two days on.
        WeightRepository.saveWeight(app, morning + 86_400_000 * 2, 157.0, morning + 86_400_000 * 2)

        assertEquals(2, WeightRepository.getRecords(app).size)
        assertEquals(158.5, WeightRepository.getWeightOnDate(app, morning + 3_600_000), 0.0)
        assertEquals(157.0, WeightRepository.getLatestWeight(app), 0.0)
    }
}
