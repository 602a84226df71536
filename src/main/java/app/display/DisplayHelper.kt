/*
 * Exposes a static apply that passes the activity straight to ScreenInitializer.setup.
 */
package app.display

import android.app.Activity
import screen.ScreenInitializer

/** Screen set-up of the voice settings screen: the light settings screens' look. */
object DisplayHelper {
    @JvmStatic
    fun apply(activity: Activity) = ScreenInitializer.setup(activity)
}
