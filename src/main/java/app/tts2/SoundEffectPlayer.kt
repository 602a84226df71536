/*
 * Plays short sound effects from one lazily built SoundPool, mapping tone keys chosen by callers
 * to pool sound IDs. Callers register resources with loadSound and fire them with playSound. Mute
 * and volume are copied from TtsPreferences when the object is first used, so TtsContextHolder
 * must already hold a context by then. The setters update that copy and persist it.
 */
package app.tts2

import android.media.AudioAttributes
import android.media.SoundPool

object SoundEffectPlayer {

    /**
     * Built on the first load, play or pause call; at most five streams can play at once.
     */
    private val soundPool by lazy {
        createSoundPool()
    }
    private val loadedSounds = mutableMapOf<Int, Int>() // 音效缓存
    private var muted = TtsPreferences.isSoundMute()
    private var volume = TtsPreferences.getSoundEffectVolume()

    private fun createSoundPool(): SoundPool {
        return SoundPool.Builder()
            .setMaxStreams(5)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            ).build()
    }

    fun loadSound(soundToneKey: Int, soundResId: Int) {
        // A repeated key replaces the stored ID. SoundPool loads asynchronously, so playing right
        // after loading may be silent.
        loadedSounds[soundToneKey] = soundPool.load(TtsContextHolder.getAppContext(), soundResId, 1)
    }

    fun getVolume(): Float {
        return volume
    }

    fun isMuted(): Boolean {
        return muted
    }

    fun playSound(soundToneKey: Int) {
        // Effects play only while the app is not in the foreground.
        if (SystemAutomatorApp.isAppForeground(null)) {
            return
        }

        if (muted){
            return
        }

        if (loadedSounds.isNotEmpty()) {
            // Skips playback if the map has other keys but not this one; the emptiness check guards
            // only the case where nothing was loaded.
            val soundId = loadedSounds[soundToneKey] ?: return
            // Same volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, volume, volume, 1, 0, 1.0f)
        }

    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
        TtsPreferences.setSoundMute(muted)
    }

    fun setVolume(volume: Float) {
        this.volume = volume
        TtsPreferences.setSoundEffectVolume(volume)
    }

    fun pauseAll() {
        soundPool.autoPause()
    }

}
