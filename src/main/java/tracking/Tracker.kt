/*
 * Logs page_visit, labelled with the calling context's class name, through
 * AnalyzeUtils.logEventIfNew.
 */
package tracking

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

/** Counts the first visit of each screen on this device. */
object Tracker {
    @JvmStatic
    fun trackPage(context: Context) = AnalyzeUtils.logEventIfNew(context, "page_visit", context.javaClass.simpleName)
}
