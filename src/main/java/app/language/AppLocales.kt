/*
 * Holds a fixed catalogue of app languages, each a Language built from a display label, a code
 * string and a java.util.Locale, and exposes them through the ordered list supportedLanguages.
 * English and the two Chinese variants are public so other code can refer to them directly. Every
 * other entry is private and reachable only through the list.
 */
package app.language

import java.util.Locale

object AppLocales {
    val english: Language = Language("English"   , "en",      Locale.ENGLISH)
    private val french: Language = Language("Français"  , "fr",      Locale("fr"))
    private val italian: Language = Language("Italiano"  , "it",      Locale("it"))
    private val german: Language = Language("Deutsch"   , "de",      Locale("de"))
    private val spanish: Language = Language("Español"   , "es",      Locale("es"))
    /**
     * Regional variants pair the language with a country in the Locale, and the code string marks
     * the region with an r, as in es-rMX. Plain es above stays language-only.
     */
    private val spanishMexico: Language = Language("Español (México)", "es-rMX", Locale("es", "MX"))
    private val russian: Language = Language("Русский"   , "ru",      Locale("ru"))
    private val portuguese: Language = Language("Português" , "pt",      Locale("pt"))
    /**
     * Portuguese appears three times, as generic pt, Brazil and Portugal, each with its own
     * Locale.
     */
    private val portugueseBrazil: Language = Language("Português (Brasil)", "pt-rBR", Locale("pt", "BR"))
    private val portuguesePortugal: Language =
        Language("Português (Portugal)", "pt-rPT", Locale("pt", "PT"))
    private val dutch: Language = Language("Nederlands" , "nl",      Locale("nl"))
    private val swedish: Language = Language("Svenska"    , "sv",      Locale("sv"))
    private val polish: Language = Language("Polski"     , "pl",      Locale("pl"))
    private val japanese: Language = Language("日本語"      , "ja",      Locale("ja"))
    private val korean: Language = Language("한국어"      , "ko",      Locale("ko"))
    private val turkish: Language = Language("Türkçe"     , "tr",      Locale("tr"))
    private val danish: Language = Language("Dansk"      , "da",      Locale("da"))
    private val arabic: Language = Language("العربية"    , "ar",      Locale("ar"))
    /**
     * Indonesian uses the older ISO 639 code in rather than id, and it also pins the ID region,
     * unlike most entries here.
     */
    private val indonesian: Language = Language("Indonesia"  , "in",      Locale("in", "ID"))
    private val persian: Language = Language("فارسی"     , "fa",      Locale("fa"))
    /**
     * Locale.SIMPLIFIED_CHINESE is zh_CN and Locale.TAIWAN is zh_TW, which matches the zh-rCN and
     * zh-rTW code strings.
     */
    val simplifiedChinese: Language =
        Language("简体中文"    , "zh-rCN",   Locale.SIMPLIFIED_CHINESE)
    val traditionalChinese: Language =
        Language("繁體中文"    , "zh-rTW",   Locale.TAIWAN)
    private val latvian: Language = Language("Latvian"    , "lv",      Locale("lv"))
    private val malay: Language = Language("Melayu"     , "ms",      Locale("ms"))
    private val vietnamese: Language = Language("Việt"       , "vi",      Locale("vi"))
    private val thai: Language = Language("ภาษาไทย"  , "th",      Locale("th", "TH"))
    private val ukrainian: Language = Language("Український", "uk",      Locale("uk"))
    private val bulgarian: Language = Language("Български"  , "bg",      Locale("bg"))
    private val czech: Language = Language("Čeština"     , "cs",      Locale("cs"))
    private val greek: Language = Language("Eλληνικά"   , "el",      Locale("el"))
    private val hindi: Language = Language("हिंदी"       , "hi",      Locale("hi"))
    private val croatian: Language = Language("Hrvatski"    , "hr",      Locale("hr"))
    private val hungarian: Language = Language("Magyar"      , "hu",      Locale("hu"))
    private val romanian: Language = Language("Român"       , "ro",      Locale("ro"))
    private val serbian: Language = Language("Српски"      , "sr",      Locale("sr"))
    /**
     * Hebrew likewise uses the older code iw rather than he, in both the code string and the
     * Locale.
     */
    private val hebrew: Language = Language("עברית"      , "iw",      Locale("iw"))
    private val norwegian: Language = Language("Norsk", "nb",    Locale("nb"))
    private val urdu: Language = Language("اردو"	   , "ur",      Locale("ur"))
    private val finnish: Language = Language("Suomi"		, "fi",      Locale("fi"))
    private val macedonian: Language = Language("македонски јазик", "mk",      Locale("mk"))
    private val slovak: Language = Language("slovenčina" , "sk",      Locale("sk"))
    private val albanian: Language = Language("shqiptare"   , "sq",      Locale("sq"))

    /**
     * Object properties initialise in textual order, so this list must stay below every language
     * val, or it would capture nulls. Each of the 42 declared languages appears exactly once, but
     * the order differs from declaration order: portuguesePortugal follows norwegian and urdu
     * comes last. Any index-based use follows this list's order.
     */
    val supportedLanguages = listOf(
        english,
        french,
        italian,
        german,
        spanish,
        spanishMexico,
        russian,
        portuguese,
        portugueseBrazil,
        dutch,
        swedish,
        polish,
        japanese,
        korean,
        turkish,
        danish,
        arabic,
        indonesian,
        persian,
        simplifiedChinese,
        traditionalChinese,
        latvian,
        malay,
        vietnamese,
        thai,
        ukrainian,
        bulgarian,
        czech,
        greek,
        hindi,
        croatian,
        hungarian,
        romanian,
        serbian,
        hebrew,
        norwegian,
        portuguesePortugal,
        finnish,
        macedonian,
        slovak,
        albanian,
        urdu
    )
}
