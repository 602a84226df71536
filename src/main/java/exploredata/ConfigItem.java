/*
 * Items are made only by the two factories, and their fields are set only at creation. withWorkout
 * and withWorkoutList return a fresh item that carries the type, id and bold, plus the one object
 * given.
 */
package exploredata;

import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

/**
 * One tag of the search screen: a workout or a workout list named by id; once the loaded data is
 * attached (withWorkout, withWorkoutList) the tag shows its name.
 */
public class ConfigItem {

    private static final int TYPE_WORKOUT = 0;
    private static final int TYPE_WORKOUT_LIST = 1;

    private final int type;
    private final long id;
    private boolean bold;
    private WorkoutData workout;
    private WorkoutListData workoutList;

    private ConfigItem(int type, long id) {
        this.type = type;
        this.id = id;
    }

    public static ConfigItem ofWorkout(long id) {
        return new ConfigItem(TYPE_WORKOUT, id);
    }

    public static ConfigItem ofWorkoutList(long id) {
        return new ConfigItem(TYPE_WORKOUT_LIST, id);
    }

    /**
     * The new item gets only the workout, so any list attached before is dropped; the original
     * item is left as it was.
     */
    public ConfigItem withWorkout(WorkoutData data) {
        ConfigItem item = new ConfigItem(type, id);
        item.bold = bold;
        item.workout = data;
        return item;
    }

    public ConfigItem withWorkoutList(WorkoutListData data) {
        ConfigItem item = new ConfigItem(type, id);
        item.bold = bold;
        item.workoutList = data;
        return item;
    }

    public long getId() {
        return id;
    }

    public boolean isWorkout() {
        return type == TYPE_WORKOUT;
    }

    public boolean isWorkoutList() {
        return type == TYPE_WORKOUT_LIST;
    }

    public boolean isBold() {
        return bold;
    }

    public WorkoutData getWorkout() {
        return workout;
    }

    public WorkoutListData getWorkoutList() {
        return workoutList;
    }

    /** A tag shows once the workout or list it names has been found. */
    public boolean isVisible() {
        // A workout item checks only its workout, so attaching a list to it leaves it hidden; a
        // null data argument also keeps it hidden.
        return isWorkout() ? workout != null : workoutList != null;
    }

    /** The tag's name in the search events: its kind and id. */
    public String getTag() {
        // For example, ofWorkoutList(15) gives "workoutlist_15" and ofWorkout(15) gives
        // "workout_15".
        return (isWorkout() ? "workout_" : "workoutlist_") + id;
    }
}
