/*
 * Persists text-to-speech and sound-effect settings in SharedPreferences. Readers return a fixed
 * default, and writers do nothing, whenever the chosen store is null. Most accessors resolve the
 * store through prefs, which useAltPrefs switches between the file from defaultPrefs and the one
 * PreferenceStore supplies; a few name defaultPrefs directly. Both stores are looked up through
 * TtsContextHolder on each call, so the app context must be set first. Writes go through four
 * synchronized put helpers that share the object's lock with the prefs getter.
 */
package app.tts2

import android.content.Context
import android.content.SharedPreferences
import app.core.PrefsProvider

object TtsPreferences {

    /**
     * Chooses the store behind prefs: false means defaultPrefs, true means PreferenceStore.
     */
    private var useAltPrefs = false
    /**
     * Fetched anew on each access, as the private file tts_sp under the Context that PrefsProvider
     * returns for that name.
     */
    private val defaultPrefs: SharedPreferences?
        get() = PrefsProvider.getProtectedContext(
            TtsContextHolder.getAppContext(),
            "tts_sp"
        ).getSharedPreferences("tts_sp", Context.MODE_PRIVATE)

    /**
     * In an object this synchronized getter locks the same monitor as the put helpers, so choosing
     * the store is serialized with writes.
     */
    @get:Synchronized
    private val prefs: SharedPreferences?
        get() = if (useAltPrefs) {
            PreferenceStore.getPreferences(TtsContextHolder.getAppContext())
        } else defaultPrefs

    /**
     * Like every reader here, returns its default (false, 0, 1.0f or an empty string) both when
     * the key is missing and when the store is null.
     */
    fun isAllSoundMuted(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("all_sound_mute", false) ?: false
    }

    fun hasCheckedDefaultEngine(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("has_checked_default_engine", false) ?: false
    }

    fun isTtsDataNotInstalled(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("tts_data_not_install", false) ?: false
    }

    fun isSpeakerAudioFocusRequested(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("speaker_enable_request_audio_focus", false) ?: false
    }

    fun hasShowNoVoiceDataDialog(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("has_show_no_voice_data_dialog", false) ?: false
    }

    fun hasShowTtsNotAvailableDialog(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("has_show_tts_not_available_dialog", false) ?: false
    }

    fun getNtTtsGuideShowCount(): Int {
        val prefs = prefs
        return prefs?.getInt("nt_tts_guide_show_count", 0) ?: 0
    }

    fun isShowNoTtsTip(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("show_no_tts_tip", false) ?: false
    }

    fun isSoundMute(): Boolean {
        // Reads defaultPrefs whatever useAltPrefs is, while setSoundMute writes through prefs;
        // both reach the same file only while useAltPrefs is false.
        val prefs = defaultPrefs
        return prefs?.getBoolean("sound_mute", false) ?: false
    }

    fun getSoundEffectVolume(): Float {
        val prefs = prefs
        return prefs?.getFloat("sound_effect_volume", 1.0f) ?: 1.0f
    }

    fun isSpeakerMute(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("speaker_mute", false) ?: false
    }

    fun isTtsCanUse(): Boolean {
        val prefs = prefs
        return prefs?.getBoolean("tts_can_use", false) ?: false
    }

    /**
     * The key differs by store: tts_engine_lable in PreferenceStore, tts_engine_label in
     * defaultPrefs. setEngineLabel uses the same pairing, so each store reads back its own writes.
     */
    val engineLabel: String
        get() {
            return if (useAltPrefs) {
                val prefs = PreferenceStore.getPreferences(TtsContextHolder.getAppContext())
                prefs?.getString("tts_engine_lable", "") ?: ""
            } else {
                val prefs = defaultPrefs
                prefs?.getString("tts_engine_label", "") ?: ""
            }
        }

    val engineName: String
        get() {
            val prefs = prefs
            // The result of getString is nullable in Kotlin, so a null result also becomes an
            // empty string.
            return if (prefs != null) {
                val string = prefs.getString("tts_engine_name", "")
                string ?: ""
            } else {
                ""
            }
        }
    val voiceConfig: String
        get() {
            val prefs = prefs
            return if (prefs != null) {
                val string = prefs.getString("voice_config", "")
                string ?: ""
            } else {
                ""
            }
        }
    val voiceLanguage: String
        get() {
            val prefs = prefs
            return if (prefs != null) {
                val string = prefs.getString("voice_language", "")
                string ?: ""
            } else {
                ""
            }
        }

