/*
 * Keeps one process-wide on/off switch; setting it needs a FlagMarker instance, and isEnabled
 * ignores its context argument.
 */
package app.feature

import android.content.Context

object FeatureFlags {
    private var enabled = true

    class FlagMarker

    fun setEnabled(
        flagMarker: FlagMarker,
        enabled: Boolean,
    ) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isEnabled(context: Context?): Boolean = enabled
}
