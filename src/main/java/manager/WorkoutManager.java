/*
 * Builds a WorkoutVo for one workout day and delivers it through a SecondaryAudioController
 * handle, which is finished before it is returned. loadWorkout picks the day from
 * WorkoutRepository's day list and copies its actions. loadEditedWorkout takes the user's list as
 * given. Both go through buildWorkout, which looks each action id up in ActionRepository's
 * "actions" data and attaches the exercise and the shipped frames. checkAllowed and hasAccess only
 * test that the day list is non-empty.
 */
package manager;

import android.content.Context;

import audio.SecondaryAudioController;
import cache.ActionRepository;

import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.DayVo;
import com.google.gson.avo.WorkoutVo;

import exercise.ExerciseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workout.WorkoutRepository;

/**
 * Loads the workout of a plan day for the intro screen: the day's actions from the plan data the
 * workout library holds (WorkoutRepository.getDayList), with each action's exercise and frames from
 * the app's action data. The result reaches the handle's callback on the main thread.
 */
public final class WorkoutManager {

    /** What a load hands back: the workout, or why there is none. */
    public interface LoadCallback {
        void onLoaded(WorkoutVo vo);

        void onError(String errorMsg);
    }

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static final WorkoutManager instance = new WorkoutManager();

    private WorkoutManager() {
    }

    public static WorkoutManager getInstance() {
        return instance;
    }

    /** The workout's days are on this device, so it loads without a download first. */
    public boolean checkAllowed(Context context, long workoutId) {
        return !WorkoutRepository.getInstance().getDayList(context, workoutId).isEmpty();
    }

    /** Whether the workout can be loaded again after a settings screen returns. */
    public boolean hasAccess(Context context, long workoutId) {
        return checkAllowed(context, workoutId);
    }

    /** The day as the plan ships it; a day the plan doesn't have ends in onError. */
    public SecondaryAudioController loadWorkout(Context context, long workoutId, int day) {
        SecondaryAudioController handle = new SecondaryAudioController();
        List<DayVo> days = WorkoutRepository.getInstance().getDayList(context, workoutId);
        // day is a zero-based index; with 3 days, a day of 3 or -1 reports an error with a null
        // workout.
        if (day < 0 || day >= days.size()) {
            handle.finish(null, "workout " + workoutId + " has no day " + day);
        } else {
            // The day's actions are copied into a new list, so the built workout does not share
            // the repository's list.
            handle.finish(buildWorkout(context, workoutId, new ArrayList<>(days.get(day).dayList)), null);
        }
        return handle;
    }

    /** The day as the user edited it (EditedWorkoutPlanSp). */
    public SecondaryAudioController loadEditedWorkout(Context context, long workoutId, List<ActionListVo> actions) {
        SecondaryAudioController handle = new SecondaryAudioController();
        // The caller's list is used as it is, without a copy.
        handle.finish(buildWorkout(context, workoutId, actions), null);
        return handle;
    }

    /** Actions whose exercise is not in the action data are kept, without exercise or frames. */
    private WorkoutVo buildWorkout(Context context, long workoutId, List<ActionListVo> actions) {
        Map<Integer, ExerciseVo> all = ActionRepository.INSTANCE.getActions(context, "actions");
        Map<Integer, ExerciseVo> exercises = new HashMap<>();
        Map<Integer, ActionFrames> frames = new HashMap<>();
        for (ActionListVo action : actions) {
            // Only exercises that are found enter the two maps, keyed by action id; a repeated id
            // overwrites its earlier entries.
            ExerciseVo exercise = all.get(action.actionId);
            if (exercise != null) {
                exercises.put(action.actionId, exercise);
                frames.put(action.actionId, ActionFrames.shipped(action.actionId, exercise.manPlaySpeeds));
            }
        }
        return new WorkoutVo(workoutId, actions, frames, exercises);
    }
}
