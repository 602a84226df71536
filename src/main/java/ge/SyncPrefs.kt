/*
 * Keeps one long in a private shared-preferences file under a fixed key.
 */
package ge

import android.content.Context

/** End time of the last workout sent to Google Fit; later syncs send only workouts ending after it. */
object SyncPrefs {
    private const val FILE = "google_fit_sync"
    private const val KEY_LAST_SYNC_TIME = "last_sync_time"

    @JvmStatic
    fun getLastSyncTime(context: Context): Long =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(KEY_LAST_SYNC_TIME, 0L)

    @JvmStatic
    fun setLastSyncTime(context: Context, time: Long) =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_SYNC_TIME, time).apply()
}
