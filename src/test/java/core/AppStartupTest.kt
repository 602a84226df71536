/*
 * Checks work done when Robolectric creates the Application. AppContext must hold that same
 * instance, and AppSettings.counter must start at -1 and keep a written value. ForegroundTracker
 * must report foreground once an activity has been set up.
 */
package core

import android.app.Activity
import app.process.ForegroundTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings

/** The Application's start-up work: the app context, the preference models and the activity tracker. */
@RunWith(RobolectricTestRunner::class)
class AppStartupTest {
    @Test
    fun startUpSetsContextPrefsAndForegroundTracking() {
        val app = RuntimeEnvironment.getApplication()
        // assertSame is used, not assertEquals, because the stored context must be the Application
        // object itself.
        assertSame(app, AppContext.getContext())

        assertEquals(-1, AppSettings.counter)
        AppSettings.counter = 7
        assertEquals(7, AppSettings.counter)

        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the tracker is queried.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(ForegroundTracker.isForeground())
    }
}
