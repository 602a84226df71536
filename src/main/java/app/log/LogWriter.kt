/*
 * Keeps process-wide state for a file-based log writer. init picks a log directory under the
 * device-protected files dir, with a subdirectory for each non-main process, and clamps the
 * maximum file count. It then makes the highest-indexed existing log file current (creating a
 * first one if the directory is empty) and deletes the lowest-indexed surplus files. Files are
 * named log_<index>_<millis>, and parseFileIndex orders them by that index. Read and write
 * MappedByteBuffers are only held here by reference; the first long of the read buffer is taken as
 * the current size, and wouldExceedLimit compares it with getMaxFileSize so that createFile can
 * roll over to the next index. A single-threaded executor runs the submitted tasks.
 */
package app.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.nio.MappedByteBuffer
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LogWriter {
    companion object {
        /**
         * Null until init runs; the getters then fall back to 1048576 bytes, an empty prefix, 0
         * capacity and a null calendar, directory and file.
         */
        private var config: LogConfig? = null

        /**
         * With one thread, tasks run one at a time in submission order; once 200000 tasks are
         * waiting, DiscardPolicy silently drops new ones.
         */
        private val executor: ExecutorService = ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(200000),
            ThreadPoolExecutor.DiscardPolicy()
        )

        private var readBuffer: MappedByteBuffer? = null
        private var writeBuffer: MappedByteBuffer? = null
        /**
         * Created lazily on the first space check and reused, with restat refreshing it on each
         * call.
         */
        private var statFs: StatFs? = null

        /**
         * Volatile so that isReady, called from any thread, sees the value written at the end of
         * init.
         */
        @Volatile
        private var initialized = false

        private var enabled = false

        fun getMaxFileSize(): Int = config?.bufferSize ?: 1048576

        fun getLogPrefix(): String = config?.extra ?: ""

        fun hasBuffers(): Boolean = writeBuffer != null && readBuffer != null

        fun resetBuffers() {
            setReadBufferRef(null)
            setWriteBufferRef(null)
        }

        fun setReadBufferRef(buffer: MappedByteBuffer?) {
            readBuffer = buffer
        }

        fun setWriteBufferRef(buffer: MappedByteBuffer?) {
            writeBuffer = buffer
        }

        fun wouldExceedLimit(entrySize: Int): Boolean {
            // Example with the default limit: a current size of 1048000 plus a 600-byte entry
            // gives 1048600, which is over 1048576, so the result is true.
            return exceedsLimit(readCurrentSize(), entrySize)
        }

        /**
         * index is the previous file's index; createLogFile names the new file index + 1, and the
         * result, even null, becomes the current file.
         */
        fun createFile(index: Int = 0): File? {
            val newFile = createLogFile(config?.category, index)
            notifyFileCreated(newFile)
            return newFile
        }

        /**
         * flip then clear leaves position 0, so getLong reads the first eight bytes; resetting
         * again afterwards lets the next reader also start at 0. Returns 0 when there is no read
         * buffer.
         */
        fun readCurrentSize(): Long {
            resetBuffer(readBuffer)
            val size = readBuffer?.long ?: 0L
            resetBuffer(readBuffer)
            return size
        }

        fun cleanupOldLogs() {
            deleteRedundantFiles(config?.maxFiles)
        }

        fun executeAsync(task: Runnable) {
            executor.execute(task)
        }

        fun getCalendar(): Calendar? = config?.calendar

        fun getLogDirectory(): File? = config?.currentFile

        fun getReadBuffer(): MappedByteBuffer? = readBuffer

        fun getWriteBuffer(): MappedByteBuffer? = writeBuffer

        fun getCapacity(): Long = config?.maxSize ?: 0

        /**
         * "log_3_1700000000000" splits into three parts and gives 3; a null or empty name, a name
         * with no underscore or one with any other part count gives 0. A non-numeric middle part
         * throws NumberFormatException.
         */
        fun parseFileIndex(name: String?): Int {
            return if (TextUtils.isEmpty(name)) {
                0
            } else {
                if (name!!.contains("_")) {
                    val parts = name.split("_")
                    if (parts.size == 3) {
                        parts[1].toInt()
                    } else {
                        0
                    }
                } else {
                    0
                }
            }
        }

        /**
         * The second argument becomes maxFiles after clamping. If any step returns early,
         * initialized stays false.
         */
        fun init(context: Context, maxSizeInMB: Int) {
            if (context.applicationContext == null) {
                DebugLogger.instance.logError("applicationContext is empty，LogWriterConfig init failed.")
                return
            }

            val retrievedProcessName = getProcessName()
            val currentPackageName = context.packageName

            DebugLogger.instance.logDebug("current process$retrievedProcessName,package = $currentPackageName")

            config = LogConfig()

            val defaultMaxFileCount = 4
            // A non-main process gets a subdirectory named after its process name with the package
            // name removed, e.g. "com.app:push" with package "com.app" gives ":push/"; an
            // unreadable process name gives "err/".
            val isMainProcess = retrievedProcessName == currentPackageName
            if (!isMainProcess) {
                config?.dirName = (retrievedProcessName?.replace(currentPackageName, "") ?: "err") + "/"
            }
            var finalMaxFileCount = maxSizeInMB
            // Accepted range is 2 to 50; anything else becomes 4 in the main process and 2
            // elsewhere, e.g. 60 in the main process becomes 4. A value of -1 is reset without an
            // error log.
            if (finalMaxFileCount < 2 || finalMaxFileCount >= 51) {
                val resetValue =
                    if (currentPackageName == retrievedProcessName) defaultMaxFileCount else 2
                if (maxSizeInMB != -1) {
                    DebugLogger.instance.logError(
                        "maxSize:$maxSizeInMB" + "illegal, allow range 2~50, please rest：$resetValue"
                    )
                }
                finalMaxFileCount = resetValue
            }

            config?.context = context.applicationContext
            // Resolves the files directory of a device-protected storage context; if that path is
            // empty, init stops before maxFiles and the paths are set.
            val dataDir = config?.context.getProtectedContext()?.filesDir?.absolutePath

            if (TextUtils.isEmpty(dataDir)) {
                DebugLogger.instance.logDebug("Log path is empty. LogWriterConfig init failed.")
                return
            }

            config?.maxFiles = finalMaxFileCount

            DebugLogger.instance.logDebug("process:" + config?.dirName + ",The available space for the log is " + config?.maxFiles)

            // extra is the shared root "<files>/log/"; category appends the process subdirectory
            // and equals the root when dirName is null.
            config?.extra = "$dataDir/log/"
            config?.category = config?.extra + (config?.dirName ?: "")
            // The current file is chosen before trimming; since trimming deletes the lowest
            // indices first, the highest-indexed file is kept.
            notifyFileCreated(findLatestFile(config?.category))
            deleteRedundantFiles(config?.maxFiles)

            // Both enabled and initialized are set here, so isReady is true once init completes.
            enabled = true
            initialized = true
        }

        private fun notifyFileCreated(file: File?) {
            config?.currentFile = file
        }

        fun isReady(): Boolean {
            return initialized
        }

        fun hasEnoughSpace(): Boolean {
            val availableSpace = getAvailableSpace()
            // The threshold is 10485760 bytes, and the check is strict, so exactly 10 MiB free
            // counts as too little.
            return availableSpace > 10L * 1024 * 1024 // 10MB
        }

        fun exceedsLimit(currentSize: Long, entrySize: Int): Boolean {
            // Strictly greater, so an entry that brings the size exactly to the limit still fits.
            return currentSize + entrySize > getMaxFileSize()
        }

        fun getLogDirPath(): String = config?.category ?: ""

        /**
         * Returns null when the path is null, free space is at or under 10 MiB, or creation
         * throws. filePath is joined to the file name with no separator, so it must end with "/".
         */
        private fun createLogFile(filePath: String?, oldIndex: Int): File? {
            if (filePath == null) {
                return null
            }
            if (!hasEnoughSpace()) {
                DebugLogger.instance.logError("File creation failed! The current remaining space on the phone is less than 10MB")
                return null
            }

            try {
                val dirFile = File(filePath)
                if (!dirFile.exists()) {
                    dirFile.mkdirs()
                }
                // For example, oldIndex 2 gives "log_3_<current millis>" inside filePath.
                val newFile = File(
                    filePath + "log_" + (oldIndex + 1) + "_" + System.currentTimeMillis()
                )
                newFile.createNewFile()
                return newFile
            } catch (e: Exception) {
                DebugLogger.instance.logError("File creation failed! oldIndex = $oldIndex")
                e.printStackTrace()
            }
            return null
        }

        /**
         * A null maxCount means 5. Files are sorted by ascending parsed index and the first size -
         * target files are deleted, e.g. indices 1 to 6 with a limit of 4 remove 1 and 2. Names
         * that parse to 0 sort first and are deleted first.
         */
        private fun deleteRedundantFiles(maxCount: Int?) {
            val targetCount = maxCount ?: 5
            val logDirPath = getLogDirPath()
            val logDir = File(logDirPath)
            if (logDir.exists() && logDir.isDirectory) {
                val files = logDir.listFiles()
                if (files != null && files.size > targetCount) {
                    if (files.size > 1) {
                        files.sortWith(Comparator { file1, file2 ->
                            parseFileIndex(file1.name).compareTo(parseFileIndex(file2.name))
                        })
                    }
                    val deleteCount = files.size - targetCount
                    DebugLogger.instance.logDebug("Redundant log files will be deleted, number is $deleteCount")
                    for (i in 0 until deleteCount) {
                        val file = files[i]
                        DebugLogger.instance.logDebug("delete file: " + file.name)
                        file.delete()
                    }
                    val files2 = logDir.listFiles()
                    DebugLogger.instance.logDebug("Deletion completed, number of remaining log files: " + files2?.size)
                }
            }
        }

        /**
         * Creates the directory if it is missing. In a non-empty directory, it picks the highest
         * index among names without a "."; the scan starts from the first listed entry, whatever
         * its name, and keeps the earlier file on equal indices.
         */
        private fun findLatestFile(logDirectoryPath: String?): File? {
            if (TextUtils.isEmpty(logDirectoryPath)) {
                return null
            }
            val logDir = File(logDirectoryPath!!)
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            val logFiles = logDir.listFiles()
            if (logFiles != null && logFiles.isNotEmpty()) {
                var latestFile = logFiles[0]
                for (file in logFiles) {
                    DebugLogger.instance.logDebug(file.name + " was last modified:" + file.lastModified())
                    if (!file.name.contains(".")) {
                        if (parseFileIndex(latestFile.name) < parseFileIndex(file.name)) {
                            latestFile = file
                        }
                    }
                }

                DebugLogger.instance.logDebug("ValidFile finally determined to be " + latestFile.name)
                return latestFile
            } else {
                // createFile with index 0 creates log_1_<millis> in config.category, which init
                // sets just before this call.
                val initialFile = createFile()
                DebugLogger.instance.logDebug("Create initial files: " + (initialFile?.absolutePath ?: null))
                return initialFile
            }
        }

        /**
         * Any failure leaves the result at 0, which makes hasEnoughSpace false and blocks file
         * creation.
         */
        private fun getAvailableSpace(): Long {
            var availableSpace: Long = 0
            try {
                val dataDir = Environment.getDataDirectory()
                if (statFs == null) {
                    statFs = StatFs(dataDir.path)
                }
                statFs!!.restat(dataDir.path)
                availableSpace = statFs!!.availableBytes
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }

            return availableSpace
        }

        // Reads the current process name from /proc/<pid>/cmdline.
        private fun getProcessName(): String? {
            return try {
                val cmdlineFile = File("/proc/" + Process.myPid() + "/cmdline")
                val reader = BufferedReader(FileReader(cmdlineFile))
                // Trimming removes every character up to and including a space, which strips the
                // NUL padding of cmdline. A null line throws inside the try and yields null.
                val processName = reader.readLine().trim { it <= ' ' }
                reader.close()
                processName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun resetBuffer(buffer: MappedByteBuffer?) {
            buffer?.flip()
            buffer?.clear()
        }

        @SuppressLint("NewApi")
        private fun Context?.getProtectedContext(): Context? {
            if (this == null) {
                return null
            }
            if (!this.isDeviceProtectedStorage) {
                return this.createDeviceProtectedStorageContext()
            }
            return this
        }
    }
}
