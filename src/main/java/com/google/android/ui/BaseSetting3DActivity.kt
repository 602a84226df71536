/*
 * Shows a settings screen with mute switches and volume sliders for spoken voice and for sound
 * effects, plus a counting-voice switch that depends on the voice switch. initListeners finds the
 * views, loads the switch and slider values from TtsPreferences, TtsManager and SoundEffectPlayer,
 * attaches listeners, and then sets the enabled or dimmed look. Slider values are written only
 * when a drag ends, and switch changes are written to preferences at once. A "voice.sound" code of
 * the switch states is taken when setup ends and logged next to the final code in onDestroy.
 */
package com.google.android.ui

import app.core.EventLogger
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.action.LayoutIds
import app.action.StringIds
import app.action.ViewIds
import app.base4.BaseActivity
import app.tts2.ActivityStack
import app.tts2.TtsManager
import app.tts2.TtsPreferences
import app.tts2.SoundEffectPlayer

/**
 * Subclasses can override onMusicClick, isCountingVoiceEnabled and onCountingVoiceChanged; the
 * defaults do nothing or report the counting voice as off.
 */
open class BaseSetting3DActivity : BaseActivity() {
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var musicIcon: ImageView
    private lateinit var backButton: TextView

    // Voice controls
    private lateinit var voiceIcon1: ImageView
    private lateinit var voiceSeekBar: SeekBar
    private lateinit var voiceIcon2: ImageView
    private lateinit var voiceSwitch: SwitchCompat

    // Sound controls
    private lateinit var soundIcon1: ImageView
    private lateinit var soundSeekBar: SeekBar
    private lateinit var soundIcon2: ImageView
    private lateinit var soundSwitch: SwitchCompat

    /**
     * Holds the switch code taken at the end of initListeners, so onDestroy can log the change as
     * "before->after".
     */
    private var settingCode = ""
    private lateinit var titleView: TextView
    private lateinit var countingVoiceSwitch: SwitchCompat

    override fun getLayoutId(): Int {
        return LayoutIds.settingLayout
    }

