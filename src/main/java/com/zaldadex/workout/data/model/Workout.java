/*
 * Records one finished or interrupted training session. It stores the workout id, day, start and
 * end times and a day-normalized date. It also keeps exercise and rest time, the action index
 * reached, the planned action count and calories burned. The greenDAO mapping in
 * WorkoutDao$Properties uses endTime as the primary key and stores workoutId as an ordinary
 * column, so one workout can have many session rows.
 */
package com.zaldadex.workout.data.model;

import utils.DateUtils;

import java.io.Serializable;

/**
 * 完成某次训练的记录
 *
 */
public class Workout implements Serializable,IWorkoutModel {
    /**
     * Fixed so that serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = -828560997359093804L;



    public Workout() {
        super();
    }

    /**
     * Derives date by passing endTime through DateUtils.startOfDay, so the session is filed under
     * the day it ended, not the day it started.
     */
    public Workout(long workoutId, int day, long startTime, long endTime, int exerciseTime, int restTime, int curActionIndex, int totalActionCount, double calories) {
        this(workoutId, day, startTime, endTime, DateUtils.startOfDay(endTime), exerciseTime,
                restTime, curActionIndex, totalActionCount, calories);
    }

    /**
     * Takes date explicitly, for callers that already hold a normalized value; nothing here checks
     * that it matches endTime.
     */
    public Workout(long workoutId, int day, long startTime, long endTime, long date, int exerciseTime, int restTime, int curActionIndex, int totalActionCount, double calories) {
        this.workoutId = workoutId;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.date = date;
        this.exerciseTime = exerciseTime;
        this.restTime = restTime;
        this.curActionIndex = curActionIndex;
        this.totalActionCount = totalActionCount;
        this.calories = calories;
    }


    /**
     * 训练id
     */
    private long workoutId;

    /**
     * 第几天
     */
    private int day;

    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间ms , 设置为主键
     */
    private long endTime;
    /**
     * 日期， 标准化到day;
     */
    private long date;



    /**
     * 运动时间
     */
    private int exerciseTime;
    /**
     * 休息时间;
     */
    private int restTime;

    /**
     * 中断退出 单个训练的位置;
     */
    private int curActionIndex;
    /**
     * 计划完成的动作总数，或者 position 总数;
     */
    private int totalActionCount;


    /**
     * 消耗的卡路里数
     */
    private double calories;

    public double getCalories() {
        return calories;
    }

    public int getCurActionIndex() {
        return curActionIndex;
    }

    public long getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    /**
     * The int addition happens before widening to long, so it can overflow for very large values;
     * for example, exerciseTime 600 and restTime 120 give 720.
     */
    public long getDuration() {
        return exerciseTime + restTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTotalActionCount() {
        return totalActionCount;
    }

    @Override
    public int getType() {
        // Constant type tag for IWorkoutModel, the same for every Workout instance regardless of
        // its fields.
        return 10;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setCurActionIndex(int curActionIndex) {
        this.curActionIndex = curActionIndex;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalActionCount(int totalActionCount) {
        this.totalActionCount = totalActionCount;
    }

    /**
     * The int overload widens to long, so setWorkoutId(5) and setWorkoutId(5L) store the same
     * value.
     */
    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }
}
