/*
 * Checks that a listener added to the foreground manager is called on the first notifyForeground
 * and is no longer called on a second one.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForegroundStateManagerTest {
    @Test
    fun aCardIsToldOnceAndThenLetGo() {
        val context = RuntimeEnvironment.getApplication()
        var hidden = 0
        ForegroundStateManager.instance.addForegroundListener { hidden++ }
        ForegroundStateManager.instance.notifyForeground(context)
        ForegroundStateManager.instance.notifyForeground(context)
        // A count of 1 after two notifications shows the listener was removed once it had been
        // called.
        assertEquals(1, hidden)
    }
}
