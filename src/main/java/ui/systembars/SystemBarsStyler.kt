package ui.systembars

import android.graphics.Color
import android.os.Build
import android.view.Window

// Never assigned, so a strategy is picked on every call
private var cachedStrategy: SystemBarsStrategy? = null
private val lightBarColor = Color.argb(0xFF, 0xFF, 0xFF, 0xFF)
private val darkBarColor = Color.argb(0xFF, 0x1b, 0x1b, 0x1b)

/**
 * Applies system bar styles to this window.
 * The strategy is chosen by API level.
 *
 * @param statusBarStyle The style configuration for the status bar
 * @param navigationBarStyle The style configuration for the navigation bar
 */
fun Window.applyStyles(
    statusBarStyle: SystemBarStyle,
    navigationBarStyle: SystemBarStyle,
) {
    val decorView = this.decorView
    // Both detectors run against the decor view's resources before any strategy is chosen. The
    // results are computed once per call and shared by both steps.
    val statusDarkMode = statusBarStyle.getDetectDarkMode()(decorView.resources)
    val navigationDarkMode = navigationBarStyle.getDetectDarkMode()(decorView.resources)

    val strategy = cachedStrategy ?: when {
        // Checks run from highest level down and the first match wins. For example, SDK 31 gives
        // Api30SystemBars and SDK 27 gives Api26SystemBars.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Api30SystemBars()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Api29SystemBars()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Api28SystemBars()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Api26SystemBars()
        else -> LegacySystemBars()
    }

    // Apply the styles using the strategy
    strategy.applyStyles(statusBarStyle, navigationBarStyle, this, decorView, statusDarkMode, navigationDarkMode)

    // Setup window behavior
    strategy.setupWindow(this)
}
