/*
 * Reads clicktype and clickparam, using -1 for either when absent. It then looks the parameter up
 * in the workout map for type 2 when that map exists, and otherwise in the workout list map,
 * leaving target null when nothing matches. A null json gives null.
 */
package event;

import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a module's "clickevent" json ({"clicktype": n, "clickparam": id}) into a ClickEvent,
 * resolving the id against the workouts and workout lists of the page.
 */
public class EventParser {
    private final Map<Long, ?> workoutListMap;
    private final Map<Long, ?> workoutMap;
    private final Map<String, ?> resourceMap;

    public EventParser(Map<Long, ?> workoutListMap, Map<Long, ?> workoutMap, Map<String, ?> resourceMap) {
        this.workoutListMap = workoutListMap;
        this.workoutMap = workoutMap;
        this.resourceMap = resourceMap;
    }

    public ClickEvent parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        int type = json.optInt("clicktype", -1);
        long param = json.optLong("clickparam", -1);
        Object target = null;
        if (type == 2 && workoutMap != null) {
            // param is boxed to Long here, so it matches the maps' Long keys;
            // {"clicktype":2,"clickparam":7} gives workoutMap.get(7L).
            target = workoutMap.get(param);
        } else if (workoutListMap != null && workoutListMap.containsKey(param)) {
            target = workoutListMap.get(param);
        }
        return new ClickEvent(type, param, target);
    }
}
