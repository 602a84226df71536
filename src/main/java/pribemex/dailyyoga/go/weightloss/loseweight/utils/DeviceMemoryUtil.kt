package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import app.strings.StringDecoder

/**
 * 设备内存状况
 */
object DeviceMemoryUtil {
    fun getAvailableStorage(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return blockSize * availableBlocks
    }

    fun getMemoryReport(context: Context): String {
        val maxMem = formatSize(context, Runtime.getRuntime().maxMemory())
        val mt = formatSize(context, Runtime.getRuntime().totalMemory())
        val mf = formatSize(context, Runtime.getRuntime().freeMemory())
        val actman = context.getSystemService(StringDecoder.decode("", "")) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        actman.getMemoryInfo(mi)
        val ts = formatSize(context, mi.totalMem)
        val `as` = formatSize(context, mi.availMem)
        val ls = mi.lowMemory
        return ("mp:" + maxMem + ",tp:" + mt + ",fp:" + mf + ",ts:" + ts + ",as:" + `as` + ",ls:" + ls
                + "")
    }

    fun getTotalStorage(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return blockSize * totalBlocks
    }

    fun formatSize(context: Context?, value: Long): String {
        return Formatter.formatFileSize(context, value)
    }
}
