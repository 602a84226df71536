/*
 * Adds two drinks through the water history repository and checks today's total in both the
 * repository and the water plan manager. It then polls the record DAO until both cup sizes are
 * stored.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.content.initializer.KotprefInitProvider
import com.zaldadex.workout.waterplan.data.WaterRecordRepository
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import waterplan.DataManagerProvider

@RunWith(RobolectricTestRunner::class)
class WaterHistoryRepositoryTest {
    @Test
    fun drinkIsStoredAndCountsToTodaysTotal() {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        val repository = WaterHistoryRepository.getInstance(app)
        waitFor { repository.needsUpdate }

        repository.addWaterRecord(app, 0, 250)
        Thread.sleep(2)
        repository.addWaterRecord(app, 0, 300)

        assertEquals(550, repository.todayDrinkCapacity)
        assertEquals(550, DataManagerProvider.getDataManager(app).waterPlanManager.todayDrinkCapacity)
        val dao = WaterRecordRepository.getInstance(app).waterRecordDao
        // DAO calls run on a separate thread, with get() blocking for each result. The count is
        // polled because the rows need not be stored yet when addWaterRecord returns.
        val io = Executors.newSingleThreadExecutor()
        waitFor { io.submit<Int> { dao.getAll().size }.get() == 2 }
        // Sorting makes the check independent of the order getAll returns.
        assertEquals(listOf(250, 300), io.submit<List<Int>> { dao.getAll().map { it.cupSize }.sorted() }.get())
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }
}
