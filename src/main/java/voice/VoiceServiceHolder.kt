package voice

import android.content.Context
import app.tts2.EngineRegistry
import app.tts2.TtsManager

/** The workout player's hold on the app's text-to-speech engine (app.tts2.TtsManager). */
object VoiceServiceHolder {
    fun init(context: Context) {
        TtsManager.getInstance(context).initTts()
    }

    fun isRunning(context: Context): Boolean = EngineRegistry.instance().isReady(context)

    fun stopVoice(context: Context) {
        TtsManager.getInstance(context).stopTts()
    }
}
