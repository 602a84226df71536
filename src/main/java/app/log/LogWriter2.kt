/*
 * Turns text and stack traces into framed UTF-8 records and appends them to a memory-mapped log
 * file through LogWriter. The public entry points take the timestamp on the calling thread, then
 * queue writeRecordToFile with LogWriter.executeAsync; only the crash handler writes on the
 * throwing thread. writeRecordToFile maps buffers lazily with initBuffer. When the data window
 * runs short, it either remaps a larger window with expandBuffer or moves to a new file with
 * switchFile. The read buffer is the 8-byte length header and the write buffer is the data window
 * after it.
 */
package app.log

import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.util.Calendar

object LogWriter2 {

    private const val CATE_NAME_NORMAL = "activity"

    private const val CATE_NAME_IAP = "iap"

    @JvmStatic
    fun logIap(content: String?) {
        logCategory(content, CATE_NAME_IAP)
    }

    @JvmStatic
    fun logDefault(content: String?) {
        logWithTime(content, timeTag = true)
    }

    @JvmStatic
    fun logActivity(content: String?) {
        logCategory(content, CATE_NAME_NORMAL)
    }

    /**
     * The handler is installed only when the current default is not already a CrashHandler, so
     * repeat calls do not stack wrappers, but LogWriter.init is queued on every call. The handler
     * writes the record directly instead of queuing it, ignores any failure and then passes the
     * crash on to the previous handler.
     */
    @JvmStatic
    fun installCrashHandler(appContext: Context, c: Int) {
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (oldHandler !is CrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(object : CrashHandler() {
                override fun uncaughtException(t: Thread, e: Throwable) {
                    if (LogWriter.isReady()) {
                        e.printStackTrace()
                    }

                    try {
                        writeRecordToFile("Thread:" + t.name + "_" + t.id + "==>" + stackTraceString(e), formatTimestamp(), CATE_NAME_NORMAL)
                    } catch (w: Throwable) {
                        w.printStackTrace()
                    }

                    // chain the previous handler
                    if (oldHandler != null) {
                        DebugLogger.logError("Custom exceptionHandler，oldHandler")
                        oldHandler.uncaughtException(t, e)
                    }
                }
            })
        }

        LogWriter.executeAsync(Runnable { LogWriter.init(appContext, c) })
    }

    private fun closeFile(randomAccessFile: RandomAccessFile?) {
        if (randomAccessFile != null && randomAccessFile.channel != null) {
            randomAccessFile.channel.close()
        }
        randomAccessFile?.close()
    }

