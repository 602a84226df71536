/*
 * A mutable set of public fields filled from the exercise data, with a few derived answers.
 * initData copies alternation into isBilateral and doubled, which isAdjustable then reads, so
 * initData must run after loading. copy makes a clone for editing.
 */
package exercise;

import com.google.gson.avo.ActionFrame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What the app knows about one exercise: names, texts, tips, video and animation frames. */
public class ExerciseVo implements Serializable, Cloneable {
    /** The unit of exercises counted in seconds. */
    public static final String UNIT_SECONDS = "s";

    public int id;
    public int actionId;
    public String name = "";
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String unit = "";
    public String videoId = "";
    public String videoUrl = "";
    public boolean isBilateral;
    public boolean doubled;
    public boolean repeatable;
    public boolean selected;
    /** A locked exercise shows no level badge (ReplaceExerciseByDislike screens); no data sets it. */
    public boolean isLocked;
    public int weight;
    public int duration;
    public double calorieRate;
    public List<ExerciseTip> tips = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public List<String> guideList = new ArrayList<>();
    public List<Integer> valueList = new ArrayList<>();
    /**
     * These frame lists and benefits start as null, unlike the other lists, which start empty.
     */
    public List<ActionFrame> manFrames;
    public List<ActionFrame> womanFrames;
    // As the actions file gives them (cache.ActionRepository).
    public String introduce = "";
    public String imagePath = "";
    public String levelId = "";
    public String muscle = "";
    public boolean alternation;
    /**
     * Both speeds start at 1000 until they are set.
     */
    public int speed = 1000;
    public int wmSpeed = 1000;
    public List<ExerciseTip> benefits;
    public List<Integer> groupActions = new ArrayList<>();
    public List<Integer> replaceActions = new ArrayList<>();
    public int classId;
    public double kaluli;
    public boolean hasKaluli;
    public double manKaluli;
    public double womanKaluli;
    public int etype;
    public List<String> qicai = new ArrayList<>();
    public List<model.PlaySpeed> manPlaySpeeds = new ArrayList<>();
    public List<model.PlaySpeed> womanPlaySpeeds = new ArrayList<>();

    /** An exercise done on each side in turn is bilateral and takes its count twice. */
    public void initData() {
        isBilateral = alternation;
        doubled = alternation;
    }

    public boolean isTimeBased() {
        // Only the exact unit "s" counts, so "S" or "sec" do not.
        return UNIT_SECONDS.equals(unit);
    }

    /** The count or time of an exercise done on both sides can't be changed freely. */
    public boolean isAdjustable() {
        return !isBilateral;
    }

    public ExerciseVo copy() {
        try {
            // Object.clone is shallow: the copy shares every list with the original, so adding to
            // or removing from a copy's list changes the original too. Assign a new list instead.
            return (ExerciseVo) clone();
        } catch (CloneNotSupportedException e) {
            // This can't happen here because the class is Cloneable; the exception is wrapped only
            // because clone declares it.
            throw new IllegalStateException(e);
        }
    }
}
