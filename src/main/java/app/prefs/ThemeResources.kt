/*
 * Picks the theme, colours and drawables by the user's gender, read once from AppPrefs through
 * AppContext and cached in male until refresh clears it. Every getter goes through isMale, so
 * refresh must be called after the gender setting changes or the old look stays. Many getters are
 * aliases for callers that use different names. ThemeHolder forwards a few of them and keeps one
 * flag of its own.
 */
package app.prefs

import androidx.core.content.ContextCompat
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/**
 * The colours, backgrounds and icons of the app's look, which follows the user's gender (1 = male:
 * blue, otherwise pink). Members ending in Color without "Res" give colour values; the others give
 * resource ids.
 */
object ThemeResources {
    /**
     * Lets Java code reach the object as ThemeResources.instance.
     */
    @JvmField
    val instance: ThemeResources = this

    private var male: Boolean? = null

    /**
     * The first call reads the gender and stores the answer; later calls use the stored one.
     */
    private fun isMale(): Boolean = male ?: (AppPrefs.getUserGender(AppContext.get()) == 1).also { male = it }

    /**
     * Resolved with the application context, so a colour comes from the app's resources, not from
     * an activity's theme.
     */
    private fun color(res: Int): Int = ContextCompat.getColor(AppContext.get(), res)

    /** Reads the gender again after it changed. */
    @JvmStatic fun refresh() {
        // Clearing the cache makes the next isMale call read AppPrefs again.
        male = null
    }

    @JvmStatic fun getThemeId(): Int = if (isMale()) R.style.AppTheme_Male else R.style.AppTheme
    @JvmStatic fun dialogTheme(): Int = if (isMale()) R.style.AppTheme_Dialog_Male else R.style.AppTheme_Dialog

    /**
     * getThemeColor and its aliases return a colour value; primaryColorRes gives the resource id
     * behind it.
     */
    @JvmStatic fun getThemeColor(): Int = color(primaryColorRes())
    @JvmStatic val primaryColor: Int get() = getThemeColor()
    @JvmStatic fun progressColor(): Int = getThemeColor()
    @JvmStatic fun circleColor(): Int = color(R.color.theme_circle)
    @JvmStatic fun getTextColor(): Int = color(R.color.theme_text)

    @JvmStatic fun primaryColorRes(): Int = if (isMale()) R.color.theme_primary_male else R.color.theme_primary_female
    /**
     * deepPrimaryColor and unselectedTextColor return colour resource ids, not colour values;
     * resolve them with ContextCompat.getColor before painting.
     */
    @JvmStatic fun deepPrimaryColor(): Int = if (isMale()) R.color.theme_primary_deep_male else R.color.theme_primary_deep_female
    @JvmStatic fun unselectedTextColor(): Int = R.color.theme_text_unselected

    @JvmStatic fun getButtonBackground(): Int = if (isMale()) R.drawable.theme_btn_male else R.drawable.theme_btn_female
    @JvmStatic fun getButtonBackgroundRes(): Int = getButtonBackground()
    @JvmStatic fun btn_switch_selected_background(): Int = getButtonBackground()
    @JvmStatic fun relative_switch_not_selected_background(): Int = R.drawable.theme_option_normal
    @JvmStatic fun selectedOptionBackground(): Int =
        if (isMale()) R.drawable.theme_option_selected_male else R.drawable.theme_option_selected_female
    @JvmStatic fun getReplacedBackground(): Int = selectedOptionBackground()
    @JvmStatic fun highlightDayBackground(): Int = if (isMale()) R.drawable.theme_day_highlight_male else R.drawable.theme_day_highlight_female
    @JvmStatic fun normalDayBackground(): Int = R.drawable.theme_day_normal
    @JvmStatic fun getProgressDrawable(): Int = R.drawable.theme_progress
    @JvmStatic fun getBackgroundRes(): Int = R.drawable.theme_bg
    @JvmStatic fun getImageRes(): Int = R.drawable.theme_icon_guide
    @JvmStatic fun guideIconRes(): Int = R.drawable.theme_icon_guide
    @JvmStatic fun arrowIcon(): Int = R.drawable.theme_icon_arrow
    @JvmStatic fun getShiningStarRes(): Int = R.drawable.theme_icon_star

    @JvmStatic fun likeIcon(): Int = R.drawable.theme_icon_like
    @JvmStatic fun getLikeIcon(): Int = likeIcon()
    @JvmStatic fun getLikeIconLight(): Int = likeIcon()
    @JvmStatic fun getLikeIconDark(): Int = likeIcon()
    @JvmStatic fun getLikeIconB(): Int = likeIcon()
    @JvmStatic fun dislikeIcon(): Int = R.drawable.theme_icon_dislike
    @JvmStatic fun getDislikeIcon(): Int = dislikeIcon()
    @JvmStatic fun getDislikeIconLight(): Int = dislikeIcon()
    @JvmStatic fun getDislikeIconDark(): Int = dislikeIcon()
    @JvmStatic fun getDislikeIconB(): Int = dislikeIcon()

    /** The same look, as the screens that keep their own holder name it. */
    object ThemeHolder {
        /** Set once the music settings were opened from a workout. */
        @JvmStatic
        var musicSettingsOpened = false
            // Only onMusicSettingsOpen sets it, and nothing here sets it back, so once set it
            // stays true for the life of the process.
            private set

        @JvmStatic fun onMusicSettingsOpen() {
            musicSettingsOpened = true
        }

        @JvmStatic fun getLoadingAnimationPath(): String = "lottie/loading.json"
        // These forward to ThemeResources, so they follow the same cached gender.
        @JvmStatic fun getBackgroundRes(): Int = ThemeResources.getBackgroundRes()
        @JvmStatic fun getButtonBackgroundRes(): Int = ThemeResources.getButtonBackground()
        @JvmStatic fun getThemeColor(): Int = ThemeResources.getThemeColor()
    }
}
