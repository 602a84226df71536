/*
 * Persists the chosen language code and a one-time compat flag in a private SharedPreferences file
 * named language_sp, opened through the context PrefsProvider returns. Every accessor goes through
 * preferences(), which yields null on any exception. When that happens, reads fall back to an
 * empty string or false and writes are skipped.
 */
package app.language

import app.core.PrefsProvider
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

internal object LanguagePrefs {
    private const val LAN_SHARE_PREFRENCE_NAME = "language_sp"
    private const val LAN_SHARE_PREFRENCE_SEL_KEY = "languageSel"
    private const val HAS_COMPAT_OLD_LANGUAGE = "hasCompatOldLanguage"

    private fun preferences(context: Context): SharedPreferences? =
        try {
            PrefsProvider.getProtectedContext(context, LAN_SHARE_PREFRENCE_NAME)
                .getSharedPreferences(
                    LAN_SHARE_PREFRENCE_NAME,
                    Context.MODE_PRIVATE,
                )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun getSelectedLanguage(context: Context): String =
        try {
            preferences(context)?.getString(LAN_SHARE_PREFRENCE_SEL_KEY, "") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    /**
     * Returns the flag's prior value and sets it to true when it was false, so only the first call
     * returns false. If the store cannot be opened, it returns false on every call and writes
     * nothing.
     */
    fun checkAndMarkOldLanguageCompat(context: Context): Boolean {
        val preferences = preferences(context)
        val hasCompatOldSetLanguage = preferences?.getBoolean(HAS_COMPAT_OLD_LANGUAGE,false)?:false
        if (!hasCompatOldSetLanguage) {
            preferences?.let { pref ->
                pref.edit()?.putBoolean(HAS_COMPAT_OLD_LANGUAGE, true)?.commit()
            }
        }
        return hasCompatOldSetLanguage
    }

    fun saveSelectedLanguage(context: Context, lanSel: String) {
        try {
            val result =
                preferences(context)
                    ?.edit()
                    ?.putString(LAN_SHARE_PREFRENCE_SEL_KEY, lanSel)
                    ?.commit()
            // result is null only when the store could not be opened, and that case is not logged;
            // only an explicit false from commit() is reported.
            if (result != null && !result) {
                Log.e("LanguageSp", "$LAN_SHARE_PREFRENCE_SEL_KEY save fail。lanSel = $lanSel")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
