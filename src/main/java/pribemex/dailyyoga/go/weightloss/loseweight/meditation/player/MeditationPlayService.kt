/*
 * Holds PlaybackListener, the set of callbacks MeditationPlayManager sends to the player screen;
 * the outer class has no state of its own.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.meditation.player

/** How meditation playback goes, as the player screen hears it from [MeditationPlayManager]. */
class MeditationPlayService {
    interface PlaybackListener {
        /** The position in ms, once a second while playing and after a seek. */
        fun onProgress(width: Int)

        fun onPlayingChanged(playing: Boolean)

        /** The audio is prepared: its length is known. */
        fun onPlayEnded()

        fun onCloseRequested()

        /**
         * Sent for each error the MusicPlayer reports; the manager's ticker keeps running after
         * it.
         */
        fun onPlayError()

        /** The meditation played to its end, at position of totalDuration. */
        fun onSeekComplete(position: Int, totalDuration: Int)
    }
}
