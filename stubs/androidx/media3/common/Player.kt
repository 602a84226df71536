/*
 * Stand-in for androidx.media3's Player (media3-common), which no registry here serves: only the
 * playback states and the listener callbacks the app uses. ExoPlayer (media3-exoplayer stand-in)
 * reports through it.
 */
package androidx.media3.common

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(playbackState: Int) {}

        fun onPlayerError(error: PlaybackException) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
