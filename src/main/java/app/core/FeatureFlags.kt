/*
 * Holds one process-wide switch, off until setEnabled; PrefsProvider reads it before moving
 * preferences.
 */
package app.core

object FeatureFlags {
    private var enabled: Boolean = false

    // No configuration is provided
    fun getConfig(): FeatureConfig? = null

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled
}
