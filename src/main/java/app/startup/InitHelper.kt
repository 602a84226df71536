/*
 * Stores the application context, never the screen's own, so the shared AppContext outlives the
 * activity that set it.
 */
package app.startup

import android.content.Context
import core.AppContext

/** What a screen opened on its own (from a notification or widget) needs first: the app context. */
object InitHelper {
    @JvmStatic
    fun init(context: Context) {
        AppContext.setAppContext(context.applicationContext)
    }
}
