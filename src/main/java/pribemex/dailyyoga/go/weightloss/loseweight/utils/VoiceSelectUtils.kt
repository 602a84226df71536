package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import tts.AudioParams
import tts.GeneratedSource
import tts.TtsType

object VoiceSelectUtils {

    /** The audio of the coach voice chosen in the voice settings, as the voice downloads name it. */
    fun createAudioParams(context: Context): AudioParams = AudioParams().apply {
        ttsType = TtsType.MICROSOFT
        generatedSource = GeneratedSource.MICROSOFT
        audioMan = FlagHelper.isFeatureOn()
        pitch = AppPrefs.getTtsCoachVoiceSelectType(context) ?: ""
        baseDataVersion = 4
    }
}
