/*
 * Holds the context passed to initialize, preferring the application context so that no Activity
 * is kept. Until initialize runs, context() asks core.AppContext.
 */
package prefs

import android.content.Context

/** Holds the application context the preference models read and write with. */
object JsonSource {
    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun context(): Context = appContext ?: core.AppContext.getContext()
}
