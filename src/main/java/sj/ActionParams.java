/*
 * Carries the player's start values in one Serializable object, so it can go into an Intent or
 * Bundle as a single extra. Serializing it also writes workoutList, whose class must then be
 * serializable too. Fields start at Java defaults: 0 and null.
 */
package sj;

import com.google.gson.avo.module.WorkoutListData;

import java.io.Serializable;

/** What the exercise player is started with: the workout day, where to begin, and its list. */
public class ActionParams implements Serializable {

    private long workoutId;
    private int day;
    private int levelType;
    /**
     * Index into the workout list where playing begins.
     */
    private int actionIndex;
    private int retryCount;
    /**
     * Null until setWorkoutList is called.
     */
    private WorkoutListData workoutList;
    private int actionType;
    private long courseId;
    /** Where the workout stands in its list and the page it was opened from; only the test action list sets one (position 0). */
    private int position;
    /**
     * No method here sets it, so getSourceTag returns whatever the field holds, 0 by default.
     */
    private int sourceTag;
    /** The test action list's launch: how many actions and when it was started; nothing reads them. */
    private int count;
    private long startTime;

    public long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public WorkoutListData getWorkoutList() {
        return workoutList;
    }

    public void setWorkoutList(WorkoutListData workoutList) {
        this.workoutList = workoutList;
    }

    public int getActionType() {
        return actionType;
    }

    /** What was done: 6 is a course video watched to its end. */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    /** The finished workout's id, as the result page reads it. */
    public long getId() {
        // Reads the same field as getWorkoutId, so setWorkoutId sets both results.
        return workoutId;
    }

    public int getPosition() {
        return position;
    }

    public int getSourceTag() {
        return sourceTag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
