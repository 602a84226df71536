/*
 * Keeps the state of one workout run: the ordered action list, the current action and its display
 * stat, the tips split into a hint and a spoken text, rep and second counts, calories, and
 * exercise and rest totals. create reads the workout from its source and init builds the tip and
 * stat maps, turns the start percentage into an action index and selects tips through updateIndex.
 * restart force-reloads the current action, its stat and frame URLs, while the plain getters load
 * them once and keep them until forced. The count methods add reps or seconds and, once a stat is
 * loaded, calories from its weight.
 */
package workout.progress;

import exercise.ExerciseTip;
import exercise.ExerciseVo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.avo.ActionFrame;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;

import plan.ActivityStack;
import plan.AudioController;
import plan.WorkoutSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.RandomUtil;

public class ActionSession {
    public WorkoutVo workout;
    public WorkoutSource workoutSource;
    public ArrayList<String> tips = new ArrayList<>();
    public ArrayList<ExerciseTip> sameTypeItems = new ArrayList<>();

    public ArrayList<ActionListVo> actionList = new ArrayList<>();
    public ActionListVo currentAction;
    public ActionTitleInfo currentStat;
    public String hintText = "";
    public String soundText = "";

    /**
     * Tips per action id, taken from the source when it gives any, else from each exercise's own
     * tips.
     */
    public Map<Integer, List<ExerciseTip>> exercisesByAction = new HashMap<>();
    /**
     * Custom-type tips already shown as a hint, keyed by type; refreshSelection shows a type's
     * hint only while that type is absent here.
     */
    public HashMap<Integer, ExerciseTip> chosenItems = new HashMap<>();
    /**
     * Display info per exercise id, rebuilt by init and reload.
     */
    public HashMap<Integer, ActionTitleInfo> actionStats = new HashMap<>();
    public ArrayList<String> frameUrls = new ArrayList<>();
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public int currentIndex;//该计划在本套训练里进度
    private double calories;
    private int lastIndex;

    public boolean isPaused = false;
    public long startTime = 0;

    //当前索引
    private int actionIndex;
    /**
     * Reps and seconds alike: addCount, addWeightedCount and addSeconds all add to it.
     */
    private int totalCount;
    private int repCount;
    private int secondsCount;
    private boolean recovering;

    // What the player screens keep on the run: seconds of the action on screen, of the challenge,
    // the last tick, and whether the rest and ready countdowns are up.
    public long exercisedTime;
    public int elapsedSec;
    public long lastTickTime;
    public boolean timerRunning;
    public boolean readyShowing;
    // Totals of the run that the player records as it goes (and puts back on recreation).
    private int exerciseTime;
    private int restTime;

