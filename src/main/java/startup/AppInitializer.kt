/*
 * Two static entry points: reset lowers MyBaseApp's ready flag, and init passes the context to
 * StartupHelper and returns its result.
 */
package startup

import android.content.Context
import app.startup.StartupHelper
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/** The app's start-up state, reset before the app restarts in a new language or profile. */
object AppInitializer {
    /** Start-up counts as not done, so the splash screen runs it again. */
    @JvmStatic
    fun reset() {
        MyBaseApp.setReadyFlag(false)
    }

    /** The home tabs' start-up hook, called with the tab's context ([StartupHelper.initialize]). */
    @JvmStatic
    fun init(context: Context) = StartupHelper.initialize(context)
}
