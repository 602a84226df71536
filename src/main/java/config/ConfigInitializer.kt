/*
 * Touches ConfigProvider.getInstance so its shared instance exists; the result is dropped and
 * nothing else is set up.
 */
package config

import android.content.Context

/** Readies the app's config (the remote values ConfigProvider reads) before a job that runs on its own reads it. */
object ConfigInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        ConfigProvider.getInstance(context)
    }
}
