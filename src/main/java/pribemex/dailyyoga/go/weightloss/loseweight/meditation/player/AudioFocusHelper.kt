/*
 * Requests lasting focus on the music stream from the system AudioManager and later releases it.
 * The helper acts as its own focus listener, so release works only through the same object that
 * made the request.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.meditation.player

import android.content.Context
import android.media.AudioManager
import core.AppContext

/** Takes and gives back the audio focus for the meditation player. */
class AudioFocusHelper private constructor(private val audioManager: AudioManager) :
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Gives true only when the request is granted at once; any other result gives false.
     */
    fun requestFocus(): Boolean {
        @Suppress("DEPRECATION")
        val result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonFocus() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(this)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // The player checks the focus itself each time it plays.
    }

    companion object {
        /**
         * Each call builds a new helper. Focus taken by one helper has to be given back through
         * that same helper, because abandonAudioFocus matches the listener object.
         */
        fun create(): AudioFocusHelper =
            AudioFocusHelper(AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
    }
}
