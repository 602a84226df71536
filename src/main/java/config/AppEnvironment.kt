/*
 * Answers from config.BuildConfig.DEBUG alone; the context is never read, so null is accepted.
 */
package config

import android.content.Context

/** Whether this is a release build: bid requests from other builds are marked as tests. */
object AppEnvironment {
    @JvmStatic
    fun isProduction(context: Context?): Boolean = !BuildConfig.DEBUG
}
