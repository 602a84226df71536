/*
 * Stand-in for androidx.activity's edge-to-edge API (activity 1.8+), which needs androidx.core
 * 1.9+ and so can't link with this build's aapt and framework (core stays 1.6.0): only the
 * members the app calls. It lets the window draw behind the bars and colours them.
 */
@file:JvmName("EdgeToEdge")

package androidx.activity

import android.graphics.Color
import android.os.Build
import androidx.core.view.WindowCompat

/** Bar colours: [scrim] in light mode, [darkScrim] in dark mode and where light bar icons are unsupported. */
class SystemBarStyle private constructor(val scrim: Int, val darkScrim: Int) {
    companion object {
        @JvmStatic
        fun light(scrim: Int, darkScrim: Int): SystemBarStyle = SystemBarStyle(scrim, darkScrim)

        @JvmStatic
        fun auto(lightScrim: Int, darkScrim: Int): SystemBarStyle = SystemBarStyle(lightScrim, darkScrim)
    }
}

@JvmOverloads
fun ComponentActivity.enableEdgeToEdge(
    statusBarStyle: SystemBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
    navigationBarStyle: SystemBarStyle = SystemBarStyle.auto(Color.argb(0xe6, 0xFF, 0xFF, 0xFF), Color.argb(0x80, 0x1b, 0x1b, 0x1b))
) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val legacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
    // Dark mode is never checked here, so auto styles take darkScrim only below Android O; in
    // androidx, auto styles take darkScrim whenever the device is in night mode, and the bar icons
    // are also set light or dark.
    window.statusBarColor = if (legacy) statusBarStyle.darkScrim else statusBarStyle.scrim
    window.navigationBarColor = if (legacy) navigationBarStyle.darkScrim else navigationBarStyle.scrim
}
