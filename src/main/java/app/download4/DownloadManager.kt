/*
 * Runs single file downloads through OkDownload, picking a backup server or the original URL,
 * checking the result against a server MD5, and copying the finished temporary file to its
 * destination. A call to download registers the caller's callback, skips work if a matching task
 * is already pending or running, and then subscribes to an Rx Single pipeline: network check,
 * source choice, one retry on MD5 mismatch, copy, then results delivered on the main thread. The
 * two listener classes turn OkDownload end causes into DownloadState values and always pass them
 * through onSuccess, so failures travel down the pipeline as data rather than as Rx errors. One
 * shared UnifiedListenerManager enqueues every task, and a five-thread pool runs the copy step.
 */
package app.download4

import android.net.ConnectivityManager
import app.listener.DownloadCallback
import core.AppContext
import exceptions.BusySameTaskException
import exceptions.CancelledException
import exceptions.DownloadException
import exceptions.FailedException
import exceptions.Md5MismatchException
import exceptions.NoNetworkException
import exceptions.NullMd5Exception
import exceptions.ResourceUnavailableException
import app.download5.DownloadRequest
import app.download5.DownloadState
import support.ErrorReporter
import verify.Md5Utils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.UnifiedListenerManager
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Executors

/**
 * 核心下载管理器
 */
