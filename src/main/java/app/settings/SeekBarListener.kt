/*
 * Turns the seek bar position into a volume only when the user releases it. The volume goes to
 * TtsManager.setVolume. It then pauses all sound effects and records a time under a decoded key.
 */
package app.settings

import android.widget.SeekBar
import logging.Logger
import app.strings.StringDecoder
import app.tts2.SoundEffectPlayer
import app.tts2.TtsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache

class SeekBarListener internal constructor() : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    /**
     * Progress ticks are ignored, so a drag gives one volume update. For example, progress 40
     * gives 0.4, and a null seek bar gives 0.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Progress 0..100 mapped to a 0..1 volume
        val volume: Float = (seekBar?.progress ?: 0) / 100f
        Logger.log("volume=$volume")
        TtsManager.setVolume(volume)
        SoundEffectPlayer.pauseAll()
        TimestampCache.recordTime(StringDecoder.decode("O3RBXwdvBGMDXxNvCnU6ZQ==", "U4O2qmsy"))
    }
}
