package ui.systembars

import android.view.Window

/**
 * Strategy for API levels 30+ (Android 11+)
 */
internal class Api30SystemBars : Api29SystemBars() {
    /**
     * Same no-op as the base class. API 30 and later behave exactly like Api29SystemBars.
     */
    override fun setupWindow(window: Window) {
        // Nothing extra to set up
    }
}
