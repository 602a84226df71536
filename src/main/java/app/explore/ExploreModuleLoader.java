/*
 * Builds the explore screen's modules from a JSON configuration on a background thread and hands
 * the resulting views to a listener through the handler. init waits on two AppSettings latches and
 * replaces a missing or invalid stored ExploreConfig with a freshly built one. It then calls
 * createModuleList, which seeds caches and merges workout maps before creating one value object
 * per module id in the sort config. formatDataList resolves each module's data entries in place
 * before the value object is initialised, and collects workout-derived values that are recorded in
 * moduleEntries. The posted step reflectively builds a view for each value object, using the
 * context's default modules when none were created.
 */
package app.explore;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.avo.module.ExploreModuleBase;
import com.cylalor.explore.module.UiTestViewModule;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppSettings;
import color.StyleManager;
import event.EventParser;
import modules.ModuleContext;
import vo.ExploreConfig;
import vo.ModuleVoBase;

public class ExploreModuleLoader {
    private ModuleContext config;
    /**
     * Held softly so the loader does not keep the activity alive; get() returns null once it is
     * cleared, and only the config fallback in init checks for that.
     */
    private SoftReference<Activity> activityRef;
    private ExploreListener listener;
    private EventParser moduleSet;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the loader, so
     * both posted callbacks in init run there; constructing on a thread without a Looper throws.
     */
    private Handler handler = new Handler();
    /**
     * Created only for modules whose data drew values from workout data; dataMap groups those
     * values by defFlag ("1_<workout id>" or "2_<list id>") and then by data key.
     */
    public static class ModuleEntry {
        String className = "";
        int moduleId = 0;
        JSONObject moduleJson;
        Map<String, Map<String, Object>> dataMap = new HashMap<>();
    }
    /**
     * Keyed by the module's index in the list createModuleList returns, not by module id; it is
     * cleared and filled on the background thread.
     */
    private Map<Integer, ModuleEntry> moduleEntries = new ConcurrentHashMap<>();
    public ExploreModuleLoader(ModuleContext config) {
        this.config = config;
        activityRef = new SoftReference<>(config.getActivity());
    }
    /**
     * Tag data, show rules and styles are loaded first, and the list-map merge takes the merged
     * workout map, so this order must hold. A missing "moddata" or a listed id without its own
     * object throws out of the method, dropping modules already built, and init falls back to the
     * defaults; a failure inside one module only skips that module.
     */
    private List<ModuleVoBase> createModuleList(int exploreId, JSONObject sortObject, JSONObject exploreObject, JSONObject textMap, String dataDir, ModuleContext config) throws JSONException {
        if (exploreObject.has("tagdata")) {
            try {
                ExploreCache.init(activityRef.get(), exploreObject.getJSONObject("tagdata"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (exploreObject.has("showworkoutrule")) {
            ShowRuleCache.loadRuleIds(exploreObject.optJSONObject("showworkoutrule"));
        }
        StyleManager.loadStyles(exploreObject);
        Map<Long, WorkoutData> wodMap = ExploreDataLoader.mergeWorkoutDataMaps(activityRef.get(), exploreObject, dataDir, textMap, config.getWorkoutDataMap());
        Map<Long, WorkoutListData> wolMap = ExploreDataLoader.mergeWorkoutListDataMaps(activityRef.get(), wodMap, exploreObject, dataDir, textMap, config.getWorkoutListDataMap());
        moduleSet = new EventParser(wolMap, wodMap, config.getResourceMap());
        JSONObject dmJson = exploreObject.getJSONObject("moddata");
        List<ModuleVoBase> moduleList = new ArrayList<>();
        // Ids come in display order from the sort object under the context's list key; each is
        // read as a string key, so id 12 reads moddata["12"].
        JSONArray moduleIDList = sortObject.getJSONArray(config.getModuleListKey());
        for (int i = 0; i < moduleIDList.length(); i++) {
            int module = moduleIDList.getInt(i);
            JSONObject mJson = dmJson.getJSONObject("" + module);
            int type = mJson.getInt("module");
            // Types lacking either class name are skipped silently, matching the check in the
            // view-building step.
            if (config.getModuleVoClassNames().containsKey(type) && config.getModuleViewClassNames().containsKey(type)) {
                try {
                    Map<String, Map<String, Object>> dataMap = new HashMap<>();
                    // Formatting rewrites mJson's "data" in place, so it has to precede init,
                    // which then sees resolved paths and texts.
                    formatDataList(exploreId, mJson, dataDir, textMap, config, dataMap, wodMap);
                    String moduleVoClassName = config.getModuleVoClassNames().get(type);
                    ModuleVoBase moduleVo = (ModuleVoBase) Class.forName(moduleVoClassName).newInstance();
                    boolean available = moduleVo.init(module, mJson, moduleSet, config.getModuleSettings().get(moduleVo.getModuleType()));
                    if (available) {
                        if (dataMap.size() > 0) {
                            ModuleEntry item = new ModuleEntry();
                            item.className = moduleVoClassName;
                            item.moduleJson = mJson;
                            item.dataMap = dataMap;
                            item.moduleId = module;
                            // The key is the index this value object is about to take, so if the
                            // first two ids are skipped the third module is stored under 0.
                            moduleEntries.put(moduleList.size(), item);
                        }
                        moduleList.add(moduleVo);
                    }
                } catch (InstantiationException e) {
                    ExploreAnalytics.logCreateError(exploreId, "createModuleList Inst", e.getMessage());
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    ExploreAnalytics.logCreateError(exploreId, "createModuleList Ill", e.getMessage());
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    ExploreAnalytics.logCreateError(exploreId, "createModuleList Cla", e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    ExploreAnalytics.logCreateError(exploreId, "createModuleList", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return moduleList;
    }
    /**
     * A "workoutid" object selects the data source: type 1 a workout (defFlag "1_<id>", also used
     * as tag), type 2 a workout list (defFlag only), type 3 a tag id, type 4 a list id. Any
     * exception is logged and stops the remaining entries of this object, while the caller
     * continues with whatever dataMap already holds.
     */
    private void formatDataList(int exploreId, JSONObject json, String dataDir, JSONObject textMap, ModuleContext config, Map<String, Map<String, Object>> dataMap, Map<Long, WorkoutData> wodMap) {
        try {
            if (json.has("showrule")) {
                ShowRuleCache.applyShowRule(activityRef.get(), json.optInt("showrule", 1), json, wodMap, textMap);
            }
            String defFlag = "";
            WorkoutData workoutData = null;
            long tagId = -1;
            long listId = -1;
            if (config != null && json.has("workoutid")) {
                JSONObject workoutObj = json.getJSONObject("workoutid");
                int type = workoutObj.optInt("type", 0);
                // A missing value gives -1, which the lookups reject and the later >= 0 checks
                // ignore, so no tag is added.
                int id = workoutObj.optInt("value", -1);
                if (type == 1) {
                    if (config.getWorkoutDataMap() != null && id >= 0 && config.getWorkoutDataMap().containsKey(id)) {
                        workoutData = config.getWorkoutDataMap().get(id);
                        defFlag = "1_" + workoutData.getId();
                        tagId = workoutData.getId();
                    }
                } else if (type == 2) {
                    if (config.getWorkoutListDataMap() != null && id >= 0 && config.getWorkoutListDataMap().containsKey(id)) {
                        WorkoutListData workoutListData = config.getWorkoutListDataMap().get(id);
                        defFlag = "2_" + workoutListData.getId();
                    }
                } else if (type == 3) {
                    tagId = id;
                } else if (type == 4) {
                    listId = id;
                }
            }
            JSONObject dataList = json.getJSONObject("data");
            // The added "tag" entry uses datatype 5, which no resolve branch below matches, so a
            // non-empty key is left as it is.
            if (tagId >= 0) {
                JSONObject tagObj = new JSONObject();
                tagObj.put("datavalue", ExploreCache.tagKey(tagId));
                tagObj.put("datatype", 5);
                dataList.put("tag", tagObj);
            } else if (listId >= 0) {
                JSONObject listObj = new JSONObject();
                listObj.put("datavalue", ExploreCache.listKey(listId));
                listObj.put("datatype", 5);
                dataList.put("tag", listObj);
            }
            // Resolve each entry's value according to its datatype
            Iterator<String> it = dataList.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject dataObj = dataList.getJSONObject(key);
                int type = dataObj.optInt("datatype", -1);
                String value = dataObj.optString("datavalue", "");
                Object obj = null;
                // Parsed as (datatype set and value non-empty) or no workout: without workout data
                // every entry is resolved by datatype, while with workout data an entry lacking
                // either is filled from the workout. Example: workoutid {type 1, value 7} finds a
                // workout whose getId is 7; entry "title" with empty datavalue takes the else
                // branch, and the workout's content for "title" goes into the entry and into
                // dataMap["1_7"]["title"].
                if (type != -1 && !TextUtils.isEmpty(value) || workoutData == null) {
                    if (type == 1) {
                        // Type 1 is a file name under the data directory, e.g. "a.png" becomes
                        // dataDir/a.png.
                        dataObj.put("datavalue", dataDir + File.separator + value);
                    } else if (type == 2) {
                        // Type 2 must parse as an integer resource id; otherwise the error is
                        // printed and the entry keeps its value.
                        try {
                            dataObj.put("datavalue", ExploreFiles.getAndroidResourcePath(activityRef.get(), Integer.valueOf(value)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (type == 3) {
                        // A text key missing from textMap yields an empty string.
                        dataObj.put("datavalue", textMap.optString(value));
                    } else if (type == 6) {
                        // Types 6, 7 and 9 store back the value as optString read it, so a numeric
                        // datavalue becomes its string form.
                        dataObj.put("datavalue", value);
                    } else if (type == 7) {
                        dataObj.put("datavalue", value);
                    } else if (type == 8) {
                        // Anything but an array throws here and ends formatting of this object.
                        dataObj.put("datavalue", dataObj.getJSONArray("datavalue"));
                    } else if (type == 9) {
                        dataObj.put("datavalue", value);
                    } else if (type == 10) {
                        dataObj.put("datavalue", PlaceholderFormatter.replacePlaceholders(activityRef.get(), value, null, textMap));
                    } else if (type == 4) {
                        // Each item is formatted recursively into the same dataMap, so nested
                        // workout values join this module's map under their own defFlag; a failure
                        // inside a nested call is caught there and the loop goes on.
                        JSONArray arrayList = dataObj.getJSONArray("datavalue");
                        for (int i = 0; i < arrayList.length(); i++) {
                            JSONObject arrayItem = arrayList.getJSONObject(i);
                            formatDataList(exploreId, arrayItem, dataDir, textMap, config, dataMap, wodMap);
                        }
                        dataObj.put("datavalue", arrayList);
                    }
                } else {
                    if (workoutData != null) {
                        // A null result removes the entry from the data object, since org.json put
                        // with null removes the mapping, and adds nothing to dataMap.
                        obj = workoutData.creatKeyElementContent(activityRef.get(), key);
                        dataObj.put("datavalue", obj);
                    }
                    if (obj != null) {
                        Map<String, Object> tmpDataMap = dataMap.get(defFlag);
                        if (tmpDataMap == null) {
                            tmpDataMap = new HashMap<>();
                            dataMap.put(defFlag, tmpDataMap);
                        }
                        tmpDataMap.put(key, obj);
                    }
                }
            }
        } catch (Exception e) {
            ExploreAnalytics.logCreateError(exploreId, "dataListFormat", e.getMessage());
            e.printStackTrace();
        }
    }
    public ModuleContext getConfig() {
        return config;
    }
    /**
     * Returns at once without a config; otherwise loading runs on a new thread. Each call clears
     * moduleEntries and reloads from scratch.
     */
    public void init() {
        if (config == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed or interrupted wait is only printed and loading goes on.
                    if (AppSettings.getInitLatch() != null) {
                        AppSettings.getInitLatch().await();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // During a UI test the single test view is delivered early through
                // onModulesLoaded; normal loading still continues and onModulesReady fires too.
                if (listener != null && UiTestDownloader.UiTestStatus.getInstance().isRunning()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<ExploreModuleBase> baseModuleList = new ArrayList<>();
                            baseModuleList.add(new UiTestViewModule(activityRef.get()));
                            listener.onModulesLoaded(baseModuleList);
                        }
                    });
                }
                try {
                    if (AppSettings.getModuleLatch() != null) {
                        AppSettings.getModuleLatch().await();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int exploreId = 0;
                List<ModuleVoBase> moduleList = null;
                moduleEntries.clear();
                ExploreConfig exploreConfigVo = AppSettings.getExploreConfig();
                // A missing or invalid config is logged and rebuilt from the application context
                // and saved back; if the activity is gone nothing is rebuilt and the branch below
                // logs again.
                if (exploreConfigVo == null || !exploreConfigVo.isValid()) {
                    ExploreAnalytics.logCreateError(-1, "init", "1)exploreConfigVo == null || exploreConfigVo no");
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        exploreConfigVo = ExploreConfigFactory.createConfig(activity.getApplicationContext());
                        AppSettings.setExploreConfig(exploreConfigVo);
                    }
                }
                if (exploreConfigVo != null && exploreConfigVo.isValid()) {
                    exploreId = exploreConfigVo.getExploreId();
                    JSONObject sortObject = exploreConfigVo.getSortConfigObject();
                    JSONObject exploreObject = exploreConfigVo.getExploreConfigObject();
                    JSONObject textMap = exploreConfigVo.getResourcesObject();
                    if (sortObject == null) {
                        ExploreAnalytics.logCreateError(exploreConfigVo.getExploreId(), "init", "sortConfigObject == null");
                    }
                    if (exploreObject == null) {
                        ExploreAnalytics.logCreateError(exploreConfigVo.getExploreId(), "init", "exploreConfigObject == null");
                    }
                    if (textMap == null) {
                        ExploreAnalytics.logCreateError(exploreConfigVo.getExploreId(), "init", "resourcesObject == null");
                    }
                    // Modules are built only when all three objects exist; otherwise, or on a
                    // JSONException, moduleList stays null and the defaults are used.
                    if (sortObject != null && exploreObject != null && textMap != null) {
                        try {
                            moduleList = createModuleList(exploreConfigVo.getExploreId(), sortObject, exploreObject, textMap, exploreConfigVo.getDataDir(), config);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ExploreAnalytics.logCreateError(-1, "init", "2)exploreConfigVo == null || exploreConfigVo no");
                }
                List<ModuleVoBase> finalList = moduleList;
                // Stays 0 when no valid config was found, and onModulesReady receives that 0.
                int finalExploreId = exploreId;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ModuleVoBase> moduleVoList = new ArrayList<>();
                        if (finalList != null && finalList.size() > 0) {
                            moduleVoList = finalList;
                        } else {
                            moduleVoList = config.getDefaultModules();
                        }
                        List<ExploreModuleBase> baseModuleList = new ArrayList<>();
                        ExploreModuleBase base = null;
                        for (ModuleVoBase moduleVo : moduleVoList) {
                            if (config.getModuleVoClassNames().containsKey(moduleVo.getModuleType()) && config.getModuleViewClassNames().containsKey(moduleVo.getModuleType())) {
                                String thisClassName = config.getModuleViewClassNames().get(moduleVo.getModuleType());
                                try {
                                    // Each view class needs a public constructor taking an
                                    // Activity; any failure, including one from initData, drops
                                    // only that view.
                                    Constructor constructor = Class.forName(thisClassName).getConstructor(android.app.Activity.class);
                                    base = (ExploreModuleBase) constructor.newInstance(activityRef.get());
                                    base.initData(moduleVo);
                                    baseModuleList.add(base);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The listener is read when this runs, so one set after init still
                        // receives the result.
                        if (listener != null) {
                            listener.onModulesReady(finalExploreId, baseModuleList);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * onModulesLoaded only ever receives the UI-test module; onModulesReady receives the built
     * views with the explore id.
     */
    public interface ExploreListener {
        public void onModulesReady(int exploreId, List<ExploreModuleBase> baseModuleList);
        public void onModulesLoaded(List<ExploreModuleBase> baseModuleList);
    }

    public ExploreModuleLoader setListener(ExploreListener listener) {
        this.listener = listener;
        return this;
    }
}
