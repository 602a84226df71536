/*
 * Locates one gym action module by the "$groupId/gym/{men|women}_{white|black}/$version" segment.
 * archiveFile and downloadUrl name the zip, liveDataPath and dataFolder name the extracted data,
 * and readiness looks for videos/video inside it. The database key carries the variant but not the
 * version.
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

class GymResource(
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    private var hdFormat = false

    /**
     * Readiness looks under the "gym" tree, the same one the archive, URL and dataFolder use.
     */
    override fun rootPath(): String = videoPath()

    override fun archiveFile(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFile(context, "$groupId/gym/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        // Picks the alternate archive name only when hdFormat is set, while archiveFile passes
        // data.zip either way.
        return if (hdFormat) "${baseUrl}${groupId}/gym/${g}_$t/$version/${hdArchiveName}"
               else "${baseUrl}${groupId}/gym/${g}_$t/$version/data.zip"
    }

    /**
     * For isMale false and isFemale true the key is gym_women_white.
     */
    override fun typeKey(): String = "gym_${if (isMale) "men" else "women"}_${if (isFemale) "white" else "black"}"

    fun liveDataPath(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/gym/${g}_$t/$version/data"
    }

    /**
     * This path is built from liveDataPath, so it points into the "gym" segment.
     */
    fun videoPath(): String = "${liveDataPath()}/videos/video"
    fun coverPath(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        // Points at the remote server under baseUrl, unlike the local paths beside it.
        return "${baseUrl}${groupId}/gym/${g}_$t/$version/images/cover"
    }

    /**
     * Resolves the data folder of the same segment through ActionPaths and returns a File;
     * videoFile builds on this, not on liveDataPath.
     */
    fun dataFolder(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFileAlt(context, "$groupId/gym/${g}_$t/$version", "/data")
    }

    fun videoFile(): File = File(ActionPaths.getDirectoryFile(dataFolder().absolutePath, "videos"), "video")

    companion object {
        private val hdArchiveName = "data_720.zip"
    }
}
