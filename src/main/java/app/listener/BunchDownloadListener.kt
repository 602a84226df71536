/*
 * Only onComplete and onError must be implemented; progress, per-file success and cancel default
 * to doing nothing.
 */
package app.listener

/**
 * Hears a batch of downloads (VideoDownloadHelper, BatchDownloader): progress per file, each
 * finished file (count of total), then onComplete once every file is in, or onError.
 */
interface BunchDownloadListener {
    fun onProgress(url: String, progress: Int) {}
    fun onItemSuccess(id: Long, url: String, path: String, count: Int, total: Int) {}
    fun onCancel(id: Long) {}
    fun onComplete(id: Long)
    fun onError(id: Long, err: String?)
}
