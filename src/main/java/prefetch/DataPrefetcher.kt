/*
 * Creates the MusicPlayer singleton ahead of its first real use by asking for its instance; the
 * instance is not kept here.
 */
package prefetch

import android.content.Context
import com.zaldadex.music_lib.player.MusicPlayer

/**
 * The timer ready screen's other preparation (app.settings.TimerFragment): it creates the
 * background-music player that the screen resumes after its music panel.
 */
object DataPrefetcher {
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context) {
        MusicPlayer.getInstance()
    }
}
