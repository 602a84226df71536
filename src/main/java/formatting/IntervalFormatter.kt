/*
 * Splits a minute count into whole hours and leftover minutes and renders them through the
 * interval string resources. The level flag is separate shared state, set from outside through
 * setTagLevelOne.
 */
package formatting

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** A reminder interval in minutes as the water screens show it: minutes, hours, or both. */
object IntervalFormatter {
    /** Whether the user's plan is at tag level one, as the water plan screen last set it. */
    private var tagLevelOne = false

    @JvmStatic
    fun setTagLevelOne(levelOne: Boolean) {
        tagLevelOne = levelOne
    }

    @JvmStatic
    fun format(context: Context, minutes: Int): String {
        val hours = minutes / 60
        val rest = minutes % 60
        // For example, 90 gives hours 1 and rest 30, so both parts are joined by a space; 120
        // gives the hours text only; 45 gives the minutes text only; 0 gives the minutes text with
        // 0.
        return when {
            hours == 0 -> context.getString(R.string.interval_minutes, rest)
            rest == 0 -> context.getString(R.string.interval_hours, hours)
            else -> context.getString(R.string.interval_hours, hours) + " " + context.getString(R.string.interval_minutes, rest)
        }
    }
}
