package util

import android.content.Context
import app.util3.MusicStorage

/** Tells whether a music track's file is on this device. */
object FontLoader {
    @JvmStatic
    fun isAvailable(context: Context, musicId: String): Boolean =
        MusicStorage.getMusicFile(context, musicId).exists()
}
