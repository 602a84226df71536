/*
 * Locates one 3D module by "$groupId/3d/{men|women}_{white|black}/$version", giving its local
 * archive, remote data.zip, extracted data folder, remote cover and video file, with readiness
 * judged on data/videos/video.
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for 3D action modules */
class ThreeDResource(
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    override fun rootPath(): String = videoPath()

    override fun archiveFile(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        // With isMale false and isFemale false this resolves
        // groupId/3d/women_black/version/data.zip.
        return ActionPaths.resolveActionFile(context, "$groupId/3d/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/3d/${g}_$t/$version/data.zip"
    }

    /**
     * The key omits the version, e.g. 3d_women_black, so needsUpdate compares stored and wanted
     * versions within one slot per variant.
     */
    override fun typeKey(): String = "3d_${if (isMale) "men" else "women"}_${if (isFemale) "white" else "black"}"

    fun dataDirectory(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/3d/${g}_$t/$version/data"
    }

    fun videoPath(): String = "${dataDirectory()}/videos/video"
    fun coverPath(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/3d/${g}_$t/$version/images/cover"
    }

    /**
     * Gives a File through ActionPaths for the same segment, and videoFile is built on it rather
     * than on the string from dataDirectory.
     */
    fun dataFolder(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFileAlt(context, "$groupId/3d/${g}_$t/$version", "/data")
    }

    fun videoFile(): File = File(ActionPaths.getDirectoryFile(dataFolder().absolutePath, "videos"), "video")
}
