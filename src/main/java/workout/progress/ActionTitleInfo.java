package workout.progress;

import plan.ActivityStack;

import java.io.Serializable;

/**
 * Display and calorie data for one action. Strings default to empty rather than null, and duration
 * defaults to ActivityStack.defaultDuration.
 */
public class ActionTitleInfo implements Serializable {

    public int actionId;
    public String title = "";
    public String name = "";
    public String description = "";
    /** Done side by side, half the count each (the exercise's alternation). */
    public boolean alternate = false;
    public String subtitle = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public double weight = 0;
    public int duration = ActivityStack.defaultDuration;
    public boolean selected = false;
}
