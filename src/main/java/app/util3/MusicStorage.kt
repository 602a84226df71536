/*
 * Finds and creates music storage in a music_android folder under the app's internal files
 * directory, and builds remote cover and action addresses. The path getters create the folder as a
 * side effect. getMusicFile also creates an empty file for the name if none exists.
 */
package app.util3

import android.content.Context
import java.io.File

class MusicStorage {
    companion object {
        /**
         * The result of mkdirs is not checked here, so the absolute path is returned whether or
         * not creation succeeded.
         */
        private fun ensurePath(path: String): String {
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath
        }

        fun ensureDirExists(file: File): Boolean {
            if (file.exists()) {
                return true
            }
            // 最多尝试 5 次创建目录
            for (i in 0..4) {
                if (file.mkdirs())
                    break
            }
            // Existence is checked rather than the mkdirs result, so a directory that another
            // caller created also counts as success.
            return file.exists()
        }

        fun ensureFileExists(file: File): Boolean {
            if (file.exists()) {
                return true
            }
            val parent = file.parentFile
            if (parent == null) {
                // 没有父目录
                return false
            }
            if (!parent.exists()) {
                if (!ensureDirExists(parent)) {
                    return false
                }
            }
            // createNewFile returns false if the file appeared in the meantime, and that case
            // returns false here; an IOException it throws reaches the caller.
            if (!file.createNewFile()) {
                return false
            }
            return file.exists()
        }

        fun getMusicDirPath(context: Context): String {
            return ensurePath(getMusicRootPath(context))
        }

        fun getMusicRootPath(context: Context): String {
            return ensurePath("${context.filesDir}${File.separator}music_android")
        }

        fun getMusicDir(context: Context): File {
            val dir = File(getMusicDirPath(context))
            ensureDirExists(dir)
            return dir
        }

        fun getMusicFile(context: Context, name: String): File {
            // The File is returned even when ensureFileExists reports failure.
            val file = File("${getMusicDir(context)}/${name}")
            ensureFileExists(file)
            return file
        }

        fun getCoverUrl(cover: String?): String {
            // A null argument is put into the string as the text null.
            return "https://resource.music-host.example/music/bgm/cover/$cover"
        }

        fun getActionUrl(action: String?): String {
            return "https://resource.music-host.example/music/bgm/action/$action"
        }
    }
}
