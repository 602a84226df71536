/*
 * Keeps the application context and a shared background coroutine scope for the whole process, and
 * finds the current process name. setAppContext or init must run before any getter, since reading
 * the lateinit context earlier throws UninitializedPropertyAccessException. The many getters all
 * return the same stored context.
 */
package core

import kotlinx.coroutines.Dispatchers
import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object AppContext {
    internal lateinit var appContext: Context
    /**
     * IO dispatcher for blocking work; SupervisorJob keeps one failed child from cancelling the
     * other launched jobs.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("only main thread call this init task")
        }
    }

    fun <T: Any> requireNonNull(obj: T?) {
        if (obj == null) {
            throw NullPointerException("obj can not be null")
        }
    }
    
    fun getAppContext(): Context {
        return appContext
    }

    @JvmStatic
    fun getScope(): CoroutineScope {
        return scope
    }

    private fun readProcessName(): String? {
        var processName: String? = null
        val cmdFile: File
        try {
            cmdFile = File("/proc/" + Process.myPid() + "/cmdline")
            val reader = BufferedReader(FileReader(cmdFile))
            processName = reader.readLine()
            reader.close()
            if (processName != null) {
                // Strip leading and trailing whitespace and control characters
                var start = 0
                var end = processName.length - 1
                var isProcess = false
                // The first phase moves start past leading blanks; once a visible char is found,
                // the second phase moves end back over trailing ones.
                while (start <= end) {
                    if (!isProcess) {
                        if (processName[start] > ' ') isProcess = true
                        else start++
                        continue
                    }
                    if (processName[end] <= ' ') end--
                    else break
                }
                processName = processName.subSequence(start, end+1).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            processName = null
        }
        return processName
    }

    /**
     * Asks ActivityManager for the entry whose pid matches this process, falls back to the cmdline
     * file, and returns "" if both fail.
     */
    fun getProcessName(ctx: Context): String {
        var list: List<ActivityManager.RunningAppProcessInfo>? = null
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) list = am.runningAppProcesses
        if (list != null && list.isNotEmpty()) {
            for (app in list) {
                if (app != null && app.pid == Process.myPid()) {
                    return app.processName
                }
            }
        }
        val oneWay = readProcessName()
        if (oneWay != null) return oneWay
        return ""
    }

    fun setAppContext(context: Context) {
        appContext = context
    }

    /** The application context under the other names callers use. */
    @get:JvmName("contextValue")
    val context: Context
        get() = appContext

    @JvmStatic
    fun getContext(): Context = appContext

    @JvmStatic
    fun get(): Context = appContext

    @JvmStatic
    fun appContext(): Context = appContext

    @JvmStatic
    fun applicationContext(): Context = appContext

    @JvmStatic
    fun getApp(): Context = appContext

    @JvmStatic
    fun init(context: Context) {
        // Falls back to the given context when applicationContext is null.
        setAppContext(context.applicationContext ?: context)
    }
}
