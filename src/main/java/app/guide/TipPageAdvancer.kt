/*
 * On each update, turns the selected page index into a tip-page callback, and reports the last
 * page with a flag that is true when there are at least 15 pages.
 */
package app.guide

import android.content.Context
import workout.progress.ActionSession
import util.SessionReadyTimer

class TipPageAdvancer(data: ActionSession) : SessionReadyTimer(data) {

    override fun update(
        context: Context?,
        pageIndex: Int,
        pageCount: Int,
        isLastPage: Boolean,
        isFinished: Boolean,
        isExerciseStart: Boolean
    ) {
        if (pageIndex == pageCount - 1) {
            this.onLastPage(context, pageCount >= 15)
        }
        // Index 1 selects 2, indexes 2–3 select 1 and anything above 3 selects 0; index 0 triggers
        // no tip callback.
        if (pageIndex in 1..3) {
            if (pageIndex == 1) {
                this.onTipPageSelected(context, 2)
            } else {
                this.onTipPageSelected(context, 1)
            }
        }
        if (pageIndex > 3) {
            this.onTipPageSelected(context, 0)
        }
    }
}
