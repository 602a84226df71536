package app.player2

import playlist.Track

interface PlayerListener {
    fun onItemStarted(item: Track?)

    fun onItemCompleted(item: Track?)

    fun onItemSelected(item: Track?)

    fun onPlayingChanged(isPlaying: Boolean)
}
