/*
 * Every public function feeds write with a fixed priority; they differ only in log level. instance
 * and logger both point at the object itself, for Java callers.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.util.Log

/**
 * The app's debug log: each call writes its values to Logcat. With more than one value the first
 * is the tag.
 */
object LogUtils {
    private const val DEFAULT_TAG = "LogUtils"

    @JvmField
    val instance: LogUtils = this

    @JvmField
    val logger: LogUtils = this

    @JvmStatic
    fun log(vararg values: Any?) = write(Log.DEBUG, values)

    @JvmStatic
    fun d(vararg values: Any?) = write(Log.DEBUG, values)

    @JvmStatic
    fun debug(vararg values: Any?) = write(Log.DEBUG, values)

    @JvmStatic
    fun info(vararg values: Any?) = write(Log.INFO, values)

    @JvmStatic
    fun logEvent(vararg values: Any?) = write(Log.INFO, values)

    @JvmStatic
    fun warn(vararg values: Any?) = write(Log.WARN, values)

    @JvmStatic
    fun e(vararg values: Any?) = write(Log.ERROR, values)

    @JvmStatic
    fun logError(vararg values: Any?) = write(Log.ERROR, values)

    @JvmStatic
    fun logFailure(vararg values: Any?) = write(Log.ERROR, values)

    internal fun write(priority: Int, values: Array<out Any?>) {
        // Example: d("Net", 1, null) logs "1, null" under the tag Net, while d("x") logs "x" under
        // LogUtils; a null first value among several becomes the tag "null".
        val tag = if (values.size > 1) values[0].toString() else DEFAULT_TAG
        // With no values at all, the message is empty.
        val message = values.drop(if (values.size > 1) 1 else 0).joinToString(", ")
        // An empty first value would give an empty tag, so the default tag is used instead.
        Log.println(priority, tag.ifEmpty { DEFAULT_TAG }, message)
    }
}
