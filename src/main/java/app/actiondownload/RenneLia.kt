/*
 * Wraps OkDownload's callback API in suspend functions that return a DownloadResult.
 * downloadIfNeeded decides whether an update is needed, and downloadFile builds a task for it.
 * downloadTask then enqueues that task through one shared listener manager and resumes the
 * suspended coroutine when the task ends. For tasks that belong to a group, executeUnzip extracts
 * the archive before the result is delivered, and a single mutex allows only one extraction at a
 * time. downloadMapping fetches and decodes the action mapping, replaces the stored rows and fills
 * actionCache, and falls back to the stored rows if the download fails or the mapping is empty.
 */
package app.actiondownload

import app.action.db.ActionMappingDao
import app.actions.ActionPaths
import rennelia.ActionDownloadLoader
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.UnifiedListenerManager
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import rennelia.NetworkUtils.isNetworkAvailable
import rennelia.ActionLog.logError
import rennelia.NetworkUtils.logEvent
import rennelia.ActionLog.logInfo
import rennelia.ActionLog.logWarning
import rennelia.ActionJsonParser.parseMappingJson
import actionresource.ActionConfig.reportError
import rennelia.unzip
import actionresource.ActionConfig
import core.AppContext
import app.download.DownloadResult
import app.resource.ResourceItem
import com.google.alpha.actionresource.db.ActionJson
import com.google.android.decode.AoeUtils
import io.failure.IoFailureException
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object RenneLia {
  /**
   * Shared by every download: each call attaches its own listener to its task and detaches it
   * again on COMPLETED or on an error cause.
   */
  private val manager: UnifiedListenerManager by lazy { UnifiedListenerManager() }
  var debug: Boolean = false
  /**
   * Keyed by actionId and filled only by downloadMapping, either from a fresh mapping or from the
   * database fallback.
   */
  private val actionCache = ConcurrentHashMap<Int, ActionJson>()

  // 解压时加锁，同一时间只执行一个解压
  private val mutex = Mutex()

  /**
   * 下载任务，并按需解压。
   *
   * @param initialTask 要下载的任务
   * @param notify 是否需要后续逻辑，比如解压等操作（针对需要解压的任务），目前mapping不需要这一步
   * @return 返回下载是否成功
   */
  suspend fun downloadTask(
    initialTask: DownloadTask,
    notify: Boolean = true,
    group: ResourceItem? = null,
    onProgress: ((Int) -> Unit)? = null,
  ): DownloadResult {
    // Checked before suspending, so an offline call returns a failed result at once and never
    // enqueues the task.
    if (!isNetworkAvailable(AppContext.get())) {
      val pre = "task can't start: network is unavailable ,${group?.groupId ?: ""} ${group?.typeKey() ?: initialTask.filename}"
      logWarning(pre)
      return DownloadResult(
        false,
        initialTask,
        Exception("network is unavailable"),
      )
    }
    // The coroutine stays suspended until one of the listener branches below or executeUnzip calls
    // resume.
    return suspendCancellableCoroutine { continuation ->
      // 检查任务是否已经完成， 如果已经完成， 则直接解压
      if (initialTask.isPassIfAlreadyCompleted && StatusUtil.isCompleted(initialTask)) {
        val pre = "task has already completed ,${group?.groupId ?: ""} ${group?.typeKey() ?: initialTask.filename}"
        logWarning(pre)
        if (notify && group != null) {
          executeUnzip(initialTask, group, continuation)
        } else {
          continuation.resume(DownloadResult(true, initialTask))
        }
        // Returning here means no listener is attached and nothing is enqueued.
        return@suspendCancellableCoroutine
      }
      // 使用 suspendCancellableCoroutine 来挂起协程，直到下载完成
      val listener =
        object : DownloadListener1() {

          override fun taskStart(
            task: DownloadTask,
            info: Listener1Assist.Listener1Model,
          ) {}

          override fun connected(
            task: DownloadTask,
            index: Int,
            downloaded: Long,
            total: Long,
          ) {}

          override fun progress(
            task: DownloadTask,
            downloaded: Long,
            total: Long,
          ) {
            // The multiplication runs on Long before toInt, so large files cannot overflow it; for
            // example, 512 of 2048 bytes reports 25.
            onProgress?.invoke((downloaded * 100 / total).toInt())
          }

          override fun retry(
            task: DownloadTask,
            cause: ResumeFailedCause,
          ) {}

          // 任务结束
          override fun taskEnd(
            task: DownloadTask,
            state: EndCause,
            exception: Exception?,
            info: Listener1Assist.Listener1Model,
          ) {
            // 只处理当前任务的回调
            if (task.url != initialTask.url) {
              logInfo("taskEnd but ignore: $state,$task, initialTask is $initialTask")
              return
            }
            val pre = "${group?.groupId ?: ""} ${group?.typeKey() ?: task.filename}"
            logInfo("taskEnd: $state,$pre")
            when (state) {
              // For the busy causes nothing happens: the listener stays attached and the coroutine
              // remains suspended.
              EndCause.SAME_TASK_BUSY,
              EndCause.FILE_BUSY,
              -> {
                // do nothing
              }

              EndCause.COMPLETED -> {
                // The listener is detached before resuming, so the manager delivers no further
                // callbacks for this task to it.
                manager.detachListener(task, this)
                if (group != null) {
                  logEvent("single_download_success", task.url)
                }
                // Reports 100 explicitly, because the integer percentage from progress can stop
                // short of it, and does so before any unzip starts.
                onProgress?.invoke(100)
                if (notify && group != null) {
                  // notify 用来控制是否需要解压，目前mapping不需要解压, resume 方法在协程中恢复挂起
                  executeUnzip(task, group, continuation) // 调用解压 则需要等解压完成后才恢复
                } else {
                  continuation.resume(DownloadResult(true, task))
                }
              }

              else -> {
                // Every other end cause counts as a failure.
                manager.detachListener(task, this)
                exception?.let {
                  logError("下载异常, url = ${task.url}, msg = ${it.message}", it)
                }
                if (group != null) {
                  logEvent("single_download_error", exception?.message ?: task.url)
                }
                reportError(exception, task.url)
                // Falls back to a generic exception when the end cause carried none, so a failed
                // result always holds an error.
                continuation.resume(
                  DownloadResult(false, task, exception ?: RuntimeException("下载失败了")),
                )
              }
            }
          }
        }
      // The listener is attached and the task is enqueued only if it is not already running;
      // otherwise the listener receives the callbacks of the run already in progress.
      manager.attachAndEnqueueIfNotRun(initialTask, listener)
      logInfo("开始下载 ${initialTask.url}")
      if (group != null) {
        logEvent("single_download_begin", initialTask.url)
      }
    }
  }

  suspend fun downloadFile(
    url: String,
    file: File,
    group: ResourceItem,
    onProgress: ((Int) -> Unit)? = null,
  ): DownloadResult {
    // Requires the file to have a parent directory; the priority of 100 is set on every task built
    // here.
    return downloadTask(
      DownloadTask.Builder(url, file.parent!!, file.name).setPriority(100).build(),
      group = group,
      onProgress = onProgress,
    )
  }

  suspend fun downloadMapping(): DownloadResult =
    withContext(Dispatchers.IO) {
      val task = ActionConfig.getIndexMapUrl()
      val mappingFile = ActionPaths.getActionMappingFile(AppContext.get())
      val downloadDir = mappingFile.parent!!
      val fileName = mappingFile.name
      if (!isNetworkAvailable(AppContext.get())) {
        return@withContext DownloadResult(
          false,
          null,
          Exception("network is unavailable"),
        )
      }
      logEvent("mapping_download_begin", fileName)
      // Because pass-if-completed is turned off, the already-completed shortcut in downloadTask
      // never applies and the mapping is fetched again on each call, over one connection.
      val mappingTask =
        DownloadTask.Builder(task, downloadDir, fileName).setPassIfAlreadyCompleted(false).setConnectionCount(1).build()
      // 不需要解压，下载完成即返回
      val downloadResult = downloadTask(mappingTask, false)
      if (downloadResult.success) {
        logInfo("download mapping success")
        logEvent("mapping_download_success", fileName)

        // The file is read back from its path and decoded; a null read is passed to the parser as
        // an empty string.
        val readEncodedFileAsString =
          AoeUtils.readDecodedFile(ActionPaths.getActionMappingFile(AppContext.get()).absolutePath)
        val parsedList = parseMappingJson(readEncodedFileAsString ?: "")
        // Only a non-empty list replaces the stored mappings, with a delete followed by a full
        // insert.
        if (parsedList.isNotEmpty()) {
          ActionMappingDao.deleteAllMappings()
          ActionMappingDao.insertMappings(parsedList.toMutableList())
          // The cache is only added to, so entries whose ids are missing from the new list stay in
          // it.
          parsedList.forEach { actionCache[it.actionId] = it }
          return@withContext downloadResult
        }
        logError("downloaded mapping json is empty")
      } else {
        logError("download mapping error", downloadResult.exception)
        logEvent("mapping_download_error", "$fileName: ${downloadResult.exception?.message}")
      }
      // 下载失败或mapping为空时，使用缓存mapping
      ActionMappingDao.getAllMappings().forEach {
        actionCache[it.actionId] = it
      }

      downloadResult
    }

  suspend fun downloadIfNeeded(
    item: ResourceItem,
    onProgress: ((Int) -> Unit)? = null,
  ): DownloadResult {
    // needsUpdate compares the item against the entry recorded for its groupId, which may be null.
    val downloadUrl = item.downloadUrl()
    val localFile: File = item.archiveFile()
    val actionDownloadsMap = ActionDownloadLoader.loadActionDownloads()
    val actionDownload = actionDownloadsMap[item.groupId]
    if (!item.needsUpdate(actionDownload)) {
      logInfo("${item.groupId} [${item.typeKey()}] no need to download or update")
      // When no update is needed, the result carries a freshly built task that is never enqueued.
      return DownloadResult(true, DownloadTask.Builder(downloadUrl, localFile.parent!!, localFile.name).build())
    }

    return downloadFile(
      downloadUrl,
      localFile,
      item,
      onProgress = onProgress,
    )
  }

  private fun executeUnzip(
    task: DownloadTask,
    item: ResourceItem,
    continuation: Continuation<DownloadResult>,
  ) {
    // Runs in a new IO scope that is not tied to the caller's coroutine.
    CoroutineScope(Dispatchers.IO).launch {
      val tempDir = task.parentFile
      val zipFile = task.file!!
      // Extraction goes into a data folder next to the downloaded archive.
      val targetDir = "${tempDir.absolutePath}/data"
      try {
        mutex.withLock {
          // Holding the mutex while awaiting means a second archive waits until the current
          // extraction has finished.
          unzip(zipFile, targetDir, item).await()
        }
        continuation.resume(DownloadResult(true, task))
      } catch (e: IoFailureException) {
        e.printStackTrace()
        logInfo("taskEnd: unzip error, delete downloaded file")
        File(targetDir).deleteRecursively()
        zipFile.delete()
        continuation.resume(DownloadResult(false, task, e))
      }
    }
  }
}
