/*
 * Maps each RecentWorkout field to a database column for greenDAO. Each Property gives the
 * ordinal, Java type, field name, primary-key flag and column name, and the ordinals 0 to 5 follow
 * the column order.
 */
package com.zaldadex.workout.db;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity RecentWorkout.
 */
public class RecentWorkoutDao$Properties {
    /**
     * Only primary key: the boxed workoutId becomes the "_id" column, so there is one row per
     * workout.
     */
    public final static Property WorkoutId = new Property(0, Long.class, "workoutId", true, "_id");
    public final static Property Day = new Property(1, int.class, "day", false, "DAY");
    public final static Property LastTime = new Property(2, Long.class, "lastTime", false, "LAST_TIME");
    public final static Property WorkedCount = new Property(3, int.class, "workedCount", false, "WORKED_COUNT");
    /**
     * Boxed Float, matching the entity's nullable progress field.
     */
    public final static Property Progress = new Property(4, Float.class, "progress", false, "PROGRESS");
    public final static Property LeftDayCount = new Property(5, int.class, "leftDayCount", false, "LEFT_DAY_COUNT");
}
