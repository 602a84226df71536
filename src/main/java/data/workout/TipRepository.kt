/*
 * Returns the same four ids, widened to Long, whatever the level; index 0 is the first phase's
 * tip.
 */
package data.workout

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The tip under each phase title of a plan's day list (four phases: days 1-3, 4-10, 11-20, 21-30), as string ids. */
object TipRepository {
    @JvmStatic
    fun getTipIds(context: Context, level: Int): List<Long> = listOf(
        R.string.phase_tip_1.toLong(),
        R.string.phase_tip_2.toLong(),
        R.string.phase_tip_3.toLong(),
        R.string.phase_tip_4.toLong()
    )
}
