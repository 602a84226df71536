package app.resource

import app.action.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for text action modules */
class TextResource(groupId: Int, version: Int) : ResourceItem(groupId, version) {

    /**
     * Readiness requires the "en" folder inside the extracted text data.
     */
    override fun rootPath(): String = "${dataDirectory()}/en"

    override fun archiveFile(): File =
        ActionPaths.getActionFile(context, "$groupId/text/$version", "data.zip")

    override fun downloadUrl(): String =
        "$baseUrl$groupId/text/$version/data.zip"

    /**
     * There is one fixed key per group with no gender or tone, so a group has only one text
     * version.
     */
    override fun typeKey(): String = "text"

    fun dataDirectory(): String =
        "${ActionConfig.getResourceRoot()}${File.separator}$groupId/text/$version/data"
}
