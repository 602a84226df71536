/*
 * Reads and writes one private preferences file on each call; once the all-cached flag is true,
 * isCached answers true for every meditation without looking at any file.
 */
package app.meditation

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import storage.MeditationFiles

/** Whether a meditation's audio is on this device, with a flag that marks every one as cached. */
object MeditationCacheStore {
    private const val FILE = "meditation_cache"
    private const val KEY_ALL_CACHED = "all_cached"

    @JvmStatic
    fun setAllCached(context: Context, cached: Boolean) {
        // apply writes in the background, so the flag can be read at once in this process but may
        // not yet be on disk.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_ALL_CACHED, cached).apply()
    }

    @JvmStatic
    fun isCached(context: Context, meditation: MeditationData): Boolean =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_ALL_CACHED, false) ||
            MeditationFiles.getFile(context, meditation).exists()
}
