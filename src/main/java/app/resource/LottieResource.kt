/*
 * Locates one Lottie module by the "$groupId/lottie/{men|women}_{white|black}/$version" segment
 * and judges readiness by the inner data/data folder rather than a video file.
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for Lottie animation action modules */
class LottieResource(
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    override fun rootPath(): String = dataDirectory()

    override fun archiveFile(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFile(context, "$groupId/lottie/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/lottie/${g}_$t/$version/data.zip"
    }

    /**
     * Matches the key, archive and data/data root that TypedResource produces for type "lottie",
     * so both classes read and write the same database slot for a variant.
     */
    override fun typeKey(): String = "lottie_${if (isMale) "men" else "women"}_${if (isFemale) "white" else "black"}"

    fun dataDirectory(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/lottie/${g}_$t/$version/data/data"
    }
}
