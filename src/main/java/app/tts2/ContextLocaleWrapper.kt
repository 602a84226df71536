/*
 * Builds locales from stored language tags, and contexts whose resources follow a chosen locale.
 * The context passed in is never changed, since wrap works on a copy of its configuration.
 */
package app.tts2

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Turns a stored voice language ("en", "en-US", "en_US") into a Locale. */
object ContextLocaleWrapper {
    /** An empty language means the app's current language. */
    @JvmStatic
    fun getLocale(context: Context, language: String?): Locale {
        if (language.isNullOrEmpty()) {
            return context.resources.configuration.locales[0]
        }
        // Splits on both separators, and only the first two parts count: "en_US" gives
        // Locale("en", "US") and "zh-Hant-TW" gives Locale("zh", "Hant").
        val parts = language.split('-', '_')
        return if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
    }

    /** A context whose resources speak this locale. */
    @JvmStatic
    fun wrap(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
