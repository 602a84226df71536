/*
 * Extracts a zip archive into a target directory inside a coroutine. It skips all work when the
 * resource reports itself current, and it records the resource version afterwards.
 * checkPathTraversal rejects any entry whose canonical path falls outside the target directory.
 * Success and failure are reported through ActionLog and NetworkUtils. Any exception is rewrapped
 * as IoFailureException and surfaces when the Deferred is awaited.
 */
package rennelia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import io.failure.IoFailureException
import app.resource.ResourceItem
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * 校验解压目标路径是否合法，防止Zip路径遍历漏洞
 */
@Throws(Exception::class)
private fun checkPathTraversal(zipEntryPath: File, targetDirectory: String) {
    val canonicalTargetPath: String = File(targetDirectory).canonicalPath
    val canonicalZipEntryPath: String = zipEntryPath.canonicalPath
    // Canonical paths resolve "..", so an entry "../x" under /data/t becomes /data/x and throws.
    // Appending the separator stops a sibling such as /data/tx from passing the prefix test.
    if (canonicalZipEntryPath != canonicalTargetPath && !canonicalZipEntryPath.startsWith(canonicalTargetPath + File.separator)) {
        throw Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalTargetPath))
    }
}

/**
 * 解压单个压缩包， 记录资源版本，记录日志
 */
fun CoroutineScope.unzip(
    sourceFile: File,
    targetDirPath: String,
    resource: ResourceItem
): Deferred<Unit> =
     async(Dispatchers.Default + SupervisorJob()) {
        // The fresh SupervisorJob becomes the parent of this async, so a failure stays in the
        // Deferred instead of cancelling the caller's scope.
        try {
            // Returning early also skips version recording and the success events.
            if (resource.isCurrent()) {
                return@async
            }
            val unzipFolder = File(targetDirPath)
            if (!unzipFolder.exists()) {
                unzipFolder.mkdirs()
            }
            var totalBytesUnzip: Long = 0
            val buffer = ByteArray(8192)
            ZipInputStream(BufferedInputStream(FileInputStream(sourceFile))).use { zipInputStream ->
                var entry: ZipEntry?
                do {
                    entry = zipInputStream.nextEntry
                    if (entry == null) break
                    val outputFile = File(targetDirPath, entry.name)
                    // 处理Path Traversal
                    checkPathTraversal(outputFile, targetDirPath)
                    // Directory entries use their own path and file entries use their parent; the
                    // parent always exists because outputFile is built under targetDirPath.
                    val targetDirectory = (if (entry.isDirectory) outputFile else outputFile.parentFile)!!
                    if (!targetDirectory.isDirectory) {
                        // mkdirs runs after the traversal check, so no directories are created
                        // for a rejected entry.
                        if (!targetDirectory.mkdirs()) {
                            throw FileNotFoundException("Failed to ensure directory: " + targetDirectory.absolutePath)
                        }
                    }
                    if (entry.isDirectory) continue
                    FileOutputStream(outputFile).use { fileOutputStream ->
                        var count: Int
                        // read returns -1 at the end of the current entry, so each file receives
                        // only that entry's bytes.
                        while (zipInputStream.read(buffer).also { count = it } != -1) {
                            totalBytesUnzip += count.toLong()
                            fileOutputStream.write(buffer, 0, count)
                            fileOutputStream.flush()
                        }
                    }
                } while (entry != null)
            }
            // Reached only after every entry is extracted, so a failed extraction never records
            // the version.
            resource.recordVersion()
            ActionLog.logInfo("${resource.groupId} [" + resource.typeKey() + "] unzip success")
            NetworkUtils.logEvent("single_unzip_success",sourceFile.absolutePath)
        } catch (e: Exception) {
            NetworkUtils.logEvent("single_unzip_error", e.message.toString())
            NetworkUtils.logError(e)
            // The traversal rejection also lands here, so callers see it as IoFailureException
            // with the source path.
            throw IoFailureException("zip error, file = " + sourceFile.toString(), e)
        }
      Unit
    }
