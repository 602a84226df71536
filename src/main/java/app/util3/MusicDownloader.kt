/*
 * Downloads music files by id and reports progress and outcome to one listener per id on the main
 * thread. download resolves the id to a storage URL and local file, skips files FontLoader already
 * has and refuses ids still in downloadingIds. It then hands the job to DownloadManager, whose
 * callbacks update progressMap and post progress or the final result. A final result removes the
 * id's listener, so callers must register again for a later download. preload queues a batch of
 * missing files and registers each file as it lands.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import app.listener.BunchDownloadListener
import app.listener.DownloadCallback
import app.download4.BatchDownloader
import app.download4.DownloadManager
import app.download5.DownloadRequest
import app.settings2.PlayerSettings
import util.FontLoader
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object MusicDownloader {
    private val listeners = ConcurrentHashMap<String, DownloadListener>()
    private val progressMap = ConcurrentHashMap<String, Int>()
    /**
     * Holds the ids with a download in flight: an id is added before the request starts and
     * removed on success or error.
     */
    private val downloadingIds = mutableListOf<String>()

    @JvmStatic
    fun download(context: Context, id: String, listener: DownloadListener): Boolean {
        val url = MusicStorage.getActionUrl(id)
        val destTemp = MusicStorage.getMusicFile(context, id)
        return download(context, url, destTemp, id, listener)
    }

    @JvmStatic
    fun download(
        context: Context,
        storagePath: String,
        downloadFile: File,
        id: String,
        listener: DownloadListener
    ): Boolean {
        // Returns true only here, when the file is already available; every other path returns
        // false, including a freshly started download.
        if (FontLoader.isAvailable(context, id)) return true

        // A second call for the same id keeps the first listener in place, and the new listener is
        // never registered.
        if (downloadingIds.contains(id)) {
            logDebug("文件 $id 的下载任务正在进行……")
            return false
        }

        downloadingIds.add(id)

        logDebug("从firebase目录 ($storagePath) 进行下载")
        reportEvent("音乐开始下载", id)
        System.currentTimeMillis()
        addListener(id, listener)

        // 开始时通知 0
        postProgress(id, 0)
        DownloadManager.getInstance().download(storagePath, downloadFile, "", object : DownloadCallback {
            override fun onProgress(fbUrl: String, i: Int) {
                logDebug("progress====$i")
                // 将进度回传给监听者
                postProgress(id, i)
                progressMap[id] = i
            }

            override fun onSuccess(fbUrl: String, fileName: String) {
                progressMap.remove(id)
                logDebug("下载成功！$id")

                // The toast shows only when the player setting is enabled and the caller passed an
                // Activity.
                if (PlayerSettings.getEnabled()) {
                    if (context is Activity) {
                        context.runOnUiThread {
                            showToast(context, id)
                        }
                    }
                }

                reportEvent("音乐下载成功", "")
                downloadingIds.remove(id)

                // The file is registered before listeners hear of success, so a success handler
                // can already find it available.
                FontLoader.registerFile(context, id)
                // 下载完成后，通知监听者
                postFinished(id, true)
            }

            override fun onError(fbUrl: String, fileName: String, error: String?) {
                logError("下载失败 $id")
                reportEvent("音乐下载失败", "$fileName $error")
                downloadingIds.remove(id)

                // 下载失败
                postFinished(id, false)
                progressMap.remove(id)
            }

        }, id, 20, "MusicDownload")
        return false
    }

    private fun showToast(context: Context, content: String) = Toast.makeText(
        context,
        "$content 下载成功！$content",
        Toast.LENGTH_SHORT
    ).show()


    fun preloadDefaults(context: Context) {
        preload(
            context,
            listOf(
                "yoga_03.mp3",
                "yoga_05.mp3"
            )
        )
    }

    //批量下载音乐文件
    @JvmStatic
    fun preload(
        context: Context,
        ids: List<String>,
    ) {
        // Ids that are already available are dropped, so the batch holds only missing files.
        val list = ids.mapNotNull { id ->
            if (FontLoader.isAvailable(context, id)) {
                null
            } else {
                val fbUrl = MusicStorage.getActionUrl(id)
                val destTemp = MusicStorage.getMusicFile(context, id)
                DownloadRequest(fbUrl, destTemp, fileName = id, priority = 20)
            }

        }
        logDebug("音乐文件开始预加载" + list.size)

        // The current time in milliseconds serves as the batch task id that is reported back to
        // the listener.
        BatchDownloader.getInstance()
            .startBatchDownload(System.currentTimeMillis(), list, object : BunchDownloadListener {
                override fun onItemSuccess(
                    taskId: Long,
                    fbUrl: String,
                    fileName: String,
                    total: Int,
                    success: Int
                ) {

                    // 设置默认音乐
                    FontLoader.registerFile(context, fileName)
                    // Only the first file to land while no music is selected becomes the default;
                    // later files leave the selection alone.
                    if (TextUtils.isEmpty(MusicConfig.selectedMusic)) {
                        logDebug("设置默认选中音乐 $fileName")
                        MusicConfig.selectedMusic = fileName
                    }
                }

                override fun onError(taskId: Long, error: String?) {
                    reportEvent("music preload fail", "msg=$error,missionId=$taskId")
                }

                override fun onComplete(taskId: Long) {
                    reportEvent("music preload success", "missionId=$taskId")
                }
            }, "MusicDownload")
    }

    interface DownloadListener {
        fun onProgress(id: String, progress: Int)
        fun onSuccess(id: String)
        fun onFailure(id: String)
    }

    /**
     * Keeps one listener per id, so a later call for the same id replaces the earlier listener.
     */
    fun addListener(id: String, listener: DownloadListener) {
        listeners[id] = listener
    }

    /**
     * 获取某次下载当前的最新进度
     *
     * @param id 下载 ID（用于区分是哪个下载任务）
     * @return 当前下载进度，如果没有找到记录，则返回 -1（表示无进度或尚未开始/失败等）
     */
    fun getProgress(id: String): Int {
        return progressMap[id] ?: -1
    }

    /**
     * 在主线程通知下载进度
     */
    fun postProgress(id: String, progress: Int) {
        Handler(Looper.getMainLooper()).post {
            notifyProgress(id, progress)
        }
    }

    /**
     * 在主线程通知下载完成
     */
    fun postFinished(id: String, success: Boolean) {
        Handler(Looper.getMainLooper()).post {
            notifyFinished(success, id)
        }
    }

    private fun notifyProgress(id: String, progress: Int) {
        listeners[id]?.onProgress(id, progress)
    }

    /**
     * Because the listener is removed after the result, any progress posted later for this id
     * reaches no one.
     */
    private fun notifyFinished(success: Boolean, id: String) {
        if (success) {
            listeners[id]?.onSuccess(id)
        } else {
            listeners[id]?.onFailure(id)
        }
        listeners.remove(id)
    }

    /**
     * Downloads in flight keep running, but their progress and results then reach no listener.
     */
    fun clearListeners() {
        listeners.clear()
    }
}
