package ui.systembars

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Strategy for API levels 26-27 (Android 8.0 - 8.1)
 * Controls both status bar and navigation bar icons
 */
internal open class Api26SystemBars : BaseSystemBars() {
    /**
     * getColor returns lightColor when dark mode is detected and darkColor otherwise, for both
     * bars.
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
        window.statusBarColor = statusBarStyle.getColor(statusDarkMode)
        // Set navigation bar color
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarStyle.getColor(navigationDarkMode)

        // Control status bar icons
        // Control navigation bar icons
        val insetsController = WindowInsetsControllerCompat(window, view)
        insetsController.setAppearanceLightStatusBars(!statusDarkMode)
        // Same inversion as the status bar. Dark navigation mode passes false.
        insetsController.setAppearanceLightNavigationBars(!navigationDarkMode)
    }
}
