/*
 * A single workout session record: ids, level and day, exercise and rest durations, end time,
 * exercise counters, calories, progress and a state flag. The start time is derived from the end
 * time rather than stored by any shown method: getStartTime subtracts exercise plus rest, and
 * getRealStartTime subtracts exercise only. toJson and setDataByJson use the same keys, and the
 * @FieldName names on id, uId and workoutId match the JSON keys "_id", "uid" and "category".
 * progress is not among those JSON keys, so it does not survive a toJson/setDataByJson round trip.
 */
package com.cylalor.thirtydaylib.vo;

import serialization.FieldName;

import base.BaseModel;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TdWorkout extends BaseModel
{
    private double calories;
    private long date;
    /**
     * 锻炼天数
     */
    private int day;
    private int exerciseType;
    /**
     * 锻炼时间,只计算动作时间
     */
    private long exerciseTime;
    /**
     * 已完成动作数
     */
    private int currExercise;
    /**
     * 当前动作完成的次数
     */
    private int totalExercise;
    /**
     * 动作重复的次数
     */
    private int totalExerciseCount;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * The serialized name "_id" matches the key used by toJson and setDataByJson.
     */
    @FieldName("_id")
    private int id;
    /**
     * 锻炼等级
     */
    private int level;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 休息时间
     */
    private long restTime;
    /**
     * Set only through the constructors and setProgress.
     */
    private double progress;
    /**
     * 锻炼id
     */
    @FieldName("category")
    private long workoutId;

    /**
     * 部位锻炼类型
     */
    private int troubleZoneType;
    /**
     * The serialized name "uid" matches the JSON key used by toJson and setDataByJson.
     */
    @FieldName("uid")
    private int uId;

    private int state;

    /**
     * -1 is the id given by both constructors that take no explicit _id.
     */
    public TdWorkout () {
        id = -1;
    }

    /**
     * The category argument is stored as workoutId, the JSON "category" value; state is left at 0.
     */
    public TdWorkout(int _id, int uId, long date, long endTime, long exerciseTime, long restTime,
                     long category, int level, int day,
                     int exerciseType, int troubleZoneType,
                     int currExercise, int totalExercise, int totalExerciseCount, double calories, double progress) {
        this.id = _id;
        this.uId = uId;
        this.endTime = endTime;
        this.setDate(date);
        this.workoutId = category;
        this.level = level;
        this.day = day;
        this.currExercise = currExercise;
        this.totalExercise = totalExercise;
        this.totalExerciseCount = totalExerciseCount;
        this.exerciseType = exerciseType;
        this.troubleZoneType = troubleZoneType;
        this.calories = calories;
        this.exerciseTime = exerciseTime;
        this.restTime = restTime;
        this.progress = progress;
    }

    /**
     * Same as the full constructor but without an id or user id: id becomes -1 and uId stays 0.
     */
    public TdWorkout(long date, long endTime, long exerciseTime, long restTime,
                     long category, int level, int day,
                     int exerciseType, int troubleZoneType, int currExercise,
                     int totalExercise, int totalExerciseCount, double calories, double progress) {

        id = -1;
        this.setDate(date);
        this.endTime = endTime;
        this.workoutId = category;
        this.level = level;
        this.day = day;
        this.currExercise = currExercise;
        this.totalExercise = totalExercise;
        this.totalExerciseCount = totalExerciseCount;
        this.exerciseType = exerciseType;
        this.troubleZoneType = troubleZoneType;
        this.calories = calories;
        this.exerciseTime = exerciseTime;
        this.restTime = restTime;
        this.progress = progress;
    }

    public double getCalories() {
        return calories;
    }

    /**
     * The Context argument is not read; this returns the same value as getCalories().
     */
    public double getCalories(Context paramContext) {
        return calories;
    }

    public int getCurrExercise() {
        return currExercise;
    }

    public long getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }
    /**
     * Total session length. For example, exerciseTime 600000 plus restTime 120000 gives 720000.
     */
    public long getDuring(){
        return exerciseTime + restTime;
    }
    public long getEndTime() {
        return endTime;
    }

    public long getExerciseTime() {
        return exerciseTime;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Counts back from endTime by exercise time only, leaving rest out. A zero exerciseTime is
     * replaced by 1, so the result is always before endTime: endTime 10000 with exerciseTime 0
     * gives 9999.
     */
    public long getRealStartTime() {
        long d = exerciseTime == 0 ? 1 : exerciseTime;
        return endTime - d;
    }

    public long getRestTime() {
        return restTime;
    }

    /**
     * Derived from getDuring(), not from the startTime field. endTime 10000, exerciseTime 600 and
     * restTime 400 give 9000.
     */
    public long getStartTime() {
        return endTime-getDuring();
    }

    public int getState() {
        return state;
    }

    public int getTotalExercise() {
        return totalExercise;
    }

    public int getTotalExerciseCount() {
        return totalExerciseCount;
    }

    /**
     * Returns the same field as getTotalExerciseCount.
     */
    public int getTotalExerciseCountInt() {
        return totalExerciseCount;
    }

    public int getTroubleZoneType() {
        return troubleZoneType;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public int getuId() {
        return uId;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setCurrExercise(int currExercise) {
        this.currExercise = currExercise;
    }

    /**
     * A null json leaves every field unchanged. getInt, getLong and getDouble throw on a missing
     * or non-numeric key; the catch only prints it, so fields read before the failing key keep
     * their new values and the rest keep their old ones. progress is not read here.
     */
    public void setDataByJson(JSONObject json) {
        try {
            if (json != null) {
                id = json.getInt("_id");
                uId = json.getInt("uid");
                this.date = json.getLong("date");
                exerciseTime = json.getLong("exerciseTime");
                restTime = json.getLong("restTime");
                workoutId = json.getLong("category");
                level = json.getInt("level");
                day = json.getInt("day");
                endTime = json.getLong("endTime");
                this.currExercise = json.getInt("currExercise");
                this.totalExercise = json.getInt("totalExercise");
                this.totalExerciseCount = json.getInt("totalExerciseCount");
                this.exerciseType = json.getInt("exerciseType");
                this.troubleZoneType = json.getInt("troubleZoneType");
                this.calories = json.getDouble("calories");
                // optInt lets JSON without a "state" key load, with state set to 0.
                this.state = json.optInt("state", 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Parses a decimal string, so "12345" sets 12345. A null or unparseable string prints the
     * exception and sets date to 0.
     */
    public void setDate(String date) {
        long d =0L;
        try{
            d=Long.parseLong(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        this.date = d;
    }

    public void setDay(int day) {
        this.day= day;
    }

    public void setExerciseTime(long exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level =level;
    }

    public void setProgress(double d) {
        this.progress = d;

    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalExercise(int totalExercise) {
        this.totalExercise = totalExercise;
    }

    public void setTotalExerciseCount(int totalExerciseCount) {
        this.totalExerciseCount = totalExerciseCount;
    }

    public void setTroubleZoneType(int troubleZoneType) {
        this.troubleZoneType = troubleZoneType;
    }


    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    /**
     * Writes the same keys that setDataByJson reads, plus "state". JSONObject.put rejects NaN or
     * infinite doubles, so a non-finite calories value stops the keys after it from being written;
     * the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", id);
            jsonObject.put("uid", uId);
            jsonObject.put("date", date);
            jsonObject.put("exerciseTime", exerciseTime);
            jsonObject.put("restTime", restTime);
            jsonObject.put("category", workoutId);
            jsonObject.put("level", level);
            jsonObject.put("day", day);
            jsonObject.put("endTime", endTime);
            jsonObject.put("currExercise", currExercise);
            jsonObject.put("totalExercise", totalExercise);
            jsonObject.put("totalExerciseCount", totalExerciseCount);
            jsonObject.put("calories", calories);
            jsonObject.put("exerciseType", exerciseType);
            jsonObject.put("troubleZoneType", troubleZoneType);
            jsonObject.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lists only some fields. startTime here is the raw field, not getStartTime().
     */
    @Override
    public String toString() {
        return "TdWorkout{" +
                "date=" + date +
                ", workoutId=" + workoutId +
                ", level=" + level +
                ", day=" + day +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", currentExercise=" + currExercise +
                ", totalExercise=" + totalExercise +
                ", state=" + state +
                '}';
    }
}
