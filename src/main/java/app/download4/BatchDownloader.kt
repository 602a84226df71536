/*
 * Starts a batch of file downloads under one numeric id, runs them together and reports batch
 * progress and outcome to listeners. A call returns early for an empty list, for an id still in
 * flight, or when every file is already on disk, which completes the batch at once. Otherwise it
 * drops requests with repeated URLs, builds one download flow per file and merges the flows into
 * one stream. Atomic counters, updated by that stream's callbacks, decide when every file has an
 * outcome; the batch is then reported as success or error, and its id leaves the in-flight map.
 */
package app.download4

import exceptions.BusySameTaskException
import exceptions.CancelledException
import app.listener.BunchDownloadListener
import app.listener.DownloadCallback
import app.download5.DownloadRequest
import app.download5.DownloadState
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

internal class BatchDownloader private constructor() : DownloadPaths() {

    /**
     * Maps a batch id to its deduplicated requests. An id stays here from start until the batch
     * completes or its merged stream fails, and while it is present a repeat start is refused.
     */
    private val tasks by lazy {
        ConcurrentHashMap<Long, List<DownloadRequest>>(HashMap())
    }

    /**
     * Audio batches get weight 0.1, which makes reportEvent sample their start and success events
     * instead of sending every one; any other source, including the empty default, gets 1.0.
     */
    private fun getProgressWeight(from: String): Float =
        if ("audio".equals(from, ignoreCase = true)) 0.1f else 1.0f

    @Synchronized
    fun startBatchDownload(
        id: Long,
        missions: List<DownloadRequest>,
        evalListener: BunchDownloadListener? = null,
        from: String = "",
    ) {
        if (missions.isEmpty()) {
            return
        }
        if (DownloadUtils.allDownloaded(missions)) {
            DownloadLogger.logDebug("id=${id}bath_download_already_downloaded")
            evalListener?.onComplete(id)
            return
        }
        // The listener is registered before the in-flight check, so a caller repeating a running
        // id is still registered for that id's progress and result.
        evalListener?.let { listener ->
            DownloadListenerRegistry.registerBunchListener(id, listener)
        }
        // A batch id already in tasks is not started again; the entry is removed when every file
        // has finished or the batch fails.
        if (tasks.containsKey(id)) {
            DownloadLogger.logDebug("id=${id}bath_donload_already_downloading")
            return
        }
        DownloadLogger.logDebug("id=${id}batch_download_start")
        DownloadLogger.reportEvent(
            "batch_dload_start_$from",
            "$id, ${getLanguageCode()}",
            getProgressWeight(from),
        )

        // Only the first request for each URL is kept; for example, requests for URLs a, b, a give
        // two flows, and total is 2.
        val urlSet = HashSet<String>()
        val deduplicatedMissions = ArrayList<DownloadRequest>()
        for (item in missions) {
            if (urlSet.add(item.url)) {
                deduplicatedMissions.add(item)
            }
        }
        tasks[id] = deduplicatedMissions
        val total = deduplicatedMissions.size

        // remainingCount drops on each success and each busy duplicate; failCount rises on each
        // cancel or error, which leaves remainingCount unchanged.
        val remainingCount = AtomicInteger(total)
        val failCount = AtomicInteger(0)
        val flows = ArrayList<Observable<DownloadState>>()

        for (item in deduplicatedMissions) {
            // Forwards per-file progress to the batch listener
            val listener =
                object : DownloadCallback {
                    override fun onSuccess(fbUrl: String, fileName: String) { }

                    override fun onProgress(fbUrl: String, progress: Int) {
                        DownloadListenerRegistry.notifyBunchProgress(id, fbUrl, progress)
                    }

                    override fun onError(fbUrl: String, fileName: String, errorMessage: String?) { }
                }
            // Per-file progress reaches the batch listener only through this per-URL registration;
            // success and errors are handled by the merged stream below.
            DownloadListenerRegistry.addFileListener(item.url, listener)

            val stream =
                DownloadManager
                    .getInstance()
                    .buildDownloadFlow(
                        item.url,
                        item.downloadFile,
                        item.backupUrl,
                        item.fileName,
                        item.priority,
                        from,
                    ).toObservable()
            flows.add(stream)
        }

        Observable
            .merge(flows)
            .subscribe(
                {
                    if (it.success) {
                        DownloadLogger.logDebug("batch_download($id)>> ${it.errorMessage}download_success @${it.fbUrl} ${it.fileName}")
                        // Counts the files that have an outcome so far; for example, with total 4
                        // and no failures, the first success gives 4 - 3 + 0 = 1.
                        val progressCount = total - remainingCount.decrementAndGet() + failCount.get()
                        DownloadListenerRegistry.completeBunchFile(id, it.fbUrl, it.fileName, progressCount, total)
                    } else {
                        // The same file is already being downloaded; this result counts as done, not as a failure
                        if (it.error is BusySameTaskException) {
                            remainingCount.decrementAndGet()
                        } else if (it.error is CancelledException) {
                            failCount.incrementAndGet()
                            DownloadLogger.logDebug("batch_download($id)>> ${it.errorMessage}download_cancel @${it.fbUrl} ${it.fileName}")
                        } else {
                            failCount.incrementAndGet()
                            DownloadLogger.logError("batch_download($id)>> ${it.errorMessage}download_error @${it.fbUrl} ${it.fileName}")
                        }
                    }

                    val pendingCount = remainingCount.get()
                    val failedCount = failCount.get()
                    // Completion means every file has either succeeded or failed, since
                    // pendingCount minus failedCount reaches zero; busy duplicates count as
                    // done, so a batch with one still completes here.
                    val completed = total - pendingCount + failedCount >= total

                    if (completed) {
                        if (failedCount == 0) {
                            DownloadLogger.logDebug("batch_download($id)all_success")
                            DownloadLogger.reportEvent("batch_dload_success_$from", "$id, ${getLanguageCode()}", getProgressWeight(from))
                            DownloadListenerRegistry.notifyBunchSuccess(id)
                        } else {
                            val errorMessage = "batch_download($id) ${total - failedCount}success，${failedCount}error_or_cancel"
                            DownloadLogger.logError(errorMessage)
                            // No weight is passed here, so unlike start and success events the
                            // failure event is sent every time, even for audio.
                            DownloadLogger.reportEvent("batch_dload_fail_$from", "$id, ${getLanguageCode()}, ${failedCount}error_or_cancel")
                            DownloadListenerRegistry.notifyBunchError(id, errorMessage)
                        }
                        tasks.remove(id)
                    }
                },
                {
                    // Runs when the merged stream itself errors, not for per-file failures carried
                    // in a state; it ends the batch with an empty message and frees the id for a
                    // new start.
                    DownloadLogger.logError("batch_download($id)download_error", it)
                    DownloadLogger.reportEvent("batch_dload_fail_$from", "$id, ${getLanguageCode()},error(${it?.message})")
                    DownloadLogger.reportException(it)
                    DownloadListenerRegistry.notifyBunchError(id, "")
                    tasks.remove(id)
                },
            )
    }

    companion object {
        /**
         * The lazy delegate in its default mode creates the one instance on the first getInstance
         * call, thread-safely.
         */
        private val sharedInstance by lazy { BatchDownloader() }

        fun getInstance() = sharedInstance
    }
}
