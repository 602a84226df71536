package ui.systembars

import android.view.View
import android.view.Window

/**
 * Strategy interface for handling system bar configurations across different Android API levels.
 */
internal interface SystemBarsStrategy {
    /**
     * Extra window setup, called after the styles are applied
     */
    fun setupWindow(window: Window)

    /**
     * Applies the actual system bar styles and colors
     */
    fun applyStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusDarkMode: Boolean,
        navigationDarkMode: Boolean
    )
}
