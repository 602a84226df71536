/*
 * Rotates which workout a rule-driven explore card shows, with one pick per day. loadRuleIds must
 * first fill ruleIds with each rule's candidate workout ids. applyShowRule then, for module type 2
 * content, reads "showworkoutruleid" and picks a workout with pickUnshown. It rewrites the card's
 * name, shortcontent, coverimage and icon fields from that workout and sets a click event for its
 * id. Pick records live in the static cache, which is loaded lazily from shared preferences and
 * written back after each new pick.
 */
package app.explore;

import android.content.Context;

import com.google.gson.avo.module.WorkoutData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRuleCache {
    /**
     * Maps a rule id to its pick record. It stays null until the first applyRule, then is shared
     * by every call and by ShowRuleRecord.save.
     */
    private static Map<Long, ShowRuleRecord> cache;
    /**
     * Maps a rule id to its candidate workout ids in priority order; a rule with no entry is left
     * untouched.
     */
    private static Map<Long, List<Long>> ruleIds = new HashMap<>();

    static Map getCache() {
        return cache;
    }

    public static void applyShowRule(Context context, int moduletype, JSONObject content, Map<Long, WorkoutData> workouts, JSONObject show_images) {

        if (moduletype == 2) {

            applyRule(context, content, workouts, show_images);
        }
    }

    private static void applyRule(Context context, JSONObject content, Map<Long, WorkoutData> workouts, JSONObject show_images) {

        if (cache == null) {
            cache = ShowRuleRecord.load(context);
        }

        // An unknown rule id gets a new empty record in the cache, even if the rule turns out to
        // have no candidates.
        List<Long> ids = null;
        ShowRuleRecord record = null;
        try {
            long line_id = content.getLong("showworkoutruleid");
            record = cache.get(line_id);
            if (record == null) {
                record = new ShowRuleRecord();
                cache.put(line_id, record);
            }
            ids = ruleIds.get(line_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing showworkoutruleid, an unknown rule or an empty id list leaves content
        // unchanged.
        if (ids == null || ids.size() <= 0 || record == null) {
            return;
        }

        WorkoutData showWorkout;
        // A new pick is made when none was made yet, when ViewUtils.isSameDay rejects the stored
        // time, or when the stored workout is no longer in workouts. Otherwise the same workout is
        // shown again.
        if (record.showId < 0 || !ViewUtils.isSameDay(record.time) || !workouts.containsKey(record.showId)) {
            showWorkout = pickUnshown(record, ids, workouts);
            ShowRuleRecord.save(context);
        } else {
            showWorkout = workouts.get(record.showId);
        }
        if (showWorkout == null) {
            return;
        }

        JSONObject data = null;
        try {
            data = content.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data != null) {
            String key[] = {"name", "shortcontent", "coverimage", "icon"};
            for (int i = 0; i < key.length; i++) {
                String k = key[i];
                if (data.has(k)) {
                    try {
                        JSONObject keyJson = data.getJSONObject(k);
                        if (keyJson == null) {
                            keyJson = new JSONObject();
                        }
                        // A datatype 10 entry holds a template: PlaceholderFormatter fills its
                        // datavalue from the chosen workout and the entry is marked datatype 9.
                        // Any other entry is rebuilt by the workout itself, and a null result
                        // keeps the original.
                        if (keyJson.has("datatype") && keyJson.optInt("datatype") == 10 && keyJson.has("datavalue")) {
                            keyJson.put("datatype", 9);
                            String value = PlaceholderFormatter.replacePlaceholders(context, keyJson.optString("datavalue"), showWorkout, show_images);
                            keyJson.put("datavalue", value);
                        } else {
                            keyJson = showWorkout.creatKeyElementObject(context, keyJson, k);
                        }
                        if (keyJson != null) {
                            data.put(k, keyJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Click type 2 carries record.showId, which equals the chosen workout's id in both
        // branches above.
        try {
            JSONObject clickevent = new JSONObject();
            clickevent.put("clicktype", 2);
            clickevent.put("clickparam", record.showId);
            content.put("clickevent", clickevent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first id, in list order, that is present in workouts and not yet shown, and
     * marks it shown with the current time. Example: ids [11, 12, 13], workouts holding 11 and 13,
     * and showed {11} gives 13. With showed {11, 13}, the set is cleared and 11 is chosen. When no
     * id is in workouts, showed stays 0 and null is returned, so the recursion runs at most once.
     */
    private static WorkoutData pickUnshown(ShowRuleRecord record, List<Long> ids, Map<Long, WorkoutData> workouts) {

        int showed = 0;
        for (int i = 0; i < ids.size(); i++) {
            long id = ids.get(i);
            if (workouts.containsKey(id)) {
                try {
                    if (!record.showed.contains(id)) {
                        record.showId = id;
                        record.showed.add(id);
                        record.time = System.currentTimeMillis();
                        return workouts.get(id);
                    } else {
                        ++showed;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // every available workout was already shown: start a new round
        if (showed > 0) {
            record.showed.clear();
            return pickUnshown(record, ids, workouts);
        }
        return null;
    }

    /**
     * Each key is a rule id in decimal and each value is an array of workout ids. A key or array
     * that fails to parse is skipped, and an existing entry for the same rule is replaced.
     */
    public static void loadRuleIds(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator it = json.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                List<Long> ids = new ArrayList<>();
                JSONArray array = json.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getLong(i));
                }
                ruleIds.put(Long.valueOf(key), ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pick state for one rule: the time of the last pick, the chosen id (-1 for none) and the ids
     * shown in the current round.
     */
    private static class ShowRuleRecord {
        long time = 0;
        long showId = -1;
        Set<Long> showed = new HashSet<>();

        /**
         * Stored text that does not parse as a JSON object yields an empty map. A single bad
         * record is skipped without dropping the others.
         */
        public static Map<Long, ShowRuleRecord> load(Context context) {
            Map<Long, ShowRuleRecord> map = new HashMap<>();
            JSONObject jsonSave;
            try {
                String saveStr = SharedPrefsHelper.getString2(context, "explore_showrule_randomall", "");
                jsonSave = new JSONObject(saveStr);
                Iterator<String> i = jsonSave.keys();
                while (true) {
                    try {
                        if (!i.hasNext()) {
                            break;
                        }
                        String key = i.next();
                        JSONObject recordJson = jsonSave.getJSONObject(key);
                        ShowRuleRecord record = new ShowRuleRecord();
                        record.time = recordJson.optLong("time");
                        record.showId = recordJson.optLong("showId", -1L);
                        JSONArray array = recordJson.getJSONArray("showed");
                        for (int j = 0; j < array.length(); j++) {
                            record.showed.add(Long.valueOf(array.getLong(j)));
                        }
                        map.put(Long.valueOf(key), record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return map;
        }

        /**
         * Serialises the whole cache, keyed by rule id as a string, in the same shape load reads;
         * it does nothing before the cache is loaded.
         */
        public static void save(Context context) {
            if (getCache() == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            for (Long key : (Set<Long>) getCache().keySet()) {
                ShowRuleRecord record = (ShowRuleRecord) getCache().get(key);
                if (record == null) {
                    continue;
                }
                JSONObject recordJson = new JSONObject();
                try {
                    recordJson.put("time", record.time);
                    recordJson.put("showId", record.showId);
                    JSONArray array = new JSONArray();
                    for (Long id : record.showed) {
                        array.put(id);
                    }
                    recordJson.put("showed", array);
                    jsonObject.put(key + "", recordJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SharedPrefsHelper.putString2(context, "explore_showrule_randomall", jsonObject.toString());
        }
    }


}
