/*
 * Keeps per-id tag sets and clicked flags for two groups of explore entries, workouts and workout
 * lists, in one static TagStore saved as JSON in shared preferences under "explore_tag" and
 * "explore_list_tag". init must run first: it creates the store, loads the saved state, merges
 * server tag data into it and saves both groups, and until then every lookup returns null. Each
 * ExploreItem turns its tags and click flag into a level, which getTagLabel maps to a display
 * string, while keys of the form "3_id" and "4_id" route lookups to the two maps.
 */
package app.explore;

import android.content.Context;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class ExploreCache {
    /**
     * Level is derived state, so every path that changes tags or the click flag calls updateLevel
     * afterward; the id and isList flag decide which TagStore map and preference key the item
     * belongs to.
     */
    public static class ExploreItem implements Serializable {
        private boolean clicked = false;
        private boolean isList = false;
        private Set<Integer> tags = new HashSet<>();
        private long id = -1;
        private int level = 0;

        static long getId(ExploreItem item) {
            return item.id;
        }

        static boolean isListItem(ExploreItem item) {
            return item.isList;
        }

        /**
         * Clicking only removes the new label: with tags {1, 2} the level goes from 1 to 2, with
         * tags {1} from 1 to 0. The change is saved only if the store exists and already holds
         * this id.
         */
        public void markClicked(Context context) {
            clicked = true;
            updateLevel();
            if (getTagStore() != null) {
                getTagStore().update(context, this);
            }
        }

        public String getLabel(Context context) {
            return getTagLabel(context, level);
        }

        /**
         * Adds the comma-separated tags to the existing set and keeps the click flag. A
         * non-numeric token ends the loop at that point, so "1,x,2" adds only 1, yet the level is
         * still recomputed.
         */
        public void mergeTags(String tags) {
            try {
                String[] temp = tags.split(",");
                for (int i = 0; i < temp.length; i++) {
                    Integer tag = Integer.valueOf(temp[i]);
                    if (!this.tags.contains(tag)) {
                        this.tags.add(tag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateLevel();
        }

        /**
         * Tags are joined with commas and no trailing comma, in the set's iteration order, so {1,
         * 2} gives "1,2" or "2,1" and an empty set gives an empty string. Returns null on a
         * JSONException, and the save methods skip null.
         */
        public JSONObject toJson() {
            try {
                JSONObject result = new JSONObject();
                result.put("click", clicked);
                String tags = "";
                int count = 0;
                for (Integer tag : this.tags) {
                    count++;
                    if (count < this.tags.size()) {
                        tags = tags + tag + ",";
                    } else {
                        tags += tag;
                    }
                }
                result.put("tag", tags);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        // 0: no label; 2: tag 2 present; 1: tag 1 present and not clicked yet (takes precedence)
        public void updateLevel() {
            level = 0;
            if (tags.contains(2)) {
                //Tag word
                level = 2;
            }
            if (tags.contains(1) && !clicked) {
                //Tag new
                level = 1;
            }
        }

        private ExploreItem() {
        }

        /**
         * Builds an item from its saved form; a missing "tag" value or a non-numeric token keeps
         * only the tags parsed so far, and the item is still returned with its id, list flag and
         * saved click flag, which defaults to false.
         */
        public static ExploreItem fromJson(long id, boolean isList, JSONObject json) {
            ExploreItem item = new ExploreItem();
            try {
                String tags = json.getString("tag");
                String[] temp = tags.split(",");
                for (int i = 0; i < temp.length; i++) {
                    item.tags.add(Integer.valueOf(temp[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.id = id;
            item.clicked = json.optBoolean("click", false);
            item.isList = isList;
            item.updateLevel();
            return item;
        }

        /**
         * Builds a not-yet-clicked item from a server tag string, so tag 1 gives level 1 until
         * markClicked.
         */
        public static ExploreItem fromTags(long id, boolean isList, String tags) {
            ExploreItem item = new ExploreItem();
            try {
                String[] temp = tags.split(",");
                for (int i = 0; i < temp.length; i++) {
                    item.tags.add(Integer.valueOf(temp[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.updateLevel();
            item.id = id;
            item.isList = isList;
            return item;
        }
    }

    /**
     * Holds both groups in concurrent maps keyed by id; each group is saved as one JSON object
     * whose keys are the ids as strings and whose values are toJson output.
     */
    public static class TagStore {
        public Map<Long, ExploreItem> tagItems = new ConcurrentHashMap<>();
        public Map<Long, ExploreItem> listItems = new ConcurrentHashMap<>();

        /**
         * Each group is read separately, so an unreadable preference leaves only its own map
         * unfilled, and a single bad id or entry is skipped without losing the rest. Entries
         * replace any existing ones with the same id.
         */
        public void load(Context context) {
            try {
                JSONObject json = new JSONObject(SharedPrefsHelper.getString2(context, "explore_tag", ""));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        Long id = Long.valueOf(key);
                        tagItems.put(id, ExploreItem.fromJson(id, false, json.getJSONObject(key)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject json = new JSONObject(SharedPrefsHelper.getString2(context, "explore_list_tag", ""));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        Long id = Long.valueOf(key);
                        listItems.put(id, ExploreItem.fromJson(id, true, json.getJSONObject(key)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void saveAll(Context context) {
            saveTags(context);
            saveList(context);
        }

        /**
         * Rewrites the whole "explore_list_tag" preference from the current map instead of
         * patching it; saveTags does the same for the workout map.
         */
        public void saveList(Context context) {
            JSONObject listTagJson = new JSONObject();
            Iterator<Long> iterator = listItems.keySet().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                ExploreItem item = listItems.get(id);
                if (item == null) {
                    continue;
                }
                JSONObject json = item.toJson();
                if (json == null) {
                    continue;
                }
                try {
                    listTagJson.put(id + "", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            SharedPrefsHelper.putString2(context, "explore_list_tag", listTagJson.toString());
        }

        public void saveTags(Context context) {
            JSONObject tagJson = new JSONObject();
            Iterator<Long> iterator = tagItems.keySet().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                ExploreItem item = tagItems.get(id);
                if (item == null) {
                    continue;
                }
                JSONObject json = item.toJson();
                if (json == null) {
                    continue;
                }
                try {
                    tagJson.put(id + "", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            SharedPrefsHelper.putString2(context, "explore_tag", tagJson.toString());
        }

        /**
         * Only replaces an id already present in the matching map and saves only that group;
         * unknown ids, a null context or a null item change nothing.
         */
        public void update(Context context, ExploreItem item) {
            if (context == null || item == null) {
                return;
            }
            if (ExploreItem.isListItem(item)) {
                if (listItems.containsKey(ExploreItem.getId(item))) {
                    listItems.put(ExploreItem.getId(item), item);
                    saveList(context);
                }
            } else {
                if (tagItems.containsKey(ExploreItem.getId(item))) {
                    tagItems.put(ExploreItem.getId(item), item);
                    saveTags(context);
                }
            }
        }
    }

    /**
     * Created once by the first init call with non-null arguments and never reset here.
     */
    private static TagStore tagStore = null;

    static TagStore getTagStore() {
        return tagStore;
    }

    public static void init(Context context, JSONObject tag) {
        if (context == null || tag == null) {
            return;
        }
        // Loading only on creation means later init calls merge into the in-memory state rather
        // than rereading preferences.
        if (tagStore == null) {
            tagStore = new TagStore();
            tagStore.load(context);
        }

        // Existing ids keep their click flag and gain the new tags; new ids are added unclicked.
        // Saving afterwards writes the merged result back.
        loadItems(false, tag, "workout", tagStore.tagItems);
        loadItems(true, tag, "workoutlist", tagStore.listItems);
        tagStore.saveAll(context);
    }

    public static ExploreItem getListItem(long id) {
        if (tagStore != null) {
            return tagStore.listItems.get(id);
        }
        return null;
    }

    public static ExploreItem getTagItem(long id) {
        if (tagStore != null) {
            return tagStore.tagItems.get(id);
        }
        return null;
    }

    /**
     * Inverse of tagKey and listKey: "3_42" looks up workout 42 and "4_7" list 7. Any other
     * prefix, a missing id part or a non-numeric part gives null, and since the id is parsed as an
     * int, ids outside int range also give null.
     */
    public static ExploreItem findItemByKey(String key) {
        try {
            String[] temp = key.split("_");
            if (Integer.valueOf(temp[0]) == 3) {
                return getTagItem(Integer.valueOf(temp[1]));
            } else if (Integer.valueOf(temp[0]) == 4) {
                return getListItem(Integer.valueOf(temp[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String tagKey(long id) {
        return 3 + "_" + id;
    }

    public static String listKey(long id) {
        return 4 + "_" + id;
    }

    /**
     * Expects tag.list to be an object mapping id strings to comma-separated tag strings, such as
     * {"12": "1,2"}; a missing section is skipped, and a bad entry is skipped on its own.
     */
    private static void loadItems(boolean isList, JSONObject tag, String list, Map<Long, ExploreItem> target) {
        if (tag.has(list)) {
            try {
                JSONObject workoutJson = tag.getJSONObject(list);
                Iterator<String> iterator = workoutJson.keys();
                while (iterator.hasNext()) {
                    try {
                        Long wid = Long.valueOf(iterator.next());
                        String tags = workoutJson.getString(wid + "");
                        if (target.containsKey(wid)) {
                            target.get(wid).mergeTags(tags);
                        } else {
                            target.put(wid, ExploreItem.fromTags(wid, isList, tags));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Level 1 maps to the new label and 2 to the word label; any other level or a null context
     * gives an empty string.
     */
    public static String getTagLabel(Context context, int level) {
        if (context == null) {
            return "";
        }
        switch (level) {
            case 1:
                return context.getString(R.string.explore_label_new);
            case 2:
                return context.getString(R.string.explore_label_word);
            default:
                return "";
        }
    }
}
