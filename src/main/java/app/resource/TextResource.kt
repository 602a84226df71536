/*
 * Locates the text module by "$groupId/text/$version", with no gender or colour variant, under the
 * fixed database key "text".
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for text action modules */
class TextResource(groupId: Int, version: Int) : ResourceItem(groupId, version) {

    /**
     * Readiness is checked on the en subfolder of the extracted data, not on the data folder
     * itself.
     */
    override fun rootPath(): String = "${dataDirectory()}/en"

    override fun archiveFile(): File =
        ActionPaths.resolveActionFile(context, "$groupId/text/$version", "data.zip")

    override fun downloadUrl(): String =
        "$baseUrl$groupId/text/$version/data.zip"

    override fun typeKey(): String = "text"

    fun dataDirectory(): String =
        "${ActionConfig.getActionsFolder()}${File.separator}$groupId/text/$version/data"
}
