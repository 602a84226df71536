/*
 * Drives ReplaceActionInPlanMerger.merge with remote and local payloads. In each payload, every
 * plan's replacements are a JSON string mapping an action id to its target action and timestamp.
 * The result is read back both from the merged object and from EditReplaceWorkoutPlanSp for that
 * plan.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp

@RunWith(RobolectricTestRunner::class)
class ReplaceActionInPlanMergerTest {

    // Keys as the merger's hidden strings read here (encoded text, never decoded).
    private val planKeyPrefix = "RWUJbCpjFl8eYUBf"
    private val editedPlansKey = "UmQQdC5kLHcccltvO3RrbTZw"

    // The sync of replaced actions: the same action replaced on this device and in the cloud keeps
    // the later choice, in the merged result and in the plan's own store.
    @Test
    fun mergeKeepsTheLaterReplacement() {
        val remote = JSONObject().put(editedPlansKey, "{}")
        val local = JSONObject()
        // Every listed plan gets an empty entry on both sides, so plan 654 is the only place where
        // remote and local differ.
        for (plan in listOf(653, 654, 655, 723, 2277, 2276)) {
            remote.put(planKeyPrefix + plan, "{}")
            local.put(planKeyPrefix + plan, "{}")
        }
        // Action 5 of plan 654 was replaced by 9 at time 100 in the cloud and by 7 at time 300 on
        // this device. Since 300 is later, target 7 and timestamp 300 are expected in both places
        // checked below.
        remote.put(planKeyPrefix + 654, "{\"5\":{\"targetActionId\":9,\"timestamp\":100}}")
        local.put(planKeyPrefix + 654, "{\"5\":{\"targetActionId\":7,\"timestamp\":300}}")
        val merged = JSONObject(remote.toString())

        ReplaceActionInPlanMerger().merge(remote, local, merged)

        assertEquals(7, EditReplaceWorkoutPlanSp(654L).replaceMap[5]!!.targetActionId)
        assertEquals(300L, JSONObject(merged.getString(planKeyPrefix + 654)).getJSONObject("5").getLong("timestamp"))
    }
}
