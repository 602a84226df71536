/*
 * When set on a DownloadParam, DownloadManager stops building direct URLs for it.
 */
package app.download2

data class IndexConfig(
    val type: String,
    val isMan: Boolean,
    val isWhite: Boolean
)
