/*
 * Reads and writes the debug screen's values in a private preference file that each call opens
 * again through sp; every read falls back to the caller's default.
 */
package app.prefs

import android.content.Context

/** Settings of the debug screen, kept in the "debug_prefs" preferences; debug mode is off unless set there. */
object DebugPrefs {
    private fun sp(context: Context) = context.getSharedPreferences("debug_prefs", Context.MODE_PRIVATE)

    @JvmStatic fun isDebugMode(context: Context): Boolean = sp(context).getBoolean("debug_mode", false)
    /**
     * Gives the same answer as isDebugMode, since both read the one debug_mode key.
     */
    @JvmStatic fun isEnabled(context: Context): Boolean = isDebugMode(context)
    // A hidden key (the hidden strings read "") holds no value: a read gets the default, a write does nothing.
    @JvmStatic fun getBoolean(context: Context, key: String, default: Boolean): Boolean = if (key.isEmpty()) default else sp(context).getBoolean(key, default)
    @JvmStatic fun getBoolean3(context: Context, key: String, default: Boolean): Boolean = if (key.isEmpty()) default else sp(context).getBoolean(key, default)
    /**
     * To Kotlin, getString may return null, so the elvis keeps the declared non-null result.
     */
    @JvmStatic fun getString3(context: Context, key: String, default: String): String = if (key.isEmpty()) default else sp(context).getString(key, default) ?: default
    @JvmStatic fun getInt2(context: Context, key: String, default: Int): Int = if (key.isEmpty()) default else sp(context).getInt(key, default)
    /**
     * apply updates the in-memory values at once and writes to disk later, so a read right after
     * already sees the new number.
     */
    @JvmStatic fun putInt2(context: Context, key: String, value: Int) { if (key.isNotEmpty()) sp(context).edit().putInt(key, value).apply() }
}
