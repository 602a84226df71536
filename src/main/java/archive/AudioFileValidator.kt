/*
 * Keeps audio-data bookkeeping in the "audio_sp" SharedPreferences, opened through PrefsProvider's
 * protected context: verified flags and saved base versions per voice, last verify times per
 * gender and code, and a playback rate. Voice keys are built from AudioParams fields plus the
 * current TtsConfig language tag, so a language change reads other keys. Writes use apply(), which
 * commits asynchronously.
 */
package archive

import android.content.Context
import android.content.SharedPreferences
import core.AppContext
import app.core.PrefsProvider
import app.tts.TtsConfig
import tts.AudioParams

object AudioFileValidator {

    private const val LAST_VERIFY_TIME_KEY = "last_audio_verify_time"
    private const val PLAY_RATE_KEY = "audio_play_rate"

    private fun getPrefs(context: Context): SharedPreferences {
        val ctx = PrefsProvider.getProtectedContext(context, "audio_sp")
        return ctx.getSharedPreferences("audio_sp", Context.MODE_PRIVATE);
    }

    fun getLastVerifyTime(context: Context, gender:String, code:String): Long {
        // E.g. gender "m" and code "en" read "last_audio_verify_time_m_en"; 0 when never set.
        return getPrefs(context).getLong(LAST_VERIFY_TIME_KEY+"_"+gender+"_"+code, 0L)
    }

    /**
     * Read once when the object initializes, using AppContext.appContext; setPlayRate keeps this
     * copy and the stored value in step.
     */
    private var playRate = getPrefs(AppContext.appContext).getFloat(PLAY_RATE_KEY, 1.0f)


    fun getPlayRate() : Float {
        return playRate
    }



    fun getBaseVersion(context: Context, audioParams: AudioParams): Int {
        // -1 when nothing is saved, which deleteOldVersionData treats as no version.
        return getPrefs(context).getInt(buildVersionKey(audioParams), -1);
    }


    fun isAudioVerified(context: Context, audioParams: AudioParams): Boolean {
        return getPrefs(context).getBoolean(buildVerifiedKey(audioParams), false)
    }

    /**
     * Leaves out baseDataVersion, since the version is the stored value. E.g. Amazon, audioMan
     * false, tag "en" gives "audio_data_woman_en_base_zip_ok_version", and audioMan true drops the
     * gender part. Non-Amazon keys add the ttsType name and "man_" or "woman_", AI params also
     * getSourcePath(), and "_<pitch>" when pitch is non-empty.
     */
    private fun buildVersionKey(audioParams: AudioParams): String {
        if (audioParams.isAmazon()) {
            return "audio_data_" + (if(audioParams.audioMan) "" else "woman_") + TtsConfig.getLanguageTag() + "_base_zip_ok_version"
        }else {
            if (audioParams.isAi()) {
                return "audio_data_" + audioParams.ttsType.name + "_" +
                        (if(audioParams.audioMan) "man_" else "woman_") +
                        TtsConfig.getLanguageTag()+audioParams.getSourcePath() + (if (audioParams.pitch.isNullOrEmpty()) "" else "_"+audioParams.pitch) + "_base_zip_ok_version"
            } else {
                return "audio_data_" + audioParams.ttsType.name + "_" +
                        (if(audioParams.audioMan) "man_" else "woman_") +
                        TtsConfig.getLanguageTag() + (if (audioParams.pitch.isNullOrEmpty()) "" else "_"+audioParams.pitch) + "_base_zip_ok_version"
            }
        }
    }


    private fun buildVerifiedKey(audioParams: AudioParams): String {
        var key = ""
        if (audioParams.isAmazon()) {
            key = "audio_data_" + (if(audioParams.audioMan) "" else "woman_") + TtsConfig.getLanguageTag() + "_base_zip_ok"
        }else {
            if (audioParams.isAi()) {
                key = "audio_data_" + audioParams.ttsType.name + "_" +
                        (if(audioParams.audioMan) "man_" else "woman_") +
                        TtsConfig.getLanguageTag()+audioParams.getSourcePath() + (if (audioParams.pitch.isNullOrEmpty()) "" else "_"+audioParams.pitch) + "_base_zip_ok"
            } else {
                key = "audio_data_" + audioParams.ttsType.name + "_" +
                        (if(audioParams.audioMan) "man_" else "woman_") +
                        TtsConfig.getLanguageTag() + (if (audioParams.pitch.isNullOrEmpty()) "" else "_"+audioParams.pitch) + "_base_zip_ok"
            }
        }
        // The verified flag is per version: version 2 turns "..._base_zip_ok" into
        // "..._base_zip_ok_2", while 0 or less keeps the bare key.
        if (audioParams.baseDataVersion > 0) {
            key += "_" + audioParams.baseDataVersion
        }
        return key
    }

    fun markUnverified(context: Context, audioParams: AudioParams) {
        getPrefs(context).edit().putBoolean(buildVerifiedKey(audioParams), false).apply()
    }

    fun markVerified(context: Context, audioParams: AudioParams) {
        getPrefs(context).edit().putBoolean(buildVerifiedKey(audioParams), true).apply()
    }

    fun setPlayRate(context: Context, rate: Float) {
        // Rates outside 0.5 to 2.0 inclusive are ignored without notice.
        if (rate in 0.5f..2.0f) {
            getPrefs(context).edit().putFloat(PLAY_RATE_KEY, rate).apply()
            playRate = rate
        }
    }

    fun setLastVerifyTime(context: Context, ts: Long, gender:String, code:String) {
        getPrefs(context).edit().putLong(LAST_VERIFY_TIME_KEY+"_"+gender+"_"+code, ts).apply()
    }

    fun saveBaseVersion(context: Context, audioParams: AudioParams) {
        // Non-positive versions are skipped, so a saved version can't be cleared through this.
        if (audioParams.baseDataVersion <= 0) return
        getPrefs(context).edit().putInt(buildVersionKey(audioParams), audioParams.baseDataVersion).apply()
    }

}
