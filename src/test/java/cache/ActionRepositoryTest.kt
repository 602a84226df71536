/*
 * Reads the exercise list from the app's assets for the default en_US locale. It checks the count
 * and a few fields of some entries, and checks that the tips are keyed by the same exercise ids.
 */
package cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The exercises, read from the locale's actions file in the app's assets. */
@RunWith(RobolectricTestRunner::class)
class ActionRepositoryTest {

    @Test
    fun actionsOfTheLocaleAreReadFromAssets() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("en_US", ActionRepository.getLocaleCode())

        val actions = ActionRepository.getActions(context, "actions")
        assertEquals(5, actions.size)
        // Actions come back as a map keyed by exercise id, so getValue fails the test if id 2 is
        // missing.
        val pushUps = actions.getValue(2)
        assertEquals("Push-Ups", pushUps.name)
        assertEquals(2, pushUps.tips!!.size)
        // Exercise 2 names exercise 4 as its replacement.
        assertEquals(listOf(4), pushUps.replaceActions)
        // An exercise done on each side takes its count twice; a missing speed for women is 1000.
        assertTrue(actions.getValue(5).doubled)
        assertEquals(1000, actions.getValue(1).wmSpeed)

        // The keys are sorted first because the map's iteration order is not part of what is
        // checked.
        assertEquals(listOf(1, 2, 3, 4, 5), ActionRepository.getTips(context, "actions").keys.sorted())
    }
}
