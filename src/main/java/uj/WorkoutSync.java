/*
 * Has no instances; saveActionList writes the day's actions through WorkoutDbWriter into the
 * shared WorkoutRepository, keyed by workout id and day.
 */
package uj;

import com.google.gson.avo.ActionListVo;

import java.util.List;

import manager.WorkoutManager;
import workout.WorkoutDbWriter;
import workout.WorkoutRepository;

/** Keeps a plan day's edited actions where the plan editors keep them (WorkoutDbWriter). */
public final class WorkoutSync {

    private WorkoutSync() {
    }

    public static void saveActionList(WorkoutManager manager, long workoutId, int day, List<ActionListVo> actions) {
        WorkoutDbWriter.write(WorkoutRepository.getInstance(), workoutId, day, actions);
    }
}
