/*
 * Wraps one private SharedPreferences file as a process-wide singleton. obtain uses double-checked
 * locking on a volatile field and binds to the application context, so later calls ignore the
 * context passed in.
 */
package ui.systembars

import android.content.Context
import android.content.SharedPreferences

class GdprPreferences(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("alpha_gdpr_prefs", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int {
        return prefs.getInt(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putInt(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: GdprPreferences? = null

        fun obtain(context: Context): GdprPreferences {
            return instance ?: synchronized(this) {
                instance ?: GdprPreferences(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
