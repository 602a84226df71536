/*
 * Feeds WorkoutRecommender a hand-built explore page through AppSettings.setExploreConfig and
 * checks which workout ids recommendByParts returns for parts 0 and 2. The After hook sets the
 * config back to null so later tests do not see this page.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import app.AppSettings
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vo.ExploreConfig

@RunWith(RobolectricTestRunner::class)
class WorkoutRecommenderTest {

    @After
    fun clearConfig() = AppSettings.setExploreConfig(null)

    @Test
    fun recommendsOnlyWorkoutsOfTheGivenPartsOutsideSearchAndCategoryLists() {
        fun workout(part: Int) = """{"partid": {"datatype": 7, "datavalue": "$part"}}"""
        fun list(vararg ids: Int) = """{"childs": {"datatype": 8, "datavalue": "${ids.toList()}"}}"""
        // Workouts 1 and 2 have parts 0 and 2 and appear only in list 121. Workouts 5 and 6 also
        // have those parts, but they are the only children of lists 380 and 490, and the expected
        // result leaves them out. Workouts 3 (part 1) and 4 (part 9) match neither part.
        val page = """{"workouts": {"1": ${workout(0)}, "2": ${workout(2)}, "3": ${workout(1)}, "4": ${workout(9)},
            "5": ${workout(0)}, "6": ${workout(2)}},
            "workoutlists": {"121": ${list(1, 2, 3, 4)}, "380": ${list(5)}, "490": ${list(6)}}}"""
        AppSettings.setExploreConfig(ExploreConfig(1, "en", "{}", page, "{}", ""))
        val context = RuntimeEnvironment.getApplication()

        var ids: List<Long> = emptyList()
        // The ids are sorted before the check, so the assertion does not depend on the order
        // recommendByParts returns them in.
        thread { ids = WorkoutRecommender.recommendByParts(context, listOf(0, 2)).map { it.id }.sorted() }.join()

        assertEquals(listOf(1L, 2L), ids)
    }
}
