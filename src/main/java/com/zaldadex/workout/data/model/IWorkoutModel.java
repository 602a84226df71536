/*
 * Tells kinds of workout records apart by a type number.
 */
package com.zaldadex.workout.data.model;

/** A workout record in a list of records of several kinds; the type tells the kinds apart. */
public interface IWorkoutModel {
    int getType();
}
