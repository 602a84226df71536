/*
 * Keeps workout progress and plan state in app preferences, and offers small helpers for
 * formatting, sharing and background work. Per-day progress lives as a list in ProgressPref. Each
 * write loads it fresh with loadProgressMap(context, true), changes the map, stores the whole list
 * back, then clears and refills the shared SessionState.progressCache through getCachedProgress,
 * so readers see the change. Plan unlocking keeps one "plan_lock_progress" slot per index from
 * getPlanIndex. The last-day keys combine getDefaultCategory, which returns 0, with a level or the
 * stored tag level position. Workout icons are parsed once from the explore config into a static
 * map.
 */
package app.prefs;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppSettings;
import vo.ExploreConfig;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ProgressPref;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FinishDayRecorder;
import pribemex.dailyyoga.go.weightloss.loseweight.views.TriStateSwitchView;
import data.workout.SessionState;
import data.workout.WorkoutDao;
import com.cylalor.thirtydaylib.vo.TdWorkout;

public class ProgressUtils {

    /**
     * Shared two-thread pool for runInBackground; shutdownExecutor nulls it and ensureExecutor
     * builds a new one on the next use.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Memo for getWorkoutIcons, mapping a module id from the sort config to a map of workout id to
     * image URL; it is filled only while empty.
     */
    private static HashMap<Integer, HashMap<Long, String>> workoutIcons = new HashMap<>();

    /**
     * Raises the stored last day to the current tag day position and never lowers it. The
     * comparison reads the last day under the key for the stored tag level position, but the write
     * goes to the key for the given level, so the two agree only when level equals that position.
     * Example: tag day 4 and stored last day 2 save 4, plus the current time under the same key
     * with "_last_update"; a tag day of 1 saves nothing.
     */
    public static void updateLastDayTag(Context context, int level) {
        try {
            // An unset position (-1) means there is no day to record; getDefaultCategory returns
            // 0, so only the two tag positions decide here.
            if (getDefaultCategory(context) == -1 || getTagLevelPos(context) == -1 || getTagDayPos(context) == -1) {
                return;
            }
            int lastDay = getLastDay(context);
            int currentDay = getTagDayPos(context);
            if (currentDay > lastDay) {
                String key = ProgressUtils.getLastDayKeyFor(context, level);
                AppPrefs.saveIntCommit(context, key, currentDay);
                AppPrefs.saveLong(context, ProgressUtils.getLastUpdateKey(key), TimeUtils2.getCurrentMillis());
            }
        } catch (Exception e) {
            // Pref failures are printed and swallowed, so callers never see an exception from this
            // method.
            e.printStackTrace();
        }
    }

    /**
     * Zeroes every stored day of one plan, then clears the last-day and lock state.
     */
    public static void resetPlanProgress(Context context, long planId) {
        ConcurrentHashMap<String, ExerciseProgressVo> progressMap = ProgressUtils.loadProgressMap(context, true);
        for(String _key : progressMap.keySet()){
            ExerciseProgressVo tmp = progressMap.get(_key);
            // The trailing dash keeps the match to whole ids: plan 65 matches "65-1-3" but not
            // "653-1-3".
            if(_key.startsWith((planId + "-"))){
                tmp.setProgress(0);
                // A new modify time makes this zeroed entry win over any older duplicate when
                // loadProgressMap rebuilds the map.
                tmp.setModifyTime(System.currentTimeMillis());

                progressMap.put(_key, tmp);
            }
        }
        List<ExerciseProgressVo> exerciseProgressList = new ArrayList<>();
        exerciseProgressList.addAll(progressMap.values());
        ProgressPref.INSTANCE.setExerciseProgressList(exerciseProgressList);
        // The cache must be cleared before getCachedProgress, because loadProgressMap rebuilds it
        // only when it is empty; otherwise readers would keep the old progress.
        SessionState.getInstance().progressCache.clear();
        ProgressUtils.getCachedProgress(context);
        // This resets the last-day key of the stored tag level position, which is not derived from
        // planId.
        ProgressUtils.resetLastDay(context);

        // Slot suffixes follow getPlanIndex: 653 falls to its default 0, 654 is 1, 655 is 2 and
        // 723 is 3. Any other id leaves the lock and finish-day prefs as they are.
        if(planId == 653L){
            AppPrefs.saveInt(context, "plan_lock_progress0", 0);
            AppPrefs.saveString(context, "plan_finish_days0", "");
        } else if(planId == 654L){
            AppPrefs.saveInt(context, "plan_lock_progress1", 0);
            AppPrefs.saveString(context, "plan_finish_days1", "");
        }else if(planId == 655L){
            AppPrefs.saveInt(context, "plan_lock_progress2", 0);
            AppPrefs.saveString(context, "plan_finish_days2", "");
        }else if(planId == 723L){
            AppPrefs.saveInt(context, "plan_lock_progress3", 0);
            AppPrefs.saveString(context, "plan_finish_days3", "");
        }
    }

