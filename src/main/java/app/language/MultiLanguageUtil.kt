/*
 * Resolves which Language and Locale the app shows and applies it to Android contexts. init parses
 * a comma-separated code list into supported Language entries and restores the saved selection
 * from LanguagePrefs. If no valid saved selection remains, it may apply a first-run index, and it
 * then wraps the context. The selection is kept both in LanguageState and in preferences, and an
 * empty code means following the system locale string read from resources. resolveLocale computes
 * the active Locale and also updates currentLocale. Until init runs, the language list is empty.
 */
package app.language

import app.common.ResStrings
import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import java.util.Locale

object MultiLanguageUtil {
    private const val TAG = "MultiLanguageUtil"

    /**
     * Created on first access; its language list stays empty until init calls setLanguages.
     */
    private val stateLazy = lazy { LanguageState() }
    private val state: LanguageState
        get() = stateLazy.value

    /**
     * Starts as the device default locale and is overwritten on every resolveLocale call.
     */
    var currentLocale: Locale = LocaleList.getDefault()[0]
        private set

    /**
     * -1 when the selection is empty or not in the list.
     */
    @JvmStatic
    val selectedIndex: Int
        get() = indexOfLanguage(state.selectedLanguage)

    @JvmStatic
    val languageDisplayNames: List<String>
        get() = state.languages.map { it.label }

    @JvmStatic
    fun selectLanguageByIndex(
        context: Context,
        index: Int,
    ): Locale {
        // An out-of-range index, such as 3 with three languages, returns Locale.ROOT and leaves
        // the saved and in-memory selection unchanged.
        if (index < 0 || index >= state.languages.size) {
            Log.e(TAG, "setSelLanguage index=$index illegal index！")
            return Locale.ROOT
        }

        val lanSel = getLanguageCodeAt(index)
        LanguagePrefs.saveSelectedLanguage(context, lanSel)
        // State must be set before updateConfiguration, because resolveLocale reads
        // state.selectedLanguage.
        state.setSelectedLanguage(lanSel)
        Log.d(TAG, "setSelLanguage lanSel=$lanSel")
        return updateConfiguration(context)
    }

    @JvmStatic
    fun attachBaseContext(preContext: Context): Context {
        // curSel is read only for logging; the locale comes from resolveLocale.
        val curSel: String = state.selectedLanguage
        Log.d(TAG, "attachBaseContext curSel: $curSel")
        return applyLocaleToContext(preContext)
    }

    @JvmStatic
    fun getSelectedIndexOrSystem(context: Context): Int {
        val index = selectedIndex
        return if (index in state.languages.indices) {
            index
        } else {
            // No valid selection: use the index of the current (possibly system) language, or 0.
            val systemLanguage = getCurrentLanguage(context)
            // Stays 0 when no listed lanCountry matches, for example when the current language is
            // the AppLocales.english fallback and it is not listed.
            var found = 0
            for (i in state.languages.indices) {
                if (state.languages[i].matchesLanCountry(systemLanguage.lanCountry)) {
                    found = i
                    break
                }
            }
            found
        }
    }

    @JvmStatic
    fun getCurrentLanguage(context: Context): Language {
        val curSelLanguage: String = state.selectedLanguage
        Log.d(TAG, "getCurSelLanguage lanSel = $curSelLanguage")
        val currentLanguage = findLanguageByCode(curSelLanguage) ?: AppLocales.english
        if (curSelLanguage == "") {
            Log.d(TAG, "getCurSelLanguage follow system language,please check it")
            return findLanguageByLocale(resolveLocale(context)) ?: currentLanguage
        }
        return currentLanguage
    }

    /** [currentLocale], under the call Kotlin callers make. */
    @JvmStatic
    @JvmName("currentLocaleOf")
    fun getCurrentLocale(): Locale = currentLocale

    @JvmStatic
    fun getCurrentLanguageName(context: Context): String {
        val lanSel = state.selectedLanguage
        // Empty selection shows the system-language label from resources; an unlisted code shows
        // the english label.
        return if (lanSel == "") {
            context.getString(ResStrings.SYSTEM_LANGUAGE_LABEL)
        } else {
            findLanguageByCode(lanSel)?.label ?: AppLocales.english.label
        }
    }

    @JvmStatic
    fun init(
        context: Context,
        lanStringList: String,
        initIndexIfNone: (() -> Int)?,
    ): Context {
        // An empty list string returns the context untouched and skips restoring the saved
        // selection.
        if (lanStringList.isEmpty()) {
            Log.e(TAG, "language list can not be empty！")
            return context
        }
        val languageCodeList = lanStringList.splitToLanguageCodes()
        state.setLanguages(buildList(languageCodeList))
        // initIndexIfNone runs only when no valid saved selection remains after restore; an
        // invalid index it returns is rejected by selectLanguageByIndex.
        if (restoreSelectedLanguage(context) == "" && initIndexIfNone != null) {
            Log.e(TAG, "current no select language,initIndexIfNone")
            selectLanguageByIndex(context, initIndexIfNone())
        }
        return attachBaseContext(context)
    }

