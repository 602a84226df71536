/*
 * Both cases call ResourceGate.setMode(-1), the unset state the class comment describes, before
 * reading anything. The first case checks the defaults that follow through AccessChecker and
 * AppPrefs. The second checks that a mode stored with saveMode decides instead.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** The teacher-video mode: until one is chosen, videos (the remote default unset); only the teacher workouts play them; a saved choice of animations turns them off. */
@RunWith(RobolectricTestRunner::class)
class ResourceGateTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun unsetModeTurnsVideosOnForTeacherWorkoutsOnly() {
        ResourceGate.setMode(-1)
        assertTrue(AccessChecker.canAccess(context, 747L))
        assertEquals(1, AppPrefs.getTeacherType(context))
        assertFalse(ResourceGate.isEnabled(context, 32L))
    }

    @Test
    fun savedAnimationModeTurnsVideosOff() {
        // saveMode comes before setMode(-1), so the stored 0 is what the gate reads once the mode
        // is unset again; AccessChecker.getVersion then reports that same 0.
        ResourceGate.saveMode(context, 0)
        ResourceGate.setMode(-1)
        assertEquals(0, AccessChecker.getVersion(context))
        assertFalse(ResourceGate.isEnabled(context, 747L))
    }
}
