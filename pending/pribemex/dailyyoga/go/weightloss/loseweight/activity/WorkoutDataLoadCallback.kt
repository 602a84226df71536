/*
 * Turns a loaded workout into the data shown by CustomWorkoutDetailActivity. It keeps only the
 * exercise details and animation frames for the actions in actionList, wraps them with the
 * activity's start time in a WorkoutResult, and stores the result on the activity. It then either
 * resets the progress view with no download or has the activity check coach audio. All reads and
 * writes go through the activity's static accessors, so the activity's workout data must already
 * be set when onSuccess runs.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import anim.WorkoutResult
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import workout.WorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

class WorkoutDataLoadCallback(
    private val actionList: List<ActionListVo>,
    private val activity: CustomWorkoutDetailActivity
) : WorkoutRepository.WorkoutListener {
    override fun onSuccess(dataBean: WorkoutVo?) {
        // A null bean or a null dataList ends here, with nothing stored and the progress view
        // unchanged.
        val data = dataBean ?: return
        if (data.dataList == null) return

        val sourceExerciseMap = data.exerciseVoMap
        val sourceFramesMap = data.actionFramesMap
        val exerciseVoMap = LinkedHashMap<Int, ExerciseVo>()
        val actionFramesMap = LinkedHashMap<Int, ActionFrames>()
        // The new maps follow actionList order; an id missing from the source maps is skipped, and
        // a repeated id writes the same key again.
        for (actionListVo in actionList) {
            val exerciseVo = sourceExerciseMap[actionListVo.actionId]
            if (exerciseVo != null) {
                exerciseVoMap[actionListVo.actionId] = exerciseVo
            }
            val frames = sourceFramesMap[actionListVo.actionId]
            if (frames != null) {
                actionFramesMap[actionListVo.actionId] = frames
            }
        }

        val workoutResult = WorkoutResult(
            CustomWorkoutDetailActivity.getWorkoutData(activity)!!.startTime,
            actionList,
            actionFramesMap,
            exerciseVoMap
        )
        CustomWorkoutDetailActivity.setWorkoutVo(activity, workoutResult)

        // The extra list callback runs only when the debug flag and the stored preference are both
        // true.
        if (DebugFlags.ENABLE_TTS_VOICE_DEBUG && AppPrefs.getBooleanPref(
                activity,
                StringDecoder.decode("", ""),
                false
            )
        ) {
            CustomWorkoutDetailActivity.onListLoaded(
                activity,
                CustomWorkoutDetailActivity.getWorkoutVo(activity)!!.dataList,
                CustomWorkoutDetailActivity.getWorkoutVo(activity)!!.actionFramesMap,
                CustomWorkoutDetailActivity.getWorkoutVo(activity)!!.exerciseVoMap
            )
        }

        // When the selected voice type equals this value, no audio download is needed and the
        // progress state is set to 0; any other value goes through onCheckAudio.
        if (AppPrefs.getTtsCoachVoiceSelectType(activity) == StringDecoder.decode("", "")) {
            CustomWorkoutDetailActivity.getProgressView(activity)!!.setState(0)
            CustomWorkoutDetailActivity.setAudioNeedsDownload(activity, false)
        } else {
            CustomWorkoutDetailActivity.onCheckAudio(activity)
        }
    }

    /**
     * Errors are only logged, and the activity is left as it was.
     */
    override fun onError(errorMsg: String) {
        LogUtils.log(
            StringDecoder.decode("", ""),
            "onError:$errorMsg"
        )
    }
}