    private fun openRandomAccessFile(currentFile: File?): RandomAccessFile? {
        try {
            return RandomAccessFile(currentFile, "rw")
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    private fun stackTraceString(e: Throwable): String {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    /**
     * Returns 0 when buffers are mapped. It returns -1 when the saved length plus the record would
     * pass the limit, and the caller then switches file. It returns -2 when the file or its parent
     * is null, the file cannot be opened, or no buffers result. A missing file and missing parent
     * directories are created first.
     */
    private fun initBuffer(file: File?, data: ByteArray): Int {
        var result = 0
        if (file == null || file.parentFile == null) {
            return -2
        }

        if (!file.exists()) {
            if (!file.parentFile!!.exists()) {
                file.parentFile!!.mkdirs()
            }
            file.createNewFile()
        }

        val raf = openRandomAccessFile(file) ?: return -2

        val channel = raf.channel
        // 前 8 字节记录已写入的长度
        LogWriter.setReadBufferRef(channel.map(FileChannel.MapMode.READ_WRITE, 0L, 8L))

        val savedSize = LogWriter.readCurrentSize()
        DebugLogger.logError("Buffer init size: " + data.size + "B,maximum limit: " + LogWriter.getMaxFileSize() + "B,savedSize is " + savedSize)
        // The header mapping is dropped and the file closed before returning -1, so nothing stays
        // mapped onto the full file.
        if (LogWriter.exceedsLimit(savedSize, data.size)) {
            LogWriter.setReadBufferRef(null)
            closeFile(raf)
            return -1
        }

        val beginPosition = 8L + savedSize
        DebugLogger.logError("Buffer init：" + file.absolutePath + ", fileSize: " + file.length() + ", " + beginPosition + " " + data.size)
        expandBuffer(channel, savedSize, data.size)
        DebugLogger.logDebug("Buffer init success, savedSize = $savedSize ,beginPosition = $beginPosition")

        // Closing the file does not invalidate the mappings already made from its channel.
        closeFile(raf)
        if (LogWriter.hasBuffers()) {
            result = 0
        } else {
            result = -2
        }
        return result
    }

    /**
     * @param channel 日志文件通道
     * @param pos  已写入的长度，映射从 8 字节头部之后的该位置开始
     * @param size 待写入数据的长度
     */
    private fun expandBuffer(channel: FileChannel?, pos: Long, size: Int): Boolean {
        // When free space is low, the write buffer reference is cleared and false is returned.
        if (!LogWriter.hasEnoughSpace()) {
            DebugLogger.logError("Expansion failed! The current mobile phone space is less than 10MB")
            LogWriter.setWriteBufferRef(null)
            return false
        }
        try {
            // The window starts at pos + 8, past the header and earlier records, and spans
            // getCapacity() plus the record size, so the pending record always fits. For example,
            // with pos 100 the mapping begins at byte 108. A null channel sets a null write
            // buffer.
            LogWriter.setWriteBufferRef(channel?.map(FileChannel.MapMode.READ_WRITE, pos + 8L, LogWriter.getCapacity() + size))
        } catch (e: Exception) {
            // The report carries the recent DebugLogger text, and the previous write buffer is
            // left unchanged.
            val ext: Exception = Exception(e.message + "\n" + DebugLogger.buffer)
            FirebaseCrashlytics.getInstance().recordException(ext)

            return false
        }
        return true
    }

    @JvmStatic
    fun logException(data: Throwable?, cateName: String = "common", timeTag: Boolean = true) {
        if (data == null) {
            return
        }
        val extra = if (timeTag) formatTimestamp() else ""
        LogWriter.executeAsync(
            Runnable { writeRecordToFile(stackTraceString(data), extra, cateName) })
    }

    @JvmStatic
    fun logCategory(data: String?, cateName: String) {
        logWithTime(data, cateName, true)
    }

    @JvmStatic
    private fun writeRecordToFile(data: String, extra: String?, cateName: String?) {
        var logDir = LogWriter.getLogDirectory()
        if (logDir == null) {
            DebugLogger.logError("Failed to obtain the writable log file, please confirm whether it has been initialized!")
            return
        }

        if (TextUtils.isEmpty(cateName)) {
            DebugLogger.logError("The cateName of the log cannot be empty!")
            return
        }

        // 检查是否有足够的空间写入
        if (!LogWriter.hasEnoughSpace()) {
            DebugLogger.logError("The current mobile phone space is less than 10MB! Cancel saving. . .")
            return
        }

        // With no timestamp the colon is omitted, so text hi under category iap becomes the
        // 13-byte record <S iap>hi<E> followed by a newline.
        val lenData = ("<S " + cateName + ">" + (if (TextUtils.isEmpty(extra)) "" else "$extra:") + data + "<E>\n").toByteArray(
            Charsets.UTF_8
        )

        // 无论缓冲区是否已初始化，都先检查大小限制
        if (LogWriter.exceedsLimit(0, lenData.size)) {
            // An oversized record throws once LogWriter is ready and is only logged before that;
            // in the crash handler the throw is caught.
            if (LogWriter.isReady()) {
                throw RuntimeException("Total length of saved content:" + lenData.size + "B,Maximum limit exceeded:" + LogWriter.getMaxFileSize() + "B")
            } else {
                DebugLogger.logError("Total length of saved content:" + lenData.size + "B,Maximum limit exceeded:" + LogWriter.getMaxFileSize() + "B")
                return
            }
        }

        // 处理缓冲区未初始化的情况
        if (!LogWriter.hasBuffers()) {
            // A result of -1 means the current file is full, so one retry is made on a newly
            // switched file.
            val result = initBuffer(logDir, lenData)
            if (result == -1) {
                logDir = switchFile(logDir)
                initBuffer(logDir, lenData)
            }
        }

        // 再次检查缓冲区是否可用
        if (!LogWriter.hasBuffers()) {
            DebugLogger.logError("Failed to initialize buffer, please confirm whether it has been initialized!")
            return
        }

        // 检查当前缓冲区剩余空间是否足够
        if (LogWriter.getWriteBuffer()?.remaining() ?: 0 < lenData.size) {
            if (LogWriter.wouldExceedLimit(lenData.size)) {
                // 如果单个文件已经超过限制，且空间仍然不足，切换文件
                LogWriter.resetBuffers()
                DebugLogger.logError("Storage is full, switch files!")
                initBuffer(switchFile(logDir), lenData)
            } else {
                // 单个文件未超过限制，扩容缓冲区
                val raf = openRandomAccessFile(logDir)
                val savedSize = LogWriter.readCurrentSize()
                val s = logDir?.path
                val l: Long? = logDir?.length()
                val l1 = lenData.size.toLong()
                DebugLogger.logError("Expansion:$s, File size:$l,$savedSize  $l1")
                expandBuffer(raf?.channel, savedSize, lenData.size)
                // 关闭RandomAccessFile以释放资源
                closeFile(raf)
            }
            // 检查缓冲区是否成功重新初始化
            if (!LogWriter.hasBuffers()) {
                DebugLogger.logError("Failed to switch files and initialize buffer, please confirm whether it has been initialized!")
                return
            }
        }

        // The header is updated before the bytes are written. If either put throws, the header is
        // rewound and the old length is restored, so a partial record is not counted. For example,
        // a length of 100 plus a 13-byte record stores 113.
        val refLen = LogWriter.readCurrentSize()
        val newRefLen = refLen + lenData.size
        try {
            LogWriter.getReadBuffer()?.putLong(newRefLen)
            LogWriter.getWriteBuffer()?.put(lenData)
        } catch (t: Throwable) {
            try {
                LogWriter.getReadBuffer()?.clear()
                LogWriter.getReadBuffer()?.putLong(refLen)
            } catch (t2: Throwable) {
                t2.printStackTrace()
            }
            t.printStackTrace()
        }
    }

    /**
     * The next file is derived from the old file's name through parseFileIndex and createFile, and
     * then cleanupOldLogs runs. A null old file passes a null name.
     */
    private fun switchFile(instance: File?): File? {
        val name = if (null != instance) instance.getName() else null
        val index = LogWriter.parseFileIndex(name)
        DebugLogger.logDebug("Switch file execution, oldFile is " + (if (instance != null) instance.getName() else null))
        val newFile = LogWriter.createFile(index)
        LogWriter.cleanupOldLogs()
        return newFile
    }

    @JvmStatic
    private fun formatTimestamp(): String {
        val calendar = LogWriter.getCalendar()
        if (calendar == null) {
            return System.currentTimeMillis().toString()
        }

        calendar.timeInMillis = System.currentTimeMillis()
        return calendar[Calendar.YEAR].toString() + '-'
            .toString() + (calendar[Calendar.MONTH] + 1) + '-' + calendar[Calendar.DAY_OF_MONTH] + ' ' + calendar[Calendar.HOUR_OF_DAY] + ':' + calendar[Calendar.MINUTE] + ':' + calendar[Calendar.SECOND] + '.' + calendar[Calendar.MILLISECOND]
    }

    fun setSaveEnabled(b: Boolean) {
        DebugLogger.setSaveEnabled(b)
    }

    @JvmStatic
    val path: String
        get() = LogWriter.getLogPrefix()

    @JvmStatic
    fun logWithTime(data: String?, cateName: String = "common", timeTag: Boolean = true) {
        if (TextUtils.isEmpty(data)) {
            return
        }
        val extra = if (timeTag) formatTimestamp() else ""
        LogWriter.executeAsync(
            Runnable {
                writeRecordToFile(data!!, extra, cateName)
            }
        )
    }

    class BufferState {
        val index: Int = -1
        val isReady: Boolean = false
    }
}
