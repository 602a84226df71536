/*
 * Unpacks every entry of the zip at zipPath under outputPath and refuses any entry whose canonical
 * path leaves that directory. Entries stream through one 8 KB buffer; directory entries are
 * created, and file entries get their parent directories made before writing. The listener hears
 * onFinish before reading, onStart after all entries succeed, and onFailure with the first
 * exception. On failure, extraction stops and files already written stay on disk.
 */
package app.reminder

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ZipExtractor(
    private val zipPath: String,
    private val outputPath: String,
    private val listener: ReminderCallback?
) {
    init {
        val config = NotificationRuleConfig
        if (config.isEnabled()) {
            Log.i(
                config.getTag(),
                "UnZipMain:zipFileString:" + this.zipPath + ":::outPathString:" + this.outputPath
            )
        }
    }

    // Rejects entries that resolve outside the output directory
    @Throws(Exception::class)
    private fun validateEntryPath(file: File, outputPath: String) {
        // Canonical paths resolve ".." and symlinks. For example, outputPath /data/out with entry
        // ../x resolves to /data/x, which fails the check.
        val canonicalPath = File(outputPath).canonicalPath
        val fileCanonicalPath = file.canonicalPath
        // Appending the separator stops a sibling such as /data/outer from passing as inside
        // /data/out.
        val basePrefix = if (canonicalPath.endsWith(File.separator)) canonicalPath else canonicalPath + File.separator
        if (fileCanonicalPath != canonicalPath && !fileCanonicalPath.startsWith(basePrefix)) {
            throw Exception(
                String.format(
                    "Found Zip Path Traversal Vulnerability with %s",
                    *arrayOf<Any>(canonicalPath)
                )
            )
        }
    }

    fun extract() {
        try {
            listener?.onFinish()
            ZipInputStream(BufferedInputStream(FileInputStream(this.zipPath))).use { zipInputStream ->
                val buffer = ByteArray(8192)
                while (true) {
                    val nextEntry: ZipEntry? = zipInputStream.getNextEntry()
                    if (nextEntry == null) {
                        break
                    }
                    val file = File(this.outputPath, nextEntry.name)
                    validateEntryPath(file, this.outputPath)
                    val parentFile = if (nextEntry.isDirectory) {
                        file
                    } else {
                        file.getParentFile()
                    }
                    // mkdirs runs only when the directory is absent; a null parent or a failed
                    // creation aborts the whole extraction.
                    if (parentFile == null || !parentFile.isDirectory && !parentFile.mkdirs()) {
                        throw FileNotFoundException("Failed to ensure directory: " + (parentFile?.absolutePath ?: ""))
                    }
                    if (!nextEntry.isDirectory) {
                        FileOutputStream(file).use { fileOutputStream ->
                            while (true) {
                                // Reads only the current entry, which ends at -1, not the whole
                                // archive.
                                val read = zipInputStream.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                fileOutputStream.write(buffer, 0, read)
                                fileOutputStream.flush()
                            }
                        }
                    }
                }
            }
            listener?.onStart()
        } catch (exception: Exception) {
            listener?.onFailure(exception)
        }
    }
}
