/*
 * Declares context-based ready and checked queries plus saving a key string.
 */
package app.ad

import android.content.Context

interface PreferenceAccess {
    fun isReady(context: Context): Boolean
    fun saveKey(context: Context, key: String)
    fun isChecked(context: Context): Boolean
}
