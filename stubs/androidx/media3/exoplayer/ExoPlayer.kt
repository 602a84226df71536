/*
 * Stand-in for androidx.media3's ExoPlayer (media3-exoplayer), which no registry here serves:
 * only the members the app calls, playing one media item for real through the framework's
 * android.media.MediaPlayer and reporting its states and errors to the Player.Listeners.
 */
package androidx.media3.exoplayer

import android.content.Context
import android.media.MediaPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import java.util.concurrent.CopyOnWriteArrayList

class ExoPlayer private constructor(private val context: Context) : Player {
    class Builder(private val context: Context) {
        fun build(): ExoPlayer = ExoPlayer(context.applicationContext ?: context)
    }

    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private var mediaItem: MediaItem? = null
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var playWhenReady = false

    var volume: Float = 1f
        set(value) {
            field = value
            mediaPlayer?.setVolume(value, value)
        }

    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
    }

    fun setMediaItem(item: MediaItem) {
        releasePlayer()
        mediaItem = item
    }

    fun clearMediaItems() {
        releasePlayer()
        mediaItem = null
    }

    fun prepare() {
        // With no media item this returns without reporting any state, while ExoPlayer moves an
        // empty playlist to STATE_ENDED.
        val item = mediaItem ?: return
        releasePlayer()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener {
            prepared = true
            it.setVolume(volume, volume)
            notifyState(Player.STATE_READY)
            if (playWhenReady) it.start()
        }
        player.setOnCompletionListener { notifyState(Player.STATE_ENDED) }
        player.setOnErrorListener { _, what, extra ->
            fail(PlaybackException("MediaPlayer error $what/$extra", null, what))
            true
        }
        try {
            player.setDataSource(context, item.uri)
            notifyState(Player.STATE_BUFFERING)
            player.prepareAsync()
        } catch (e: Exception) {
            fail(PlaybackException(e.message, e, 0))
        }
    }

    fun play() {
        playWhenReady = true
        if (prepared) mediaPlayer?.start()
    }

    fun stop() {
        playWhenReady = false
        if (prepared) mediaPlayer?.stop()
        prepared = false
        // Listeners hear STATE_IDLE here even when the player is already idle; ExoPlayer calls
        // onPlaybackStateChanged only when the state actually changes.
        notifyState(Player.STATE_IDLE)
    }

    fun release() {
        releasePlayer()
        listeners.clear()
    }

    private fun fail(error: PlaybackException) {
        releasePlayer()
        listeners.forEach { it.onPlayerError(error) }
        notifyState(Player.STATE_IDLE)
    }

    private fun notifyState(state: Int) {
        listeners.forEach { it.onPlaybackStateChanged(state) }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
    }
}
