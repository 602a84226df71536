/*
 * Drives one shared MediaPlayer behind a lazily created singleton, with audio focus and an
 * auto-resume flag held by AudioFocusManager. Playing a music id builds a Track from the stored
 * music file, makes it the playlist's only track, and requests focus. On success, play() runs
 * inside LoadingDialogHelper.runTask and either restarts a paused player or resets, sets the
 * source, prepares synchronously and starts it. The paused, preparing and enablePlay flags are
 * shared by play, pause, resume and onCompletion and decide between restarting, reloading,
 * skipping or looping. Registered listeners hear play-state changes and track moves.
 */
package com.zaldadex.music_lib.player

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import app.player2.PlayMode
import app.player2.PlayerListener
import app.util3.AudioFocusManager
import util.FontLoader
import app.util3.MusicConfig
import app.util3.MusicStorage
import com.zaldadex.music_lib.data.MusicDataManager
import com.zaldadex.music_lib.model.MusicData
import core.AppContext
import logging.DebugLog
import playlist.Playlist
import playlist.Track
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AdGate
import helper.LoadingDialogHelper

/**
 * Music player with audio focus management.
 */
class MusicPlayer : MediaPlayer.OnCompletionListener {

    /**
     * Set to null by release; every call then goes through getMediaPlayer.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer()

    private val TAG = "Music Player"
    private var playlist = Playlist()
    /**
     * Listeners are called in the order they were added, on whatever thread raises the event.
     */
    private val listeners: MutableList<PlayerListener> = ArrayList(2)
    private var paused = false
    private var preparing = false

    /**
     * Volatile so a write from one thread is seen by the completion callback or by play(); false
     * stops onCompletion from advancing or looping.
     */
    @Volatile
    private var enablePlay = false
    private var audioFocusManager: AudioFocusManager? = null
    init {
        // Only the player built with this instance gets the completion callback.
        getMediaPlayer()?.setOnCompletionListener(this)

    }

    companion object {
        private var instance: MusicPlayer? = null

        /**
         * Synchronized so two threads cannot each build a player; the private helper is only
         * reached through here.
         */
        @Synchronized
        fun getInstance(): MusicPlayer {
            createInstanceIfNeeded()
            return instance!!
        }

        private fun createInstanceIfNeeded(): MusicPlayer? {
            var instance = instance
            if (instance == null) {
                instance = MusicPlayer()
                MusicPlayer.instance = instance
            }
            return instance
        }
    }
    private fun getMediaPlayer(): MediaPlayer? {
        // Once mediaPlayer is null, each call returns a new MediaPlayer that is not stored, so
        // state set on it is not seen by the next call.
        return mediaPlayer ?: MediaPlayer()
    }
    /**
     * Reports the track chosen after a completion through onItemStarted.
     */
    private fun notifyListenersCompletion(mTrack: Track?) {
        for (listener in listeners) {
            listener.onItemStarted(mTrack)
        }
    }
    /**
     * Reports the track moved back to through onItemCompleted.
     */
    private fun notifyListenersPrevious(mTrack: Track?) {
        for (listener in listeners) {
            listener.onItemCompleted(mTrack)
        }
    }
    /**
     * Reports the track moved forward to through onItemSelected.
     */
    private fun notifyListenersNext(mTrack: Track?) {
        for (listener in listeners) {
            listener.onItemSelected(mTrack)
        }
    }
    private fun notifyListenersPlayState(play: Boolean) {
        for (listener in listeners) {
            listener.onPlayingChanged(play)
        }
    }
    val currentSongId: String
        get() {
            val currentTrack = currentSong
            return currentTrack?.name ?: ""
        }
    val isAutoResumeEnabled: Boolean
        get() = audioFocusManager?.shouldAutoResume ?: true

