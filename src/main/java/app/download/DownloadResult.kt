package app.download

import com.liulishuo.okdownload.DownloadTask

/**
 * 下载结果类
 */
data class DownloadResult(
    val success: Boolean,
    val downloadTask: DownloadTask? = null,
    val exception: Exception? = null
)
