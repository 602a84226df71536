/*
 * Offers two ways of logging. The static methods pass the values as one array, with a priority, to
 * LogUtils.write. Tagged joins the values with commas and writes straight to the device log under
 * its tag. Several names are aliases: log, d and debug make the same debug call, and error and
 * logError make the same error call. tag, forTag and withTag all build a Tagged.
 */
package logging

import android.util.Log
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

/** Logcat logging, either straight (Logger.log) or under a tag (Logger.tag("X").log). */
object Logger {
    @JvmStatic
    fun log(vararg values: Any?) = LogUtils.write(Log.DEBUG, values)

    @JvmStatic
    fun d(vararg values: Any?) = LogUtils.write(Log.DEBUG, values)

    @JvmStatic
    fun debug(vararg values: Any?) = LogUtils.write(Log.DEBUG, values)

    @JvmStatic
    fun info(vararg values: Any?) = LogUtils.write(Log.INFO, values)

    @JvmStatic
    fun error(vararg values: Any?) = LogUtils.write(Log.ERROR, values)

    @JvmStatic
    fun logError(vararg values: Any?) = LogUtils.write(Log.ERROR, values)

    @JvmStatic
    fun tag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun forTag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun withTag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun getLogger(): Tagged = Tagged("Logger")

    /** A logger that writes every line under one tag. */
    class Tagged(private val tag: String) {
        fun log(vararg values: Any?) = Log.d(tag, values.joinToString(", "))

        fun d(vararg values: Any?) = Log.d(tag, values.joinToString(", "))

        fun debug(vararg values: Any?) = Log.d(tag, values.joinToString(", "))

        fun info(vararg values: Any?) = Log.i(tag, values.joinToString(", "))

        // Writes at info level just like info; it does not extend an earlier line.
        fun append(vararg values: Any?) = Log.i(tag, values.joinToString(", "))

        fun error(vararg values: Any?) = Log.e(tag, values.joinToString(", "))
    }
}
