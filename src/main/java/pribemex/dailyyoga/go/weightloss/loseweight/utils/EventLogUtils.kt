/*
 * Every public call goes through one private log function that writes an info line: the event
 * word, a colon, the calling context's class name and an optional value. Nothing is stored or sent
 * anywhere else. The public functions differ only in their event word; logTap alone carries an
 * extra value.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.util.Log

/**
 * Taps and views of the workout player's screens for the analytics service, which this build
 * does not have: each event is logged locally (Logcat, tag "EventLogUtils"), as AnalyzeUtils does.
 */
object EventLogUtils {
    private const val TAG = "EventLogUtils"

    private fun log(context: Context, event: String, value: String = "") {
        // Example: logTap from a context of class SomeActivity with value "next" writes "tap:
        // SomeActivity next"; without a value the line ends in a trailing space.
        Log.i(TAG, event + ": " + context.javaClass.simpleName + " " + value)
    }

    /**
     * JvmStatic lets Java callers write EventLogUtils.logView(context) without going through
     * INSTANCE.
     */
    @JvmStatic fun logView(context: Context) = log(context, "view")
    @JvmStatic fun logRetry(context: Context) = log(context, "retry")
    @JvmStatic fun logSave(context: Context) = log(context, "save")
    @JvmStatic fun logDelete(context: Context) = log(context, "delete")
    @JvmStatic fun logSubmit(context: Context) = log(context, "submit")
    @JvmStatic fun logClick(context: Context) = log(context, "click")
    @JvmStatic fun logTap(context: Context, value: String) = log(context, "tap", value)
    @JvmStatic fun logQuit(context: Context) = log(context, "quit")
    @JvmStatic fun logLastAction(context: Context) = log(context, "last_action")
    @JvmStatic fun logSelect(context: Context) = log(context, "select")
    @JvmStatic fun logDismiss(context: Context) = log(context, "dismiss")
    @JvmStatic fun logRestart(context: Context) = log(context, "restart")
    @JvmStatic fun logOpen(context: Context) = log(context, "open")
    @JvmStatic fun logBack(context: Context) = log(context, "back")
    @JvmStatic fun logClose(context: Context) = log(context, "close")
    @JvmStatic fun logResume(context: Context) = log(context, "resume")
    @JvmStatic fun logSkip(context: Context) = log(context, "skip")
}
