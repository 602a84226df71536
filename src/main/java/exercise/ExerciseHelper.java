/*
 * Looks up a day's stored progress by scanning every entry ProgressPref holds, and adds up, in
 * seconds, how long a list of actions takes.
 */
package exercise;

import android.content.Context;

import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;
import com.google.gson.avo.ActionListVo;

import java.util.List;

import data.workout.ResourceUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ProgressPref;

/** A workout day's stored progress and its length. */
public final class ExerciseHelper {

    /** Seconds one repetition takes. */
    private static final int SECONDS_PER_REPETITION = 3;

    private ExerciseHelper() {
    }

    /**
     * The progress ProgressUtils.saveProgress(context, workoutId, level, day, progress) keeps, its
     * arguments in the same order, or null when there is none. Lists stored before ProgressUtils
     * loaded and saved entries under one key hold more than one for a day: the latest one counts.
     */
    public static ExerciseProgressVo queryProgress(Context context, long workoutId, int level, int day) {
        ExerciseProgressVo latest = null;
        for (ExerciseProgressVo vo : ProgressPref.INSTANCE.getExerciseProgressList()) {
            // Only a strictly newer entry replaces the match, so when two matches share a modify
            // time, the first one in the list is kept.
            if (vo.getWorkoutId() == workoutId && vo.getDay() == day && vo.getLevel() == level
                    && (latest == null || vo.getModifyTime() > latest.getModifyTime())) {
                latest = vo;
            }
        }
        // This is null when no entry matches all three of workout, level and day.
        return latest;
    }

    /**
     * The seconds the actions take: timed ones their time, counted ones three seconds a
     * repetition; with withRest the rests after them too.
     */
    public static int countExercises(Context context, List<ActionListVo> actions, boolean withRest) {
        int seconds = 0;
        // Null entries are skipped, and an empty list gives 0.
        for (ActionListVo action : actions) {
            if (action == null) {
                continue;
            }
            // A counted action of 10 repetitions adds 30, and a timed action of 30 also adds 30;
            // with withRest, a rest of 20 brings either one to 50.
            seconds += ResourceUtils.isCountUnit(action.unit) ? action.time * SECONDS_PER_REPETITION : action.time;
            if (withRest) {
                seconds += action.rest;
            }
        }
        return seconds;
    }
}
