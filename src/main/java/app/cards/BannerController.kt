/*
 * Tracks the day index the home header shows. Unless released, it recomputes that index from the
 * saved plan's next unfinished day and asks the fragment to rebuild that day's summary; onExposed
 * reports the shown day.
 */
package app.cards

import android.view.View
import app.progress.DayProgressByIndex
import app.settings.HomeFragment2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker

/**
 * The home tab's plan header: keeps the day of the current plan the header stands on (the next
 * unfinished one) and has the tab write its summary for that day.
 */
class BannerController(private val fragment: HomeFragment2, private val header: View) {
    private var currentIndex = 0
    /**
     * Once release sets it, refresh and restorePosition return at once, so late calls no longer
     * reach the fragment.
     */
    private var released = false

    fun getCurrentIndex(): Int = currentIndex

    /** Reads the current plan's progress again and moves to its next unfinished day. */
    fun refresh() {
        if (released) return
        val context = header.context
        // coerceAtLeast(0) turns a negative next-day index, such as -1, into day 0.
        val day = DayProgressByIndex(AppPrefs.getPlanIndexOrZero(context), context).getNextDayIndex().coerceAtLeast(0)
        // Passes the same day as both position and day index, so the stored position and the
        // summary day match.
        restorePosition(day, day)
    }

    /** Back to the day the header stood on before the tab was recreated. */
    fun restorePosition(position: Int, dayIndex: Int) {
        if (released) return
        currentIndex = position
        fragment.getReplacedSummary(position, dayIndex)
    }

    fun onVisible() = refresh()

    fun onExposed() {
        WorkoutTracker.trackDayShow(header.context, AppPrefs.getPlanIndexOrZero(header.context), currentIndex)
    }

    fun release() {
        released = true
    }
}
