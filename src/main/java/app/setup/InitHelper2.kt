/*
 * Looks up DataManagerProvider's data manager for a context and keeps no reference to what it
 * returns.
 */
package app.setup

import android.content.Context
import waterplan.DataManagerProvider

/** Readies the water plan's shared state (its reminder and today's totals) for a screen. */
object InitHelper2 {
    @JvmStatic
    fun init(context: Context) {
        DataManagerProvider.getDataManager(context)
    }
}
