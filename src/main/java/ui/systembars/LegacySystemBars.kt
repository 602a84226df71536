package ui.systembars

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Strategy for API levels below 26.
 * Only the status bar icons follow the dark mode setting.
 */
internal class LegacySystemBars : BaseSystemBars() {
    /**
     * Below API 26 the navigation bar always gets lightColor, and navigationDarkMode is ignored.
     */
    override fun applyStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusDarkMode: Boolean,
        navigationDarkMode: Boolean
    ) {
        // Draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Set status bar color
        @Suppress("DEPRECATION")
        window.statusBarColor = statusBarStyle.getColor(statusDarkMode)
        // Set navigation bar color (independent of dark mode)
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarStyle.getLightColor()

        // Control status bar icons
        val insetsController = WindowInsetsControllerCompat(window, view)
        // Passes true only when the status bar is not in dark mode. The navigation bar icons are
        // left unchanged.
        insetsController.setAppearanceLightStatusBars(!statusDarkMode)
    }
}