    /** Adds a finished action's seconds to the run's exercise time. */
    public void setExerciseTime(int seconds) {
        exerciseTime += seconds;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    /** Adds a finished action's seconds and the calories the player worked out for it. */
    public void putStat(int seconds, double calories) {
        setExerciseTime(seconds);
        this.calories += calories;
    }

    /** Adds the seconds rested between two actions. */
    public void setRestTime(int seconds) {
        restTime += seconds;
    }

    public int getRestTime() {
        return restTime;
    }

    /** The seconds spent on the ready countdown count as rest. */
    public void recordReadyTime(int seconds) {
        setRestTime(seconds);
    }

    /**
     * For workout id 31 only, calories become reps times 0.28, replacing the accumulated sum: 50
     * reps give 14.0. Other workouts keep their sum.
     */
    private void updateCalories() {
        if (actionList != null && actionList.size() > 0) {
            if (workout.getWorkoutId() == 31) {
                calories = (repCount) * 0.28;
            }
        }
    }

    /**
     * Splits the current action's tips: custom-type ones go to sameTypeItems for a hint, the rest
     * to tips for speech. Both lists are cleared first, so an action without tips leaves them
     * empty; an exception is printed and keeps whatever was filled so far.
     */
    private void refreshTips() {
        try {
            tips.clear();
            sameTypeItems.clear();

            ActionListVo currentAction = getCurrentAction();
            boolean hasExercise = hasExercises();

            if (hasExercise) {
                List<ExerciseTip> tmpExerciseItems = exercisesByAction.get(currentAction.actionId);

                if (null != tmpExerciseItems) {
                    for (ExerciseTip exerciseTip : tmpExerciseItems) {
                        //可以更改type的
                        if (ExerciseTip.isCustomType(exerciseTip.getType())) {
                            sameTypeItems.add(exerciseTip);
                        } else {
                            tips.add(exerciseTip.getText());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * exercisesByAction and actionList must be set before updateIndex, which selects tips for the
     * action at the index.
     */
    private void init(Context context) {
        exercisesByAction = getExercisesByAction();
        actionList = (ArrayList<ActionListVo>) workout.getDataList();
        if (actionList == null) {
            actionList = new ArrayList<>();
        }

        actionStats = buildActionStats();

        // currentIndex is a percentage of the action list
        actionIndex = (int) Math.rint((double) actionList.size() * currentIndex / 100D);
        updateIndex();
    }

    /**
     * Returns null when the source or its workout is missing; otherwise the session takes the
     * source's start percentage and recovering flag.
     */
    public static ActionSession create(Context context, WorkoutSource source) {
        if (source == null) {
            return null;
        }

        WorkoutVo workout = source.getWorkout();
        if (workout == null) {
            return null;
        }

        ActionSession session = new ActionSession();
        session.workoutSource = source;
        session.workout = workout;
        session.currentIndex = source.getStartIndex();
        session.recovering = source.isRecovering();

        session.init(context);
        return session;
    }

    /**
     * updateIndex sets isPaused for every index but 0, so this is true right after it; restart
     * clears isPaused.
     */
    public boolean isAtStart() {
        return actionIndex == 0 || isPaused;
    }

    public boolean hasExercises() {
        return exercisesByAction != null && exercisesByAction.size() != 0;
    }

    /**
     * imageUrl holds the exercise's unit (see buildActionStats), so a unit of "s" marks a timed
     * action.
     */
    public boolean isTimed() {
        return TextUtils.equals("s", getCurrentStat().imageUrl);
    }


    /**
     * Clamps the index to the last action, which is -1 for an empty list. Any index but 0 marks
     * the session paused before tips are reselected.
     */
    public void updateIndex() {
        if (actionIndex > actionList.size() - 1) {
            actionIndex = actionList.size() - 1;
        }

        lastIndex = actionIndex;

        if (actionIndex != 0) {
            isPaused = true;
        } else {
            isPaused = false;
        }

        refreshSelection();
    }

    /** The pause screen's detail panel plays its preview at once and over and over; nothing reads these back. */
    public boolean autoPlay;
    public boolean looping;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    /**
     * Clears both texts, then picks one random custom tip as the hint when past the start or
     * recovering. The hint is set only the first time its type is picked, so picking a used type
     * leaves it empty. soundText comes from nextTip whenever plain tips exist.
     */
    public void refreshSelection() {
        this.refreshTips();
        this.hintText = "";
        this.soundText = "";

        if (sameTypeItems == null || chosenItems == null || tips == null) {
            return;
        }

        boolean ok = !isAtStart() && sameTypeItems.size() > 0;
        if (ok || (recovering && sameTypeItems.size() > 0)) {
            ExerciseTip exerciseTip = sameTypeItems.get(RandomUtil.nextInt(sameTypeItems.size()));

            if (exerciseTip != null) {
                if (chosenItems.get(exerciseTip.getType()) == null) {
                    hintText = exerciseTip.getText();
                    chosenItems.put(exerciseTip.getType(), exerciseTip);
                }
            }
        }

        if (tips.size() > 0) {
            soundText = nextTip();
        }
    }

    /**
     * Re-reads the workout's data but does not force the cached current action or stat, so tips
     * are selected for the action already loaded; restart reloads those.
     */
    public void reload() {
        exercisesByAction = getExercisesByAction();
        actionList = (ArrayList<ActionListVo>) workout.getDataList();
        if (actionList == null) {
            actionList = new ArrayList<>();
        }
        actionStats = buildActionStats();
        refreshSelection();
    }

    /**
     * Calories grow only while a stat is loaded; reps and the total grow regardless.
     */
    public void addCount(int count) {
        repCount += count;
        totalCount += count;
        if (currentStat != null) {
            calories += calcCalories(count);
        }
    }

    public void addWeightedCount(int count, double extra) {
        repCount += count;
        totalCount += count;
        if (null != currentStat) {
            calories += calcWeightedCalories(count, extra);
        }
    }

    public void addSeconds(int seconds) {
        this.secondsCount += seconds;
        totalCount += seconds;
    }

    /**
     * The action loads before the stat and frames because both look up by its id; updateCalories
     * runs last so it sees the current rep count.
     */
    public void restart(Context context) {
        isPaused = false;
        loadCurrentAction(true);
        loadCurrentStat(true);
        loadFrameUrls(true);
        updateCalories();
    }

    public ActionFrames getActionFrames(int actionId) {
        if (workout == null) {
            return null;
        }

        Map<Integer, ActionFrames> framesMap = workout.getActionFramesMap();
        if (framesMap != null) {
            return framesMap.get(actionId);
        }
        return null;
    }

    /**
     * Returns the source's map when it is not empty; otherwise maps each exercise with tips to
     * those tips and skips exercises without any.
     */
    public Map<Integer, List<ExerciseTip>> getExercisesByAction() {
        Map<Integer, ExerciseVo> exerciseVoMap = workout.getExerciseVoMap();
        Map<Integer, List<ExerciseTip>> map = new HashMap<>();
        if (workoutSource != null) {
            Map<Integer, List<ExerciseTip>> results = workoutSource.getExercises(exerciseVoMap);
            if (!results.isEmpty()) {
                return results;
            }
        }
        for (Integer key : exerciseVoMap.keySet()) {
            ExerciseVo vo = exerciseVoMap.get(key);
            List<ExerciseTip> items = vo.tips;
            if (items != null && items.size() > 0) {
                map.put(key, items);
            }
        }
        return map;
    }

    /**
     * Count times the stat's weight, rounded half-even to 3 places: 3 reps at 0.1234 give 0.3702,
     * kept as 0.37. Failures are printed and give 0.
     */
    public double calcCalories(int count) {
        double calories = 0;
        if (currentStat == null) {
            return 0;
        }
        try {
            calories = new BigDecimal(count * currentStat.weight).setScale(3, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calories;
    }

    /**
     * The weight comes from the exercise of the cached currentAction, which is not reloaded here;
     * if anything throws, 0 is returned.
     */
    public double calcWeightedCalories(int count, double extra) {
        double calories = 0;
        if (currentStat == null) {
            return 0;
        }

        try {
            ExerciseVo current = getCurrentExerciseVo();
            double weight = calcWeight(current, extra);
            calories = new BigDecimal(count * weight).setScale(3, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calories;
    }

    /**
     * For adjustable exercises the weight moves with extra: up to 2 it is weight - 0.05 + extra ×
     * 0.025, above 2 it is weight + (extra - 2) × 0.015. With weight 0.3, extra 0 gives 0.25, 2
     * gives 0.3 and 4 gives 0.33, so both pieces meet at 2.
     */
    public double calcWeight(ExerciseVo evo, double extra) {
        double result = evo.weight;
        if (evo.isAdjustable()) {
            if (extra <= 2) {
                result = result - 0.05 + extra * 0.025;
            } else {
                result = result + (extra - 2) * 0.015;
            }
        }
        return result;
    }

    public ActionListVo getCurrentAction() {
        return loadCurrentAction(false);
    }

    /**
     * Loads once and keeps the result until forced. An index past the list keeps the previous
     * action, and a blank ActionListVo stands in when there is none.
     */
    public ActionListVo loadCurrentAction(boolean force) {
        try {
            if (currentAction == null || force) {
                if (actionList != null) {
                    if (actionIndex < actionList.size()) {
                        currentAction = actionList.get(actionIndex);
                    }
                }
                if (currentAction == null) {
                    currentAction = new ActionListVo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentAction;
    }

    public ActionTitleInfo getCurrentStat() {
        return loadCurrentStat(false);
    }

    /**
     * Looks the stat up by the current action's id; a missing entry gives a blank ActionTitleInfo
     * with the default duration.
     */
    public ActionTitleInfo loadCurrentStat(boolean force) {
        if (actionStats != null) {
            if (getCurrentAction() != null && (currentStat == null || force)) {
                currentStat = actionStats.get(getCurrentAction().actionId);
            }
        }

        if (currentStat == null) {
            currentStat = new ActionTitleInfo();
        }
        return currentStat;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    /**
     * One entry per exercise key, copying its display fields: imageUrl takes the unit, and a
     * duration of 0 falls back to ActivityStack.defaultDuration. A null exercise still gets a
     * blank entry under its key.
     */
    public HashMap<Integer, ActionTitleInfo> buildActionStats() {
        HashMap<Integer, ActionTitleInfo> actionStat = new HashMap<>();

        Map<Integer, ExerciseVo> map = new HashMap<>();
        if (this.workout != null) {
            map = this.workout.getExerciseVoMap();
        }

        if (map != null) {
            for (Integer key : map.keySet()) {
                ActionTitleInfo action = new ActionTitleInfo();
                ExerciseVo exercise = map.get(key);

                if (exercise != null) {
                    action.actionId = exercise.id;
                    action.selected = exercise.selected;
                    action.videoUrl = exercise.videoUrl;
                    action.title = exercise.title;
                    action.name = exercise.name;
                    action.description = exercise.description;
                    action.alternate = exercise.alternation;
                    action.subtitle = exercise.subtitle;
                    action.imageUrl = exercise.unit;
                    action.weight = exercise.weight;
                    action.duration = exercise.duration != 0 ? exercise.duration : ActivityStack.defaultDuration;
                }
                actionStat.put(key, action);
            }
        }

        return actionStat;
    }

    /**
     * Reads the currentAction field directly, so it returns null until an action has been loaded.
     */
    public ExerciseVo getCurrentExerciseVo() {
        WorkoutVo workout = this.workout;
        if (null != workout) {
            Map<Integer, ExerciseVo> map = workout.getExerciseVoMap();
            if (null != map && map.size() > 0) {
                ActionListVo action = this.currentAction;
                if (null != action) {
                    return map.get(action.actionId);
                }
            }
        }
        return null;
    }

    /**
     * Cached until forced or empty; a null workout yields a fresh empty list and leaves the cache
     * as it was.
     */
    public ArrayList<String> loadFrameUrls(boolean force) {
        if (workout == null) {
            return new ArrayList<>();
        }

        if (force || frameUrls == null || frameUrls.size() == 0) {
            frameUrls = collectFrameUrls(workout, getCurrentAction().actionId);
        }
        return this.frameUrls;
    }



    /**
     * The URLs of the action's non-null frames in frame order; empty when the action has no
     * frames.
     */
    public ArrayList<String> collectFrameUrls(WorkoutVo workout, int actionId) {
        if (workout == null) {
            return new ArrayList<>();
        }

        ArrayList<String> frameUrls = new ArrayList<>();

        Map<Integer, ActionFrames> map = workout.getActionFramesMap();
        if (map != null) {
            ActionFrames frames = map.get(actionId);
            if (frames != null && frames.getFrames() != null) {
                for (ActionFrame frame : frames.getFrames()) {
                    if (frame != null) {
                        frameUrls.add(frame.getUrl());
                    }
                }
            }
        }

        return frameUrls;
    }

    /**
     * Spoken tips rotate per action index through AudioController's tipIndexes: the first call
     * picks a random start and later ones step on and wrap, so with 3 tips a stored 2 gives 0. Any
     * exception returns an empty string.
     */
    public String nextTip() {
        try {
            int tipIndex = 0;
            if (AudioController.getInstance().tipIndexes.containsKey(actionIndex)) {
                //下一个
                tipIndex = AudioController.getInstance().tipIndexes.get(actionIndex) + 1;
                if (tipIndex >= tips.size()) tipIndex = 0;
            } else {
                //第一次乱序
                tipIndex = RandomUtil.nextInt(tips.size());
            }
            AudioController.getInstance().tipIndexes.put(actionIndex, tipIndex);
            return tips.get(tipIndex).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public double getCalories() {
        return calories;
    }

    public int getRepCount() {
        return repCount;
    }

    public int getSecondsCount() {
        return secondsCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getActionName(Context context) {
        return getExerciseName(context, getCurrentAction().actionId);
    }

    /**
     * Empty when the exercise map or its entry is missing.
     */
    public String getExerciseName(Context context, int actionId) {
        Map<Integer, ExerciseVo> map = workout.getExerciseVoMap();
        if (map != null) {
            ExerciseVo vo = map.get(actionId);
            if (vo != null) {
                return vo.name;
            }
        }
        return "";
    }

}
