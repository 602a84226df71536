/*
 * writeText creates missing parent folders before writing and replaces any earlier content of the
 * file.
 */
package files

import java.io.File

/** Reads and writes the sync's data files as UTF-8 text; a file that is not there reads as "". */
object FileNameUtils {
    @JvmStatic
    fun readText(file: File): String = if (file.exists()) file.readText() else ""

    @JvmStatic
    fun writeText(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }
}
