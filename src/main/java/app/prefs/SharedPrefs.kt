package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** The settings file of the ad layer: switches and intervals, kept as strings under their keys. */
object SharedPrefs {
    private const val FILE = "ad_settings"

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(context: Context, key: String, default: String): String =
        getPreferences(context).getString(key, default) ?: default
}
