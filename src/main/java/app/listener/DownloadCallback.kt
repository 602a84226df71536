/*
 * Only onSuccess and onError must be implemented; onProgress defaults to doing nothing, and
 * onError also receives the file path.
 */
package app.listener

/**
 * Hears one action video download (VideoDownloadHelper): its progress, then once either
 * onSuccess with the url and the file's path, or onError.
 */
interface DownloadCallback {
    fun onProgress(url: String, progress: Int) {}
    fun onSuccess(url: String, path: String)
    fun onError(url: String, path: String, err: String?)
}
