/*
 * Answers whether audio is already on disk by copying the relevant AudioParams fields into a fresh
 * instance and asking AudioFileCache2.getAudioFile for the path without creating the file. A file
 * counts as cached only if it exists and is non-empty, and the caller's params are left unchanged.
 */
package archive

import android.content.Context
import tts.AudioParams
import java.io.File

object AudioFileCounter {

    // 通用的缓存文件检查方法
    fun isAudioCached(context: Context, audioParams: AudioParams): Boolean {
        // baseDataVersion is not copied, so the lookup uses the AudioParams default for it.
        val tmpAudioParams = AudioParams().apply {
            text = audioParams.text
            pitch = audioParams.pitch
            ttsType = audioParams.ttsType
            audioMan = audioParams.audioMan
            fileNameCommonRule = audioParams.fileNameCommonRule
            generatedSource = audioParams.generatedSource
        }
        val cacheFile = AudioFileCache2.getAudioFile(context, tmpAudioParams, false)

        return cacheFile.exists() && cacheFile.length() != 0L
    }

    /**
     * 检查所有必要的音频文件是否都已缓存
     *
     * @param context 上下文
     * @param audioParams 音频参数
     * @param names 需要检查的音频列表
     * @return 如果所有音频文件都存在返回true，否则返回false
     */
    fun areAllAudioCached(
        context: Context,
        audioParams: AudioParams,
        names: List<String>
    ): Boolean {
        // 创建一个用于检查的 AudioParams 实例
        val tmpAudioParams = AudioParams().apply {
            text = audioParams.text
            pitch = audioParams.pitch
            baseDataVersion = audioParams.baseDataVersion
            ttsType = audioParams.ttsType
            audioMan = audioParams.audioMan
            fileNameCommonRule = audioParams.fileNameCommonRule
            generatedSource = audioParams.generatedSource
        }

        // The verified flag is checked against the copied baseDataVersion, which becomes part of
        // the key when above 0.
        val isVerified: Boolean = AudioFileValidator.isAudioVerified(context, tmpAudioParams)
        if (!isVerified) {
            return false
        }

        // 遍历所有音频信息，检查是否都已缓存
        for (text in names) {
            tmpAudioParams.text = text
            // Each file is looked up with version -1, so outside any base_data_<version> folder;
            // an empty names list returns true once verified.
            tmpAudioParams.baseDataVersion = -1
            val audioFile = AudioFileCache2.getAudioFile(context, tmpAudioParams, false)
            if (!audioFile.exists() || audioFile.length() == 0L) {
                return false
            }
        }

        return true
    }

}
