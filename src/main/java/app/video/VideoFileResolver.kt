/*
 * Builds File paths under liveaction/<path><extendsPath>/ in the actions folder. Downloads go in a
 * 720 or 480 subfolder, player copies in decoded_720 or decoded_480, and decoded asset copies in
 * assets. The companion exposes a shared instance with wrappers over it. Only deleteFile changes
 * the disk.
 */
package app.video

import android.content.Context
import app.actions.ActionPaths
import app.download2.DownloadParam
import java.io.File
import java.io.IOException

/**
 * Where the action videos of a download param are kept: the downloaded (source) file of each
 * video version, the decoded copy the player reads (cache) and the decoded copies of videos
 * shipped in assets.
 */
class VideoFileResolver {

    /**
     * param.path and param.extendsPath are joined with no separator: "a" and "b" with name "720"
     * give liveaction/ab/720.
     */
    private fun folder(context: Context, param: DownloadParam, name: String): File =
        ActionPaths.getDirectoryFile(ActionPaths.getActionsDir(context), "liveaction/${param.path}${param.extendsPath}/$name")

    private fun quality(highQuality: Boolean) = if (highQuality) "720" else "480"

    /** The downloaded file of [videoId] at [version], named as its batch download names it. */
    fun getSourceFile(context: Context, videoId: Int, version: Int, highQuality: Boolean, param: DownloadParam): File =
        File(folder(context, param, quality(highQuality)), "${videoId}_video_$version")

    /**
     * Video 12, version 3, high quality gives decoded_720/12_3.mp4, while the source file is
     * 720/12_video_3.
     */
    fun getCachedFile(context: Context, videoId: Int, version: Int, highQuality: Boolean, param: DownloadParam): File =
        File(folder(context, param, "decoded_" + quality(highQuality)), "${videoId}_$version.mp4")

    /**
     * Only the last segment of fileName is kept, so "clips/warmup" maps to assets/warmup.mp4.
     */
    fun getAssetFile(context: Context, fileName: String, param: DownloadParam): File =
        File(folder(context, param, "assets"), "${File(fileName).name}.mp4")

    /**
     * A missing assets folder, for which listFiles returns null, yields an empty list.
     */
    fun listAssetFiles(context: Context, param: DownloadParam): List<File> =
        folder(context, param, "assets").listFiles()?.toList() ?: emptyList()

    /** The decoded asset copies among [files]; the caller keeps those still in use. */
    fun findStaleFiles(files: List<File>?): List<File>? = files?.filter { it.isFile && it.name.endsWith(".mp4") }

    @Throws(IOException::class)
    fun deleteFile(file: File) {
        // A file that does not exist counts as deleted; one that exists and cannot be removed
        // raises IOException.
        if (file.exists() && !file.delete()) throw IOException("cannot delete $file")
    }

    companion object {
        @JvmField
        val store = VideoFileResolver()

        fun getVideoFile(context: Context, videoId: Int, version: Int, highQuality: Boolean, param: DownloadParam): File =
            store.getSourceFile(context, videoId, version, highQuality, param)

        /** The folder of the downloaded files of one quality. */
        fun getVideoDir(context: Context, highQuality: Boolean, param: DownloadParam): File =
            store.folder(context, param, store.quality(highQuality))

        /** The folder of the decoded copies the player reads, of one quality. */
        fun getCompleteDir(context: Context, highQuality: Boolean, param: DownloadParam): File =
            store.folder(context, param, "decoded_" + store.quality(highQuality))

        @Throws(IOException::class)
        fun deleteFile(file: File) = store.deleteFile(file)
    }
}
