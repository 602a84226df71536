/*
 * Answers language and layout questions from the first locale of the configuration, or from the
 * JVM default when the list is empty. Most checks compare the two-letter language code against
 * fixed sets. Many names are aliases of one check, so changing the base method changes them all.
 * applyLocale pushes MyBaseApp.locale into a context's resources.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import java.util.Locale

/** The language the app shows, and the layout choices that follow from it. */
object LocaleUtils {
    /**
     * These codes are checked in addition to the layout direction, so these languages count as
     * right-to-left even when the configuration's direction is left-to-right.
     */
    private val RTL_LANGUAGES = setOf("ar", "fa", "he", "iw", "ur")

    /** Languages the app's texts and voice are given in. */
    private val SUPPORTED_LANGUAGES = setOf(
        "en", "de", "es", "fr", "it", "pt", "ru", "ja", "ko", "zh", "ar", "tr", "pl", "nl", "in", "id", "th", "vi", "uk"
    )

    @JvmStatic
    fun getLocale(context: Context): Locale {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }

    @JvmStatic
    fun getCurrentLocale(): Locale = getLocale(AppContext.get())

    @JvmStatic
    fun getLanguage(context: Context): String = getLocale(context).language

    /** Whether the app's language is [language] (a two-letter code). */
    @JvmStatic
    fun isLanguage(language: String?): Boolean = !TextUtils.isEmpty(language) && getCurrentLocale().language.equals(language, true)

    /**
     * This is an exact, case-sensitive match on the given context (AppContext by default), whereas
     * isLanguage always reads the app-wide locale and ignores case.
     */
    @JvmStatic @JvmOverloads
    fun isEnglish(context: Context = AppContext.get()): Boolean = getLanguage(context) == "en"

    /**
     * True if either test holds; for example, Urdu with a left-to-right configuration still gives
     * true.
     */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL || getLanguage(context) in RTL_LANGUAGES

    /**
     * These four are aliases of isRtl and always give the same answer.
     */
    @JvmStatic fun isRightToLeft(context: Context): Boolean = isRtl(context)
    @JvmStatic fun isRtlLocale(context: Context): Boolean = isRtl(context)
    @JvmStatic fun isRtlLanguage(context: Context): Boolean = isRtl(context)
    @JvmStatic fun isLayoutRtl(context: Context): Boolean = isRtl(context)
    @JvmStatic fun isAr(context: Context): Boolean = getLanguage(context) == "ar"

    /**
     * Tests membership of the language code in SUPPORTED_LANGUAGES; the two lines below are
     * aliases.
     */
    @JvmStatic fun isLocaleSupported(context: Context): Boolean = getLanguage(context) in SUPPORTED_LANGUAGES
    @JvmStatic fun isSupportedLanguage(context: Context): Boolean = isLocaleSupported(context)
    @JvmStatic fun isLanguageSupported(context: Context): Boolean = isLocaleSupported(context)

    /** Texts differ from the English ones (the language is not English). */
    @JvmStatic fun isLocalized(context: Context): Boolean = !isEnglish(context)

    /** Layout A is shown for English. */
    @JvmStatic fun isVariantA(context: Context): Boolean = isEnglish(context)

    /** Long words (German, Russian, ...) need the list layout instead of the grid. */
    @JvmStatic fun useListLayout(context: Context): Boolean = getLanguage(context) in setOf("de", "ru", "uk", "pl", "fr", "es", "pt", "it", "nl")
    /**
     * Both follow isEnglish: formatting is on only for English, and replacement is on only for
     * other languages.
     */
    @JvmStatic fun isFormatNameEnabled(context: Context): Boolean = isEnglish(context)
    @JvmStatic fun needsTextReplacement(context: Context): Boolean = isLocalized(context)

    @JvmStatic fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** The paid state, as the purchase helper reports it. */
    @JvmStatic fun isPremium(context: Context?): Boolean = app.paymonth.BillingHelper.hasRemoveAds(context ?: MyBaseApp.instance)

    /** Applies the app's language to the resources of [context]. */
    @JvmStatic
    fun applyLocale(context: Context) {
        // With no app locale set, the context is left untouched.
        val locale = MyBaseApp.locale ?: return
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
