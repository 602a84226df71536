/*
 * Stores each workout's per-day progress as one JSON string in preferences and caches the parsed
 * map statically. getWorkoutProgressMap parses the stored JSON with Gson only while the cache is
 * empty. saveDayProgress updates that map and writes all of it back as JSON through the preference
 * delegate, which is addressed by the property in delegates.
 */
package com.cylalor.workouthelper.utils;

import com.zaldadex.workout.data.model.DayProgress;
import com.zaldadex.workout.data.model.WorkoutProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import prefs.BasePref;

public final class WorkoutProgressSp extends BasePref {

    private static String prefName = "workout_progress_sp";


    public static final WorkoutProgressSp INSTANCE = new WorkoutProgressSp();

    private WorkoutProgressSp() {
        super();
    }

    @Override
    public String prefName() {
        return prefName;
    }


    /**
     * Declared after INSTANCE so the singleton exists when the delegate is created. The empty
     * default makes reads skip parsing until a save.
     */
    private static final ReadWriteProperty progressJsonProperty = INSTANCE.stringPref("", "workout_progress_set", false);


    /**
     * While this cache is empty, each read re-parses the stored JSON.
     */
    private static Map<Long, WorkoutProgress> workoutProgressMap = new LinkedHashMap<>();

    public static final WorkoutProgress getWorkoutProgress(long workoutId) {
        return WorkoutProgressSp.INSTANCE.getWorkoutProgressMap().get(workoutId);
    }

    /**
     * A finished day (100) is reported as 0.
     */
    public static final int getDayPercent(long workoutId, int day) {
        int percent = getDayProgress(workoutId, day).getProgress();
        if (percent == 100) {
            percent = 0;
        }

        return percent;
    }

    /**
     * Never returns null. A missing workout, day map or day yields a fresh, unsaved DayProgress.
     */
    public static final DayProgress getDayProgress(long workoutId, int day) {
        WorkoutProgress workoutProgress = getWorkoutProgress(workoutId);
        DayProgress dayProgress;
        if (workoutProgress != null) {


            Map<Integer, DayProgress> dayProgressMap = workoutProgress.getDayProgress();
            boolean isEmpty = dayProgressMap == null || dayProgressMap.isEmpty();
            if (!isEmpty) {
                dayProgress = workoutProgress.getDayProgress().get(day);
                if (dayProgress == null) {
                    dayProgress = new DayProgress();
                }

                return dayProgress;
            }
        }

        dayProgress = new DayProgress();
        return dayProgress;
    }

    public static final void saveDayProgress(long workoutId, int day, int curCount, int totalCount) {
        boolean percent = totalCount == 0;
        int per;

        if (percent) {
            per = 0;
        } else {
            // Integer percentage capped at 100: 3 of 8 gives 300 / 8 = 37, and 9 of 8 gives 100. A
            // zero total gives 0 instead of dividing by zero.
            per = curCount >= totalCount ? 100 : curCount * 100 / totalCount;
        }


        DayProgress dayProgress = new DayProgress(per, curCount, totalCount, System.currentTimeMillis());

        Map<Long, WorkoutProgress> progressMap = WorkoutProgressSp.INSTANCE.getWorkoutProgressMap();
        WorkoutProgress workoutProgress = progressMap.get(workoutId);
        Map<Integer, DayProgress> dayProgressMap = workoutProgress != null ? workoutProgress.getDayProgress() : null;
        boolean isNotExistMap = dayProgressMap == null;
        if (isNotExistMap) {
            // An existing day map is updated in place, so other days' entries survive.
            dayProgressMap = new HashMap<>();
        }

        dayProgressMap.put(day, dayProgress);
        WorkoutProgress newWorkoutProgress = new WorkoutProgress(dayProgressMap, day);
        progressMap.put(workoutId, newWorkoutProgress);
        WorkoutProgressSp.workoutProgressMap = progressMap;

        // The whole map is written on every save. Gson stores the Long keys as object keys, which
        // the TypeToken reads back as Long.
        String json = new Gson().toJson(progressMap);
        WorkoutProgressSp.INSTANCE.setProgressJson(json);
    }

    public final String getProgressJson2() {
        return (String) progressJsonProperty.getValue(this, delegates[0]);
    }

    public final Map<Long, WorkoutProgress> getWorkoutProgressMap() {
        try {
            boolean noCachedMap = workoutProgressMap.isEmpty();
            if (noCachedMap && this.getProgressJson2().length() > 0) {
                Type mapType = new TypeToken<Map<Long, WorkoutProgress>>() {}.getType();
                Object parsedMap = (new Gson()).fromJson(this.getProgressJson2(), mapType);
                workoutProgressMap = (Map<Long, WorkoutProgress>) parsedMap;
            }
            return workoutProgressMap;
        } catch (Exception e) {
            e.printStackTrace();
            // The empty map returned here is not cached, so the next call parses again.
            return new HashMap<>();
        }
    }

    public final void setProgressJson(String json) {
        progressJsonProperty.setValue(this, delegates[0], json);
    }


    static final KProperty[] delegates = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutProgressSp.class),
                    "progressJson", "getProgressJson()Ljava/lang/String;"))};

}
