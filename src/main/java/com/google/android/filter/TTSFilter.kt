/*
 * Decides whether a TTS engine, given by name, may serve the current voice language. When remote
 * config holds a JSON filter list, the engine must appear in it with the language code listed.
 * With no list, one built-in engine and language pair is allowed. Any exception along the way
 * yields false.
 */
package com.google.android.filter

import config.ConfigProvider
import app.tts2.ContextLocaleWrapper
import app.tts2.TtsPreferences
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

object TTSFilter {

    @JvmStatic
    fun isAllowed(context: Context, name: String): Boolean {
        return try {
            val language: String = TtsPreferences.voiceLanguage
            val ll: Locale = ContextLocaleWrapper.getLocale(context, language)
            // An absent key returns the empty default, which sends control to the built-in rule.
            val filterJson: String? = ConfigProvider.of(null)
                .getString("tts_filter_config", "")
            if (!filterJson.isNullOrEmpty()) {
                val filterList: MutableList<TTSFilterItem> = Gson().fromJson(
                    filterJson,
                    object : TypeToken<MutableList<TTSFilterItem>>() {}.type
                )
                val findItem = filterList.find { it.name == name }
                // Only language codes are compared, so a locale of en_US gives en; a name missing
                // from the list is rejected.
                findItem != null && findItem.languages.contains(ll.language)
            } else {
                name == "com.iflytek.tts" && ll.language == Locale.ENGLISH.language
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
