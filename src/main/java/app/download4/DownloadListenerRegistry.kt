/*
 * Keeps download listeners in two lazily created, insertion-ordered maps: file callbacks keyed by
 * URL and bunch listeners keyed by bunch id. Every method holds the object's monitor. Download
 * code calls the notify methods to pass events to the listeners for a key. Complete, error and
 * cancel events remove that key's listeners afterward, so later events for it reach no one.
 * Progress events leave the listeners in place.
 */
package app.download4

import app.listener.BunchDownloadListener
import app.listener.DownloadCallback

object DownloadListenerRegistry {
    /**
     * Neither map is built until a getter first reads its value.
     */
    private val fileListenersByUrl: Lazy<MutableMap<String, ArrayList<DownloadCallback>>> =
        lazy { createFileListenerMap() }
    private val bunchListenersById: Lazy<MutableMap<Long, ArrayList<BunchDownloadListener>>> =
        lazy { createBunchListenerMap() }

    private fun getBunchListeners(): MutableMap<Long, ArrayList<BunchDownloadListener>> = bunchListenersById.value
    private fun getFileListeners(): MutableMap<String, ArrayList<DownloadCallback>> = fileListenersByUrl.value

    private fun createBunchListenerMap(): MutableMap<Long, ArrayList<BunchDownloadListener>> = LinkedHashMap()
    private fun createFileListenerMap(): MutableMap<String, ArrayList<DownloadCallback>> = LinkedHashMap()

    @Synchronized
    fun registerBunchListener(bunchId: Long, bunchDownloadListener: BunchDownloadListener) {
        val listeners = getBunchListeners().getOrPut(bunchId) { ArrayList() }
        // The contains check uses equals, so registering the same listener twice for one bunch
        // still gives a single callback per event.
        if (!listeners.contains(bunchDownloadListener)) {
            listeners.add(bunchDownloadListener)
        }
    }

    @Synchronized
    fun addFileListener(url: String, fileDownloadListener: DownloadCallback) {
        val registry = getFileListeners()
        var listeners = registry[url]
        if (listeners == null) {
            listeners = ArrayList()
            registry[url] = listeners
        }
        if (!listeners.contains(fileDownloadListener)) {
            listeners.add(fileDownloadListener)
        }
    }

    @Synchronized
    fun removeFileListeners(url: String) {
        getFileListeners().remove(url)
    }

    @Synchronized
    fun cancelBunch(bunchId: Long) {
        getBunchListeners()[bunchId]?.let {
            // Iterating a toList copy keeps the loop stable if a callback re-enters this object on
            // the same thread and changes the list, since the lock is reentrant.
            it.toList().forEach { listener -> listener.onCancel(bunchId) }
            getBunchListeners().remove(bunchId)
        }
    }

    @Synchronized
    fun notifyBunchSuccess(bunchId: Long) {
        getBunchListeners()[bunchId]?.toList()?.forEach { it.onComplete(bunchId) }
        // The removal runs even when no listeners were stored, which is then a no-op.
        getBunchListeners().remove(bunchId)
    }

    @Synchronized
    fun notifyBunchError(bunchId: Long, message: String?) {
        getBunchListeners()[bunchId]?.toList()?.forEach { it.onError(bunchId, message) }
        getBunchListeners().remove(bunchId)
    }

    @Synchronized
    fun notifyBunchProgress(bunchId: Long, fbUrl: String, progress: Int) {
        // Unlike the terminal events, progress keeps the listeners registered for later updates.
        getBunchListeners()[bunchId]?.toList()?.forEach { it.onProgress(fbUrl, progress) }
    }

    @Synchronized
    fun completeBunchFile(bunchId: Long, fbUrl: String, fileName: String, fileIndex: Int, fileCount: Int) {
        getBunchListeners()[bunchId]?.toList()?.forEach { it.onItemSuccess(bunchId, fbUrl, fileName, fileIndex, fileCount) }
        // After the bunch item listeners run, the file callbacks for the same URL get onSuccess
        // and are removed.
        DownloadListenerRegistry.notifyFileComplete(fbUrl, fileName)
    }

    @Synchronized
    fun notifyFileError(url: String, fileName: String, errorMessage: String?) {
        DownloadUtils.getListeners(url, getFileListeners())?.forEach {
            it?.onError(url, fileName, errorMessage)
        }
        removeFileListeners(url)
    }

    @Synchronized
    fun notifyFileProgress(url: String, progress: Int) {
        DownloadUtils.getListeners(url, getFileListeners())?.forEach {
            it?.onProgress(url, progress)
        }
    }

    @Synchronized
    fun notifyFileComplete(url: String, fileName: String) {
        DownloadUtils.getListeners(url, getFileListeners())?.forEach {
            it?.onSuccess(url, fileName)
        }
        removeFileListeners(url)
    }

}
