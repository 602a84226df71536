/*
 * Turns a text name into an audio file and hands it to playback. Each speak call builds fresh
 * AudioParams, and resolveFile picks a versioned file when one exists with content, otherwise the
 * unversioned one. The file is optionally exported to a play cache, then either played through
 * SoundChannelPlayer or registered with ConfigRegistry, depending on TtsConfig.enabled. Both speak
 * methods are synchronized on this object, so their parameter building and file resolution never
 * interleave.
 */
package app.tts

import archive.AudioFileCache
import archive.AudioFileCache2
import archive.AudioFileValidator
import archive.FinishedListener
import android.content.Context
import tts.AudioParams
import tts.SoundConfig
import tts.TtsType
import java.io.File

object SpeechFacade {
    /**
     * Copied into AudioParams.audioMan on every speak call; setEnabled affects only later calls.
     */
    private var enabled = true

    private fun resolveFile(
        context: Context,
        audioParams: AudioParams,
    ): File {
        // -1 requests the file without a base version, and that first lookup is the fallback
        // result.
        audioParams.baseDataVersion = -1
        var resolved = AudioFileCache2.getAudioFile(context, audioParams, false)
        val version = AudioFileValidator.getBaseVersion(context, audioParams)
        // Only a positive base version triggers a second lookup. For example, version 3 fetches
        // the version-3 file and uses it only if it exists and is non-empty. audioParams keeps the
        // version even when the fallback wins, so exportToPlayCache later sees it.
        if (version > 0) {
            audioParams.baseDataVersion = version
            val newFile = AudioFileCache2.getAudioFile(context, audioParams, false)
            if (newFile.exists() && newFile.length() > 0) {
                resolved = newFile
            }
        }
        return resolved
    }

    /**
     * Always requests the AMAZON TTS type and defaults fileNameCommonRule to true; speakWithPitch
     * lets the caller choose type and pitch.
     */
    @Synchronized
    fun speak(
        context: Context,
        name: String,
        isClear: Boolean = true,
        finishedListener: FinishedListener? = null,
        delay: Long = 0,
        useCache: Boolean = true,
        fileNameCommonRule: Boolean = true,
        useExoPlayer: Boolean = false,
    ) {
        val audioParams = AudioParams().apply {
            text = name
            audioMan = enabled
            ttsType = TtsType.AMAZON
            this.fileNameCommonRule = fileNameCommonRule
        }

        var resolved = resolveFile(context, audioParams)
        // With useCache false the resolved file is played in place; otherwise the file returned by
        // exportToPlayCache replaces it.
        if (useCache) {
            resolved = AudioFileCache.exportToPlayCache(context, resolved, audioParams)
        }

        // TtsConfig.enabled is a constant true, so playback is the branch taken; the else branch
        // passes the same config to ConfigRegistry.
        if (TtsConfig.enabled) {
            SoundChannelPlayer.play(
                SoundConfig(
                    file = resolved,
                    originalName = name,
                    isClear = isClear,
                    delay = delay,
                    useExoPlayer = useExoPlayer,
                    finishedListener = finishedListener
                )
            )
        } else {
            ConfigRegistry.registerConfig(
                SoundConfig(
                    file = resolved,
                    originalName = name,
                    isClear = isClear,
                    delay = delay,
                    useExoPlayer = useExoPlayer,
                    finishedListener = finishedListener
                )
            )
        }
    }

    /**
     * Same flow as speak, but forwards pitch, useZoeDecode and a caller-chosen ttsType defaulting
     * to MICROSOFT, and defaults fileNameCommonRule to false.
     */
    @Synchronized
    fun speakWithPitch(
        context: Context,
        name: String,
        pitch: String,
        isClear: Boolean = true,
        finishedListener: FinishedListener? = null,
        delay: Long = 0,
        useCache: Boolean = true,
        fileNameCommonRule: Boolean = false,
        useZoeDecode: Boolean = true,
        ttsType: TtsType = TtsType.MICROSOFT,
        useExoPlayer: Boolean = false,
    ) {
        val audioParams = AudioParams().apply {
            text = name
            audioMan = enabled
            this.ttsType = ttsType
            this.pitch = pitch
            this.fileNameCommonRule = fileNameCommonRule
            this.useZoeDecode = useZoeDecode
        }

        var resolved = resolveFile(context, audioParams)
        if (useCache) {
            resolved = AudioFileCache.exportToPlayCache(context, resolved, audioParams)
        }

        if (TtsConfig.enabled) {
            SoundChannelPlayer.play(
                SoundConfig(
                    file = resolved,
                    originalName = name,
                    isClear = isClear,
                    delay = delay,
                    useExoPlayer = useExoPlayer,
                    finishedListener = finishedListener
                )
            )
        } else {
            ConfigRegistry.registerConfig(
                SoundConfig(
                    file = resolved,
                    originalName = name,
                    isClear = isClear,
                    delay = delay,
                    useExoPlayer = useExoPlayer,
                    finishedListener = finishedListener
                )
            )
        }
    }

    /**
     * Mirrors the routing in speak; it is not synchronized, so it can run while a speak call is
     * still resolving files.
     */
    fun stop() {
        if (TtsConfig.enabled) {
            SoundChannelPlayer.stop()
        } else {
            ConfigRegistry.reset()
        }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
