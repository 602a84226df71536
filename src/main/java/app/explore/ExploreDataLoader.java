/*
 * Turns the explore configuration JSON into WorkoutData and WorkoutListData objects, either one at
 * a time or as id-keyed maps. The instance getters first wait on the app's init and module
 * latches, then read the config, its data directory and its resources object from AppSettings,
 * returning null when the config is invalid or a needed object is missing. Parsing resolves each
 * field with a fresh ValueResolver, fills tags from ExploreCache, and merges parsed maps over
 * caller-supplied fallback maps. The async loaders must start on the main thread, work on a new
 * thread and post the result back, while the map and list getters refuse the main thread.
 */
package app.explore;

import android.content.Context;
import android.os.Handler;

import com.google.gson.avo.module.DetailLink;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import color.BaseStyle;

import vo.ExploreConfig;

public class ExploreDataLoader {

    /**
     * Created lazily by getInstance; the class holds no other state, so all parsing works only on
     * its arguments and AppSettings.
     */
    private static ExploreDataLoader instance;
    
    /**
     * Parses the "workouts" object of data into an id-keyed map, then adds each fallback entry
     * whose id is absent, so parsed entries win. Example: parsed {1:A}, fallback {1:B, 2:C} gives
     * {1:A, 2:C}. A missing or non-object "workouts" leaves only the fallback entries, and a null
     * fallback is skipped.
     */
    public static Map<Long, WorkoutData> mergeWorkoutDataMaps(Context context, JSONObject data, String basePath, JSONObject strings, Map<Long, WorkoutData> fallback) {
        Map<Long, WorkoutData> loaded = new HashMap<>();
        // getJSONObject throws when "workouts" is not an object; the exception is printed and the
        // map stays empty.
        if (data.has("workouts")) {
            try {
                loaded = parseWorkoutDataMap(context, data.getJSONObject("workouts"), basePath, strings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (fallback != null) {
            for (Map.Entry<Long, WorkoutData> entryEntry : fallback.entrySet()) {
                if (!loaded.containsKey(entryEntry.getKey())) {
                    loaded.put(entryEntry.getKey(), entryEntry.getValue());
                }
            }
        }
        return loaded;
    }

    /**
     * Builds one workout from its JSON object: each present key is resolved through a new
     * ValueResolver against basePath and strings, and the result is cast to the setter's type.
     * Absent keys leave the field unset. Any exception outside the two inner try blocks, such as a
     * wrong cast, discards the whole workout and returns null.
     */
    private static WorkoutData parseWorkoutData(Context context, long workoutId, JSONObject jSONObject, String basePath, JSONObject strings) {
        WorkoutData workoutData = new WorkoutData();
        try {
            workoutData.setId(workoutId);
            if (jSONObject.has("icon")) {
                workoutData.setIcon((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("icon"), basePath, strings));
                // A bad "bgcolor" is only printed, so the workout keeps its icon and is still
                // returned.
                try {
                    if (jSONObject.getJSONObject("icon").has("bgcolor")) {
                        workoutData.setIconbgColor(BaseStyle.parseGradientColors(jSONObject.getJSONObject("icon").getString("bgcolor")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jSONObject.has("coverimage")) {
                workoutData.setCoverImage((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("coverimage"), basePath, strings));
            }
            if (jSONObject.has("thumbnail")) {
                workoutData.setThumbnail((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("thumbnail"), basePath, strings));
            }
            if (jSONObject.has("name")) {
                workoutData.setName((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("name"), basePath, strings));
            }
            if (jSONObject.has("content")) {
                workoutData.setContent((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("content"), basePath, strings));
            }
            if (jSONObject.has("shortcontent")) {
                workoutData.setShortContent((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("shortcontent"), basePath, strings));
            }
            if (jSONObject.has("time")) {
                // The resolver must return an Integer for time, minute, day and partid; any other
                // type throws ClassCastException and the workout becomes null.
                workoutData.setTimes((Integer) new ValueResolver().parseValue(context, jSONObject.getJSONObject("time"), basePath, strings));
            }
            if (jSONObject.has("minute")) {
                workoutData.setMinute((Integer) new ValueResolver().parseValue(context, jSONObject.getJSONObject("minute"), basePath, strings));
            }
            if (jSONObject.has("day")) {
                workoutData.setDay((Integer) new ValueResolver().parseValue(context, jSONObject.getJSONObject("day"), basePath, strings));
            }
            if (jSONObject.has("partid")) {
                workoutData.setPartid((Integer) new ValueResolver().parseValue(context, jSONObject.getJSONObject("partid"), basePath, strings));
            }
            // Runs after setId, so the ExploreCache lookup uses workoutId; the lookup happens for
            // every workout whatever its JSON holds.
            workoutData.setTag(ExploreCache.getTagItem(workoutData.getId()));
            if (jSONObject.has("sportsdata")) {
                workoutData.setSportsDataList((List) new ValueResolver().parseValue(context, jSONObject.getJSONObject("sportsdata"), basePath, strings));
            }
            if (jSONObject.has("level")) {
                workoutData.setLevelString((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("level"), basePath, strings));
                // The numeric "datalabel" is read straight from the JSON rather than through
                // ValueResolver; if it is missing the error is printed and the level string set
                // above stays.
                try {
                    workoutData.setLevelType(jSONObject.getJSONObject("level").getInt("datalabel"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jSONObject.has("lock")) {
                workoutData.setLockType((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("lock"), basePath, strings));
            }
            if (jSONObject.has("detaillink")) {
                workoutData.setDetailLink((DetailLink) new ValueResolver().parseValue(context, jSONObject.getJSONObject("detaillink"), basePath, strings));
            }
            if (jSONObject.has("categoryid")) {
                workoutData.setCategoryId((Integer) new ValueResolver().parseValue(context, jSONObject.getJSONObject("categoryid"), basePath, strings));
            }
            // The resolver yields Integer ids, widened here to Long; for example [3, 7] becomes
            // [3L, 7L]. A non-Integer element throws and the whole workout returns null.
            if (jSONObject.has("workoutlistids")) {
                List list = (List) new ValueResolver().parseValue(context, jSONObject.getJSONObject("workoutlistids"), basePath, strings);
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(Long.valueOf(((Integer) it.next()).longValue()));
                }
                workoutData.setWorkoutListIds(arrayList);
            }
            if (jSONObject.has("modimage")) {
                workoutData.setModImage((String) new ValueResolver().parseValue(context, jSONObject.getJSONObject("modimage"), basePath, strings));
            }
            return workoutData;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Iterates the keys of the workouts object, each a decimal workout id. Workouts that fail to
     * parse are left out, but an exception raised here, such as from a non-numeric key or a
     * non-object value, stops the loop and returns the entries collected so far.
     */
    private static Map<Long, WorkoutData> parseWorkoutDataMap(Context context, JSONObject data, String basePath, JSONObject strings) {
        HashMap hashMap = new HashMap();
        try {
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String next = it.next();
                JSONObject jSONObject = data.getJSONObject(next);
                Long idLong = Long.valueOf(next);
                WorkoutData workoutData2 = parseWorkoutData(context, idLong, jSONObject, basePath, strings);
                if (workoutData2 != null) {
                    hashMap.put(idLong, workoutData2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Looks up one list by its id under "workoutlists" in the root config and returns null if that
     * object or the id is absent. Children are parsed fresh from the root's "workouts" in "childs"
     * order; ids with no workout or a failed parse are skipped. A list without "childs" is
     * returned with no workouts.
     */
    private static WorkoutListData parseWorkoutListData(Context context, long workoutListId, JSONObject jSONObject, String basePath, JSONObject strings) {
        JSONObject jSONObject2 = null;
        try {
            JSONObject jSONObject3 = jSONObject.getJSONObject("workoutlists");
            // Ids are JSON keys, so the long id is turned into its decimal string, e.g. 12 becomes
            // "12".
            if (jSONObject3 != null && jSONObject3.has("" + workoutListId)) {
                jSONObject2 = jSONObject3.getJSONObject("" + workoutListId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jSONObject2 == null) {
            return null;
        }
        WorkoutListData workoutListData = new WorkoutListData();
        try {
            workoutListData.id = workoutListId;
            if (jSONObject2.has("icon")) {
                workoutListData.icon = (String) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("icon"), basePath, strings);
            }
            if (jSONObject2.has("name")) {
                workoutListData.name = (String) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("name"), basePath, strings);
            }
            if (jSONObject2.has("content")) {
                workoutListData.content = (String) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("content"), basePath, strings);
            }
            if (jSONObject2.has("shortcontent")) {
                workoutListData.shortContent = (String) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("shortcontent"), basePath, strings);
            }
            if (jSONObject2.has("coverimage")) {
                workoutListData.coverImage = (String) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("coverimage"), basePath, strings);
            }
            if (jSONObject2.has("detaillink")) {
                workoutListData.setDetailLink((DetailLink) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("detaillink"), basePath, strings));
            }
            workoutListData.tag = ExploreCache.getListItem(workoutListData.id);
            if (jSONObject2.has("childs")) {
                for (Integer num : (List<Integer>) (List) new ValueResolver().parseValue(context, jSONObject2.getJSONObject("childs"), basePath, strings)) {
                    // Read again for each child; if the root has no "workouts" object this throws,
                    // the outer catch prints it and the whole list comes back null.
                    JSONObject jSONObject4 = jSONObject.getJSONObject("workouts");
                    if (jSONObject4.has("" + num)) {
                        WorkoutData workoutData = parseWorkoutData(context, (long) num.intValue(), jSONObject4.getJSONObject("" + num), basePath, strings);
                        if (workoutData != null) {
                            workoutListData.workoutDataList.add(workoutData);
                        }
                    }
                }
            }
            return workoutListData;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Builds every list under the given workoutlists object, taking children from the already
     * parsed workout map instead of parsing workout JSON again. map is that workout map,
     * jSONObject the workoutlists object, and str and jSONObject2 are the base path and resources
     * handed to ValueResolver.
     */
    public static Map<Long, WorkoutListData> parseWorkoutListDataMap(Context context, Map<Long, WorkoutData> map, JSONObject jSONObject, String str, JSONObject jSONObject2) {
        HashMap hashMap = new HashMap();
        try {
            Iterator<String> it = jSONObject.keys();
            while (it.hasNext()) {
                String next = it.next();
                JSONObject jSONObject3 = jSONObject.getJSONObject(next);
                WorkoutListData workoutListData2 = new WorkoutListData();
                // Keys are parsed as int before widening to the long id, so a non-numeric key or
                // one beyond int range throws and, through the outer catch, ends the loop with the
                // lists built so far.
                workoutListData2.id = Integer.valueOf(next).intValue();
                if (jSONObject3.has("icon")) {
                    workoutListData2.icon = (String) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("icon"), str, jSONObject2);
                }
                if (jSONObject3.has("name")) {
                    workoutListData2.name = (String) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("name"), str, jSONObject2);
                }
                if (jSONObject3.has("content")) {
                    workoutListData2.content = (String) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("content"), str, jSONObject2);
                }
                if (jSONObject3.has("shortcontent")) {
                    workoutListData2.shortContent = (String) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("shortcontent"), str, jSONObject2);
                }
                if (jSONObject3.has("coverimage")) {
                    workoutListData2.coverImage = (String) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("coverimage"), str, jSONObject2);
                }
                if (jSONObject3.has("detaillink")) {
                    workoutListData2.setDetailLink((DetailLink) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("detaillink"), str, jSONObject2));
                }
                workoutListData2.tag = ExploreCache.getListItem(workoutListData2.id);
                if (jSONObject3.has("childs")) {
                    Iterator it2 = ((List) new ValueResolver().parseValue(context, jSONObject3.getJSONObject("childs"), str, jSONObject2)).iterator();
                    while (it2.hasNext()) {
                        Integer num = (Integer) it2.next();
                        // Child ids missing from map are skipped; for example childs [3, 7] with
                        // only 3 in map yields a one-workout list.
                        if (map.containsKey(Long.valueOf((long) num.intValue()))) {
                            workoutListData2.workoutDataList.add(map.get(Long.valueOf((long) num.intValue())));
                        }
                    }
                }
                // Lists with no matching workouts are dropped, unlike parseWorkoutListData, which
                // returns them empty.
                if (workoutListData2.workoutDataList.size() > 0) {
                    hashMap.put(Long.valueOf(workoutListData2.id), workoutListData2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Creates the shared loader on the first call and returns that same object on later calls.
     */
    public static ExploreDataLoader getInstance() {
        if (instance == null) {
            instance = new ExploreDataLoader();
        }
        return instance;
    }

    /**
     * Returns the workout with id j, or null when the config is invalid, lacks "workouts" or
     * resources, has no such id, or the workout fails to parse. It does not check the thread, but
     * the latch waits below block whoever calls it.
     */
    public WorkoutData getWorkoutData(Context context, long j) {
        try {
            // Waits on the init latch, then the module latch, so the config is normally read only
            // after both are released; a failed wait is printed and loading goes on anyway.
            if (app.AppSettings.getInitLatch() != null) {
                app.AppSettings.getInitLatch().await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (app.AppSettings.getModuleLatch() != null) {
                app.AppSettings.getModuleLatch().await();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        ExploreConfig exploreConfig2 = app.AppSettings.getExploreConfig();
        if (exploreConfig2 == null || !exploreConfig2.isValid()) {
            return null;
        }
        JSONObject dataJson = exploreConfig2.getExploreConfigObject();
        if (dataJson == null || !exploreConfig2.getExploreConfigObject().has("workouts")) {
            return null;
        }
        JSONObject jSONObject = exploreConfig2.getResourcesObject();
        if (jSONObject == null) {
            return null;
        }
        try {
            JSONObject jSONObject2 = dataJson.getJSONObject("workouts");
            // j is looked up as its decimal string key, e.g. 42 becomes "42"; a missing key gives
            // null rather than an exception.
            if (jSONObject2 == null || !jSONObject2.has("" + j)) {
                return null;
            }
            return parseWorkoutData(context, j, jSONObject2.getJSONObject("" + j), exploreConfig2.getDataDir(), jSONObject);
        } catch (JSONException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    public interface WorkoutDataCallback {
        void onLoaded(WorkoutData workoutData);
    }

    /**
     * Loads one workout on a new thread and hands it, possibly null, to the callback on the main
     * thread; a null callback just drops the result.
     */
    public void loadWorkoutDataAsync(final Context context, final long workoutId, final WorkoutDataCallback workoutDataCallback) {
        if (!ViewUtils.isMainThread()) {
            throw new RuntimeException("Must in MainThread");
        }
        // The no-argument Handler binds to the current thread's Looper; the main-thread check
        // above guarantees one, and posting to it brings the result back to the main thread.
        final Handler handler = new Handler();
        new Thread() { // from class: app.explore.ExploreDataLoader.1
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                super.run();
                final WorkoutData workoutData = ExploreDataLoader.this.getWorkoutData(context, workoutId);
                handler.post(new Runnable() { // from class: app.explore.ExploreDataLoader.1.1
                    @Override // java.lang.Runnable
                    public void run() {
                        WorkoutDataCallback callback = workoutDataCallback;
                        if (callback != null) {
                            callback.onLoaded(workoutData);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns every workout in the config merged over the fallback map, or null when the config is
     * invalid or lacks "workouts" or resources. It throws on the main thread before waiting on any
     * latch.
     */
    public Map<Long, WorkoutData> getWorkoutDataMap(Context context, Map<Long, WorkoutData> map) {
        if (ViewUtils.isMainThread()) {
            throw new RuntimeException("Must in thread");
        }
        try {
            if (app.AppSettings.getInitLatch() != null) {
                app.AppSettings.getInitLatch().await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (app.AppSettings.getModuleLatch() != null) {
                app.AppSettings.getModuleLatch().await();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        ExploreConfig exploreConfig = app.AppSettings.getExploreConfig();
        if (exploreConfig == null || !exploreConfig.isValid()) {
            return null;
        }
        JSONObject dataJson = exploreConfig.getExploreConfigObject();
        if (dataJson == null || !exploreConfig.getExploreConfigObject().has("workouts")) {
            return null;
        }
        JSONObject jSONObject = exploreConfig.getResourcesObject();
        if (jSONObject == null) {
            return null;
        }
        return mergeWorkoutDataMaps(context, dataJson, exploreConfig.getDataDir(), jSONObject, map);
    }

    public interface WorkoutListDataCallback {
        void onLoaded(WorkoutListData workoutListData);
    }

    /**
     * Same pattern as loadWorkoutDataAsync for one list; the worker thread is not the main thread,
     * so getWorkoutListData's own thread check passes there.
     */
    public void loadWorkoutListDataAsync(final Context context, final long workoutListId, final WorkoutListDataCallback workoutListDataCallback) {
        if (!ViewUtils.isMainThread()) {
            throw new RuntimeException("Must in MainThread");
        }
        final Handler handler = new Handler();
        new Thread() { // from class: app.explore.ExploreDataLoader.2
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                super.run();
                final WorkoutListData workoutListData = ExploreDataLoader.this.getWorkoutListData(context, workoutListId);
                handler.post(new Runnable() { // from class: app.explore.ExploreDataLoader.2.1
                    @Override // java.lang.Runnable
                    public void run() {
                        WorkoutListDataCallback callback = workoutListDataCallback;
                        if (callback != null) {
                            callback.onLoaded(workoutListData);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns the list with id j, its workouts parsed from the config's "workouts", or null for an
     * invalid config, a missing resources object, an unknown list id or a parse failure. Unlike
     * the other getters it does not check for "workouts" first, so a list with children then fails
     * inside parseWorkoutListData.
     */
    public WorkoutListData getWorkoutListData(Context context, long j) {
        if (ViewUtils.isMainThread()) {
            throw new RuntimeException("Must in thread");
        }
        try {
            if (app.AppSettings.getInitLatch() != null) {
                app.AppSettings.getInitLatch().await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (app.AppSettings.getModuleLatch() != null) {
                app.AppSettings.getModuleLatch().await();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        ExploreConfig exploreConfig = app.AppSettings.getExploreConfig();
        if (exploreConfig == null || !exploreConfig.isValid()) {
            return null;
        }
        // The whole config object is passed on, since parseWorkoutListData reads both
        // "workoutlists" and "workouts" from it.
        JSONObject jSONObject = exploreConfig.getExploreConfigObject();
        if (jSONObject == null) {
            return null;
        }
        JSONObject jSONObject2 = exploreConfig.getResourcesObject();
        if (jSONObject2 == null) {
            return null;
        }
        try {
            return parseWorkoutListData(context, j, jSONObject, exploreConfig.getDataDir(), jSONObject2);
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every non-empty list in the config, children taken from map, merged over the
     * fallback lists in map2; null when the config is invalid or lacks "workouts" or resources.
     * Throws on the main thread.
     */
    public Map<Long, WorkoutListData> getWorkoutListDataMap(Context context, Map<Long, WorkoutData> map, Map<Long, WorkoutListData> map2) {
        if (ViewUtils.isMainThread()) {
            throw new RuntimeException("Must in thread");
        }
        try {
            if (app.AppSettings.getInitLatch() != null) {
                app.AppSettings.getInitLatch().await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (app.AppSettings.getModuleLatch() != null) {
                app.AppSettings.getModuleLatch().await();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        ExploreConfig exploreConfig = app.AppSettings.getExploreConfig();
        if (exploreConfig == null || !exploreConfig.isValid()) {
            return null;
        }
        JSONObject dataJson = exploreConfig.getExploreConfigObject();
        if (dataJson == null || !exploreConfig.getExploreConfigObject().has("workouts")) {
            return null;
        }
        JSONObject jSONObject = exploreConfig.getResourcesObject();
        if (jSONObject == null) {
            return null;
        }
        return mergeWorkoutListDataMaps(context, map, dataJson, exploreConfig.getDataDir(), jSONObject, map2);
    }

    /**
     * Same precedence as mergeWorkoutDataMaps: lists parsed from "workoutlists" win and fallback
     * lists only fill missing ids. Example: parsed {5:L}, fallback {5:M, 6:N} gives {5:L, 6:N}.
     * Without "workoutlists" the result holds only fallback lists.
     */
    public static Map<Long, WorkoutListData> mergeWorkoutListDataMaps(Context context, Map<Long, WorkoutData> workoutDataMap, JSONObject jSONObject, String basePath, JSONObject strings, Map<Long, WorkoutListData> fallback) {
        Map<Long, WorkoutListData> hashMap = new HashMap<>();
        if (jSONObject.has("workoutlists")) {
            try {
                hashMap = parseWorkoutListDataMap(context, workoutDataMap, jSONObject.getJSONObject("workoutlists"), basePath, strings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (fallback != null) {
            for (Map.Entry<Long, WorkoutListData> entryEntry : fallback.entrySet()) {
                if (!hashMap.containsKey(entryEntry.getKey())) {
                    hashMap.put(entryEntry.getKey(), entryEntry.getValue());
                }
            }
        }
        return hashMap;
    }
}
