/*
 * Keeps one boolean per music id in the music_files preferences. A track counts as available only
 * while both the flag and a non-empty file hold.
 */
package util

import android.content.Context
import app.util3.MusicStorage

/**
 * Tells whether a music track's file is on this device: its download was registered as finished
 * and the file holds data (MusicStorage.getMusicFile makes an empty file where none is).
 */
object FontLoader {
    private const val PREFS = "music_files"

    /**
     * The flag is checked first, so getMusicFile, which can create a file, runs only for
     * registered tracks.
     */
    @JvmStatic
    fun isAvailable(context: Context, musicId: String): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(musicId, false) &&
            MusicStorage.getMusicFile(context, musicId).length() > 0

    /** Marks the track's download as finished. */
    @JvmStatic
    fun registerFile(context: Context, musicId: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(musicId, true).apply()
    }
}
