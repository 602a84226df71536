package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.content.SharedPreferences
import core.AppContext

/**
 * Keeps, by key, the time a setting was last changed, in its own preferences file.
 */
object TimestampCache {
    private fun prefs(): SharedPreferences =
        AppContext.get().getSharedPreferences("timestamp_cache", Context.MODE_PRIVATE)

    @JvmStatic
    fun recordTime(key: String) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply()
    }
}
