/*
 * Builds remote and local sync payloads, each holding one plan's action list and an edit-time
 * record that maps the plan name to a time. It then runs EditWorkoutMerger.merge, which writes its
 * result into the third object passed.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditWorkoutMergerTest {

    // The sync of plan edits (MySyncWorker.syncPlanEdits): the merged result starts as the cloud's
    // copy; a plan day edited later on this device keeps the local actions and edit time.
    @Test
    fun mergeKeepsTheNewerEditedPlan() {
        val plan = "custom_workout_plan_653_3"
        val recordKey = "" // the hidden record key, as the app decodes it here
        val remote = JSONObject().put(recordKey, "{\"$plan\":100}").put(plan, "[{\"actionId\":1}]")
        val local = JSONObject().put(recordKey, "{\"$plan\":200}").put(plan, "[{\"actionId\":2}]")
        // merged starts as a copy of remote made through toString, so the assertions see only what
        // merge changed. Local's time of 200 is later than remote's 100, so local's action 2 and
        // time 200 are expected.
        val merged = JSONObject(remote.toString())

        EditWorkoutMerger().merge(remote, local, merged)

        assertEquals("[{\"actionId\":2}]", merged.getString(plan))
        assertEquals(200L, JSONObject(merged.getString(recordKey)).getLong(plan))
    }
}
