/*
 * Returns the given context itself when it has no application context, so the result is never
 * null.
 */
package common

import android.content.Context

/** Gives the context a named preference file is opened with: the application's own. */
object PrefsProvider {
    fun getContext(context: Context, name: String): Context = context.applicationContext ?: context
}
