/*
 * Turns a premium-offer sighting into one AnalyzeUtils call: the booleans become the words
 * "new"/"old" and "land"/"port", and the tag defaults to empty.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context

/**
 * Logs (locally, through AnalyzeUtils) a premium offer shown on a workout screen.
 */
object PurchaseTracker {

    fun track(context: Context, newUi: Boolean, workoutId: Long, source: String?, level: Int, landscape: Boolean,
              tag: String = "") {
        AnalyzeUtils.logIapFrontEvent(context, workoutId, source, level, if (newUi) "new" else "old",
            if (landscape) "land" else "port", tag)
    }

    /** Kotlin's default-argument bridge as callers write it: bit 6 of mask takes the default tag. */
    @JvmStatic
    fun track(tracker: PurchaseTracker, context: Context, newUi: Boolean, workoutId: Long, source: String?, level: Int,
              landscape: Boolean, tag: String?, mask: Int, marker: Any?) {
        // The tag is the seventh parameter after the receiver, so bit 6 (64) selects the default.
        // A null tag also becomes empty, so AnalyzeUtils never receives null for it.
        tracker.track(context, newUi, workoutId, source, level, landscape, if (mask and 64 != 0) "" else tag ?: "")
    }
}
