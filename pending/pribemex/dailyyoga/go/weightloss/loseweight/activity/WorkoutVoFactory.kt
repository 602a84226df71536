/*
 * Builds a WorkoutVo from the repository's exercise and action-frame maps for the selected
 * workout. Excluded action ids are removed from both maps and from the exercise list. Each
 * remaining exercise becomes an ActionListVo with a fixed rest and a time chosen from its unit,
 * its durations and its doubleTime flag.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import core.AppContext
import repository.WorkoutRepository
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

fun WorkoutRepository.buildWorkoutVo(selectedWorkoutId: Long): WorkoutVo {
    val ctx = AppContext.getContext()
    val exerciseVoMap = getExerciseVoMap(ctx)
    val actionFramesMap = getActionFramesMap(ctx)

    val dataList = exerciseVoMap.values.toList()
    val isSpecial = WorkoutCatalog.isSpecialWorkout(selectedWorkoutId)
    // Workout 723 has its own list of excluded exercises
    val excluded = if (selectedWorkoutId == 723L) {
        WorkoutCatalog.excludedIdsForSpecial()
    } else {
        WorkoutCatalog.excludedIds()
    }

    val exerciseVoMapF = exerciseVoMap.filterKeys { it !in excluded }
    val actionFramesMapF = actionFramesMap.filterKeys { it !in excluded }
    val dataListF = dataList.filter { it.actionId !in excluded }

    val dataListVo = dataListF.map { exerciseVo ->
        val actionVo = ActionListVo().apply {
            actionId = exerciseVo.actionId
            rest = 10
            if (isSpecial) {
                unit = StringDecoder.decode("", "")
                // Exercises with non-empty durations get 20, others 30.
                time = if (!exerciseVo.durations.isNullOrEmpty()) 20 else 30
            } else {
                unit = exerciseVo.unit
                if (unit == StringDecoder.decode("", "")) {
                    time = if (!exerciseVo.durations.isNullOrEmpty()) 20 else 30
                } else {
                    time = 10
                }
            }
            // Only the time = 10 branch can reach this doubling, giving 20, because both 20/30
            // branches leave unit equal to the decoded constant.
            if (unit != StringDecoder.decode("", "") && exerciseVo.doubleTime) {
                time *= 2
            }
        }
        actionVo
    }

    // The returned id is always 100000L, whatever selectedWorkoutId is.
    return WorkoutVo(100000L, dataListVo, actionFramesMapF, exerciseVoMapF)
}
