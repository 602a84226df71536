/*
 * A process-wide singleton that stores the user's gender in AppPrefs and reads theme ids from
 * ThemeResources. After updateGender or setMode stores a gender, refreshTheme asks ThemeResources
 * to reload; Helper, manager and get are further ways to reach getInstance.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.prefs.ThemeResources
import pribemex.dailyyoga.go.weightloss.loseweight.data.Gender
import pribemex.dailyyoga.go.weightloss.loseweight.data.GenderMode

/**
 * Chooses the app theme from the user's gender (AppPrefs: 1 = male, 2 = female) and switches it
 * when the gender changes.
 */
class ThemeManager private constructor(private val context: Context) {

    /** SECONDARY for the male look, PRIMARY for the female one. */
    val themeType: Gender
        get() = if (AppPrefs.getUserGender(context) == 1) Gender.SECONDARY else Gender.PRIMARY

    val themeStyle: Int
        get() = ThemeResources.getThemeId()

    val themeDialogStyle: Int
        get() = ThemeResources.dialogTheme()

    fun getThemeResId(): Int = themeStyle

    fun getThemeRes(): Int = themeStyle

    /** Stores the gender (SECONDARY = male, 1; otherwise female, 2) and switches the look to it. */
    fun updateGender(context: Context, gender: Gender) {
        AppPrefs.setUserGender(context, if (gender == Gender.SECONDARY) 1 else 2)
        // The gender is stored before the refresh; if the two steps were swapped, the refresh
        // would run before the new gender is saved.
        refreshTheme(context)
    }

    /**
     * MALE_MODE maps to SECONDARY (stored as 1), and every other mode maps to PRIMARY (stored as
     * 2).
     */
    fun setMode(context: Context, mode: GenderMode) =
        updateGender(context, if (mode == GenderMode.MALE_MODE) Gender.SECONDARY else Gender.PRIMARY)

    fun refreshTheme(context: Context) {
        ThemeResources.refresh()
    }

    /** Hands out the manager of a context. */
    class Helper {
        fun forContext(context: Context): ThemeManager = getInstance(context)
    }

    companion object {
        @Volatile
        private var instance: ThemeManager? = null

        @JvmField
        val manager = Helper()

        /**
         * Double-checked locking on the volatile field builds one instance. It keeps the
         * application context so that no activity is held, and falls back to the given context
         * when that is null.
         */
        fun getInstance(context: Context): ThemeManager =
            instance ?: synchronized(this) { instance ?: ThemeManager(context.applicationContext ?: context).also { instance = it } }

        fun get(context: Context): ThemeManager = getInstance(context)
    }
}
