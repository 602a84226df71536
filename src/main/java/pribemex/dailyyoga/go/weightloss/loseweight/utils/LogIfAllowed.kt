/*
 * A Context extension that asks DebugPrefs about this context before passing the event to Logger
 * under the given tag name.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.prefs.DebugPrefs
import logging.Logger

/** Writes a debug log line, only while the app's debug mode is on. */
fun Context.logIfAllowed(name: String, event: String) {
    if (DebugPrefs.isDebugMode(this)) Logger.tag(name).log(event)
}
