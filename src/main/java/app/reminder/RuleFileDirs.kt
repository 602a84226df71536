/*
 * Resolves and creates the module's storage under filesDir/notification_rule, with one
 * subdirectory per scene holding notification_rule.zip. Each getter creates what it returns as a
 * side effect.
 */
package app.reminder

import android.content.Context
import java.io.File

object RuleFileDirs {

    private const val fileName: String = "notification_rule.zip"

    fun getSceneDir(context: Context, sceneId: Int): File {
        // The leading separator in the child is still resolved under the root directory.
        val file = File(getRootDir(context), File.separator + sceneId)
        FileUtils.ensureDirectory(file)
        return file
    }

    fun getRootDir(context: Context): File {
        val path = ensureDirectory(
            context.filesDir.toString() + File.separator + "notification_rule"
        )
        val rootDir = File(path)
        FileUtils.ensureDirectory(rootDir)
        return rootDir
    }

    fun getNamedFile(context: Context, name: String): File {
        val path = getRootDir(context).toString() + File.separator + name
        val noticeDir = File(path)
        FileUtils.createFileSafely(noticeDir)
        return noticeDir
    }

    fun getZipFile(context: Context, sceneId: Int): File {
        // For sceneId 7 this gives notification_rule/7/notification_rule.zip, and createFileSafely
        // creates the scene directory as the file's parent.
        return getNamedFile(context, "$sceneId/$fileName").also(FileUtils::createFileSafely)
    }

    private fun ensureDirectory(directory: String): String {
        val file = File(directory)
        if (!file.exists()) file.mkdirs()

        return file.absolutePath
    }
}
