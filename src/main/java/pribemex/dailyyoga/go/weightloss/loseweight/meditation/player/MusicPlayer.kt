package pribemex.dailyyoga.go.weightloss.loseweight.meditation.player

import android.media.MediaPlayer
import core.AppContext
import app.log.LogWriter2
import storage.MeditationFiles
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MusicPlayer : MediaPlayer.OnCompletionListener {
    private var audioFocus: AudioFocusHelper? = null
    private var listener: MusicPlayer.MusicPlayerListener? = null
    private var mediaPlayer: MediaPlayer? = null
    private var meditation: MeditationData? = null
    private var paused: Boolean = false
    private var playing: Boolean = false
    private var hasError: Boolean = false

    private fun clearListener() {
        listener = null
    }

    private fun handleError(what1: MediaPlayer, what: Int, extra: Int): Boolean {
        LogWriter2.logCategory("onError", "meditation")
        hasError = true;
        playing = false
        listener?.onError()
        return false
    }

    private fun handlePrepared(mediaPlayer: MediaPlayer) {
        LogWriter2.logCategory("onPrepared", "meditation")
        listener?.onPrepared()
    }

    fun destroy() {
        LogWriter2.logCategory("MusicPlayer destroy", "meditation")
        audioFocus?.abandonFocus()
        audioFocus = null
        mediaPlayer?.reset()
        mediaPlayer?.release()
        clearListener()
        mediaPlayer = null
        hasError = false
        MusicPlayer.setInstance(null)
    }

    fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    fun getDuration(): Int {
        return mediaPlayer?.duration?:0
    }

    fun isPaused(): Boolean {
        return this.paused
    }

    fun isPlaying(): Boolean {
        return this.playing
    }

    fun pause() {
        this.pauseWithFocus(true)
    }

    fun pauseWithFocus(abandonFocus: Boolean) {
        if (abandonFocus) {
            this.audioFocus!!.abandonFocus()
        }
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            this.paused = true
            this.playing = false
            this.listener?.onPlayingChanged(false)
        }
    }

    fun play() {
        LogWriter2.logCategory("MusicPlayer play ${this.audioFocus == null}", "meditation")
        if (this.audioFocus == null) {
            return
        }
        if (!this.audioFocus!!.requestFocus()) {
            return
        } else {
            if (this.paused) {
                mediaPlayer?.start()
                this.playing = true
                this.listener?.onPlayingChanged(true)
                return
            }
            try {
                this.mediaPlayer?.reset()
                val file = MeditationFiles.getFile(AppContext.getContext(), this.meditation!!)
                this.mediaPlayer?.setDataSource(file.absolutePath)
                this.mediaPlayer?.prepare()
                this.hasError = false
                LogWriter2.logCategory("MusicPlayer play prepare", "meditation")
                mediaPlayer?.setLooping(false)
                this.mediaPlayer?.start()
                this.playing = true
                this.listener?.onPlayingChanged(true)
            } catch (ex :Exception) {
                ex.printStackTrace()
                LogWriter2.logCategory("MusicPlayer play Exception:${ex.message}", "meditation")
                this.playing = false
                this.listener?.onPlayingChanged(false)
            }
        }
    }

    fun playMeditation(meditation: MeditationData) {
        LogWriter2.logCategory("MusicPlayer play ${playing}", "meditation")
        if (this.playing) {
            return
        }
        this.meditation = meditation
        this.paused = false
        this.play()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        LogWriter2.logCategory("MusicPlayer onCompletion:${this.hasError}", "meditation")
        this.playing = false
        // a completion that follows a playback error is not reported
        if (!this.hasError) {
            listener?.onCompletion2()
        }
    }

    fun stop() {
        this.playing = false
        this.paused = false
        hasError = false
        audioFocus?.abandonFocus()
        mediaPlayer?.reset()
    }

    fun resume() {
        if (!this.playing) {
           if (this.paused) {
               this.play()
           }
        }
    }

    fun seekTo(position: Int) {
        mediaPlayer?.seekTo(position)
    }

    fun setListener(listener: MusicPlayer.MusicPlayerListener) {
        this.listener = listener
    }

    interface MusicPlayerListener {
        fun onCompletion2()

        fun onError()

        fun onPlayingChanged(z: Boolean)

        fun onPrepared()
    }
    companion object {
        private var instance: MusicPlayer? = null
        fun getInstance(): MusicPlayer? {
            return instance
        }

        fun setInstance(i: MusicPlayer?) {
            this.instance = i
        }

        fun getOrCreate(): MusicPlayer {
            if (getInstance() == null) {
                val musicPlayer = MusicPlayer()
                setInstance(musicPlayer)
            }
            return getInstance()!!
        }

    }
    init {
        this.audioFocus = AudioFocusHelper.create()
        this.mediaPlayer = MediaPlayer()
        mediaPlayer!!.setOnPreparedListener { mp -> handlePrepared(mp) }
        mediaPlayer!!.setOnErrorListener { mp, what, ex -> handleError(mp, what, ex) }
        mediaPlayer!!.setOnCompletionListener(this)
    }
}
