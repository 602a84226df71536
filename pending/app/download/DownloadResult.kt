package app.download

import app.downloader.DownloadTask

/**
 * 下载结果类
 */
data class DownloadResult(
    val success: Boolean,
    val downloadTask: DownloadTask? = null,
    val exception: Exception? = null
)