    /**
     * Records progress stamped with the current time.
     */
    public static void saveProgress(Context c, long wId, int level, int day, int progress) {
        saveProgressAt(c, wId, level, day, progress, System.currentTimeMillis());
    }

    /**
     * Stores progress for one workout day under "wId-level-day", replacing any entry with that
     * key, then advances the plan's lock level.
     */
    public static void saveProgressAt(Context c, long wId, int level, int day, int progress, long timeStamp) {
        ConcurrentHashMap<String, ExerciseProgressVo> map = loadProgressMap(c, true);
        map.put(wId + "-" + level + "-" + day, new ExerciseProgressVo(wId, level, day, progress,
                timeStamp));
        List<ExerciseProgressVo> exerciseProgressList = new ArrayList<>();
        exerciseProgressList.addAll(map.values());
        ProgressPref.INSTANCE.setExerciseProgressList(exerciseProgressList);
        // Same refresh as resetPlanProgress: drop the shared cache so getCachedProgress rebuilds
        // it from the list just stored.
        SessionState.getInstance().progressCache.clear();
        getCachedProgress(c);


        int sportType = getPlanIndex(wId);
        // The lock level moves only for levels at or above the stored one, which defaults to 0.
        // Example with stored 2: level 2 at 100 stores 3 and records level 2 as finished; level 2
        // at 40 stores 2; level 3 at 40 stores 3; level 1 changes nothing.
        if (level >= AppPrefs.getIntPref(c, "plan_lock_progress" + sportType,0)){
            if (progress == 100) {
                AppPrefs.saveInt(c, "plan_lock_progress" + sportType, level + 1);
                FinishDayRecorder.INSTANCE.addFinishDay(c, sportType, level);
            } else {
                AppPrefs.saveInt(c, "plan_lock_progress" + sportType, level);
            }
        }
    }

    /**
     * Always 0, so every last-day key starts with "category_0".
     */
    @Deprecated
    public static int getDefaultCategory(Context c) {
        return 0;
    }

    public static String getLastUpdateKey(String lastDayKey) {
        return lastDayKey + "_last_update";
    }

    /**
     * Example: (0, 2) gives "category_0_level2_lastday"; the first argument follows "category_"
     * and the second follows "_level".
     */
    public static String getLastDayKey(int level, int plan) {
        return "category_" + level + "_level" + plan + "_lastday";
    }

    public static String getCurrentLastDayKey(Context c) {
        int level = getDefaultCategory(c);
        int plan = getTagLevelPos(c);
        return getLastDayKey(level, plan);
    }

    /**
     * The given level fills the second slot of the key, after the fixed category 0.
     */
    public static String getLastDayKeyFor(Context c, int level) {
        int defaultLevel = getDefaultCategory(c);
        return getLastDayKey(defaultLevel, level);
    }

    public static int getTagDayPos(Context c) {
        return AppPrefs.getIntPref(c, "tag_day_pos", -1);
    }

    public static void setTagDayPos(Context c, int pos) {
        AppPrefs.saveIntCommit(c, "tag_day_pos", pos);
    }

