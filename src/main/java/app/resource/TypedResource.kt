/*
 * Serves any module type whose name is passed in, placing everything under
 * "$groupId/$type/{men|women}_{white|black}/$version" and keying the database by type, gender and
 * colour. The type name also decides two things: readiness looks at data/data for "jsonface" and
 * "lottie" and at data/videos/video otherwise, and only the other types may fetch data_720.zip.
 */
package app.resource

import actionresource.ActionConfig
import actionresource.use720Video
import app.actions.ActionPaths
import java.io.File

/**
 * Resource whose path segment and type key come from the given type name.
 * The "jsonface" and "lottie" types use a data path instead of a video path.
 */
class TypedResource(
    private val type: String,
    groupId: Int,
    version: Int,
    private val isMale: Boolean,
    private val isFemale: Boolean
) : ResourceItem(groupId, version) {

    override fun rootPath(): String = when {
        type == "jsonface" || type == "lottie" -> dataPath()
        else -> videoPath()
    }

    override fun archiveFile(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFile(context, "$groupId/$type/${g}_$t/$version", "data.zip")
    }

    override fun downloadUrl(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        // Both conditions must hold: with use720Video true and type "live" the URL ends in
        // data_720.zip, but with type "lottie" it stays data.zip, and archiveFile passes data.zip
        // in every case.
        return if (use720Video && isStandardType()) {
            "${baseUrl}${groupId}/$type/${g}_$t/$version/$hdArchiveName"
        } else {
            "${baseUrl}${groupId}/$type/${g}_$t/$version/data.zip"
        }
    }

    /**
     * No version in the key, e.g. type "gym", isMale false and isFemale true give gym_women_white.
     */
    override fun typeKey(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${type}_${g}_$t"
    }

    fun dataDirectory(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${ActionConfig.getActionsFolder()}${File.separator}$groupId/$type/${g}_$t/$version/data"
    }

    fun dataPath(): String = "${dataDirectory()}/data"
    fun videoPath(): String = "${dataDirectory()}/videos/video"
    fun coverPath(): String {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return "${baseUrl}${groupId}/$type/${g}_$t/$version/images/cover"
    }

    fun dataFolder(): File {
        val g = if (isMale) "men" else "women"
        val t = if (isFemale) "white" else "black"
        return ActionPaths.resolveActionFileAlt(context, "$groupId/$type/${g}_$t/$version", "/data")
    }

    fun videoFile(): File = File(ActionPaths.getDirectoryFile(dataFolder().absolutePath, "videos"), "video")

    /**
     * Kept in step with rootPath's check, which tests the same two names.
     */
    fun isStandardType(): Boolean = type != "jsonface" && type != "lottie"

    companion object {
        private val hdArchiveName = "data_720.zip"
    }
}
