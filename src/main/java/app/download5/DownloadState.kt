/*
 * Result of one download: success flag, task, error details and file name.
 */
package app.download5

import com.liulishuo.okdownload.DownloadTask

class DownloadState(
    val success: Boolean = false,
    val fbUrl: String = "",
    val response: DownloadTask? = null,
    val error: Exception? = null,
    val errorMessage: String? = "",
    val fileName: String = ""
)