    /**
     * pos1 is zero-based and shown one-based, so 0 becomes day 1 in the zj_day_number string; -1
     * or a resource failure yields an empty string.
     */
    public static String getDayLabel(Context c, int pos1) {
        if (pos1 == -1) {
            return "";
        }
        String day = "";
        try {
            day = c.getString(R.string.zj_day_number, "" + (pos1 + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    public static String getFocusArea(Context c) {
        return AppPrefs.getStringPref(c, "focus_area", "");
    }

    public static void setFocusArea(Context c, String area) {
        AppPrefs.saveStringCommit(c, "focus_area", area);
    }

    public static void setTagLevelPos(Context c, int pos) {
        AppPrefs.saveIntCommit(c, "tag_level_pos", pos);
        // The save time is recorded under the same pref name in TimestampCache.
        TimestampCache.recordTime("tag_level_pos");
    }

    /**
     * Only ids that WorkoutCatalog.isSpecialId accepts change the tag level, and the stored
     * position is their getPlanIndex slot.
     */
    public static void setTagLevelFromId(Context c, Long planId){
        if(WorkoutCatalog.isSpecialId(planId)){
            AppPrefs.saveIntCommit(c, "tag_level_pos", getPlanIndex(planId));
            TimestampCache.recordTime("tag_level_pos");
        }
    }

    public static void setPlank(Context c, int pos) {
        AppPrefs.saveIntCommit(c, "plank", pos);
    }

    public static void setSquats(Context c, int pos) {
        AppPrefs.saveIntCommit(c, "Squats", pos);
    }

    public static void setBendingValue(Context c, int pos) {
        AppPrefs.saveIntCommit(c, "bendingkness", pos);
    }

    public static int getBendingValue(Context context) {
        return AppPrefs.getIntPref(context, "bendingkness", 0);
    }

    public static int getTagLevelPos(Context c) {
        return AppPrefs.getIntPref(c, "tag_level_pos", -1);
    }

    /**
     * Null and empty text both clear the view.
     */
    public static void setTextOrEmpty(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    /**
     * Unset falls back to TriStateSwitchView.DEFAULT_STATE, as getSquatsValue does.
     */
    public static int getPlankValue(Context c) {
        return AppPrefs.getIntPref(c, "plank", TriStateSwitchView.DEFAULT_STATE);
    }

    /**
     * Last day under the key of the stored tag level position; -1 when never set.
     */
    public static int getLastDay(Context c) {
        return AppPrefs.getIntPref(c, getCurrentLastDayKey(c), -1);
    }

    public static int getSquatsValue(Context c) {
        return AppPrefs.getIntPref(c, "Squats", TriStateSwitchView.DEFAULT_STATE);
    }

    /**
     * Formats milliseconds as clock text and drops the sub-second part; hours appear, unpadded,
     * only when nonzero. Example: 3725000 gives 3725 s, which gives "1:02:05"; 125000 gives
     * "02:05".
     */
    public static String formatDuration(long milli) {
        long seconds = milli / 1000;
        long hours = seconds / 3600;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append(":");
            seconds = seconds % 3600;
        }
        long minutes = seconds / 60;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        sb.append(String.format(
                Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60));
        return sb.toString();
    }

    public static String getFormattedText(Context c, String time) {
        return c.getString(R.string.zj_height_ft, time);
    }

    /**
     * Sends the subject and text through an implicit plain-text ACTION_SEND, with no chooser and
     * no flags added to the intent.
     */
    public static void shareText(Context context, String extra_subject, String extra_text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
        intent.putExtra(Intent.EXTRA_TEXT, extra_text);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * Local day number: shifts the UTC millis by the default zone's offset at that instant, then
     * divides down to whole days.
     */
    private static long getEpochDay(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / 1000 / 60 / 60 / 24;
    }

    /**
     * True only when the stored user gender equals 1; UnitConverter uses this to pick default
     * heights and weights.
     */
    public static boolean isTagLevelOne(Context context) {
        return (AppPrefs.getUserGender(context) == 1);
    }

    /**
     * Two times count as the same day only when they are under 24 hours apart and share a local
     * day number. Example: 23:00 and 01:00 the next day are 2 hours apart but differ in day
     * number, so the result is false.
     */
    public static boolean isSameDay(long a, long b) {
        long diff = a - b;
        return diff < 86400000L && diff > -86400000L && getEpochDay(a) == getEpochDay(b);
    }

    private static void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    /**
     * Tasks are dropped without notice when the pool is shut down but still referenced.
     */
    public static void runInBackground(Runnable runnable) {
        ensureExecutor();
        if (executor.isShutdown()) return;
        executor.execute(runnable);
    }

    /**
     * shutdown lets queued tasks finish while refusing new ones; nulling the field makes a later
     * runInBackground start a fresh pool.
     */
    public static void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Writes -1, the same value getLastDay returns when the key is unset.
     */
    public static void resetLastDay(Context context) {
        AppPrefs.saveIntCommit(context, getCurrentLastDayKey(context), -1);
    }

    /**
     * Read side of getLastDayKeyFor: the last day recorded for that level, or -1 if none.
     */
    public static int getLastDayForLevel(Context context, int planIndex) {
        return AppPrefs.getIntPref(context, getLastDayKeyFor(context, planIndex), -1);
    }

    // Maps a plan workout id to its plan index; unknown ids map to 0.
    public static int getPlanIndex(long planId){
        int sportType;
        if (planId == 655L) {
            sportType = 2;
        }else if(planId == 654L){
            sportType = 1;
        }else if(planId == 723L){
        	sportType = 3;
        }else if(planId == 2277L){
        	sportType = 4;
        }else if(planId == 2276L){
            sportType = 5;
        }else {
            sportType = 0;
        }
        return sportType;
    }

    // With fetch set, a fresh map is built from the prefs and returned without touching the cache.
    public static ConcurrentHashMap<String, ExerciseProgressVo> loadProgressMap(Context context, boolean fetch) {
        // The cache is rebuilt only when asked or when it is empty, so writers clear it first to
        // force a reload.
        if (fetch || SessionState.getInstance().progressCache == null
                || SessionState.getInstance().progressCache.size() == 0) {
            List<ExerciseProgressVo> exerciseProgressList = ProgressPref.INSTANCE.getExerciseProgressList();
            ConcurrentHashMap<String, ExerciseProgressVo> tmpMap = new ConcurrentHashMap<>();
            for(ExerciseProgressVo item : exerciseProgressList){
                // Entries are keyed as "wId-level-day", the same layout saveProgressAt writes; of
                // entries stored under one key, the latest counts.
                String key = item.getWorkoutId() + "-" + item.getLevel() + "-" + item.getDay();
                ExerciseProgressVo held = tmpMap.get(key);
                // Using >= means that on a tie the item later in the list wins.
                if (held == null || item.getModifyTime() >= held.getModifyTime()) {
                    tmpMap.put(key, item);
                }
            }
            if (fetch) {
                return tmpMap;
            }
            SessionState.getInstance().progressCache.clear();
            SessionState.getInstance().progressCache.putAll(tmpMap);
        }

        // Callers get the shared cache itself, not a copy, so changes they make are seen by every
        // reader.
        return SessionState.getInstance().progressCache;
    }

    public static ConcurrentHashMap<String, ExerciseProgressVo> getCachedProgress(Context context) {
        return loadProgressMap(context, false);
    }

    /**
     * Builds the icon map from the explore config on first use. For each module id in the "sort"
     * array it reads that module's "data". Modules with "childs" add one entry per "datavalue"
     * item: the workout id parsed as a long, and the icon path joined under the config data dir
     * and passed through ImageUrlHelper. Modules without "childs" get no entry.
     */
    public static HashMap<Integer, HashMap<Long, String>> getWorkoutIcons() {
        try {
            if (!workoutIcons.isEmpty()) {
                return workoutIcons;
            } else {
                ExploreConfig config = AppSettings.getExploreConfig();

                JSONArray sort = config.getSortConfigObject().getJSONArray("sort");
                JSONObject mods = config.getExploreConfigObject().getJSONObject("moddata");

                for (int i = 0; i < sort.length(); i ++) {
                    int modid = sort.getInt(i);
                    HashMap<Long, String> datas = new HashMap<>();

                    JSONObject moddata = mods.getJSONObject("" + modid).getJSONObject("data");

                    if (moddata.has("childs")) {
                        JSONObject childs = moddata.getJSONObject("childs");
                        JSONArray datavalue = childs.getJSONArray("datavalue");
                        for (int j = 0; j < datavalue.length(); j ++) {
                            JSONObject tmpIcon = datavalue.getJSONObject(j);
                            JSONObject iconData = tmpIcon.getJSONObject("data");

                            String id = tmpIcon.getJSONObject("workoutid").getString("value");
                            String icon = iconData.getJSONObject("icon").getString("datavalue");
                            String iconUrl = config.getDataDir() + File.separator + icon;
                            datas.put(Long.parseLong(id), ImageUrlHelper.getImageUrl(iconUrl));
                            // The module's map is put on each child, so a module appears in the
                            // map as soon as one child has been parsed.
                            workoutIcons.put(modid, datas);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure keeps whatever was filled so far; if nothing was, the next call
            // tries again because the map is still empty.
            e.printStackTrace();
        }
        return workoutIcons;
    }

    /** How many times the workout's day was finished (the stored sessions, deleted ones aside). */
    public static int getCompletedCount(Context context, long workoutId, int day) {
        int count = 0;
        // Scans every stored workout, so the cost grows with the session history.
        for (TdWorkout workout : WorkoutDao.getAllWorkouts(context, false)) {
            if (workout.getWorkoutId() == workoutId && workout.getDay() == day) {
                count++;
            }
        }
        return count;
    }
}
