/*
 * A singleton. The edited-workout path wraps a given action list, together with all loaded
 * actions, into a WorkoutVo; the shipped-plan path returns null.
 */
package helper

import android.content.Context
import cache.ActionRepository
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo

/**
 * Builds a WorkoutVo for a plan workout from its action list and the exercises in the app's
 * action data, as WorkoutCatalog asks for it to sum a workout's calories.
 */
class WorkoutHelper private constructor() {

    /**
     * The plan as shipped, before any edit. Its action list comes with the workout download
     * (download3's loader), which nothing here runs, so there is none to give.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getWorkoutVo(context: Context, id: Long, type: Int): WorkoutVo? = null

    fun getEditedWorkoutVo(context: Context, id: Long, actions: List<ActionListVo>): WorkoutVo? {
        // An empty list gives null instead of a workout with no actions, so callers must handle
        // null.
        if (actions.isEmpty()) return null
        // The loaded action map is copied into a new HashMap, so changes to the WorkoutVo's map do
        // not reach the map loadActions returned; the third argument starts empty.
        return WorkoutVo(id, actions, HashMap(), HashMap(ActionRepository.loadActions(context, "")))
    }

    companion object {
        private val instance = WorkoutHelper()

        @JvmStatic
        fun getInstance(): WorkoutHelper = instance
    }
}
