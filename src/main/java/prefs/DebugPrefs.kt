package prefs

import android.content.Context

/** The developer settings: whether debug mode is on, and the debug switches set under it. */
object DebugPrefs {
    private const val FILE = "debug_prefs"
    private const val KEY_DEBUG_MODE = "debug_mode"

    @JvmStatic
    fun isDebugMode(context: Context?): Boolean =
        context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)?.getBoolean(KEY_DEBUG_MODE, false) ?: false

    @JvmStatic
    fun getBoolean(context: Context?, key: String, default: Boolean): Boolean =
        context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)?.getBoolean(key, default) ?: default
}
