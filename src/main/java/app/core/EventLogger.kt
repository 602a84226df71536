package app.core

import android.content.Context
import android.util.Log

/** Analytics events of the app's own checks, written to the device log. */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, eventName: String?, eventValue: String?) {
        Log.i("EventLogger", "$eventName: $eventValue")
    }
}
