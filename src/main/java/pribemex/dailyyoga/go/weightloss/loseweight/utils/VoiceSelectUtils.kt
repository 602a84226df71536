package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import archive.AudioFileCounter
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

    /** After a language change the chosen coach voice (a voice of the old language) falls back to the default one. */
    fun fallbackSpeaker(context: Context) = AppPrefs.setTtsCoachVoiceType(context, null)

    /** How many of the given lines already have their audio file in the voice's cache. */
    fun countDownloaded(context: Context, audioParams: AudioParams, items: List<String>): Int =
        items.count { AudioFileCounter.isAudioCached(context, AudioParams().apply {
            text = it
            pitch = audioParams.pitch
            ttsType = audioParams.ttsType
            audioMan = audioParams.audioMan
            fileNameCommonRule = audioParams.fileNameCommonRule
            generatedSource = audioParams.generatedSource
        }) }
}
