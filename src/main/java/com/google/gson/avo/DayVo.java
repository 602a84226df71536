/*
 * Holds a serializable day whose name and exercise list start empty, never null.
 */
package com.google.gson.avo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One day of a plan: its name and its exercises. */
public class DayVo implements Serializable {
    public String name = "";
    public List<ActionListVo> dayList = new ArrayList<>();
}
