/*
 * Locates one live video module by the "$groupId/live/{men|women}_{white|black}/$version" segment,
 * giving its local archive, remote zip, extracted data folder and video file. Readiness is judged
 * on data/videos/video, and the database key names the variant without the version.
 */
package app.resource

import actionresource.ActionConfig
import actionresource.use720Video
import app.actions.ActionPaths
import java.io.File

/** Resource for live video action modules */
class LiveResource(
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    override fun rootPath(): String = videoPath()

    override fun archiveFile(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFile(context, "$groupId/live/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        // use720Video is read on each call, so the URL can switch between data_720.zip and
        // data.zip while archiveFile keeps passing data.zip.
        return if (use720Video) "${baseUrl}${groupId}/live/${g}_$t/$version/$hdArchiveName"
               else "${baseUrl}${groupId}/live/${g}_$t/$version/data.zip"
    }

    /**
     * Example: isMale true and isFemale true give live_men_white, the same key for every version.
     */
    override fun typeKey(): String = "live_${if (isMale) "men" else "women"}_${if (isFemale) "white" else "black"}"

    fun dataDirectory(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/live/${g}_$t/$version/data"
    }

    fun videoPath(): String = "${dataDirectory()}/videos/video"
    fun coverPath(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/live/${g}_$t/$version/images/cover"
    }

    fun dataFolder(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFileAlt(context, "$groupId/live/${g}_$t/$version", "/data")
    }

    /**
     * Builds dataFolder/videos/video, obtaining the videos directory through getDirectoryFile from
     * the folder's absolute path.
     */
    fun videoFile(): File = File(ActionPaths.getDirectoryFile(dataFolder().absolutePath, "videos"), "video")

    companion object {
        private val hdArchiveName = "data_720.zip"
    }
}
