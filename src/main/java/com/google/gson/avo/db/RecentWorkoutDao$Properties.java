/*
 * Column metadata for greenDAO: each Property gives an ordinal, a Java type, a field name, a
 * primary-key flag and a database column name. WorkoutId is the primary key and maps to the "_id"
 * column. LastTime and Progress use wrapper classes, so they can hold null, while the other
 * columns are primitives.
 */
package com.google.gson.avo.db;

import org.greenrobot.greendao.Property;

public class RecentWorkoutDao$Properties {
    public static final Property WorkoutId = new Property(0, Long.class, "workoutId", true, "_id");
    public static final Property Day = new Property(1, Integer.TYPE, "day", false, "DAY");
    public static final Property LastTime = new Property(2, Long.class, "lastTime", false, "LAST_TIME");
    public static final Property WorkedCount = new Property(3, Integer.TYPE, "workedCount", false, "WORKED_COUNT");
    public static final Property Progress = new Property(4, Float.class, "progress", false, "PROGRESS");
    public static final Property LeftDayCount = new Property(5, Integer.TYPE, "leftDayCount", false, "LEFT_DAY_COUNT");
    public static final Property IsDeleted = new Property(6, Boolean.TYPE, "isDeleted", false, "IS_DELETED");

}