    fun isVoiceMute(): Boolean {
        // Reads defaultPrefs directly, while setVoiceMute writes through prefs.
        val prefs = defaultPrefs
        return prefs?.getBoolean("voice_mute", false) ?: false
    }

    fun getTtsVoiceVolume(): Float {
        val prefs = prefs
        return prefs?.getFloat("tts_voice_volume", 1.0f) ?: 1.0f
    }

    fun setAllSoundMute(isMute: Boolean) {
        putBoolean(prefs, "all_sound_mute", isMute)
    }

    @Synchronized
    fun putBoolean(sp: SharedPreferences?, key: String, value: Boolean) {
        if (sp != null) {
            val editor = sp.edit()
            if (editor != null) {
                val edit = editor.putBoolean(key, value)
                edit?.commit()
            }
        }
    }

    fun setCheckedDefaultEngine(value: Boolean) {
        putBoolean(prefs, "has_checked_default_engine", value)
    }

    fun setTtsDataNotInstall(noData: Boolean) {
        putBoolean(prefs, "tts_data_not_install", noData)
    }

    fun setSpeakerAudioFocusRequest(allow: Boolean) {
        putBoolean(prefs, "speaker_enable_request_audio_focus", allow)
    }

    fun setNoVoiceDataDialogShown(hasShow: Boolean) {
        putBoolean(prefs, "has_show_no_voice_data_dialog", hasShow)
    }

    fun setTtsNotAvailableDialogShown(hasShow: Boolean) {
        putBoolean(prefs, "has_show_tts_not_available_dialog", hasShow)
    }

    fun setIgnoreNoTtsGuide(ignore: Boolean) {
        putBoolean(prefs, "ignore_no_tts_guide", ignore)
    }

    @Synchronized
    fun putInt(sp: SharedPreferences?, key: String, value: Int) {
        if (sp != null) {
            val editor = sp.edit()
            if (editor != null) {
                val edit = editor.putInt(key, value)
                edit?.commit()
            }
        }
    }

    fun setNtTtsGuideShowCount(value: Int) {
        putInt(prefs, "nt_tts_guide_show_count", value)
    }

    fun setPreferredEngineSelected(selected: Boolean) {
        putBoolean(prefs, "is_selected_preferred_tts_engine", selected)
    }

    fun setShowNoTtsTip(show: Boolean) {
        putBoolean(prefs, "show_no_tts_tip", show)
    }

    fun setSoundMute(mute: Boolean) {
        putBoolean(prefs, "sound_mute", mute)
    }

    /**
     * No range check here; SoundEffectPlayer.setVolume passes its value through unchanged.
     */
    fun setSoundEffectVolume(volume: Float) {
        putFloat(prefs, "sound_effect_volume", volume)
    }

    fun setSpeakerMute(mute: Boolean) {
        putBoolean(prefs, "speaker_mute", mute)
    }

    @Synchronized
    fun putString(sp: SharedPreferences?, key: String, value: String?) {
        if (sp != null) {
            val editor = sp.edit()
            if (editor != null) {
                val edit = editor.putString(key, value)
                edit?.commit()
            }
        }
    }

    fun setTtsCanUse(canUse: Boolean) {
        putBoolean(prefs, "tts_can_use", canUse)
    }

    fun setEngineLabel(value: String) {
        if (useAltPrefs) {
            val prefs = PreferenceStore.getPreferences(TtsContextHolder.getAppContext())
            putString(prefs, "tts_engine_lable", value)
        } else {
            val prefs = defaultPrefs
            putString(prefs, "tts_engine_label", value)
        }
    }

    fun setEngineName(value: String) {
        putString(prefs, "tts_engine_name", value)
    }

    fun setVoiceConfig(value: String) {
        putString(prefs, "voice_config", value)
    }

    fun setVoiceLanguage(value: String) {
        putString(prefs, "voice_language", value)
    }

    fun setVoiceMute(mute: Boolean) {
        putBoolean(prefs, "voice_mute", mute)
    }

    fun setTtsVoiceVolume(volume: Float) {
        putFloat(prefs, "tts_voice_volume", volume)
    }

    @Synchronized
    fun putFloat(sp: SharedPreferences?, key: String, value: Float) {
        if (sp != null) {
            val editor = sp.edit()
            if (editor != null) {
                val commit = editor.putFloat(key, value)
                commit?.apply()
            }
        }
    }
}
