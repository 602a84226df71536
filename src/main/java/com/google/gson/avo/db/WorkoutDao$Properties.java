/*
 * Column metadata for greenDAO for a workout record: each Property gives an ordinal, a Java type,
 * a field name, a primary-key flag and a column name, and every type is primitive. The ordinals
 * run from 0 to 11 in declaration order.
 */
package com.google.gson.avo.db;

import org.greenrobot.greendao.Property;

public class WorkoutDao$Properties {
    public static final Property WorkoutId = new Property(0, Long.TYPE, "workoutId", false, "WORKOUT_ID");
    public static final Property Day = new Property(1, Integer.TYPE, "day", false, "DAY");
    public static final Property StartTime = new Property(2, Long.TYPE, "startTime", false, "START_TIME");
    /**
     * EndTime, not WorkoutId, is the primary key and maps to "_id". Rows are identified by end
     * time, so one WorkoutId and Day can appear in many rows.
     */
    public static final Property EndTime = new Property(3, Long.TYPE, "endTime", true, "_id");
    public static final Property Date = new Property(4, Long.TYPE, "date", false, "DATE");
    public static final Property ExerciseTime = new Property(5, Integer.TYPE, "exerciseTime", false, "EXERCISE_TIME");
    public static final Property RestTime = new Property(6, Integer.TYPE, "restTime", false, "REST_TIME");
    public static final Property CurActionIndex = new Property(7, Integer.TYPE, "curActionIndex", false, "CUR_ACTION_INDEX");
    public static final Property TotalActionCount = new Property(8, Integer.TYPE, "totalActionCount", false, "TOTAL_ACTION_COUNT");
    public static final Property Calories = new Property(9, Double.TYPE, "calories", false, "CALORIES");
    public static final Property UpdateTime = new Property(10, Long.TYPE, "updateTime", false, "UPDATE_TIME");
    public static final Property IsDeleted = new Property(11, Boolean.TYPE, "isDeleted", false, "IS_DELETED");
}
