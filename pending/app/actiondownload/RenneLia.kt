package app.actiondownload

import app.action.db.ActionMappingDao
import app.actions.ActionPaths
import rennelia.ActionDownloadLoader
import rennelia.ListenerDispatcher
import app.actionutil.isNetworkAvailable
import app.actionutil.logError
import app.actionutil.logEvent
import app.actionutil.logInfo
import app.actionutil.logWarning
import app.actionutil.parseMappingJson
import app.actionutil.reportError
import app.actionutil.unzip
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

/**
 * Single shared downloader. Unzips are serialized by mutex, and actionCache keeps the last mapping
 * set that was loaded, keyed by actionId.
 */
object RenneLia {
  private val manager: ListenerDispatcher by lazy { ListenerDispatcher() }
  var debug: Boolean = false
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
    initialTask: Z7.c_2,
    notify: Boolean = true,
    group: ResourceItem? = null,
    onProgress: ((Int) -> Unit)? = null,
  ): DownloadResult {
    if (!isNetworkAvailable(AppContext.get())) {
      val pre = "task can't start: network is unavailable ,${group?.groupId ?: ""} ${group?.typeKey() ?: initialTask.d()}"
      logWarning(pre)
      return DownloadResult(
        false,
        initialTask,
        Exception("network is unavailable"),
      )
    }
    // The coroutine resumes exactly once, from the already-completed branch, from a terminal
    // listener state, or from executeUnzip when unpacking runs.
    return suspendCancellableCoroutine { continuation ->
      // 检查任务是否已经完成， 如果已经完成， 则直接解压
      if (initialTask.Q() && Z7.g_2.a(initialTask)) {
        val pre = "task has already completed ,${group?.groupId ?: ""} ${group?.typeKey() ?: initialTask.d()}"
        logWarning(pre)
        // A finished file still goes through unzip when notify is set, so a completed download
        // with no extracted data gets unpacked again.
        if (notify && group != null) {
          executeUnzip(initialTask, group, continuation)
        } else {
          continuation.resume(DownloadResult(true, initialTask))
        }
        return@suspendCancellableCoroutine
      }
      // 使用 suspendCancellableCoroutine 来挂起协程，直到下载完成
      val listener =
        object : k8.a_2() {

          override fun h(
            task: Z7.c_2,
            info: l8.a_2.b_2,
          ) {}

          override fun p(
            task: Z7.c_2,
            index: Int,
            downloaded: Long,
            total: Long,
          ) {}

          override fun k(
            task: Z7.c_2,
            downloaded: Long,
            total: Long,
          ) {
            // If total is 0 this division throws, so callers receiving progress depend on a known
            // length.
            onProgress?.invoke((downloaded * 100 / total).toInt())
          }

          override fun f(
            task: Z7.c_2,
            cause: c8.b_2,
          ) {}

          // 任务结束
          override fun d(
            task: Z7.c_2,
            state: c8.a_2,
            exception: Exception?,
            info: l8.a_2.b_2,
          ) {
            // 只处理当前任务的回调
            if (task.n() != initialTask.n()) {
              // The listener can receive callbacks for other tasks, so only a URL match with
              // initialTask may resume this continuation.
              logInfo("taskEnd but ignore: $state,$task, initialTask is $initialTask")
              return
            }
            val pre = "${group?.groupId ?: ""} ${group?.typeKey() ?: task.d()}"
            logInfo("taskEnd: $state,$pre")
            when (state) {
              // These states resume nothing, so the caller stays suspended until a later callback
              // for the same URL arrives.
              c8.a_2.SAME_TASK_BUSY,
              c8.a_2.FILE_BUSY,
              -> {
                // do nothing
              }

              c8.a_2.COMPLETED -> {
                if (group != null) {
                  logEvent("single_download_success", task.n())
                }
                onProgress?.invoke(100)
                // Mapping downloads pass notify=false and group=null, so they resume right away
                // without unzipping.
                if (notify && group != null) {
                  // notify 用来控制是否需要解压，目前mapping不需要解压, resume 方法在协程中恢复挂起
                  executeUnzip(task, group, continuation) // 调用解压 则需要等解压完成后才恢复
                } else {
                  continuation.resume(DownloadResult(true, task))
                }
              }

              else -> {
                exception?.let {
                  logError("下载异常, url = ${task.n()}, msg = ${it.message}", it)
                }
                if (group != null) {
                  logEvent("single_download_error", exception?.message ?: task.n())
                }
                reportError(exception, task.n())
                // A failed end with no exception still returns a non-null cause, so callers can
                // always read a message.
                continuation.resume(
                  DownloadResult(false, task, exception ?: RuntimeException("下载失败了")),
                )
              }
            }
          }
        }
      // The listener is registered after the completed check, so a finished task never waits on
      // callbacks.
      manager.addListener(initialTask, listener)
      logInfo("开始下载 ${initialTask.n()}")
      if (group != null) {
        logEvent("single_download_begin", initialTask.n())
      }
    }
  }

  suspend fun downloadFile(
    url: String,
    file: File,
    group: ResourceItem,
    onProgress: ((Int) -> Unit)? = null,
  ): DownloadResult {
    // file.parent!! throws for a file with no parent directory, and the builder result is assumed
    // non-null.
    return downloadTask(
      Z7.c_2.a_2(url, file.parent!!, file.name).e(100).a()!!,
      group = group,
      onProgress = onProgress,
    )
  }

  suspend fun downloadMapping(): DownloadResult =
    withContext(Dispatchers.IO) {
      val task = ActionConfig.getMappingUrl()
      val mappingFile = ActionPaths.getActionMappingFile(AppContext.get())
      val downloadDir = mappingFile.parent!!
      val fileName = mappingFile.name
      if (!isNetworkAvailable(AppContext.get())) {
        // Fails without touching the cache, unlike a failed download, which falls back to the
        // stored mappings below.
        return@withContext DownloadResult(
          false,
          null,
          Exception("network is unavailable"),
        )
      }
      logEvent("mapping_download_begin", fileName)
      // Mapping is fetched as a fresh single-connection task and is never unzipped.
      val mappingTask =
        Z7.c_2.a_2(task, downloadDir, fileName).d(false).b(1).a()!!
      // 不需要解压，下载完成即返回
      val downloadResult = downloadTask(mappingTask, false)
      if (downloadResult.isSuccess) {
        logInfo("download mapping success")
        logEvent("mapping_download_success", fileName)

        val readEncodedFileAsString =
          AoeUtils.readDecodedFile(ActionPaths.getActionMappingFile(AppContext.get()).absolutePath)
        // A null or undecodable file parses as "", which is treated like an empty list and keeps
        // the old DB rows.
        val parsedList = parseMappingJson(readEncodedFileAsString ?: "")
        if (parsedList.isNotEmpty()) {
          // Old rows are replaced only when the new list is non-empty, so a bad download never
          // wipes the stored mappings.
          ActionMappingDao.deleteAllMappings()
          ActionMappingDao.insertMappings(parsedList)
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
    val downloadUrl = item.downloadUrl()
    val localFile: File = item.archiveFile()
    val actionDownloadsMap = ActionDownloadLoader.loadActionDownloads()
    val actionDownload = actionDownloadsMap[item.groupId]
    if (!item.needsUpdate(actionDownload)) {
      logInfo("${item.groupId} [${item.typeKey()}] no need to download or update")
      // The success result carries a rebuilt task for the existing file, and nothing is
      // downloaded.
      return DownloadResult(true, Z7.c_2.a_2(downloadUrl, localFile.parent!!, localFile.name).a())
    }

    return downloadFile(
      downloadUrl,
      localFile,
      item,
      onProgress = onProgress,
    )
  }

  private fun executeUnzip(
    task: Z7.c_2,
    item: ResourceItem,
    continuation: Continuation<DownloadResult>,
  ) {
    // Runs on its own scope, so cancelling the caller does not stop an unzip that has already
    // started.
    CoroutineScope(Dispatchers.IO).launch {
      val tempDir = task.k()
      val zipFile = task.v()!!
      val targetDir = "${tempDir.absolutePath}/data"
      try {
        // Only one archive is extracted at a time, across all tasks.
        mutex.withLock {
          unzip(this, zipFile, targetDir, item).await()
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