class DownloadManager private constructor() : DownloadPaths() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * build only one manager.
         */
        private val sharedInstance by lazy { DownloadManager() }

        fun getInstance(): DownloadManager = sharedInstance
    }

    /**
     * Used only by the observeOn step in buildDownloadFlow, so file copies run on these threads
     * and not on the thread that finished the download.
     */
    private val executor by lazy { Executors.newFixedThreadPool(5) }
    /**
     * One manager is shared by main and backup tasks; attachAndEnqueueIfNotRun attaches the
     * listener and enqueues the task only when OkDownload is not already running it.
     */
    private val taskManager by lazy { UnifiedListenerManager() }

    /** A download of [url] into [file] is already queued or running. */
    private fun isPendingOrRunning(url: String, file: File): Boolean {
        // OkDownload identifies a task by URL, parent directory and file name, so the same URL
        // written to a different file counts as a separate task; parent!! throws if the file has
        // no parent directory.
        val status = StatusUtil.getStatus(url, file.parent!!, file.name)
        return status == StatusUtil.Status.PENDING || status == StatusUtil.Status.RUNNING
    }

    // ================================================================
    //  公开下载入口
    // ================================================================

    fun download(
        url: String, downloadFile: File,
        backupUrl: String = "",
        downloadListener: DownloadCallback? = null,
        fileName: String = "",
        priority: Int = 0,
        from: String = ""
    ) {
        // The callback is registered under url before the duplicate check, so it stays registered
        // even when the method returns early below.
        downloadListener?.let {
            DownloadListenerRegistry.addFileListener(url, it)
        }

        // 检查主下载任务是否已存在
        val isDownloaded = isPendingOrRunning(url, getTempFeedbackFile(downloadFile))

        // 检查备用下载任务是否已存在
        val isBsDownloaded = if (backupUrl.isNotEmpty()) {
            // The backup check uses the temp download file and the main check uses the temp
            // feedback file, because those are the names createBackupDownload and
            // createMainDownload give their tasks; changing one side without the other breaks
            // duplicate detection.
            isPendingOrRunning(backupUrl, getTempDownloadFile(downloadFile))
        } else false

        // If either the main or the backup task already exists, no new pipeline is built.
        if (isDownloaded || isBsDownloaded) {
            DownloadLogger.logDebug("task_exist_$url" + "_" + fileName)
            return
        }

        // 构建下载流程: 先探测网络 → 决定从备用服务器还是原始 URL 下载 → 校验失败时重试 → 复制文件
        val flow = buildDownloadFlow(url, downloadFile, backupUrl, fileName, priority, from)

        // Listener failures arrive as unsuccessful states in the first lambda, so the error lambda
        // only sees exceptions thrown inside the pipeline, such as a rethrown copy failure from
        // verifyAndCopy, and reports them with an empty file name.
        flow.subscribe({ state -> onBackupResult(fileName, state) }, { error ->
            DownloadLogger.logError("download_error$url", error)
            DownloadListenerRegistry.notifyFileError(url, "", error.message)
        })
    }

    /**
     * 检查网络状态，判断从哪个 URL 下载
     */
    private fun checkNetwork(
        outFile: File,
        fbUrl: String,
        emitter: SingleEmitter<String>
    ) {
        // An already complete destination file short-circuits everything, and resolveBackupResult
        // turns this into an immediate success with no task.
        if (DownloadUtils.isDownloaded(outFile)) {
            emitter.onSuccess("Exist")
        } else {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the safe cast leaves
            // manager null instead of throwing.
            val manager = AppContext.getApp().applicationContext.getSystemService("connectivity") as? ConnectivityManager
            if (manager != null) {
                val activeNetworkInfo = manager.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                    // With a usable network, the backup server takes precedence whenever the
                    // config asks for it, whether or not a backup URL was supplied.
                    if (DownloadConfig.useBackupServer()) {
                        emitter.onSuccess("download_from_backup_server")
                        return
                    }
                    // The URL itself is emitted as the result, so resolveBackupResult's else
                    // branch receives the real address to download from.
                    emitter.onSuccess(fbUrl)
                    return
                }
            }
            // Reached both when no ConnectivityManager is available and when there is no active,
            // available network.
            emitter.onSuccess("no_net")
        }
    }

    /**
     * 根据网络探测结果选择下载方式
     */
    private fun resolveBackupResult(
        fbUrl: String, fileName: String, manager: DownloadManager,
        bsUrl: String, outFile: File, priority: Int, from: String,
        checkResult: String
    ): SingleSource<DownloadState> {
        // Sentinel strings pick the branch, e.g. "no_net" yields a failed state carrying
        // NoNetworkException, and any other value, such as the URL from checkNetwork, starts a
        // main download of that value.
        return when (checkResult) {
            "Exist" -> Single.just(DownloadState(true, fbUrl, fileName = fileName))
            "download_from_backup_server" -> manager.createBackupDownload(bsUrl, outFile, fbUrl, fileName, priority, from)
            "no_net" -> Single.just(DownloadState(false, fbUrl, error = NoNetworkException(), fileName = fileName))
            else -> manager.createMainDownload(checkResult, outFile, bsUrl, fileName, priority, from)
        }
    }

    /**
     * MD5 校验失败时重新下载一次
     */
    private fun retryOnFailure(
        manager: DownloadManager, bsUrl: String, outFile: File, fbUrl: String,
        fileName: String, priority: Int, from: String, state: DownloadState
    ): SingleSource<DownloadState> {
        // Only MD5 mismatches are retried, and only once, because the pipeline applies this step a
        // single time; the backup listener never produces Md5MismatchException, so only a failed
        // main download reaches the retry.
        return if (!state.success && state.error is Md5MismatchException) {
            DownloadLogger.logDebug("retry download first time ${state.fbUrl}")
            // The timestamp query makes the retry a different URL from the first attempt, and the
            // map puts the original fbUrl back so registry notifications still match the key used
            // in download.
            manager.redownload(bsUrl, outFile, fbUrl + "?retry=" + System.currentTimeMillis(), fileName, priority, from)
                .map { DownloadState(it.success, fbUrl, it.response, error = it.error, errorMessage = it.errorMessage, fileName = it.fileName) }
        } else {
            Single.just(state)
        }
    }

    // ================================================================
    //  Backup Download
    // ================================================================

    private fun onBackupResult(fileName: String, state: DownloadState) {
        // Handles main and backup outcomes alike; errorMessage holds "main" or "backup" and
        // prefixes the log line. Cancelled downloads notify nobody.
        if (state.success) {
            DownloadLogger.logDebug("${state.errorMessage}download_success${state.fbUrl} ${state.fileName}]")
            DownloadListenerRegistry.notifyFileComplete(state.fbUrl, fileName)
        } else if (state.error is CancelledException) {
            // 忽略取消
        } else {
            DownloadLogger.logError("${state.errorMessage}download_fail${state.fbUrl} ${state.fileName}]")
            DownloadListenerRegistry.notifyFileError(state.fbUrl, state.fileName, state.error?.message)
        }
    }

    /**
     * Nothing is enqueued until the Single is subscribed, which happens only inside the pipeline's
     * flatMap.
     */
    private fun createBackupDownload(
        bsUrl: String, outFile: File, fbUrl: String,
        fileName: String, priority: Int, from: String
    ): Single<DownloadState> {
        DownloadLogger.logInfo("bs_download_start_${fbUrl}, @$bsUrl $fileName")
        DownloadLogger.reportEvent("bs_dload_start_$from", bsUrl)

        return Single.create<DownloadState> { emitter ->
            val task = DownloadTask.Builder(bsUrl, outFile.parentFile!!).setFilename(getTempDownloadFile(outFile).name).setPriority(priority).build()
            // The emitter is handed to the listener, whose taskEnd completes the Single exactly
            // once.
            val listener = BackupDownloadListener(fbUrl, fileName, from, bsUrl, emitter)
            taskManager.attachAndEnqueueIfNotRun(task, listener)
        }
    }

    /**
     * The retry always goes through the main path, so it gets MD5 verification; bsUrl is passed
     * along only so progress reporting stays gated the same way.
     */
    private fun redownload(
        bsUrl: String, outFile: File, fbUrl: String,
        fileName: String, priority: Int, from: String
    ): Single<DownloadState> {
        DownloadLogger.logInfo("redownload_file_start_${fbUrl}, @$bsUrl $fileName")
        DownloadLogger.reportEvent("redload_file_start_$from", fbUrl)
        return createMainDownload(fbUrl, outFile, bsUrl, fileName, priority, from)
    }

    // ================================================================
    //  Main Download
    // ================================================================

    fun downloadMission(mission: DownloadRequest, downloadListener: DownloadCallback? = null, from: String = "") {
        // Unpacks the request fields into download.
        download(mission.url, mission.downloadFile, mission.backupUrl, downloadListener, mission.fileName, mission.priority)
    }

    /**
     * Main downloads write to the temp feedback file; MainDownloadListener hashes that same file,
     * so both must keep using getTempFeedbackFile.
     */
    private fun createMainDownload(
        fbUrl: String, outFile: File,
        bsUrl: String, fileName: String,
        priority: Int, from: String
    ): Single<DownloadState> {
        DownloadLogger.logInfo("ms_download_start_$fbUrl $outFile")
        // The event weight comes from getProgressWeight, e.g. from "audio" reports 0.01.
        DownloadLogger.reportEvent("ms_dload_start_$from", fbUrl, getProgressWeight(from))

        return Single.create<DownloadState> { emitter ->
            // 创建下载任务
            val task = DownloadTask.Builder(fbUrl, outFile.parentFile!!).setFilename(getTempFeedbackFile(outFile).name).setPriority(priority).build()

            // 设置监听器
            val listener = MainDownloadListener(
                this, outFile, fbUrl, fileName, from,
                emitter, bsUrl
            )

            // 加入下载管理器
            taskManager.attachAndEnqueueIfNotRun(task, listener)
        }
    }

    // ================================================================
    //  Verify & Copy
    // ================================================================

    /**
     * 组合网络探测 → 选择下载源 → 校验失败重试 → 复制文件，结果回到主线程
     */
    fun buildDownloadFlow(
        url: String, downloadFile: File,
        backupUrl: String, fileName: String,
        priority: Int, from: String
    ): Single<DownloadState> {
        // subscribeOn runs checkNetwork on the main thread; everything after the flatMaps
        // continues on the thread that emits the listener result.
        return Single.create<String> { emitter -> checkNetwork(downloadFile, url, emitter) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { checkResult ->
                resolveBackupResult(url, fileName, this, backupUrl, downloadFile, priority, from, checkResult)
            }
            .flatMap { state ->
                retryOnFailure(this, backupUrl, downloadFile, url, fileName, priority, from, state)
            }
            .observeOn(Schedulers.from(executor))
            .doOnSuccess { finalState ->
                // 复制文件
                verifyAndCopy(downloadFile, finalState)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The copy and the mismatch report are mutually exclusive: a state is either successful with a
     * task, or a failure carrying Md5MismatchException.
     */
    private fun verifyAndCopy(outFile: File, state: DownloadState) {
        // An "Exist" state has no response, so it is never copied; a destination that is already
        // complete is also never overwritten.
        if (!DownloadUtils.isDownloaded(outFile) && state.success && state.response != null) {
            try {
                val task = state.response!!
                val downloaded = task.file!!
                // Overwrite is true, so a partial destination file left from an earlier run is
                // replaced; the temporary file is left in place.
                downloaded.copyTo(outFile, true)
            } catch (e: Exception) {
                e.printStackTrace()
                DownloadLogger.reportEvent("dload_copy_exception", e.javaClass.simpleName + ": " + e.message)
                // Rethrowing inside doOnSuccess turns the Single into an error, which reaches the
                // error lambda in download.
                throw e
            }
        } else if (!state.success && state.error is Md5MismatchException) {
            val detail = "audio[${state.fileName}], ${state.error?.message}"
            DownloadLogger.logDebug("report_verify_error_$detail, url[${state.fbUrl}]")
            // Only the last 29 characters of the URL go into the event, while the full URL goes to
            // ErrorReporter.
            DownloadLogger.reportEvent("audio_md5_error", "$detail, url[${state.fbUrl.takeLast(29)}]")
            ErrorReporter.reportError(Md5MismatchException("$detail, url[${state.fbUrl}]"))
        }
    }

    /**
     * Matching ignores case: "Audio" gives 0.01, null, "" or "LiveAction" give 0.1, and any other
     * source gives 1.
     */
    private fun getProgressWeight(from: String?): Float {
        return when {
            "audio".equals(from, ignoreCase = true) -> 0.01f
            from.isNullOrEmpty() || "liveaction".equals(from, ignoreCase = true) -> 0.1f
            else -> 1f
        }
    }

    /**
     * The header key lookup is case-sensitive, so only "ETag" is found; a missing or empty list
     * yields "", which never equals a real hash.
     */
    private fun extractEtag(headersMap: Map<String, List<String>>): String {
        val eTagList = headersMap["ETag"] ?: return ""
        if (eTagList.isEmpty()) return ""
        val raw = eTagList[0]
        // One surrounding quote is stripped from each end, so "\"9a0b\"" becomes 9a0b; an unquoted
        // value passes through unchanged.
        return raw.removePrefix("\"").removeSuffix("\"")
    }

    // ================================================================
    //  BackupDownloadListener
    // ================================================================

    class BackupDownloadListener(
        private val fbUrl: String,
        private val fileName: String,
        private val from: String,
        private val bsUrl: String,
        private val emitter: SingleEmitter<DownloadState>
    ) : DownloadListener1() {

        /**
         * Completes the backup Single; success carries the task so verifyAndCopy can copy its
         * file, and no MD5 check is done on this path.
         */
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, info: Listener1Assist.Listener1Model) {
            if (cause == EndCause.COMPLETED) {
                val state = DownloadState(true, fbUrl, task, errorMessage = "backup", fileName = fileName)
                DownloadLogger.reportEvent("bs_dload_suc_$from", bsUrl)
                emitter.onSuccess(state)
            } else {
                // Tag 0 holds the offsetAfterDownload stored by connected, null if no connection
                // was made.
                val offset = task.getTag(0) as? Long
                val msg = realCause?.message

                // 断点续传后实际已下载完成的情况
                if (offset != null && msg != null && msg.contains("The current offset on block-info isn't update correct")) {
                    // OkDownload can end a resumed task with this block-info error even though all
                    // bytes are present; if the recorded offset equals the file's length, e.g.
                    // both 1048576, the task is treated as completed.
                    val actualLen = task.file?.length()
                    if (offset == actualLen) {
                        DownloadLogger.logError("$fbUrl bs_download_fail_as_success")
                        DownloadLogger.reportEvent("bs_dload_fail_as_suc_$from", bsUrl)
                        emitter.onSuccess(DownloadState(true, fbUrl, task, errorMessage = "backup", fileName = fileName))
                        return
                    }
                }

                // Each branch both logs and picks the exception carried in the failure state;
                // CANCELED maps to CancelledException, which onBackupResult ignores silently.
                val failCause = when (cause) {
                    EndCause.CANCELED -> {
                        DownloadLogger.logDebug("$fbUrl bs_download_cancel, $cause, ${realCause?.printStackTrace()}")
                        CancelledException()
                    }
                    EndCause.SAME_TASK_BUSY -> {
                        DownloadLogger.logDebug("$fbUrl bs_download_SAME_TASK_BUSY, ${realCause?.printStackTrace()}")
                        BusySameTaskException()
                    }
                    else -> {
                        DownloadLogger.logError("$fbUrl bs_download_fail, $cause, ${realCause?.printStackTrace()}")
                        DownloadLogger.reportEvent("bs_dload__$from", bsUrl)
                        DownloadLogger.reportException(Exception("$fbUrl bs_download_fail_$from, $cause, ${realCause?.message}"))
                        // Other causes carry the EndCause name, e.g. "ERROR".
                        DownloadException(cause.name)
                    }
                }

                // Failures go through onSuccess, not onError, so the retry and verify steps still
                // see the state.
                emitter.onSuccess(
                    DownloadState(false, fbUrl, task, error = failCause, fileName = fileName)
                )
            }
        }

        /**
         * Backup downloads report no progress to the registry.
         */
        override fun progress(task: DownloadTask, downloadedBytes: Long, totalBytes: Long) {}

        override fun connected(task: DownloadTask, blockIndex: Int, offsetBeforeStart: Long, offsetAfterDownload: Long) {
            // Each connected call overwrites tag 0, so the value read in taskEnd is the last one
            // stored.
            task.addTag(0, offsetAfterDownload)
        }

        override fun retry(task: DownloadTask, extra: ResumeFailedCause) {}

        override fun taskStart(task: DownloadTask, responseHeader: Listener1Assist.Listener1Model) {}
    }

    // ================================================================
    //  MainDownloadListener
    // ================================================================

    class MainDownloadListener(
        private val manager: DownloadManager,
        private val outFile: File,
        private val fbUrl: String,
        private val fileName: String,
        private val from: String,
        private val emitter: SingleEmitter<DownloadState>,
        private val bsUrl: String
    ) : DownloadListener1() {

        /**
         * Completion of a main download is verified against the server hash before success is
         * reported; a mismatch becomes a failure state that retryOnFailure may retry.
         */
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, info: Listener1Assist.Listener1Model) {
            if (cause == EndCause.COMPLETED) {
                // The hash is taken from the temp feedback file, the same file named in
                // createMainDownload.
                val md5 = Md5Utils.md5(manager.getTempFeedbackFile(outFile))
                // The ETag in the task's breakpoint info is preferred; if it is null or empty, the
                // raw response headers are parsed instead.
                var serverMd5 = task.info?.etag
                if (serverMd5 == null || serverMd5.isEmpty()) {
                    val headers = task.headerMapFields ?: emptyMap()
                    serverMd5 = manager.extractEtag(headers)
                }

                val detail = "serverMd5[$serverMd5], downloadMd5[$md5]"

                // 需要 MD5 校验且校验失败
                if (DownloadConfig.needsVerify(fbUrl) && md5 != serverMd5) {
                    // Verification applies only to URLs DownloadConfig selects; for others a
                    // mismatching or empty hash falls through to success.
                    DownloadLogger.logError("ms_dload_success_verify_fail_$fbUrl $fileName $detail")
                    DownloadLogger.reportEvent("ms_dload_suc_ver_fail_$from", fbUrl)
                    DownloadLogger.reportException(
                        Md5MismatchException("$fileName, $detail, $fbUrl, ${outFile.toString()}")
                    )
                    // The bad temp file is deleted so the retry does not resume from corrupt
                    // bytes.
                    task.file?.delete()
                    emitter.onSuccess(
                        DownloadState(false, fbUrl, task, Md5MismatchException(detail), "main", fileName)
                    )
                } else {
                    // A null or empty local hash is reported, but the download still counts as
                    // successful.
                    if (md5.isNullOrEmpty()) {
                        DownloadLogger.logError("!!!download md5 is null!!!")
                        DownloadLogger.reportException(
                            NullMd5Exception("$fileName, $detail, $fbUrl, ${outFile.toString()}")
                        )
                    } else if (DownloadConfig.needsVerify(fbUrl) && serverMd5 == md5) {
                        DownloadLogger.logDebug("download_success_verify_success $fbUrl $fileName ${task.info?.etag}")
                    }

                    DownloadLogger.logDebug("file_download_success_$fbUrl $fileName $detail")
                    DownloadLogger.reportEvent(
                        "ms_dload_suc_$from", "$fbUrl $serverMd5}",
                        manager.getProgressWeight(from)
                    )

                    // errorMessage "main" is only a label used as the log prefix in
                    // onBackupResult, not an error.
                    emitter.onSuccess(
                        DownloadState(true, fbUrl, task, errorMessage = "main", fileName = fileName)
                    )
                }
            } else {
                // 处理断点续传完成但 cause 非 COMPLETED 的情况
                val offset = task.getTag(0) as? Long
                // Same recovery as the backup listener, but here the recovered file must also pass
                // MD5 verification before being accepted.
                val msg = realCause?.message
                if (offset != null && msg != null && msg.contains("The current offset on block-info isn't update correct")) {
                    val actualLen = task.file?.length()
                    if (offset == actualLen) {
                        // Repeats the completed-path hashing so a recovered download is held to
                        // the same check; a mismatch deletes the file and yields
                        // Md5MismatchException, which triggers the retry.
                        val md5 = Md5Utils.md5(manager.getTempFeedbackFile(outFile))
                        var serverMd5 = task.info?.etag
                        if (serverMd5 == null || serverMd5.isEmpty()) {
                            val headers = task.headerMapFields ?: emptyMap()
                            serverMd5 = manager.extractEtag(headers)
                        }
                        val detail = "serverMd5[$serverMd5], downloadMd5[$md5]"

                        if (DownloadConfig.needsVerify(fbUrl) && md5 != serverMd5) {
                            DownloadLogger.logError("$fbUrl" + "_ms_dload_suc_fail_sp: $detail")
                            DownloadLogger.reportEvent("ms_dload_suc_fail_sp_$from", fbUrl)
                            task.file?.delete()
                            emitter.onSuccess(
                                DownloadState(false, fbUrl, task, error = Md5MismatchException(detail), fileName = fileName)
                            )
                        } else {
                            DownloadLogger.logError("$fbUrl" + "_ms_download_fail_as_success")
                            DownloadLogger.reportEvent("ms_dload_fail_as_suc_$from", fbUrl)
                            emitter.onSuccess(
                                DownloadState(true, fbUrl, task, errorMessage = "main", fileName = fileName)
                            )
                        }
                        // Returning here skips the failure mapping below, so the recovered case
                        // emits exactly one state.
                        return
                    }
                }

                // Unlike the backup listener, general failures become FailedException, and
                // SAME_TASK_BUSY is also reported as an event.
                val failCause = when (cause) {
                    EndCause.CANCELED -> {
                        DownloadLogger.logDebug("$fbUrl ms_download_cancel, $cause, ${realCause?.printStackTrace()}")
                        CancelledException()
                    }
                    EndCause.SAME_TASK_BUSY -> {
                        DownloadLogger.logDebug("$fbUrl ms_download_fail_SAME_TASK_BUSY, ${realCause?.printStackTrace()}")
                        DownloadLogger.reportEvent("ms_dload_fail_STB_$from", fbUrl)
                        BusySameTaskException()
                    }
                    else -> {
                        DownloadLogger.logError("$fbUrl ms_download_fail, $cause, ${realCause?.printStackTrace()}")
                        DownloadLogger.reportEvent("ms_dload_fail_$from", fbUrl)
                        DownloadLogger.reportException(
                            Exception("$fbUrl ms_download_fail_$from, $cause, ${realCause?.message}")
                        )
                        FailedException()
                    }
                }

                // A server-side cancel is reported a second time as a missing resource, but the
                // emitted state still carries failCause.
                if (realCause is ServerCanceledException) {
                    val unavailable = "resource_unavailable: $fbUrl, $fileName"
                    DownloadLogger.logError(unavailable)
                    DownloadLogger.reportEvent("resource_unavailable", "$fbUrl, $fileName")
                    DownloadLogger.reportException(
                        ResourceUnavailableException(unavailable)
                    )
                }

                emitter.onSuccess(
                    DownloadState(false, fbUrl, task, error = failCause, fileName = fileName)
                )
            }
        }

        override fun progress(task: DownloadTask, downloadedBytes: Long, totalBytes: Long) {
            // 如果没有 backup URL，直接通知原始进度
            if (bsUrl.isEmpty()) {
                // Progress is reported only when no backup URL exists; e.g. 512 of 2048 bytes
                // gives 25, and an unknown total of 0 gives 0 instead of dividing by zero.
                val percentage = if (totalBytes > 0) (downloadedBytes * 100 / totalBytes).toInt() else 0
                DownloadListenerRegistry.notifyFileProgress(fbUrl, percentage)
            }
        }

        override fun connected(task: DownloadTask, blockIndex: Int, offsetBeforeStart: Long, offsetAfterDownload: Long) {
            // Stores the offset that taskEnd compares against the file length in the block-info
            // recovery check.
            task.addTag(0, offsetAfterDownload)
        }

        override fun retry(task: DownloadTask, extra: ResumeFailedCause) {}

        override fun taskStart(task: DownloadTask, responseHeader: Listener1Assist.Listener1Model) {}
    }
}
