package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's data types (an outside service, not served), under the short names the app calls. */
public final class DataType {
    /** Calories spent over an interval. */
    public static final DataType A = new DataType("com.google.calories.expended");
    /** Activity segments, asked for when writing sessions. */
    public static final DataType U = new DataType("com.google.activity.segment");

    public final String name;

    private DataType(String name) {
        this.name = name;
    }
}
