/*
 * Orders key/entry pairs by ascending entry timestamp, so that older replacements are applied
 * first and newer ones override them.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import kotlin.comparisons.compareValues
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp

class ReplaceEntryComparator : Comparator<Pair<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>> {
    override fun compare(
        a: Pair<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>,
        b: Pair<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>
    ): Int {
        // Equal timestamps return zero, so the stable sort keeps their original order.
        return compareValues(a.second.timestamp, b.second.timestamp)
    }
}
