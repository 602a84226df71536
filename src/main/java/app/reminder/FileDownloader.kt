/*
 * Wraps OkDownload's callback API in a suspend call. buildDownloadTask sets up a task for one
 * target file, and awaitDownload enqueues it on a single shared UnifiedListenerManager, then
 * suspends until the task ends. A task that is already completed returns true at once; any other
 * end cause is thrown as NetworkException.
 */
package app.reminder

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.UnifiedListenerManager
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Built on first use and then shared by every awaitDownload call.
 */
private val downloader: UnifiedListenerManager by lazy {
    createDownloader()
}

suspend fun awaitDownload(task: DownloadTask): Boolean = suspendCoroutine { di ->
    if (StatusUtil.isCompleted(task)) {
        di.resume(true)
        return@suspendCoroutine
    }
    downloader.enqueueTaskWithUnifiedListener(task, object : DownloadListener1() {
        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {}

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {}

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

        // Only this callback resumes the coroutine; the others do nothing. Any cause other than
        // COMPLETED is raised as NetworkException wrapping e, which can be null.
        override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model) {
            if (cause == EndCause.COMPLETED) {
                di.resume(true)
            } else {
                di.resumeWithException(NetworkException(cause = e))
            }
        }
    })
}

fun buildDownloadTask(
    url: String,
    file: File,
    forceDownload: Boolean = false
): DownloadTask {
    // The builder takes the directory and the file name separately. Unless forceDownload is set, a
    // file that is already complete passes without being downloaded again.
    return DownloadTask.Builder(url, file.parentFile)
        .setFilename(file.name)
        .setPassIfAlreadyCompleted(!forceDownload)
        .build()
}

private fun createDownloader(): UnifiedListenerManager {
    return UnifiedListenerManager()
}
