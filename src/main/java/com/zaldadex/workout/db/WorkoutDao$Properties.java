/*
 * Maps each Workout field to a database column for greenDAO, with ordinals 0 to 9 giving the
 * column order. Each entry carries the Java type, field name, primary-key flag and column name.
 */
package com.zaldadex.workout.db;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Workout.
 */
public class WorkoutDao$Properties {
    /**
     * Not a key here, so many session rows may share the same workoutId.
     */
    public final static Property WorkoutId = new Property(0, long.class, "workoutId", false, "WORKOUT_ID");
    public final static Property Day = new Property(1, int.class, "day", false, "DAY");
    public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
    /**
     * The session's end time in ms is the primary key and is stored as "_id"; sessions are
     * identified by when they ended.
     */
    public final static Property EndTime = new Property(3, long.class, "endTime", true, "_id");
    /**
     * Holds the day-normalized value built from endTime by the Workout constructor, which suits
     * grouping sessions by day.
     */
    public final static Property Date = new Property(4, long.class, "date", false, "DATE");
    public final static Property ExerciseTime = new Property(5, int.class, "exerciseTime", false, "EXERCISE_TIME");
    public final static Property RestTime = new Property(6, int.class, "restTime", false, "REST_TIME");
    public final static Property CurActionIndex = new Property(7, int.class, "curActionIndex", false, "CUR_ACTION_INDEX");
    public final static Property TotalActionCount = new Property(8, int.class, "totalActionCount", false, "TOTAL_ACTION_COUNT");
    public final static Property Calories = new Property(9, double.class, "calories", false, "CALORIES");
}
