/*
 * Holds a download's URL, target file, fallback URL, name and priority.
 */
package app.download5

import java.io.File

class DownloadRequest(
    val url: String,
    val downloadFile: File,
    val backupUrl: String = "",
    val fileName: String = "",
    val priority: Int = 0
)
