/*
 * Downloads TTS audio: a base zip package is fetched through DownloadManager, unzipped on the IO
 * scheduler and marked verified, while single voice clips are queued either as one batch or as
 * separate missions. Each path builds a URL from TtsConfig and a target file from AudioFileCache2.
 * The zip path runs downloadFile, then AudioDownloadListener, then createObservable and Unzipper,
 * whose AudioUnzipCallback deletes the zip and completes the Single, with the unzip result
 * delivered on the main thread. The batch and per-mission paths reuse one copied AudioParams and
 * change only its text for each name and tip.
 */
package audio.download

import android.content.Context
import core.AppContext
import app.listener.BunchDownloadListener
import app.download4.BatchDownloader
import app.download4.DownloadManager
import app.download5.DownloadRequest
import app.tts.TtsConfig
import archive.AudioFileCache2
import archive.AudioFileValidator
import archive.AudioLog
import archive.UnzipCallback
import archive.Unzipper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tts.AudioParams
import tts.VoiceOption
import java.io.File

object AudioDownloader {

    /**
     * 检查下载域名
     */
    private fun checkDownloadDomain() {
        // Throws when no download domain was configured at startup; getAudioUrl runs this check
        // before it builds each clip URL.
        if (TtsConfig.baseDomain.isEmpty()) {
            throw RuntimeException("请在App初始化时通过 AudioHelperConfig 配置Audio下载域名，比如：AudioHelperConfig.setAudioDownloadDomain(AudioHelperConfig.AWS_LEAP_DOMAIN)")
        }
    }

    /**
     * 通用的音频文件下载方法
     */
    private fun downloadFile(params: AudioParams, file: File, callback: DownloadCallback) {
        // The file's own name, mapped by getLocalFileName, becomes the download name, and the
        // listener later unzips into the file's parent directory.
        val fbUrl = TtsConfig.buildAppUrl(AppContext.getContext(), params)
        DownloadManager.getInstance().download(fbUrl, file, TtsConfig.getLocalFileName(file.name),
                AudioDownloadListener(file, callback), from = "Audio")
    }

    /**
     * 复制参数后下载并解压基础zip包
     */
    @JvmStatic
    fun download(audioParams: AudioParams, callback: DownloadCallback?) {
        // Copies the caller's fields into a fresh AudioParams so the download holds its own
        // object; forceDownload is false, so a package that is already verified returns success
        // without any network work.
        val params = AudioParams()
        params.audioMan = audioParams.audioMan
        params.text = audioParams.text
        params.ttsType = audioParams.ttsType
        params.rate = audioParams.rate
        params.baseDataVersion = audioParams.baseDataVersion
        params.pitch = audioParams.pitch
        params.fileNameCommonRule = audioParams.fileNameCommonRule
        params.generatedSource = audioParams.generatedSource
        downloadAndUnzip(params, callback, false)
    }

    /**
     * 基础zip包下载、解压并校验
     */
    @JvmStatic
    fun downloadAndUnzip(audioParams: AudioParams, callback: DownloadCallback?, forceDownload: Boolean) {
        val fbUrl = TtsConfig.buildAppUrl(AppContext.getContext(), audioParams)
        // Unless forceDownload is true, a verified package skips the download: versioned data from
        // older releases is pruned and success is reported with the URL.
        if (!forceDownload && AudioFileValidator.isAudioVerified(AppContext.getContext(), audioParams)) {
            // A version of zero or below counts as unversioned, so nothing old is deleted.
            if (audioParams.baseDataVersion > 0) {
                AudioFileCache2.deleteOldVersionData(AppContext.getContext(), audioParams)
            }
            AudioLog.log("BaseZip(" + TtsConfig.getLanguageTag() + ") 已经下载并解压过了")
            callback?.onSuccess(fbUrl)
            return
        }
        var file: File? = null
        // When the zip file cannot be obtained, the failure is reported here and file stays null,
        // so the else branch below also calls onFailure.
        try {
            file = AudioFileCache2.getZipFile(AppContext.getContext(), audioParams)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFailure(fbUrl, e.message)
        }
        if (file != null) {
            downloadFile(audioParams, file, object : DownloadCallback {
                override fun onSuccess(url: String) {
                    // Runs only after both download and unzip succeed, because
                    // AudioDownloadListener forwards success from the unzip Single; marking
                    // verified lets the next call take the early return.
                    AudioFileValidator.markVerified(AppContext.getContext(), audioParams)
                    if (audioParams.baseDataVersion > 0) {
                        val localVersion = AudioFileValidator.getBaseVersion(AppContext.getContext(), audioParams)
                        // Saves only a newer version: requested 3 against stored 2 is saved, while
                        // requested 2 against stored 3 keeps 3.
                        if (audioParams.baseDataVersion > localVersion) {
                            AudioFileValidator.saveBaseVersion(AppContext.getContext(), audioParams)
                        }
                    }
                    callback?.onSuccess(url)
                    AudioLog.log("BaseZip(" + TtsConfig.getLanguageTag() + ") 下载并解压成功了")
                }

                override fun onProgress(url: String, progress: Int) {
                    callback?.onProgress(url, progress)
                }

                override fun onFailure(url: String, errorMsg: String?) {
                    callback?.onFailure(url, errorMsg)
                    AudioLog.log("BaseZip(" + TtsConfig.getLanguageTag() + ") 下载失败了")
                }
            })
        } else {
            callback?.onFailure(fbUrl, "destinationFile create Fail")
        }
    }

