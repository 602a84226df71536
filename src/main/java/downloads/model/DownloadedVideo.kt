/*
 * Immutable record of one downloaded workout video file, with its size and selection state.
 */
package downloads.model

data class DownloadedVideo(
    val id: String,
    val workoutId: Long,
    val subtitle: String? = null,
    val filePath: String,
    val fileSize: Long,
    val isSelected: Boolean = false,
    val downloadedDays: List<Int>? = null,
)
