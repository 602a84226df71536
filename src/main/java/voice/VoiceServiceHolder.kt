/*
 * Passes the player's speech calls to the shared TtsManager, which it looks up from the context on
 * every call. Readiness is asked of EngineRegistry, not of the manager.
 */
package voice

import android.content.Context
import app.callback.SpeechCallback
import app.tts2.EngineRegistry
import app.tts2.TtsManager

/** The workout player's hold on the app's text-to-speech engine (app.tts2.TtsManager). */
object VoiceServiceHolder {
    fun init(context: Context) {
        TtsManager.getInstance(context).initTts()
    }

    fun isRunning(context: Context): Boolean = EngineRegistry.instance().isReady(context)

    /** Says the text; interrupt drops what is still being said, and callback hears when it is done. */
    @JvmOverloads
    fun speak(context: Context, text: String, interrupt: Boolean, callback: SpeechCallback? = null) {
        // A missing callback is replaced by an empty SpeechCallback, so the manager always
        // receives one.
        TtsManager.getInstance(context).speakToTts(context, text, interrupt, callback ?: SpeechCallback {})
    }

    fun stopVoice(context: Context) {
        TtsManager.getInstance(context).stopTts()
    }
}
