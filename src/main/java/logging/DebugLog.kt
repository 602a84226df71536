/*
 * Joins the values with spaces, printing null as "null", into one debug line under a fixed tag.
 * Once release mode is set, nothing is written until it is cleared.
 */
package logging

import android.util.Log

/** Debug log lines of the music player and the purchase flows: the values joined, under one tag. */
object DebugLog {
    /** In release mode no line is written. */
    private var releaseMode = false

    @JvmStatic
    fun setReleaseMode(release: Boolean) {
        releaseMode = release
    }

    @JvmStatic
    fun log(vararg values: Any?) {
        if (releaseMode) return
        Log.d("DebugLog", values.joinToString(" "))
    }
}