    fun addListener(callback: PlayerListener) {
        listeners.add(callback)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Order matters: focus is released, then the MediaPlayer is reset and released, listeners
     * dropped, and both the field and the singleton cleared so the next getInstance builds a fresh
     * player.
     */
    fun release() {
        // Release audio focus first
        audioFocusManager?.releaseFocus()
        audioFocusManager = null
        DebugLog.log("music", "Player released with audio focus abandoned")

        getMediaPlayer()?.reset()
        getMediaPlayer()?.release()
        clearListeners()
        mediaPlayer = null
        instance = null
    }

    /**
     * Plays the given music forcibly, taking audio focus.
     */
    fun playByMusicIdForcibly(context: Context, musicId: String) {
        // Skips the auto-resume check, so a user choice plays even after a failed automatic focus
        // request.
        if (audioFocusManager == null) {
            audioFocusManager = AudioFocusManager(context.applicationContext)
            DebugLog.log("music", "AudioFocusManager initialized in playByMusicIdForcibly")
        }
        DebugLog.log("music", "playByMusicIdForcibly: user clicked music, playing forcibly")
        // Clearing paused makes play() load the new source instead of restarting the old one.
        paused = false
        playlist.tracks!!.clear()
        val track = buildSong(context, musicId)
        playlist.tracks!!.add(track)
        playForcibly()
    }
    fun setShouldAutoResume(should: Boolean) {
        audioFocusManager?.shouldAutoResume = should
        DebugLog.log("music", "Player setShouldAutoResume: $should")
    }
    /**
     * Play music by ID. Checks shouldAutoResume before playing.
     */
    fun playByMusicId(context: Context, musicId: String) {

        if (audioFocusManager == null) {
            audioFocusManager = AudioFocusManager(context.applicationContext)
            DebugLog.log("music", "AudioFocusManager initialized in playByMusicId")
        }
        // Check if auto-resume is allowed
        if (!isAutoResumeEnabled) {
            DebugLog.log("music", "playByMusicId: blocked by shouldAutoResume=false (third-party app may be playing)")
            return
        }

        val track = buildSong(context, musicId)
        playSong(track)
    }

    fun playSelectedSong(context: Context) {
        // Check if auto-resume is allowed
        if (!isAutoResumeEnabled) {
            DebugLog.log("music", "playSelectedSong: blocked by shouldAutoResume=false (third-party app may be playing)")
            return
        }

        if (audioFocusManager == null) {
            audioFocusManager = AudioFocusManager(context.applicationContext)
            DebugLog.log("music", "AudioFocusManager initialized in playSelectedSong")
        }
        val selectedId = MusicConfig.selectedMusic

        // Plays only when a selection is stored and FontLoader.isAvailable accepts it; otherwise
        // nothing happens.
        if(selectedId.length > 0&&FontLoader.isAvailable(context,selectedId)){
            // Computed only for the log line below.
            val mIsDestroy = if (context is Activity) context.isFinishing || context.isDestroyed else "not activity"
            DebugLog.log("music", "playSelectedSong: $selectedId $context $mIsDestroy")
            playSong(buildSong(context, selectedId))
        }

    }

    /**
     * The author is the name of the first MusicDataManager entry whose music equals musicId, or
     * null when none matches.
     */
    fun buildSong(context: Context, musicId: String): Track {
        val track =  Track()
        track.url = MusicStorage.getMusicFile(context, musicId).absolutePath
        track.name = musicId
        val list = MusicDataManager.getData(context)
        var author: String? = null
        for (item:MusicData in list) {
            if (item.music == musicId) {
                author = item.name
                break
            }
        }
        track.setAuthor(author)
        return track
    }

    val isPlaying: Boolean
        get() {
            val mediaPlayer = getMediaPlayer()
            return mediaPlayer != null && mediaPlayer.isPlaying
        }
    val currentSong: Track?
        get() = playlist.getCurrentTrack()

    /**
     * Releases focus as well as pausing; see pauseAndAbandonFocus for the return value.
     */
    fun pause(): Boolean {
        return pauseAndAbandonFocus(true)
    }

    /**
     * Checks run in order: auto-resume flag, music enabled, paused player, already playing, then a
     * fresh focus request.
     */
    fun resume() {
        if (!isAutoResumeEnabled) {
            DebugLog.log("music", "resume: blocked by shouldAutoResume=false")
            return
        }
        if (audioFocusManager == null){
            audioFocusManager = AudioFocusManager(AppContext.context)
        }
        // Check music enabled
        if (!MusicConfig.enableMusic) {
            DebugLog.log("music", "resume: music disabled")
            return
        }

        // If resuming from a paused state, use start() to continue
        if (paused && getMediaPlayer() != null) {
            DebugLog.log("music", "Resuming from paused state")
            // A paused player is continued with a forcible focus request rather than reloaded.
            val focusGranted = audioFocusManager!!.requestFocus(true)
            if (focusGranted) {
                enablePlay = true
                getMediaPlayer()?.start()
                paused = false
                notifyListenersPlayState(true)
                DebugLog.log("music", "Resumed successfully from paused state")
            } else {
                DebugLog.log("music", "Failed to gain audio focus when resuming")
            }
            return
        }

        // If currently playing, just ensure enablePlay is true for looping
        if (isPlaying) {
            DebugLog.log("music", "Music is already playing, ensuring enablePlay=true for looping")
            // Playback is untouched; this only re-arms looping in onCompletion after a pause call
            // cleared it.
            enablePlay = true
            return
        }

        // Otherwise request focus and start playback
        val focusGranted = audioFocusManager!!.requestFocusAuto()

        if (focusGranted) {
            DebugLog.log("music", "Resuming by calling play()")
            // Goes through the singleton, which starts the current playlist track.
            getInstance().play2()
        }
    }

    private fun onPrepared(
        musicPlayer: MusicPlayer,
        mp: MediaPlayer?
    ) {
        DebugLog.log("music", "play: prepare finish")
        // The only place preparing is reset after a successful load; a failed load resets it in
        // play's catch block.
        musicPlayer.preparing = false
    }

    /**
     * 自动播放，先请求焦点，再播放
     */
    fun play2(){
        requestFocusAndPlay(false)
    }
    /**
     * 用户触发的播放，强制获取焦点
     */
    fun playForcibly() {
        requestFocusAndPlay(true)
    }
    /**
     * Request audio focus and start playback
     * @param forcibly Whether to request audio focus forcibly.
     */
    private fun requestFocusAndPlay(forcibly: Boolean) {
        if (audioFocusManager == null){
            audioFocusManager = AudioFocusManager(AppContext.context)
            DebugLog.log("music", "AudioFocusManager initialized")
        }
        // A refused request returns before enablePlay is set, so nothing starts.
        if (!audioFocusManager!!.requestFocus(forcibly)) {
            DebugLog.log("music", "Failed to gain audio focus, not playing (forcibly=$forcibly)")
            // When a non-forcible focus request fails, reset shouldAutoResume to false
            if (!forcibly) {
                audioFocusManager!!.shouldAutoResume = false
                DebugLog.log("music", "Set shouldAutoResume=false because failed to gain audio focus")
            }
            return
        }
        DebugLog.log("music", "player play with audio focus granted (forcibly=$forcibly)")
        // Set shouldAutoResume=true only after successfully gaining audio focus
        audioFocusManager!!.shouldAutoResume = true
        enablePlay = true
        LoadingDialogHelper.runTask {
            play()
        }
    }

    private fun play() {
        // A paused player with playing allowed is continued from its position without reloading
        // its source.
        if(paused&&enablePlay){
            DebugLog.log("music", "player start :${enablePlay}")
            getMediaPlayer()?.start()
            notifyListenersPlayState(true)
            return
        }
        // When the playlist cannot start there is no track, so nothing is loaded.
        if(!playlist.start()){
            return
        }
        val track =  playlist.getCurrentTrack()
        // Keeps a second call from resetting the player while a load is in progress.
        if (preparing) {
            DebugLog.log("music", "play: player isPreparing")
            return
        }

        try {
            preparing = true
            getMediaPlayer()?.setOnPreparedListener { mp: MediaPlayer? ->
                onPrepared(
                    this,
                    mp
                )
            }
            DebugLog.log("music", "play:player start prepare")
            // reset returns the player to its idle state, the only state where setDataSource is
            // allowed, and must come before it.
            getMediaPlayer()?.reset()
            getMediaPlayer()?.setVolume(MusicConfig.volume,MusicConfig.volume)
            getMediaPlayer()?.setDataSource(track!!.url)
            getMediaPlayer()?.prepare()
            DebugLog.log("music", "player enablePlay start :${enablePlay}")
            // enablePlay is read after prepare returns, so a pause that cleared it meanwhile
            // leaves the track loaded but not started.
            if (enablePlay) {
                DebugLog.log("music", "player enablePlay start")
                getMediaPlayer()?.start()
                notifyListenersPlayState(true)
            }
        } catch (e: Exception) {
            // Any failure in setup, such as a bad path, leaves the player not playing and tells
            // listeners so.
            preparing = false
            if (AppContext.context != null && track != null){
                AdGate.logIfAllowed( AppContext.context,"musicPlayer", track.url +","+ e)
            }
            notifyListenersPlayState(false)
        }
    }
    /**
     * Pause playback and abandon audio focus (user-initiated pause)
     * Will release audio focus and notify listeners
     */
    fun stop() {
        // Focus is released first; the player is paused, not reset, so resume continues from the
        // paused state.
        audioFocusManager?.releaseFocus()
        DebugLog.log("music", "Player stopped with audio focus abandoned")
        // Clear current track name when stopping
        currentSong?.name = ""
        getMediaPlayer()?.pause()
        paused = true
        // Cleared so a completion arriving after the stop does not loop or advance.
        enablePlay = false
        notifyListenersPlayState(false)
    }

    fun pauseAndAbandonFocus(shouldAbandonFocus: Boolean): Boolean {
        // Abandon audio focus
        if (shouldAbandonFocus) {
            val focusManager = audioFocusManager
            if (focusManager != null) {
                focusManager.releaseFocus()
                DebugLog.log("music", "Audio focus abandoned")
            }
        }

        // Cleared before the checks below, so looping stops even when nothing gets paused.
        enablePlay = false
        // Only pause when music is enabled
        if (!MusicConfig.enableMusic) {
            // Returns true only when a playing player was actually paused; disabled music or a
            // silent player gives false.
            return false
        }

        if (getMediaPlayer() == null || !getMediaPlayer()!!.isPlaying) {
            return false
        }
        getMediaPlayer()?.pause()
        paused = true
        notifyListenersPlayState(false)

        return true
    }

    /**
     * Replaces the playlist with the single song and clears paused so play() loads it rather than
     * restarting the old source.
     */
    fun playSong(song: Track?) {
        if (song == null) {
            return
        }
        paused = false
        playlist.tracks!!.clear()
        playlist.tracks!!.add(song)
        play2()
    }

    fun setVolume(volume: Float) {
        // Applies only to the loaded track; play() sets MusicConfig.volume again on each new load.
        getMediaPlayer()?.setVolume(volume, volume)
    }

    /** Records when the music volume last changed, as the music panel does after its volume bar. */
    fun notifyCurrentAudioIdPlayingVolumeChanged() {
        AppContext.get().getSharedPreferences("UpdateTimeSP", Context.MODE_PRIVATE).edit()
            .putLong("music_volume", System.currentTimeMillis()).apply()
    }

    override fun onCompletion(mp: MediaPlayer) {
        DebugLog.log("music", "onCompletion enablePlay=$enablePlay, playMode=${playlist.mode}")
        // After pause or stop nothing advances and listeners are not notified.
        if (!enablePlay) {
            DebugLog.log("music", "onCompletion: enablePlay is false, not looping")
            return
        }

        var mTrack: Track? = null
        // In LIST mode the last index stops playback, e.g. currentIndex 2 with position 3;
        // listeners then get a null track.
        if (playlist.mode == PlayMode.LIST && playlist.currentIndex == playlist.position - 1){

            DebugLog.log("music", "onCompletion: LIST mode reached end, not looping")
        }else if(playlist.mode == PlayMode.SINGLE){
            mTrack = playlist.getCurrentTrack()
            DebugLog.log("music", "onCompletion: SINGLE mode, looping current song forcibly")
            // SINGLE replays the current track; paused is normally false here, so play() reloads
            // it from the start.
            playForcibly()
        } else if(playlist.canAdvance(true)){
            mTrack = playlist.next()
            DebugLog.log("music", "onCompletion: LOOP mode, playing next song forcibly")
            playForcibly()
        }
        // Runs for every branch once enablePlay passed, with null when no track was chosen.
        notifyListenersCompletion(mTrack)
    }




    fun playPrevious(): Boolean {
        var result = false
        // paused is cleared even when there are no tracks, so a later play reloads the source
        // instead of continuing.
        paused = false
        if (playlist.hasTracks()) {
            val mTrack = playlist.previous()
            // play2 uses a non-forcible focus request, so the move can be refused by focus while
            // the listeners are still told of it.
            play2()
            notifyListenersPrevious(mTrack)
            result = true
        }
        return result
    }

    fun playNext(): Boolean {
        var result = false
        paused = false

        // canAdvance(false), unlike the true passed in onCompletion, decides whether a user can
        // step forward.
        if (playlist.canAdvance(false)) {
            val mTrack = playlist.next()
            play2()
            notifyListenersNext(mTrack)
            result = true
        }
        return result
    }

    fun removeListener(callback: PlayerListener) {
        listeners.remove(callback)
    }

}
