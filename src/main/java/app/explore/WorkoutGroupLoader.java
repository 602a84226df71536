/*
 * Builds titled sections of workouts and workout lists on a background thread and returns them
 * through a callback on the handler's thread. The adapter supplies the workout map and list map,
 * given the passed maps, plus the config groups; each group item is kept only when its id is found
 * in the matching map.
 */
package app.explore;

import android.content.Context;
import android.os.Handler;

import com.google.gson.avo.module.DisSearchConfigAdapter;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import exploredata.ConfigGroup;
import exploredata.ConfigItem;
import exploredata.ConfigSection;

public class WorkoutGroupLoader {
    /**
     * Created with the object, so it binds to the constructing thread's Looper; that thread must
     * have one, and the callback runs there.
     */
    private Handler handler = new Handler();

    public void loadConfigGroups(final Context context, final DisSearchConfigAdapter discoverSearchConfigAdapter, final Map<Long, WorkoutData> map, final Map<Long, WorkoutListData> map2, final GroupsCallback groupsCallback) {
        new Thread(new Runnable() { // from class: app.explore.WorkoutGroupLoader.1
            @Override // java.lang.Runnable
            public void run() {
                Map<Long, WorkoutData> workoutDataMap = discoverSearchConfigAdapter.getWorkoutDataMap(context, map);
                Map<Long, WorkoutListData> workoutListDataMap = discoverSearchConfigAdapter.getWorkoutListDataMap(context, map2);
                List configGroupList = discoverSearchConfigAdapter.getConfigGroupList(context);
                final ArrayList arrayList = new ArrayList();
                // If any of the three sources is null, no sections are built and the callback
                // still runs with an empty list.
                if (workoutDataMap != null && workoutListDataMap != null && configGroupList != null) {
                    for (ConfigGroup searchCategory : (List<ConfigGroup>) configGroupList) {
                        ArrayList arrayList2 = new ArrayList();
                        for (ConfigItem next : searchCategory.getItems()) {
                            // The list check and the workout check are independent, so an item
                            // that passes both gets one entry for each kind.
                            if (next.isWorkoutList() && workoutListDataMap.containsKey(next.getId())) {
                                arrayList2.add(next.withWorkoutList(workoutListDataMap.get(Long.valueOf(next.getId()))));
                            }
                            if (next.isWorkout() && workoutDataMap.containsKey(next.getId())) {
                                arrayList2.add(next.withWorkout(workoutDataMap.get(Long.valueOf(next.getId()))));
                            }
                        }
                        // A section is added for every group even when none of its items matched,
                        // giving it an empty item list.
                        arrayList.add(new ConfigSection(context.getString(searchCategory.getTitleResId()), arrayList2));
                    }
                }
                getHandler(WorkoutGroupLoader.this).post(new Runnable() { // from class: app.explore.WorkoutGroupLoader.1.1
                    @Override // java.lang.Runnable
                    public void run() {
                        GroupsCallback callback = groupsCallback;
                        if (callback != null) {
                            callback.onGroupsLoaded(arrayList);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Accessor the inner runnable uses to reach the handler of the loader that started it.
     */
    static Handler getHandler(WorkoutGroupLoader loader) {
        return loader.handler;
    }

    public interface GroupsCallback {
        void onGroupsLoaded(List<ConfigSection> list);
    }
}
