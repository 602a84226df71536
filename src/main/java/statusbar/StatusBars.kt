/*
 * Activity extensions: setTranslucent goes through StatusBarHelper, while setStatusBarColor writes
 * the window directly.
 */
package statusbar

import android.app.Activity

/** Makes the status bar transparent over the screen's own background. */
fun Activity.setTranslucent() = StatusBarHelper.enable(this)

fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}
