package ui.systembars

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Strategy for API level 29 (Android 10)
 * Bars are transparent unless a contrast flag is set, and contrast enforcement is disabled
 */
internal open class Api29SystemBars : Api28SystemBars() {
    /**
     * getColorEnforced returns 0 while contrastFlag is 0. Every style built by create has that
     * flag, so both bars end up transparent here.
     */
    override fun applyStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusDarkMode: Boolean,
        navigationDarkMode: Boolean
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Set status bar color
        @Suppress("DEPRECATION")
        window.statusBarColor = statusBarStyle.getColorEnforced(statusDarkMode)
        // Set navigation bar color
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarStyle.getColorEnforced(navigationDarkMode)

        // Disable contrast enforcement for consistent appearance
        window.isStatusBarContrastEnforced = false
        // These properties exist only from API 29, so this class must not be picked below 29. The
        // styler's API check ensures that.
        window.isNavigationBarContrastEnforced = false

        // Control status and navigation bar icons
        val insetsController = WindowInsetsControllerCompat(window, view)
        insetsController.setAppearanceLightStatusBars(!statusDarkMode)
        insetsController.setAppearanceLightNavigationBars(!navigationDarkMode)
    }
}
