/*
 * Holds logging settings and shared state, such as a 1048576-byte buffer size, a default of five
 * files and a current file kept volatile so other threads see updates.
 */
package app.log

import android.content.Context
import java.io.File
import java.util.Calendar

class LogConfig {
    val calendar: Calendar = Calendar.getInstance()

    val maxSize: Long = 104857L // 约 1MB 的十分之一

    val bufferSize: Int = 1024 * 1024

    var category: String? = null

    @Volatile
    var currentFile: File? = null

    var maxFiles: Int = 5

    var dirName: String = "mainP/"

    var context: Context? = null
    var extra: String? = null
}
