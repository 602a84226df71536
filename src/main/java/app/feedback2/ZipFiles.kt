/*
 * A folder adds only its direct files, with subfolders skipped, and each entry is named by its
 * bare file name; a folder that cannot be listed gives an empty archive, and the zip stream closes
 * even on failure.
 */
package app.feedback2

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Zips the file, or every file of the folder, at [srcPath] into [zipPath]. */
fun compressFile(srcPath: String, zipPath: String) {
    val src = File(srcPath)
    val files = if (src.isDirectory) src.listFiles()?.filter { it.isFile } ?: emptyList() else listOf(src)
    ZipOutputStream(FileOutputStream(zipPath)).use { zip ->
        for (file in files) {
            zip.putNextEntry(ZipEntry(file.name))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
