/*
 * Bundles a workout ready to play: the ordered exercise entries, plus animation and description
 * maps keyed by exercise id. The constructor swaps null arguments for empty collections, so the
 * getters return null only if a public field is later set to null. getActionIdList derives the
 * play order from the entries.
 */
package com.google.gson.avo;

import exercise.ExerciseVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A workout ready to play: its exercises in order, their animations and their descriptions. */
public class WorkoutVo implements Serializable {
    public long workoutId;
    public List<ActionListVo> dataList;
    public Map<Integer, ActionFrames> actionFramesMap;
    public Map<Integer, ExerciseVo> exerciseVoMap;

    public WorkoutVo(long workoutId, List<ActionListVo> dataList, Map<Integer, ActionFrames> actionFramesMap,
                     Map<Integer, ExerciseVo> exerciseVoMap) {
        this.workoutId = workoutId;
        // The lists and maps passed in are kept as they are, not copied, so the caller's later
        // changes show here.
        this.dataList = dataList != null ? dataList : new ArrayList<>();
        this.actionFramesMap = actionFramesMap != null ? actionFramesMap : new HashMap<>();
        this.exerciseVoMap = exerciseVoMap != null ? exerciseVoMap : new HashMap<>();
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public List<ActionListVo> getDataList() {
        return dataList;
    }

    public Map<Integer, ActionFrames> getActionFramesMap() {
        return actionFramesMap;
    }

    public Map<Integer, ExerciseVo> getExerciseVoMap() {
        return exerciseVoMap;
    }

    /** The ids of the exercises, in order. */
    public List<Integer> getActionIdList() {
        // A new list on each call, in dataList order, with repeated ids kept; for example, entries
        // 5, 7, 5 give [5, 7, 5].
        List<Integer> ids = new ArrayList<>();
        for (ActionListVo vo : dataList) {
            ids.add(vo.actionId);
        }
        return ids;
    }
}
