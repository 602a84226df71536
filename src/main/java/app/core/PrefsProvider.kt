/*
 * Picks the storage context for one SharedPreferences file: with the flag off or the context
 * already device-protected it returns the input, otherwise it moves the file into device-protected
 * storage and returns that context.
 */
package app.core

import android.content.Context

object PrefsProvider {
    fun getProtectedContext(context: Context, spName: String): Context {
        if (!FeatureFlags.isEnabled()) return context
        if (context.isDeviceProtectedStorage) return context
        val container = context.createDeviceProtectedStorageContext()
        try {
            if (context.getSharedPreferences(spName, Context.MODE_PRIVATE).all.isEmpty()) {
                return container!!
            }
            container.getSharedPreferences(spName, Context.MODE_PRIVATE)
            FeatureFlags.getConfig()
            // A failed move keeps the caller on credential storage; an exception instead falls
            // through to the device-protected context.
            if (!container.moveSharedPreferencesFrom(context, spName)) {
                return context
            }
        } catch (e: Exception) {
        }
        return container
    }
}
