package ui.systembars

import android.view.Window

/**
 * Strategy for API level 28 (Android 9.0)
 */
internal open class Api28SystemBars : Api26SystemBars() {
    /**
     * Same no-op as the base class, so behaviour on API 28 matches Api26SystemBars.
     */
    override fun setupWindow(window: Window) {
        // Nothing extra to set up
    }
}
