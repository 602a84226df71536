/*
 * Checks that updateRuleVersion leaves the stored rule version at 5 when the remote data cannot be
 * fetched. runBlocking lets the suspend calls and the flow's first value be awaited on the test
 * thread.
 */
package app.reminder

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PriceCalculatorTest {
    /** The remote rule version (16) cannot be downloaded: the device keeps its rule data (5), newer than the bundled (1). */
    @Test
    fun aFailedRuleDownloadKeepsTheNewerRuleDataOnTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // The version is seeded before the update, so there is a stored value for the update
            // to keep or replace.
            RuleVersionStore.saveVersion(5)
            PriceCalculator.updateRuleVersion(app)
            assertEquals(5, RuleVersionStore.versionFlow().first())
        }
    }
}
