/*
 * Declares the callbacks the feedback screens use to reach the host app: log collection answered
 * through a LogCallback, state and event reports as integer codes, and a hook that wraps a
 * context.
 */
package listener

import android.app.Activity
import android.content.Context

/** What the host app hands to the feedback screens: its log, its context and its event log. */
interface FeedbackListener {
    /** Collects the app's log and hands it, with the mail address and app name, to [callback]. */
    fun collectLog(activity: Activity, callback: LogCallback)

    /** 1: the mail is being handed to the mail app. */
    fun onStateChanged(state: Int)

    fun logEvent(event: Int)

    fun wrapContext(context: Context): Context?
}
