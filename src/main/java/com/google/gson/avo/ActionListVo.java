/*
 * Holds one exercise entry of a day's list in serializable form, read through its getters.
 */
package com.google.gson.avo;

import java.io.Serializable;

/**
 * One exercise of a workout day: the exercise's id, its count or seconds (time) in its unit, and
 * the rest after it.
 */
public class ActionListVo implements Serializable {
    public int actionId;
    public int srcActionId;
    public int time;
    /**
     * Defaults to an empty string, so an entry without a unit never returns null from getUnit.
     */
    public String unit = "";
    public int rest;
    public int phrase;

    public int getActionId() {
        return actionId;
    }

    public int getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }
}
