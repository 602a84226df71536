/*
 * Extracts a zip archive into a directory and packs a directory's top-level files into a zip. Both
 * report their outcome through optional success and error callbacks instead of throwing. During
 * unzip, each entry is resolved against the target and checked by checkEntryPath before anything
 * is written.
 */
package zip

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

@Suppress("SpellCheckingInspection", "unused")
object ZipFiles {

	/**
	 * Canonical paths resolve ".." segments, so an entry "../x" under /data/out lands outside it
	 * and is rejected. The separator suffix stops /data/out2 from passing as a child of /data/out.
	 */
	private fun checkEntryPath(f: File, targetPath: String) {
		val targetPath = File(targetPath).canonicalPath
		val zf = f.canonicalPath
		// The entry must be the target directory itself or lie inside it
		if (zf != targetPath && !zf.startsWith(targetPath + File.separator)) {
			throw Exception(String.format("Found Zip Path Traversal Vulnerability with %s", targetPath))
		}
	}

	fun unzip(sourceFile: File, targetDirPath: String, onSuccess: (() -> Unit)?, onError: ((msg: String?) -> Unit)?) {
		try {
			ZipInputStream(BufferedInputStream(FileInputStream(sourceFile))).use { zipIn ->
				val buffer = ByteArray(8192)
				var entry: ZipEntry?
				while ((zipIn.nextEntry.also { entry = it }) != null) {
					val entryDest = File(targetDirPath, entry!!.name)
					checkEntryPath(entryDest, targetDirPath)
					// A directory entry needs itself created. A file entry needs its parent,
					// because an archive may list files without separate directory entries.
					val dir = if (entry!!.isDirectory) entryDest else entryDest.parentFile
					if (!dir.isDirectory && !dir.mkdirs()) {
						throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
					}
					if (!entry!!.isDirectory) {
						FileOutputStream(entryDest).use { outputStream ->
							var len: Int
							// On a ZipInputStream, read returns -1 at the end of the current
							// entry, so this loop copies exactly one entry.
							while ((zipIn.read(buffer).also { len = it }) != -1) {
								outputStream.write(buffer, 0, len)
								outputStream.flush()
							}
						}
					}
				}
			}
			// Runs only after every entry is read. Any failure, including a rejected path, goes to
			// onError, and files already written are left in place.
			onSuccess?.invoke()
		} catch (ex: Exception) {
			onError?.invoke(ex.message)
		}
	}

	fun zip(sourceDir: File, targetFile: File, onSuccess: (() -> Unit)? = null, onError: ((msg: String?) -> Unit)? = null) {
		try {
			val targetFileOutStream = FileOutputStream(targetFile)
			ZipOutputStream(BufferedOutputStream(targetFileOutStream)).use { zipOut ->
				val files = sourceDir.listFiles()
				// listFiles gives null when sourceDir is not a readable directory. Both that case
				// and an empty directory fail here.
				if (files == null || files.isEmpty()) {
					throw Exception("sourceDir is empty")
				}
				for (child in files) {
					// Only plain files longer than one byte are stored, under their bare names.
					// Subdirectories and files of 0 or 1 byte are skipped.
					if (child.isFile && child.length() > 1L) {
						child.inputStream().buffered().use { inStream ->
							zipOut.putNextEntry(ZipEntry(child.name))
							inStream.copyTo(zipOut, 1024)
						}
					}
				}
			}
			// This is called after use, once the archive is finished and closed.
			onSuccess?.invoke()
		} catch (ex: Exception) {
			ex.printStackTrace()
			onError?.invoke(ex.message)
		}
	}
}
