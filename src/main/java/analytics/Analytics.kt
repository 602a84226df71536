/*
 * Sends a "page" event whose value is the class name of the context passed in, for example
 * "MainActivity".
 */
package analytics

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

/** Logs that a screen was opened, under the screen's class name. */
object Analytics {
    @JvmStatic
    fun trackPage(context: Context) = AnalyzeUtils.logEvent(context, "page", context.javaClass.simpleName)
}
