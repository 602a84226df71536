/*
 * Holds process-wide TTS settings and derives request values from them: a language tag from the
 * cached locale, and download URLs built from baseDomain plus path pieces from AudioParams and
 * AudioFileCache2. applyBaseDomain should run before the URL builders, since baseDomain starts
 * empty and the URLs would otherwise have no host. The locale is captured at initialization and
 * refreshed only by resetLocale.
 */
package app.tts

import app.download4.DownloadConfig
import app.language.MultiLanguageUtil
import archive.AudioFileCache2
import archive.PlaybackCallback
import android.content.Context
import android.text.TextUtils
import tts.AudioParams
import tts.TtsType
import java.util.Locale

object TtsConfig {
    // Routes playback through the queue synthesizer instead of the config registry.
    val enabled: Boolean = true
    var callback: PlaybackCallback? = null
    var soundPoolConfig = SoundPoolConfig()
        private set

    private var locale: Locale = MultiLanguageUtil.currentLocale
    private var debugLogging: Boolean = false

    var baseDomain: String = ""
        private set

    private var useTestServer: Boolean = false
    private var brazilianPortuguese: Boolean = false
    private var timeoutMs: Long = 30000

    fun getLocalFileName(fileName: String): String = ""

    /**
     * Hebrew, Indonesian and Portuguese return fixed tags at once, without a country suffix; other
     * languages get the upper-cased country appended when present. Example: fr-CA gives fr_CA, de
     * with no country gives de, and pt-PT gives pt unless brazilianPortuguese is set.
     */
    fun getLanguageTag(): String {
        val language = locale.language.lowercase(Locale.ROOT)
        val languageTag =
            when (language) {
                "he" -> return "iw"
                "id" -> return "in_ID"
                "pt" ->
                    return if (brazilianPortuguese) {
                        "pt_BR"
                    } else {
                        "pt"
                    }
                else -> language
            }

        return if (TextUtils.isEmpty(locale.country)) {
            languageTag
        } else {
            languageTag + "_" + locale.country.uppercase(Locale.ROOT)
        }
    }

    fun resetLocale() {
        locale = MultiLanguageUtil.currentLocale
    }

    /**
     * Besides storing the domain, registers one verify URL per TtsType with DownloadConfig, each
     * being the domain plus that type's prefix.
     */
    fun applyBaseDomain(domain: String) {
        baseDomain = domain
        DownloadConfig.addVerifyUrls(buildSet {
            TtsType.entries.forEach { type ->
                add("$domain/${type.prefix}")
            }
        })
    }

    fun buildAppUrl(
        context: Context,
        audioParams: AudioParams,
    ): String {
        // The /test segment applies only to non-Amazon params here, whereas buildTtsUrl adds it
        // for every type when useTestServer is set.
        val testPath =
            if (useTestServer && !audioParams.isAmazon()) {
                "/test"
            } else {
                ""
            }
        return "https://$baseDomain${audioParams.getTtsPath()}$testPath/app/${AudioFileCache2.getPackagedZipPath(context, audioParams)}"
    }

    fun buildTtsUrl(
        context: Context,
        audioParams: AudioParams,
    ): String {
        val testPath = if (useTestServer) "/test" else ""
        // Amazon URLs put /test right after a fixed /tts path, followed by rate, sampling rate and
        // gender segments; other types place /test after their tts and source paths.
        return if (audioParams.isAmazon()) {
            "https://$baseDomain/tts$testPath${audioParams.getRatePath()}${audioParams.getSamplingRatePath()}${audioParams.getGenderPath()}/${AudioFileCache2.getRelativeZipPath(context, audioParams)}"
        } else {
            "https://$baseDomain${audioParams.getTtsPath()}${audioParams.getSourcePath()}$testPath${
                AudioFileCache2.getRelativeZipPath(
                    context,
                    audioParams
                )
            }"
        }
    }

    fun isDebugLoggingEnabled(): Boolean = debugLogging

    fun setDebugLogging(enabled: Boolean) {
        debugLogging = enabled
    }

    fun isUseTestServer(): Boolean = useTestServer

    fun setBrazilianPortuguese(enabled: Boolean) {
        brazilianPortuguese = enabled
    }

    fun getTimeoutMs(): Long = timeoutMs

    fun setTimeoutMs(value: Long) {
        timeoutMs = value
    }
}