    /**
     * 批量下载音频
     */
    @JvmStatic
    fun downloadBatch(
        audioParams: AudioParams,
        audioDownloadMissions: VoiceOption,
        callback: BunchDownloadListener? = null
    ) {
        // Works on a copy so the loops below can overwrite text without touching the caller's
        // params.
        val params = AudioParams()
        params.audioMan = audioParams.audioMan
        params.text = audioParams.text
        params.ttsType = audioParams.ttsType
        params.rate = audioParams.rate
        params.samplingRate = audioParams.samplingRate
        params.pitch = audioParams.pitch
        params.fileNameCommonRule = audioParams.fileNameCommonRule
        params.generatedSource = audioParams.generatedSource

        val list = mutableListOf<DownloadRequest>()

        // Each name becomes one request tagged with that name; a name whose file or URL cannot be
        // resolved, including a missing domain raised by getAudioUrl, is skipped and the loop
        // continues.
        for (name in audioDownloadMissions.nameList) {
            params.text = name
            try {
                val file = AudioFileCache2.getAudioFile(AppContext.getContext(), params)
                val fbUrl = getAudioUrl(AppContext.getContext(), params)
                list.add(
                    DownloadRequest(
                        fbUrl,
                        file,
                        TtsConfig.getLocalFileName(file.name),
                        name
                    )
                )
            } catch (e: Exception) {
                e.message
            }
        }



        // Tips are appended after the names in the same list, so the batch holds all names first
        // and then all tips.
        for (tip in audioDownloadMissions.tipList) {
            params.text = tip
            try {
                val file = AudioFileCache2.getAudioFile(AppContext.getContext(), params)
                val fbUrl = getAudioUrl(AppContext.getContext(), params)
                list.add(
                    DownloadRequest(
                        fbUrl,
                        file,
                        TtsConfig.getLocalFileName(file.name),
                        tip
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


            // The whole list, which may be empty if every entry failed, goes to BatchDownloader in
            // one call together with the mission timestamp and the optional listener.
            BatchDownloader.getInstance().startBatchDownload(
                audioDownloadMissions.timestamp,
                list,
                callback,
                "Audio"
            )

    }

    /**
     * 将每个音频逐个加入下载
     */
    @JvmStatic
    fun enqueueMissions(audioParams: AudioParams, audioDownloadMissions: VoiceOption) {
        // Copies like downloadBatch, but each request is handed to DownloadManager as soon as it
        // is built, so no listener covers the group.
        val params = AudioParams()
        params.audioMan = audioParams.audioMan
        params.text = audioParams.text
        params.ttsType = audioParams.ttsType
        params.rate = audioParams.rate
        params.samplingRate = audioParams.samplingRate
        params.pitch = audioParams.pitch
        params.fileNameCommonRule = audioParams.fileNameCommonRule
        params.generatedSource = audioParams.generatedSource

        for (name in audioDownloadMissions.nameList) {
            params.text = name
            try {
                val file = AudioFileCache2.getAudioFile(AppContext.getContext(), params)
                val fbUrl = getAudioUrl(AppContext.getContext(), params)
                val request = DownloadRequest(
                    fbUrl,
                    file,
                    TtsConfig.getLocalFileName(file.name),
                    name
                )
                // A failure while building or queuing one request is caught below and does not
                // stop later names or tips.
                DownloadManager.getInstance().downloadMission(request, from = "Audio")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



        for (tip in audioDownloadMissions.tipList) {
            params.text = tip
            try {
                val file = AudioFileCache2.getAudioFile(AppContext.getContext(), params)
                val fbUrl = getAudioUrl(AppContext.getContext(), params)
                val request = DownloadRequest(
                    fbUrl,
                    file,
                    TtsConfig.getLocalFileName(file.name),
                    tip
                )
                DownloadManager.getInstance().downloadMission(request, from = "Audio")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * 创建解压后台操作的 Observable
     */
    private fun createObservable(zipPath: String, outPutPath: String, fName: String): Single<Boolean> {
        // Single.create runs unzipInBackground only on subscription, and subscribeOn moves that
        // work onto the IO scheduler.
        return Single.create<Boolean> { e -> unzipInBackground(fName, zipPath, outPutPath, e) }.subscribeOn(Schedulers.io())
    }

    /**
     * 后台解压逻辑
     */
    private fun unzipInBackground(fName: String, zipPath: String, outPutPath: String, e: SingleEmitter<Boolean>) {
        AudioLog.log("audiofile_start_unzip " + TtsConfig.getLanguageTag() + "_" + fName)
        // Unzipper reports through AudioUnzipCallback, which completes the emitter with success or
        // with the unzip exception.
        Unzipper(zipPath, outPutPath, AudioUnzipCallback(zipPath, fName, e)).unzip()
    }

    /**
     * 获取音频文件的下载地址
     */
    fun getAudioUrl(context: Context, audioParams: AudioParams): String {
        checkDownloadDomain()
        return TtsConfig.buildTtsUrl(context, audioParams)
    }

    /**
     * 音频文件下载回调监听器
     */
    private class AudioDownloadListener(private val file: File, private val callback: DownloadCallback?) : app.listener.DownloadCallback {

        /**
         * Unzips the downloaded zip into the directory that contains it and reports success on the
         * main thread; any unzip error becomes onFailure with an empty message.
         */
        override fun onSuccess(fbUrl: String, fileName: String) {
            createObservable(file.absolutePath, file.parent, fileName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback?.onSuccess(fbUrl) }, { callback?.onFailure(fbUrl, "") })
        }

        /**
         * Progress and download errors are forwarded directly, with no unzip step and no thread
         * switch.
         */
        override fun onProgress(fbUrl: String, progress: Int) {
            callback?.onProgress(fbUrl, progress)
        }

        override fun onError(fbUrl: String, fileName: String, errorMsg: String?) {
            callback?.onFailure(fbUrl, errorMsg)
        }
    }

    /**
     * 音频文件解压回调
     */
    private class AudioUnzipCallback(private val zipPath: String, private val name: String, private val e: SingleEmitter<Boolean>) : UnzipCallback {

        override fun onStart() {
        }

        override fun onSuccess() {
            // 删除本地源ZIP包文件
            val file = File(zipPath)
            // Removes the source zip after extraction so only the unpacked files stay in the cache
            // directory.
            if (file.exists()) {
                file.delete()
            }
            AudioLog.log("zip success")
            AudioLog.log("audiofile_unzip_success " + TtsConfig.getLanguageTag() + "_" + name)
            e.onSuccess(true)
        }

        override fun onError(e: Exception) {
            AudioLog.log("zip fail $e")
            AudioLog.log("audiofile_unzip_error " + TtsConfig.getLanguageTag() + "_" + name + "_" + e.javaClass + "_" + e.message)
            // The zip is deleted on error as well, so it is gone whether extraction succeeds or
            // fails.
            val file = File(zipPath)
            if (file.exists()) {
                file.delete()
            }
            // this.e is needed because the parameter e shadows the emitter field.
            this.e.onError(e)
        }
    }
}
