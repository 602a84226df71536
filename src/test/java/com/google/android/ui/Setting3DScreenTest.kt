/*
 * Opens the voice and sound settings screen and turns voice and sound off with their switches. It
 * checks the stored mute flags, which controls become disabled, and that Done finishes the screen.
 * It then reopens the screen to see it restore its state from those flags.
 */
package com.google.android.ui

import android.app.Activity
import android.content.Intent
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import app.tts2.SoundEffectPlayer
import app.tts2.TtsPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The workout's voice and sound settings screen, as the player's settings button opens it. */
@RunWith(RobolectricTestRunner::class)
class Setting3DScreenTest {

    @Test
    fun switchesMuteVoiceAndSoundAndReopenAsStored() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = Intent(host, BaseSetting3DActivity::class.java)
        val screen = Robolectric.buildActivity(BaseSetting3DActivity::class.java, intent).setup()
        val a = screen.get()
        val counting = a.findViewById<SwitchCompat>(R.id.switch_counting_voice)
        // The counting voice switch starts enabled, so its disabling below is caused by the voice
        // switch.
        assertTrue(counting.isEnabled)

        a.findViewById<SwitchCompat>(R.id.switch_voice).performClick()
        a.findViewById<SwitchCompat>(R.id.switch_sound).performClick()
        assertTrue(TtsPreferences.isVoiceMute())
        assertTrue(SoundEffectPlayer.isMuted())
        // Muting voice disables the counting voice switch, and muting sound disables the sound
        // seek bar.
        assertFalse(counting.isEnabled)
        assertFalse(a.findViewById<SeekBar>(R.id.seekbar_sound).isEnabled)
        a.findViewById<android.view.View>(R.id.tv_done).performClick()
        assertTrue(a.isFinishing)
        // The first screen is destroyed before reopening, so the second one can only learn the
        // mute state from the stored flags.
        screen.pause().stop().destroy()

        // Opened again, the screen reads the stored mute flags: voice off keeps counting voice off.
        val again = Robolectric.buildActivity(BaseSetting3DActivity::class.java, intent).setup().get()
        assertFalse(again.findViewById<SwitchCompat>(R.id.switch_voice).isChecked)
        assertFalse(again.findViewById<SwitchCompat>(R.id.switch_counting_voice).isEnabled)
        // While voice is muted, the voice seek bar is expected to show 0.
        assertEquals(0, again.findViewById<SeekBar>(R.id.seekbar_voice).progress)
    }
}
