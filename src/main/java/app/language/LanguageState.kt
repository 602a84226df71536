/*
 * Holds the in-memory selected lanCountry code, where empty means follow the system, and the
 * configured language list, which setLanguages replaces wholesale.
 */
package app.language

internal class LanguageState {
    @Volatile
    var selectedLanguage: String = ""
        private set

    val languages: ArrayList<Language> = ArrayList()

    fun clearSelectedLanguage() {
        selectedLanguage = ""
    }

    fun setSelectedLanguage(lanSel: String) {
        selectedLanguage = lanSel
    }

    fun setLanguages(languages: List<Language>) {
        this.languages.clear()
        this.languages.addAll(languages)
    }
}