    /**
     * Views must be found before the setup calls use them, and settingCode is built last so that
     * it holds the switch states loaded from storage.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        EventLogger.logEvent(this, "exe_set_show", "")
        // Initialize views
        titleView = findViewById(ViewIds.titleView)
        rootLayout = findViewById(ViewIds.rootLayout)
        musicIcon = findViewById(ViewIds.musicIcon)
        backButton = findViewById(ViewIds.backButton)

        // Voice controls
        voiceSeekBar = findViewById(ViewIds.voiceSeekBar)
        voiceSwitch = findViewById(ViewIds.voiceSwitch)
        countingVoiceSwitch = findViewById(ViewIds.switch_counting_voice)
        // Sound controls
        soundSeekBar = findViewById(ViewIds.soundSeekBar)
        soundSwitch = findViewById(ViewIds.soundSwitch)

        // Initialize icons
        voiceIcon1 = findViewById(ViewIds.voiceIcon1)
        voiceIcon2 = findViewById(ViewIds.voiceIcon2)
        soundIcon1 = findViewById(ViewIds.soundIcon1)
        soundIcon2 = findViewById(ViewIds.soundIcon2)

        musicIcon.setOnClickListener { v -> onMusicClick() }
        backButton.setOnClickListener { v -> onBackPressed() }

        setupVoiceControls()
        setupSoundControls()
        // The setup methods set isChecked before they attach their listeners, so no listener fires
        // for the first state; this call applies the enabled or dimmed look instead.
        updateControlStates()
        settingCode = buildSettingCode()
    }

    override fun initViews() {
    }

    open fun onMusicClick() {
        // Override in subclass
    }

    private fun setupVoiceControls() {
        // Setup voice seekbar
        voiceSeekBar.progress = (TtsManager.getVolume() * 100).toInt()
        // This is set before the listener below is attached, so loading the state writes nothing
        // back to TtsPreferences.
        voiceSwitch.isChecked = !TtsPreferences.isVoiceMute()
        if (TtsPreferences.isVoiceMute()) {
            countingVoiceSwitch.isChecked = false
            countingVoiceSwitch.isEnabled = false
            countingVoiceSwitch.alpha = 0.5f
        } else {
            countingVoiceSwitch.isChecked = isCountingVoiceEnabled()
            countingVoiceSwitch.isEnabled = true
            countingVoiceSwitch.alpha = 1.0f
        }
        voiceSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Volume will be set when touch ends
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops any speech in progress when a drag starts, so only the sample spoken when
                // the drag ends is heard.
                ActivityStack.instance().stopSpeaking(this@BaseSetting3DActivity)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Progress 40 gives volume 0.4f, and a null bar gives 0, which is silent.
                val volume = (seekBar?.progress ?: 0) / 100f
                TtsManager.setVolume(volume)
                // Speaks the voiceName string right after the volume changes.
                TtsManager.getInstance(this@BaseSetting3DActivity).speakToTts(
                    this@BaseSetting3DActivity,
                    getString(StringIds.voiceName),
                    true
                )
            }
        })

        // Setup voice switch
        voiceSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            TtsPreferences.setVoiceMute(!isChecked)
            // When the voice is unmuted, the counting switch takes its value from
            // isCountingVoiceEnabled again. When it is muted, the counting switch is forced off
            // and dimmed, but the subclass is not told.
            if (isChecked) {
                enableVoiceControls()
                countingVoiceSwitch.isEnabled = true
                countingVoiceSwitch.alpha = 1.0f
                countingVoiceSwitch.isChecked = isCountingVoiceEnabled()
            } else {
                countingVoiceSwitch.isEnabled = false
                countingVoiceSwitch.isChecked = false
                countingVoiceSwitch.alpha = 0.5f
                disableVoiceControls()
            }
        }

        // The isPressed check lets only a user's tap reach onCountingVoiceChanged, so changes made
        // in code by the voice switch listener are ignored.
        countingVoiceSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                onCountingVoiceChanged(isChecked)
            }
        }
    }

    open fun isCountingVoiceEnabled(): Boolean = false
    open fun onCountingVoiceChanged(enabled: Boolean) {
    }

    private fun setupSoundControls() {
        // Setup sound seekbar
        soundSeekBar.progress = (SoundEffectPlayer.getVolume() * 100).toInt()
        soundSwitch.isChecked = !SoundEffectPlayer.isMuted()

        soundSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Volume will be set when touch ends
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                ActivityStack.instance().stopSpeaking(this@BaseSetting3DActivity)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Progress 60 gives a volume of 0.6f, which is stored and then used for
                // playSound(0).
                val volume = (seekBar?.progress ?: 0) / 100f
                SoundEffectPlayer.setVolume(volume)
                SoundEffectPlayer.playSound(0)
            }
        })

        // Setup sound switch
        soundSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            SoundEffectPlayer.setMuted(!isChecked)
            if (isChecked) {
                enableSoundControls()
            } else {
                // Muting sound effects also stops any speech in progress.
                ActivityStack.instance().stopSpeaking(this@BaseSetting3DActivity)
                disableSoundControls()
            }
        }
    }

    private fun updateControlStates() {
        // Update voice controls state
        if (TtsPreferences.isVoiceMute()) {
            disableVoiceControls()
        } else {
            enableVoiceControls()
        }

        // Update sound controls state
        if (SoundEffectPlayer.isMuted()) {
            disableSoundControls()
        } else {
            enableSoundControls()
        }
    }

    private fun enableVoiceControls() {
        voiceIcon1.alpha = 1.0f
        voiceIcon2.alpha = 1.0f
        voiceSeekBar.alpha = 1.0f
        // The bar is refilled from the stored volume because disableVoiceControls set it to 0 for
        // display only.
        voiceSeekBar.progress = (TtsManager.getVolume() * 100).toInt()
        voiceSeekBar.isEnabled = true
    }

    private fun disableVoiceControls() {
        voiceIcon1.alpha = 0.5f
        voiceIcon2.alpha = 0.5f
        voiceSeekBar.alpha = 0.5f
        // Only the bar is zeroed; TtsManager's volume stays as it was, because setVolume is called
        // only when a drag ends.
        voiceSeekBar.progress = 0
        voiceSeekBar.isEnabled = false
    }

    private fun enableSoundControls() {
        soundIcon1.alpha = 1.0f
        soundIcon2.alpha = 1.0f
        soundSeekBar.alpha = 1.0f
        // The bar is refilled from SoundEffectPlayer's stored volume, which disableSoundControls
        // leaves unchanged.
        soundSeekBar.progress = (SoundEffectPlayer.getVolume() * 100).toInt()
        soundSeekBar.isEnabled = true
    }

    private fun disableSoundControls() {
        soundIcon1.alpha = 0.5f
        soundIcon2.alpha = 0.5f
        soundSeekBar.alpha = 0.5f
        soundSeekBar.progress = 0
        soundSeekBar.isEnabled = false
    }

    /**
     * Voice on and sound off give "1.0", and both on give "1.1".
     */
    private fun buildSettingCode(): String {
        var code = if (voiceSwitch.isChecked) "1" else "0"  // Bit 1: voice

        code += "." + if (soundSwitch.isChecked) "1" else "0"   // Bit 2: sound

        return code
    }

    /**
     * The title size is set only here, so the layout's own size applies until the orientation
     * first changes: 40sp in landscape and 22sp otherwise.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Check if it's landscape mode
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Apply different title size based on orientation
        if (isLandscape) {
            // Set larger text size for landscape
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
        } else {
            // Set default text size for portrait
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        }

        // Reload constraints
        val constraintSet = ConstraintSet()
        // clone reads the constraints from the layout resource for the current configuration, and
        // applyTo puts them on rootLayout without inflating the views again.
        constraintSet.clone(this, LayoutIds.settingLayout)
        constraintSet.applyTo(rootLayout)
    }

    override fun onDestroy() {
        val newCode = buildSettingCode()
        // Logs the states before and after, for example "1.1->0.1" when voice was turned off on
        // this screen.
        EventLogger.logEvent(this, "exe_set_click_done", "$settingCode->${newCode}")
        super.onDestroy()
    }
}
