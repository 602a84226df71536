/*
 * Process-wide state in one Kotlin object: reading worko or getWorkoutVo before assignment throws,
 * and isValid checks both parts without throwing.
 */
package selection

import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo

/** The plan being edited and the action picked for replacing, shared by EditWorkoutActivity and ReplaceExerciseActivity. */
object ExerciseSelection {
    lateinit var worko: WorkoutVo

    var selectedAction: ActionListVo? = null

    fun getWorkoutVo(): WorkoutVo = worko

    fun isValid(): Boolean = this::worko.isInitialized && selectedAction != null
}
