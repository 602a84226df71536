/*
 * Stand-in for androidx.media3's MediaItem (media3-common), which no registry here serves: a
 * media item is the Uri it plays.
 */
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): MediaItem = MediaItem(uri)
    }
}
