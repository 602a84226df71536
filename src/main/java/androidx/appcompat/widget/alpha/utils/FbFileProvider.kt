/*
 * A FileProvider subclass with one static helper that picks the context owning the shared files'
 * folders.
 */
package androidx.appcompat.widget.alpha.utils

import android.content.Context
import androidx.core.content.FileProvider

/** Shares the feedback log and images with the mail and camera apps. */
class FbFileProvider : FileProvider() {
    /**
     * getStorageContext prefers the application context and falls back to the given one when that
     * is null.
     */
    companion object {
        /** The context whose files and cache folders the shared files live in. */
        @JvmStatic
        fun getStorageContext(context: Context): Context = context.applicationContext ?: context
    }
}
