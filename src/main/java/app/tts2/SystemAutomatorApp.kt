/*
 * Asks ActivityManager about the calling process and reports true only for IMPORTANCE_FOREGROUND,
 * so a process that is merely visible counts as false.
 */
package app.tts2

import android.app.ActivityManager
import android.content.Context

/** Whether this app's process is the one the user sees now. */
object SystemAutomatorApp {
    @JvmStatic
    fun isAppForeground(context: Context?): Boolean {
        val state = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(state)
        return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
