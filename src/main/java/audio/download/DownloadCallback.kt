/*
 * Result callback for audio downloads; onProgress defaults to doing nothing.
 */
package audio.download

interface DownloadCallback {
    fun onSuccess(fbUrl: String)
    fun onProgress(url: String, progress: Int) {}
    fun onFailure(fbUrl: String, errorMsg: String?)
}
