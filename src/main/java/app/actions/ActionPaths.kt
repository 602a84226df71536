/*
 * Builds locations under the app's private files directory for action resources, creating any
 * missing directory on the way so callers receive a usable path or File.
 */
package app.actions

import actionresource.ActionConfig
import android.content.Context
import java.io.File

/**
 * 动作资源路径管理工具类
 * 提供各种类型动作相关资源的本地路径获取方法
 */
object ActionPaths {

    /**
     * Returns the absolute path whether or not the directories already existed.
     */
    private fun ensureDirectory(path: String): String {
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    fun getActionsDir(context: Context): String {
        return ensureDirectory(context.filesDir.absolutePath + File.separator + "actions")
    }

    fun getDirectoryFile(root: String, relativePath: String): File {
        val dir = File(root, relativePath)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Creates actions/relativePath if needed but only builds the File for fileName; the file
     * itself is not created.
     */
    fun resolveActionFile(context: Context, relativePath: String, fileName: String): File {
        val root = File(getActionsDir(context), relativePath)
        if (!root.exists()) root.mkdirs()
        return File(root, fileName)
    }

    fun resolveActionFileAlt(context: Context, relativePath: String, fileName: String): File {
        val root = File(getActionsDir(context), relativePath)
        if (!root.exists()) root.mkdirs()
        return File(root, fileName)
    }

    fun getActionMappingFile(context: Context): File {
        val dir = File(context.filesDir.absolutePath + File.separator + "action_mapping")
        val path = ensureDirectory(dir.absolutePath)
        val file = File(path, ActionConfig.mappingFileName)
        // Creates an empty mapping file on first use so readers always find a file; createNewFile
        // can throw IOException.
        if (!file.exists()) file.createNewFile()
        return file
    }
}
