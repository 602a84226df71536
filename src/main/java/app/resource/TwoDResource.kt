/*
 * Locates one 2D module by "$groupId/2d/{men|women}_{white|black}/$version" and tracks it under a
 * per-variant key such as 2d_men_black.
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for 2D mode action modules (config + assets) */
class TwoDResource(
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    /**
     * Readiness requires the config entry inside the extracted data; the other assets are not
     * checked.
     */
    override fun rootPath(): String = "${dataDirectory()}/config"

    override fun archiveFile(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFile(context, "$groupId/2d/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/2d/${g}_$t/$version/data.zip"
    }

    /**
     * The 2d_ prefix keeps this slot apart from 3d_ and the other types stored for the same group.
     */
    override fun typeKey(): String = "2d_${if (isMale) "men" else "women"}_${if (isFemale) "white" else "black"}"

    fun dataDirectory(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/2d/${g}_$t/$version/data"
    }
}
