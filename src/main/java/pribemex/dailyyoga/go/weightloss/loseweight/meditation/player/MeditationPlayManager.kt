/*
 * A single shared instance drives playback. play records the meditation and binds itself as the
 * MusicPlayer listener. It then starts the video notifier and the audio, and restarts the
 * once-a-second ticker on the main thread. Player callbacks reach the listeners through the
 * MusicPlayerListener overrides, so nothing is heard until ensureBound or play has run. The
 * current and prepared fields are shared state: play clears them, onPrepared sets prepared, and
 * quitPlay resets both.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.meditation.player

import android.os.Handler
import android.os.Looper
import app.meditation2.MeditationVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import java.util.Collections
import java.util.WeakHashMap

/**
 * Plays one meditation's audio through [MusicPlayer] (Android's MediaPlayer) and its background
 * video through the notifier, ticks the position to the listeners each second, and tells them
 * when it is prepared, paused or played, failed, or ended.
 */
class MeditationPlayManager private constructor() : MusicPlayer.MusicPlayerListener {
    /**
     * The set holds its listeners weakly, so a listener that nothing else references can drop out
     * once it is collected. Callers must keep their own reference for as long as they want
     * callbacks.
     */
    private val listeners: MutableSet<MeditationPlayService.PlaybackListener> =
        Collections.newSetFromMap(WeakHashMap())
    private val handler = Handler(Looper.getMainLooper())
    private var notifier: MeditationVideoPlayer? = null
    private var current: MeditationData? = null
    private var prepared = false
    /**
     * The ticker reposts itself every 1000 ms even while paused, but only reports the position
     * while audio plays. Only the removeCallbacks in startPlayback, stop or onCompletion2 ends the
     * chain.
     */
    private val ticker = object : Runnable {
        override fun run() {
            if (isPlaying()) listeners.toList().forEach { it.onProgress(getCurrentPosition()) }
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * The player is looked up on each access and may be null, which is why the calls below fall
     * back to 0 or false.
     */
    private val player: MusicPlayer? get() = MusicPlayer.getInstance()

    fun setNotifier(notifier: MeditationVideoPlayer?) {
        this.notifier = notifier
    }

    fun addListener(listener: MeditationPlayService.PlaybackListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MeditationPlayService.PlaybackListener) {
        listeners.remove(listener)
    }

    fun getCurrentMeditation(): MeditationData? = current

    fun ensureBound() {
        MusicPlayer.getOrCreate().setListener(this)
    }

    fun isPrepared(): Boolean = prepared

    fun isPlaying(): Boolean = player?.isPlaying() == true

    fun play(meditation: MeditationData) {
        current = meditation
        prepared = false
        ensureBound()
        notifier?.play(meditation)
        player?.playMeditation(meditation)
        // If the audio already plays when playMeditation returns and no prepared callback has
        // come, onPrepared is called here so listeners still hear of it. The prepared check keeps
        // this from firing twice.
        if (!prepared && isPlaying()) onPrepared()
        startPlayback()
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.resume()
    }

    /** The play button: pauses while playing, plays on again when paused. */
    fun skipToNext() {
        if (isPlaying()) pause() else resume()
    }

    fun seekTo(position: Int) {
        player?.seekTo(position)
        listeners.toList().forEach { it.onProgress(position) }
    }

    fun getCurrentPosition(): Int = player?.getCurrentPosition() ?: 0

    /** How far the meditation got, in ms: what a stopped session records. */
    fun getPlaybackIndex(): Int = getCurrentPosition()

    fun getTotalDuration(): Int = player?.getDuration() ?: 0

    /** Starts (again) the position ticks, as the screen comes to the front. */
    fun startPlayback() {
        // Removing first keeps a single tick chain; posting alone would send two updates each
        // second.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun stop() {
        handler.removeCallbacks(ticker)
        player?.stop()
    }

    fun quitPlay() {
        stop()
        player?.destroy()
        notifier?.stop()
        notifier = null
        current = null
        prepared = false
    }

    fun clearAndQuit() {
        quitPlay()
        listeners.clear()
    }

    override fun onPrepared() {
        prepared = true
        listeners.toList().forEach { it.onPlayEnded() }
    }

    override fun onPlayingChanged(z: Boolean) {
        listeners.toList().forEach { it.onPlayingChanged(z) }
    }

    override fun onError() {
        listeners.toList().forEach { it.onPlayError() }
    }

    override fun onCompletion2() {
        handler.removeCallbacks(ticker)
        // The full duration goes out as both values. For example, a 600000 ms track gives
        // onSeekComplete(600000, 600000).
        val total = getTotalDuration()
        listeners.toList().forEach { it.onSeekComplete(total, total) }
    }

    companion object {
        private val manager = MeditationPlayManager()

        val instance: MeditationPlayManager
            @JvmName("instanceOf") get() = manager

        @JvmStatic
        fun getInstance(): MeditationPlayManager = manager
    }
}
