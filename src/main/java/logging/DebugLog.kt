package logging

import android.util.Log

/** Debug log lines of the music player and the purchase flows: the values joined, under one tag. */
object DebugLog {
    @JvmStatic
    fun log(vararg values: Any?) {
        Log.d("DebugLog", values.joinToString(" "))
    }
}
