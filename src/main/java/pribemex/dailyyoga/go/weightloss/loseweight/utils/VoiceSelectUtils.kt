package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.tts2.TtsManager
import archive.AudioFileCounter
import archive.AudioFileValidator
import pribemex.dailyyoga.go.weightloss.loseweight.R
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

    /**
     * The name the sound settings show for the voice that reads the workout: the coach voice once
     * the chosen one's audio is verified on the device, else the phone's text-to-speech, or, with
     * no engine installed, the note that there is none.
     */
    fun getVoiceLabel(context: Context): String = context.getString(
        when {
            isCoachVoiceReady(context) -> R.string.setting_coach_voice
            TtsManager.isTtsAvailable(context) -> R.string.tts_speed
            else -> R.string.voice_low
        }
    )

    /** The icon shown beside [getVoiceLabel]'s name. */
    fun getVoiceIconRes(context: Context): Int =
        if (isCoachVoiceReady(context)) R.drawable.ic_setting_tts_voice2 else R.drawable.ic_setting_tts

    private fun isCoachVoiceReady(context: Context): Boolean =
        AudioFileValidator.isAudioVerified(context, createAudioParams(context))
}
