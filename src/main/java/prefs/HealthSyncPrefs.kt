/*
 * Stores a single timestamp under last_update_time in the health_sync file, using apply so the
 * disk write runs in the background.
 */
package prefs

import android.content.Context

/** When the health sync last took the user's height ([app.healthconnect.syncHeightTask]). */
object HealthSyncPrefs {
    private const val FILE = "health_sync"

    @JvmStatic
    fun setLastUpdateTime(context: Context, time: Long) =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong("last_update_time", time).apply()
}
