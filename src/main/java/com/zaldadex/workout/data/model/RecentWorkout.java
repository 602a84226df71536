/*
 * Holds one row per recently trained workout: its id, the day reached, the last training time, how
 * many times it was trained, progress and days left. The greenDAO mapping in
 * RecentWorkoutDao$Properties uses workoutId as the "_id" primary key, so each workout has at most
 * one such row.
 */
package com.zaldadex.workout.data.model;

/**
 * 最近完成的训练， 保存最近完成的几种训练的id
 *
 */
public class RecentWorkout {
    /**
     * Empty constructor leaves every boxed field null and every int at 0.
     */
    public RecentWorkout() {
    }

    /**
     * Full constructor, used when the worked count is already known, for example when updating an
     * existing row.
     */
    public RecentWorkout(Long workoutId, int day, Long lastTime, int workedCount, Float progress, int leftDayCount) {
        this.workoutId = workoutId;
        this.day = day;
        this.lastTime = lastTime;
        this.workedCount = workedCount;
        this.progress = progress;
        this.leftDayCount = leftDayCount;

    }

    /**
     * Variant for a workout's first appearance in the list: workedCount starts at 1 instead of
     * being passed in.
     */
    public RecentWorkout(Long workoutId, int day, Long lastTime, Float progress, int leftDayCount) {
        this.workoutId = workoutId;
        this.day = day;
        this.lastTime = lastTime;
        this.progress = progress;
        this.leftDayCount = leftDayCount;
        this.workedCount = 1;
    }

    /**
     * 已经完成几天；
     */
    private int day;
    /**
     * 上一次训练的时间；
     */
    private Long lastTime;

    /**
     * 训练id
     */
    private Long workoutId;

    /**
     * 距离训练结束还剩几天
     */
    private int leftDayCount;
    /**
     * 训练进度；
     */
    private Float progress;

    /**
     * 训练天数计数
     */
    private int workedCount;

    public int getDay() {
        return day;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public int getLeftDayCount() {
        return leftDayCount;
    }

    public Float getProgress() {
        return progress;
    }

    public int getWorkedCount() {
        return workedCount;
    }

    public Long getWorkoutId() {
        return workoutId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public void setLeftDayCount(int leftDayCount) {
        this.leftDayCount = leftDayCount;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public void setWorkedCount(int workedCount) {
        this.workedCount = workedCount;
    }

    public void setWorkoutId(Long workoutId) {
        this.workoutId = workoutId;
    }
}
