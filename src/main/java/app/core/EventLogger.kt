package app.core

import android.content.Context
import android.util.Log

/** Analytics events of the app's own checks, written to the device log. */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, eventName: String?, eventValue: String?) {
        Log.i("EventLogger", "$eventName: $eventValue")
    }

    /** An event with named values, written as name=value pairs. */
    @JvmStatic
    fun logEventWithParams(context: Context, eventName: String?, keys: Array<String>, values: Array<String?>) {
        Log.i("EventLogger", "$eventName: " + keys.indices.joinToString { "${keys[it]}=${values.getOrNull(it)}" })
    }
}
