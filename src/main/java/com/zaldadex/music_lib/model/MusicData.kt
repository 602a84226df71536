/*
 * Holds one music entry's fields and picks where its cover is loaded from, preferring a bundled
 * asset cover over the stored one.
 */
package com.zaldadex.music_lib.model

import androidx.annotation.Keep
import app.util3.MusicStorage

@Keep
data class MusicData(
    var music: String,
    var name: String,
    var cover: String,
    var coverDefault: String,
    var duration: Int,
    var status: Int,
    var downloadProgress: Int
) {

    companion object {
        const val STATUS_NOT_EXIST = 0
        const val STATUS_DOWNLOAD_COMPLETE = 1
        const val STATUS_DOWNLOADING = 2
    }

    fun getCoverPath(): String {
        return if (coverDefault.length > 0) {
            "file:///android_asset/cover/${coverDefault}"
        } else {
            MusicStorage.getCoverUrl(cover)
        }
    }
}
