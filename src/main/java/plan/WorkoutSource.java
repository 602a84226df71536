/*
 * Subclasses must supply the workout. The other methods default to starting at action 0, type 0,
 * not recovering, and no tips of their own. The tips method returns a new empty map on each call,
 * so callers may modify it.
 */
package plan;

import com.google.gson.avo.WorkoutVo;

import exercise.ExerciseTip;
import exercise.ExerciseVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where an ActionSession takes its workout from: the workout itself, the action it starts at,
 * its type, and whether a stopped run is being picked up again.
 */
public abstract class WorkoutSource {

    public abstract WorkoutVo getWorkout();

    public int getStartIndex() {
        return 0;
    }

    public int getType() {
        return 0;
    }

    public boolean isRecovering() {
        return false;
    }

    /** Tips of the exercises by action id, where this source has its own; none by default. */
    public Map<Integer, List<ExerciseTip>> getExercises(Map<Integer, ExerciseVo> exercises) {
        return new HashMap<>();
    }
}
