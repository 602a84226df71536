/*
 * Builds the workout result for CustomWorkoutGenerateActivity once workout data loads. Exercise
 * details and frames are kept only for the ids in actionList and stored with the plan's start
 * time. The next step depends on the selected coach voice and on whether the generation animation
 * has finished, so the data and the animation may finish in either order.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import anim.WorkoutResult
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import manager.WorkoutManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

class WorkoutGenerateDataCallback(
    private val actionList: List<ActionListVo>,
    private val activity: CustomWorkoutGenerateActivity
) : WorkoutManager.LoadCallback {
    override fun onLoaded(dataBean: WorkoutVo?) {
        // A null bean or a missing dataList leaves the activity unchanged.
        val data = dataBean ?: return
        if (data.dataList == null) return

        val exerciseVoMap = data.exerciseVoMap
        val actionFramesMap = data.actionFramesMap
        val targetExerciseMap = LinkedHashMap<Int, ExerciseVo>()
        val targetFramesMap = LinkedHashMap<Int, ActionFrames>()

        // The results keep actionList order, and any id absent from the loaded maps is left out.
        for (action in actionList) {
            exerciseVoMap[action.actionId]?.let { targetExerciseMap[action.actionId] = it }
            actionFramesMap[action.actionId]?.let { targetFramesMap[action.actionId] = it }
        }

        // Throws if the activity has no workout plan yet.
        val workoutPlan = CustomWorkoutGenerateActivity.getWorkoutPlan(activity)!!
        CustomWorkoutGenerateActivity.setWorkoutItem(
            activity,
            WorkoutResult(
                workoutPlan.startTime,
                actionList,
                targetFramesMap,
                targetExerciseMap
            )
        )

        // This voice type needs no audio download, so the download flag is cleared first.
        if (AppPrefs.getTtsCoachVoiceSelectType(activity) ==
            StringDecoder.decode("", "")
        ) {
            CustomWorkoutGenerateActivity.setNeedsDownload(activity, false)
            // If the animation has already ended, generation completes now; otherwise the data is
            // marked ready.
            if (CustomWorkoutGenerateActivity.isAnimationDone(activity)) {
                CustomWorkoutGenerateActivity.completeGenerationFrom(activity)
            } else {
                CustomWorkoutGenerateActivity.setDataReady(activity, true)
            }
        } else {
            // Any other voice type goes through checkWorkoutDataFrom instead.
            CustomWorkoutGenerateActivity.checkWorkoutDataFrom(activity)
        }
    }

    /**
     * Errors are only logged, and the activity is not updated.
     */
    override fun onError(errorMsg: String) {
        LogUtils.log(StringDecoder.decode("", ""), "onError:$errorMsg")
    }
}
