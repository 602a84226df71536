/*
 * Drives the search screen under Robolectric. A search config supplies one group of workout and
 * workout-list ids, and a stored explore config supplies their data and display strings. The test
 * then checks the group's tags, the results of a text query, the empty state and the back button.
 * The explore config is static and set before the screen starts, so tearDown clears it after each
 * test. A click on a found workout reaches the config's clickWorkout, and the test reads it back
 * through a static field.
 */
package com.cylalor.explore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.avo.module.DisSearchConfigAdapter;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.AppSettings;
import exploredata.ConfigGroup;
import exploredata.ConfigItem;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import vo.ExploreConfig;

@RunWith(RobolectricTestRunner.class)
public class DisSearchActivityTest {

    /** The host's search config: one group naming a workout and a workout list. */
    public static class SearchConfig extends DisSearchConfigAdapter {
        /**
         * Static because the test never holds the config instance: it passes only the class to
         * start, so the clicked workout has to be kept where the test can reach it.
         */
        static WorkoutData clicked;

        public SearchConfig(DisSearchActivity activity) {
            super(activity);
        }

        @Override
        public void clickWorkout(Context context, WorkoutData workoutData) {
            clicked = workoutData;
        }

        @Override
        public void clickWorkoutList(Context context, WorkoutListData workoutListData) {
        }

        @Override
        public ArrayList<ConfigGroup> getConfigGroupList(Context context) {
            ArrayList<ConfigGroup> groups = new ArrayList<>();
            // The third id, 99, has no entry in DATA, so it is expected to produce no tag. Ids 55
            // and 380 resolve to names through DATA and then STRINGS.
            groups.add(new ConfigGroup(R.string.dis_search_hint,
                    new ConfigItem[]{ConfigItem.ofWorkout(55L), ConfigItem.ofWorkoutList(380L), ConfigItem.ofWorkout(99L)}));
            return groups;
        }
    }

    /**
     * Each name's datavalue is a key into STRINGS, not display text; list 380 names workouts 55
     * and 56 as its children.
     */
    private static final String DATA = "{\"workouts\":{\"55\":{\"name\":{\"datatype\":3,\"datavalue\":\"w55\"}},"
            + "\"56\":{\"name\":{\"datatype\":3,\"datavalue\":\"w56\"}}},"
            + "\"workoutlists\":{\"380\":{\"name\":{\"datatype\":3,\"datavalue\":\"l380\"},"
            + "\"childs\":{\"datatype\":8,\"datavalue\":\"[55,56]\"}}}}";
    private static final String STRINGS = "{\"w55\":\"Fat burning HIIT\",\"w56\":\"Morning stretch\",\"l380\":\"Abs workouts\"}";

    @After
    public void tearDown() {
        AppSettings.setExploreConfig(null);
    }

    @Test
    public void groupsAreListedAndQueryFindsAndOpensWorkout() throws Exception {
        AppSettings.setExploreConfig(new ExploreConfig(1, "en", "{}", DATA, STRINGS, "explore"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DisSearchActivity.start(caller, "", false, null, null, SearchConfig.class);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DisSearchActivity activity = Robolectric.buildActivity(DisSearchActivity.class, intent).setup().get();

        RecyclerView groups = activity.findViewById(R.id.dis_search_group_list);
        // The groups arrive only after work that ends on the main looper, so the test alternates
        // short sleeps with draining that looper until the adapter has items, giving up after five
        // seconds.
        long deadline = System.currentTimeMillis() + 5000;
        while (groups.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without this.
        layout(groups);
        View group = groups.getChildAt(0);
        assertEquals("dis_search_hint", ((TextView) group.findViewById(R.id.title)).getText().toString());
        // The workout and the list the config names show as tags; the unknown workout 99 does not.
        ViewGroup tags = group.findViewById(R.id.dis_search_tag_layout);
        assertEquals(2, tags.getChildCount());
        assertEquals("Fat burning HIIT", ((TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Abs workouts", ((TextView) ((ViewGroup) tags.getChildAt(1)).getChildAt(0)).getText().toString());

        SearchView searchView = activity.findViewById(R.id.dis_search_view);
        // "hiit" is expected to match "Fat burning HIIT" despite the case, while "Morning stretch"
        // and "Abs workouts" do not match, so there is one result row and the result list takes
        // the group list's place.
        searchView.setQuery("hiit", false);
        RecyclerView results = activity.findViewById(R.id.dis_search_result_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.INVISIBLE, groups.getVisibility());
        layout(results);
        assertEquals(1, results.getChildCount());
        TextView result = (TextView) results.getChildAt(0);
        assertEquals("Fat burning HIIT", result.getText().toString());
        result.performClick();
        // The row's click hands the found workout to the config, which records it; 55 is its id in
        // DATA.
        assertEquals(55L, SearchConfig.clicked.getId());

        // No workout or list name contains "yoga", so the empty view is shown.
        searchView.setQuery("yoga", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dis_search_empty).getVisibility());

        activity.findViewById(R.id.dis_search_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
