/*
 * Builds the paths and URLs of one "3d_blue" action module, whose segment
 * "$groupId/3d_blue/{men|women}_{white|black}/$version" is picked by the two flags. Readiness is
 * judged on the extracted video file, and the database key names the variant without the version.
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for "3d_blue" action modules */
class BlueThreeDResource(
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    override fun rootPath(): String = videoPath()

    override fun archiveFile(): File {
        // isMale picks men or women and isFemale picks white or black independently, so groupId 5,
        // version 3, isMale true and isFemale false give 5/3d_blue/men_black/3/data.zip.
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFile(context, "$groupId/3d_blue/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/3d_blue/${g}_$t/$version/data.zip"
    }

    /**
     * Leaves out the version, so successive versions of one variant share a database slot and
     * needsUpdate compares their numbers.
     */
    override fun typeKey(): String = "3d_blue_${if (isMale) "men" else "women"}_${if (isFemale) "white" else "black"}"

    fun dataDirectory(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/3d_blue/${g}_$t/$version/data"
    }

    fun videoPath(): String = "${dataDirectory()}/videos/video"
    fun coverPath(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/3d_blue/${g}_$t/$version/images/cover"
    }

    fun dataFolder(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFileAlt(context, "$groupId/3d_blue/${g}_$t/$version", "/data")
    }

    fun videoFile(): File = File(ActionPaths.getDirectoryFile(dataFolder().absolutePath, "videos"), "video")
}
