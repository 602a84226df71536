package ui.systembars

import android.view.Window

/**
 * Base strategy that provides common functionality for most API levels
 */
internal abstract class BaseSystemBars : SystemBarsStrategy {
    /**
     * No-op default, so strategies that only restyle the bars need not override it. The styler
     * always calls it after applyStyles.
     */
    override fun setupWindow(window: Window) {
        // Default implementation - subclasses can override if needed
    }
}
