/*
 * Hashes a file with MD5 by streaming it in 8 KB chunks, so a large file is never held in memory
 * whole.
 */
package verify

import java.io.File
import java.security.MessageDigest

object Md5Utils {
    /** The file's MD5 in lower-case hex, or null when it cannot be read. */
    fun md5(file: File): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var n = input.read(buffer)
            // A read returns -1 at end of stream, which ends the loop.
            while (n > 0) {
                digest.update(buffer, 0, n)
                n = input.read(buffer)
            }
        }
        // Each byte is printed as two hex digits, so a result is always 32 characters long.
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
