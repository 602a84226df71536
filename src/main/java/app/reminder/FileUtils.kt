/*
 * Creates directories and empty files, returning false for null input instead of throwing.
 * createFileSafely builds any missing parent directories through ensureDirectory before creating
 * the file.
 */
package app.reminder

import java.io.File

object FileUtils {
    fun ensureDirectory(file: File?): Boolean {
        if (file == null) {
            return false
        }
        if (file.exists()) {
            return true
        }
        // mkdirs may fail, so try up to five times
        var count = 5
        while (count-- > 0) {
            if (file.mkdirs()) {
                break
            }
        }
        // Success is judged by existence, so a directory that another thread makes between
        // attempts still counts.
        return file.exists()
    }

    fun createFileSafely(file: File?): Boolean {
        if (file == null) {
            return false
        }
        if (file.exists()) {
            return true
        }
        if (file.parentFile == null) {
            return false
        }
        if (!file.parentFile.exists()) {
            if (!ensureDirectory(file.parentFile)) {
                return false
            }
        }
        // An IOException thrown by createNewFile is not caught here and reaches the caller.
        val success = file.createNewFile()
        if (!success) {
            return false
        }
        return file.exists()
    }
}
