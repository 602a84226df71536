/*
 * Keeps one preference file per plan id, holding a JSON map from an original action id to its
 * replacement entry. replaceMap parses the JSON afresh on every read, so callers get a copy and
 * must save it back for changes to last. replaceAction edits and saves in one step; Store and
 * applyReplace apply the stored map to a loaded day by rewriting each action's id and keeping its
 * original id.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.Gson
import com.google.gson.avo.WorkoutVo
import com.google.gson.reflect.TypeToken
import prefs.BasePref

/**
 * The actions a user replaced in one plan: original action id -> the action that stands in for it
 * and when that was chosen. The plan editors write it; the sync (MySyncWorker,
 * ReplaceActionInPlanMerger) reads, merges and saves it as JSON.
 */
class EditReplaceWorkoutPlanSp(private val planId: Long) : BasePref() {

    /**
     * The id of the action chosen in its place, and the time of that choice in milliseconds.
     */
    class ReplaceEntry(val targetActionId: Int, val timestamp: Long)

    override fun prefsName(): String = "edit_replace_workout_plan_$planId"

    private var replaceJson by stringPref("", "replace_map")

    val replaceMap: HashMap<Int, ReplaceEntry>
        get() {
            val json = replaceJson
            // With no JSON stored yet, the result is an empty map rather than null.
            if (json.isEmpty()) return HashMap()
            return Gson().fromJson(json, object : TypeToken<HashMap<Int, ReplaceEntry>>() {}.type)
        }

    fun save(json: String) {
        replaceJson = json
    }

    /** The action [originalActionId] is replaced by [targetActionId] now; earlier replacements that led to it follow. */
    fun replaceAction(originalActionId: Int, targetActionId: Int) {
        val map = replaceMap
        val entry = ReplaceEntry(targetActionId, System.currentTimeMillis())
        for (key in map.keys) {
            // Example: 3 was replaced by 5 earlier and now 5 is replaced by 9; key 3 points at 5,
            // so it is repointed to 9, and once the entry for 5 is added both 3 and 5 map to 9.
            // Only values change while iterating, so the key set is not modified.
            if (map[key]!!.targetActionId == originalActionId) map[key] = entry
        }
        map[originalActionId] = entry
        save(Gson().toJson(map))
    }

    /** Puts a plan's replacements into a day of it as loaded (LWActionIntroActivity, for a plan the user did not edit). */
    class Store {
        fun save(vo: WorkoutVo) {
            val map = EditReplaceWorkoutPlanSp(vo.workoutId).replaceMap
            // A day with no action list is left as it was.
            for (action in vo.dataList ?: return) {
                val entry = map[action.actionId] ?: continue
                // srcActionId keeps the id the day was built with; an action with no entry keeps
                // both ids unchanged.
                action.srcActionId = action.actionId
                action.actionId = entry.targetActionId
            }
        }
    }

    companion object {
        @JvmField
        val instance = Store()

        /** The same, for the plan editor's copy of a day: the day with the replacements in it. */
        @JvmStatic
        fun applyReplace(vo: WorkoutVo): WorkoutVo {
            // The day is changed in place, and the same object is returned so the call can be
            // chained.
            instance.save(vo)
            return vo
        }
    }
}
