/*
 * Derives the attribute data's local archive, remote data.zip URL and extracted folder from
 * groupId and version, all under the "$groupId/attrs/$version" segment, and tracks its version
 * under the fixed database key "attrs".
 */
package app.resource

import actionresource.ActionConfig
import app.actions.ActionPaths
import java.io.File

/** Resource for attribute data */
class AttrsResource(groupId: Int, version: Int) : ResourceItem(groupId, version) {

    override fun rootPath(): String = dataDirectory()

    override fun archiveFile(): File =
        ActionPaths.resolveActionFile(context, "$groupId/attrs/$version", "data.zip")

    override fun downloadUrl(): String =
        "$baseUrl$groupId/attrs/$version/data.zip"

    override fun typeKey(): String = "attrs"

    fun dataDirectory(): String =
        "${ActionConfig.getActionsFolder()}${File.separator}$groupId/attrs/$version/data/data"
}
