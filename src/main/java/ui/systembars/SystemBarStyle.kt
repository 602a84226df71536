package ui.systembars

import android.content.res.Resources

/**
 * Encapsulates system bar styling configuration including colors and dark mode detection.
 * Also provides a factory method for creating styles.
 */
class SystemBarStyle private constructor(
    private val darkColor: Int,
    private val lightColor: Int,
    private val contrastFlag: Int,
    private val detectDarkMode: Resources.() -> Boolean,
) {
    fun getLightColor(): Int = lightColor
    fun getDetectDarkMode(): Resources.() -> Boolean = detectDarkMode
    /**
     * When isDark is true this returns lightColor, otherwise darkColor. For example,
     * getColor(true) yields lightColor.
     */
    fun getColor(isDark: Boolean): Int = if (isDark) lightColor else darkColor
    fun getColorEnforced(isDark: Boolean): Int {
        // A zero contrastFlag always yields fully transparent, whatever isDark is. Any nonzero
        // flag falls back to the getColor mapping.
        return if (contrastFlag == 0) 0 // Color.TRANSPARENT
        else if (isDark) lightColor else darkColor
    }

    companion object {

        /**
         * Creates a style from the two colors, with the contrast flag unset.
         *
         * @param detectDarkMode Function to determine if dark mode is active for a specific bar type
         * @return A new SystemBarStyle instance
         */
        fun create(
            darkColor: Int,
            lightColor: Int,
            detectDarkMode: Resources.() -> Boolean,
        ): SystemBarStyle {
            // contrastFlag is fixed at 0 here, so getColorEnforced returns 0 for every instance
            // built this way.
            return SystemBarStyle(
                darkColor = darkColor,
                lightColor = lightColor,
                contrastFlag = 0,
                detectDarkMode = detectDarkMode,
            )
        }
    }
}
