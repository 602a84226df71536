/*
 * Checks that WorkoutPrefs keys the stored workout config by WorkoutMode.mode, so switching modes
 * switches which config is read.
 */
package app.firebase

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import setting.WorkoutMode

@RunWith(RobolectricTestRunner::class)
class WorkoutPrefsTest {
    /**
     * WorkoutMode.mode is global and this test changes it, so it is put back to IMAGE for whatever
     * test runs next.
     */
    @After
    fun resetMode() {
        WorkoutMode.mode = WorkoutMode.IMAGE
    }

    // The workout config is kept per display mode: a config saved in live action is not read in 3D.
    @Test
    fun configIsKeptApartPerDisplayMode() {
        val context = RuntimeEnvironment.getApplication()
        WorkoutMode.mode = WorkoutMode.LIVE_ACTION
        WorkoutPrefs.setConfig(context, "{\"v\":1}")

        WorkoutMode.mode = WorkoutMode.THREE_D
        assertEquals("", WorkoutPrefs.getConfig(context))
        WorkoutMode.mode = WorkoutMode.LIVE_ACTION
        assertEquals("{\"v\":1}", WorkoutPrefs.getConfig(context))
    }
}
