/*
 * Hosts one swappable animation player and passes play, pause and resume on to it. The player owns
 * the drawing and puts its own child views into this layout. Replacing the player stops the old
 * one and clears its views before the new one attaches. With no player set, every call does
 * nothing.
 */
package com.google.android.ui.widget.play

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.player.BasePlayer
import com.google.gson.avo.ActionFrames

/**
 * The view an exercise's animation plays in. The drawing is done by the player set on it (an
 * [BasePlayer] such as ImagePlayer), which puts its own views into this one when attached.
 */
open class ActionPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Whether a 2D player lays the watermark over the frames. */
    var show2DWatermark = false

    private var player: BasePlayer? = null

    fun getPlayer(): BasePlayer? = player

    /** Replaces the player: the old one stops and the new one attaches to this view. */
    fun setPlayer(newPlayer: BasePlayer?) {
        // Setting the same player again returns early, so a repeated call does not stop playback
        // or clear its views.
        if (player === newPlayer) return
        player?.stop()
        // Clears the old player's child views so that they do not stay under the new player's
        // views.
        removeAllViews()
        player = newPlayer
        newPlayer?.attach(this)
    }

    fun play(frames: ActionFrames?) {
        player?.play(frames)
    }

    /**
     * False when no player is set, because null == false is false; otherwise true whenever the
     * player is not paused.
     */
    fun isPlaying(): Boolean = player?.isPaused() == false

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.resume()
    }

    /** Stops the player and lets it go; the view plays nothing until a new player is set. */
    fun release() {
        // The child views are not removed here; they are only cleared when setPlayer is next
        // called.
        player?.stop()
        player = null
    }
}
