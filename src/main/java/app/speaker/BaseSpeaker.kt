/*
 * Passes a speech request through the app's mute settings and then hands the text to the shared
 * TtsManager. speakWithAi and stop give subclasses the same entry points to override.
 */
package app.speaker

import android.content.Context
import app.callback.SpeechCallback
import app.tts2.ActivityStack
import app.tts2.TtsManager
import app.tts2.TtsPreferences

/**
 * The default speaker: speaks through the device's TextToSpeech engine (TtsManager). Subclasses
 * route other voices elsewhere and fall back here when useDefaultSpeaker() is true.
 */
open class BaseSpeaker {

    open fun useDefaultSpeaker(): Boolean = true

    /** The voice switch of the sound settings; useSystemTts callers speak through it anyway. */
    fun shouldSkipSpeak(context: Context): Boolean = TtsPreferences.isVoiceMute()

    open fun speak(context: Context, msg: String?, stop: Boolean, callback: SpeechCallback?, useSystemTts: Boolean) {
        // The gates run in this order: all sound muted stops every request, then the speaker mute,
        // and only last the voice switch, which useSystemTts bypasses. The first two stop even
        // system-TTS callers.
        if (ActivityStack.isSpeechBlocked(context)) return
        if (ActivityStack.isSpeechSuspended()) return
        if (!useSystemTts && shouldSkipSpeak(context)) return
        TtsManager.getInstance(context).speakToTts(context, msg, stop, callback)
    }

    open fun speakWithAi(context: Context, msg: String?, stop: Boolean, callback: SpeechCallback?, useSystemTts: Boolean) {
        speak(context, msg, stop, callback, useSystemTts)
    }

    open fun stop(context: Context) {
        ActivityStack.instance().stopSpeaking(context)
    }
}
