/*
 * Checks whether requested files already exist on disk and looks up the callbacks registered for a
 * URL.
 */
package app.download4

import app.listener.DownloadCallback
import app.download5.DownloadRequest
import java.io.File

internal object DownloadUtils {
    /**
     * A file that exists but is empty still counts as not downloaded.
     */
    fun isDownloaded(downloadFile: File): Boolean = downloadFile.exists() && downloadFile.length() > 0

    fun allDownloaded(missions: List<DownloadRequest>): Boolean {
        var allDownloaded = true
        for (item in missions) {
            if (!isDownloaded(item.downloadFile)) {
                allDownloaded = false
            }
        }
        return allDownloaded
    }

    fun getListeners(
        url: String,
        realListenerMap: Map<String, ArrayList<DownloadCallback>>,
    ): Array<DownloadCallback>? {
        val callbacks = realListenerMap[url]
        // Returns a new array of the callbacks, or null when the URL has no entry or an empty
        // list.
        return if (callbacks != null && callbacks.size > 0) {
            callbacks.toTypedArray()
        } else {
            null
        }
    }
}
