/*
 * Bundles what the module loader needs from its host. The activity, the config key and the two
 * class-name maps are fixed at construction and returned as passed. The five collections are
 * created empty here and handed out live, so callers fill and read them through the getters; there
 * are no setters.
 */
package modules;

import android.app.Activity;

import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vo.ModuleVoBase;

/**
 * What the host page hands the explore module loader: its activity, the key of the module order
 * in the config, which value-object and view classes serve each module type, and the workouts,
 * resources, per-type settings and default modules it already holds (empty unless the host
 * fills them).
 */
public class ModuleContext {
    private final Activity activity;
    private final String moduleListKey;
    private final Map<Integer, String> moduleVoClassNames;
    private final Map<Integer, String> moduleViewClassNames;
    private final Map<Long, WorkoutData> workoutDataMap = new HashMap<>();
    private final Map<Long, WorkoutListData> workoutListDataMap = new HashMap<>();
    private final Map<String, Object> resourceMap = new HashMap<>();
    private final Map<Integer, Object> moduleSettings = new HashMap<>();
    private final List<ModuleVoBase> defaultModules = new ArrayList<>();

    /**
     * The two maps are stored by reference, not copied, so later changes the caller makes to them
     * show through.
     */
    public ModuleContext(Activity activity, String moduleListKey, Map<Integer, String> moduleVoClassNames, Map<Integer, String> moduleViewClassNames) {
        this.activity = activity;
        this.moduleListKey = moduleListKey;
        this.moduleVoClassNames = moduleVoClassNames;
        this.moduleViewClassNames = moduleViewClassNames;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getModuleListKey() {
        return moduleListKey;
    }

    public Map<Integer, String> getModuleVoClassNames() {
        return moduleVoClassNames;
    }

    public Map<Integer, String> getModuleViewClassNames() {
        return moduleViewClassNames;
    }

    /**
     * Returns the live map, so writes through it change this context's content for every later
     * reader.
     */
    public Map<Long, WorkoutData> getWorkoutDataMap() {
        return workoutDataMap;
    }

    public Map<Long, WorkoutListData> getWorkoutListDataMap() {
        return workoutListDataMap;
    }

    public Map<String, Object> getResourceMap() {
        return resourceMap;
    }

    public Map<Integer, Object> getModuleSettings() {
        return moduleSettings;
    }

    public List<ModuleVoBase> getDefaultModules() {
        return defaultModules;
    }
}