    fun createIndexProvider(
        context: Context,
        preselectedIndex: Int,
    ): (() -> Int)? {
        // Returns a provider only when preselectedIndex is not -1 and the compat flag was unset.
        // Checking also sets the flag, so a second call returns null. Any exception yields null.
        if (preselectedIndex != -1) {
            try {
                if (!LanguagePrefs.checkAndMarkOldLanguageCompat(context)) {
                    return { indexValue(preselectedIndex) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun clearSelection(context: Context) {
        // Does not reapply any configuration; currentLocale keeps its old value until the next
        // resolveLocale call.
        state.clearSelectedLanguage()
        LanguagePrefs.saveSelectedLanguage(context, "")
    }

    private fun indexValue(preselectedIndex: Int): Int = preselectedIndex

    private fun findSupportedLanguage(lanCountry: String): Language? =
        AppLocales.supportedLanguages.firstOrNull { it.matchesLanCountry(lanCountry) }

    private fun getLanguageCodeAt(index: Int): String {
        // Out-of-range gives "", the same code as no selection.
        if (index < 0 || index >= state.languages.size) {
            return ""
        }
        return state.languages[index].lanCountry
    }

    private fun indexOfLanguage(lanSel: String): Int {
        for ((index, language) in state.languages.withIndex()) {
            if (language.matchesLanCountry(lanSel)) {
                return index
            }
        }
        return -1
    }

    private fun applyLocaleToContext(baseContext: Context): Context {
        try {
            // Mutates the resources' existing Configuration in place before creating the new
            // context. An empty locale language or any exception returns the original context.
            val locale = resolveLocale(baseContext)
            if (!TextUtils.isEmpty(locale.language)) {
                val configuration: Configuration = baseContext.resources.configuration
                configuration.setLocale(locale)
                return baseContext.createConfigurationContext(configuration)
            } else {
                Log.d(TAG, "createConfigurationResources set current language：${locale.language}_${locale.country}")
                return baseContext
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return baseContext
    }

    private fun findLanguageByCode(lanCountry: String): Language? = state.languages.firstOrNull { it.matchesLanCountry(lanCountry) }

    private fun findLanguageByLocale(locale: Locale): Language? {
        val result =
            state.languages.find {
                // Compares language and country but not variant; a system locale without a country
                // matches only an entry whose locale country is also empty.
                locale.language == it.locale.language && locale.country == it.locale.country
            }
        result?.let {
            Log.d(TAG, "findLanguageByLocal local:${locale.language}_${locale.country},result:${result.name}")
        }
        return result
    }

    // Reads the system locale string from resources, as "language" or "language_country"
    private fun systemLocale(context: Context): Locale {
        // Falls back to the given context when applicationContext is null.
        val curCon: Context = context.applicationContext ?: context
        val systemLanguage = curCon.getString(ResStrings.SYSTEM_LOCALE)

        val lan: String
        val country: String
        // For "pt_BR" this gives lan "pt" and country "BR". Segments after a second underscore are
        // ignored, and an empty string gives Locale("en", "").
        if (systemLanguage.contains("_")) {
            lan = systemLanguage.split("_")[0]
            country = systemLanguage.split("_")[1]
        } else {
            lan = if (TextUtils.isEmpty(systemLanguage)) "en" else systemLanguage
            country = ""
        }
        Log.d(TAG, "sys select result language_country:${lan}_$country")
        return Locale(lan, country)
    }

    // Get the currently set Locale
    private fun resolveLocale(context: Context): Locale {
        // Use the selected language if it is in the language list
        // If not found —> use system language
        val curLanguage = findLanguageByCode(state.selectedLanguage)
        // A listed selection uses its Language locale; an empty or unlisted one uses the system
        // locale. Either result is written to currentLocale.
        return (curLanguage?.locale ?: systemLocale(context)).also {
            currentLocale = it
        }
    }

    // Set the currently selected language in the application settings
    @JvmStatic
    fun updateConfiguration(context: Context): Locale {
        // set with user defined locale
        val configuration: Configuration
        // Resolved outside the try, so currentLocale is updated and the locale returned even if
        // applying the configuration throws.
        val definedLocale = resolveLocale(context)
        try {
            configuration = context.resources.configuration
            configuration.setLocale(definedLocale)
            context.applicationContext?.createConfigurationContext(configuration)
            Log.d(TAG, "setConfiguration lan=${definedLocale.language};country=${definedLocale.country}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return definedLocale
    }

    /**
     * Keeps input order and duplicates. Codes not in AppLocales.supportedLanguages are logged and
     * dropped, so indexes refer to the filtered list.
     */
    private fun buildList(languageCodeList: List<String>): List<Language> =
        languageCodeList.mapNotNull { lanCountry ->
            findSupportedLanguage(lanCountry).apply {
                if (this == null) {
                    Log.e(TAG, "code:$lanCountry no support,add failed")
                }
            }
        }

    /**
     * Strips both quote kinds, then splits on commas and trims: `"aa", 'bb'` becomes ["aa", "bb"].
     * An empty piece stays as "" and is later dropped as unsupported.
     */
    private fun String.splitToLanguageCodes(): List<String> =
        this.replace("\"", "").replace("'", "")
            .split(",")
            .map { it.trim() }

    private fun restoreSelectedLanguage(context: Context): String {
        val lanSelInFile = LanguagePrefs.getSelectedLanguage(context)
        // A saved code no longer in the list is erased from both prefs and state, so init treats
        // it as no selection.
        if (lanSelInFile != "" && findLanguageByCode(lanSelInFile) == null) {
            Log.w(TAG, "selected language：${lanSelInFile}has deleted")
            LanguagePrefs.saveSelectedLanguage(context, "")
            state.setSelectedLanguage("")
        } else {
            Log.d(TAG, "has selected：$lanSelInFile")
            state.setSelectedLanguage(lanSelInFile)
        }
        return state.selectedLanguage
    }

    @JvmStatic
    fun isRightToLeft(context: Context): Boolean =
        when (getCurrentLanguage(context).locale.language.lowercase(Locale.ENGLISH)) {
            // ar: Arabic
            // fa: Persian
            // he, iw: Hebrew
            // ji, yi: Yiddish
            // ur: Urdu
            "ar", "fa", "he", "iw", "ji", "ur", "yi" -> true
            else -> false
        }
}
