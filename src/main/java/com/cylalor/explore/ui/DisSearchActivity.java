/*
 * Search screen that shows grouped tags of workouts until the user types, then a list of matching
 * workouts and workout lists. start copies the caller's maps into HashMaps and puts them, with the
 * configuration class, into the intent. onCreate reads these extras and builds the configuration
 * adapter by reflection, closing the screen if that fails. It then binds views, styles the search
 * box, creates the two RecyclerView adapters and asks the loader for sections. Each query change
 * flips visibility between the two lists and asks the configuration adapter for results. Back key
 * and back button go through exitSearch, which logs the last query before leaving.
 */
package com.cylalor.explore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout.FlowLayout;
import com.google.gson.avo.module.DisSearchConfigAdapter;
import com.google.gson.avo.module.DisSearchConfigAdapter.SearchResultVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;
import app.explore.WorkoutGroupLoader;
import app.language.MultiLanguageUtil;
import exploredata.ConfigItem;
import exploredata.ConfigSection;
import helper.GradientUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.ResStringIds;

/**
 * Searches workouts and workout lists. Behaviour and rendering are delegated to an DisSearchConfigAdapter
 * subclass whose class comes in the intent; without one the screen closes at once.
 */
public class DisSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private SearchView searchView;
    private RecyclerView workoutRecycler;
    private RecyclerView workoutListRecycler;
    private TextView emptyText;
    private TextView backView;

    /**
     * Stays null unless createAdapter succeeds; it is handed to the loader and to both list
     * adapters.
     */
    private DisSearchConfigAdapter exploreAdapter = null;
    private WorkoutGroupLoader searchLoader = new WorkoutGroupLoader();

    private WorkoutGroupAdapter workoutAdapter;
    private SearchResultAdapter workoutListAdapter;
    /**
     * Latest query text, possibly null after reading the extra; it seeds the search box once
     * sections load, and trackSearch reports it on exit.
     */
    private String text = "";

    public static void start(Activity context, String searchText, boolean withAnim, Map<Long, WorkoutData> workoutData, Map<Long, WorkoutListData> workoutListData, Class config) {
        // Copies into HashMap so the maps go in as Serializable extras; a null map becomes an
        // empty one.
        HashMap<Long, WorkoutData> workouts = new HashMap<>();
        HashMap<Long, WorkoutListData> workoutLists = new HashMap<>();
        if (workoutData != null) {
            workouts.putAll(workoutData);
        }
        if (workoutListData != null) {
            workoutLists.putAll(workoutListData);
        }
        Intent intent = new Intent(context, DisSearchActivity.class);
        intent.putExtra("intent_workoutdata", workouts);
        intent.putExtra("intent_workoutlistdata", workoutLists);
        intent.putExtra("intent_searchtext", searchText);
        // The Class object itself is stored; createAdapter instantiates it later.
        intent.putExtra("intent_config", config);
        context.startActivity(intent);
        // Calling overridePendingTransition(0, 0) right after startActivity removes the opening
        // animation.
        if (!withAnim) {
            context.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // If the language-aware context cannot be built, the plain context is attached so the
            // activity still starts.
            super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
        } catch (Exception e) {
            e.printStackTrace();
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.back_button) {
            exitSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(res.LayoutRes.activity_dis_search);
        // At this point exploreAdapter is still null and text is empty, so exitSearch logs nothing
        // and just finishes.
        if (getIntent() == null) {
            exitSearch();
            return;
        }
        // Unchecked casts; either map may be null if its extra is absent, and both are passed to
        // the loader as they are.
        Map<Long, WorkoutData> w = (Map<Long, WorkoutData>) getIntent().getSerializableExtra("intent_workoutdata");
        Map<Long, WorkoutListData> wl = (Map<Long, WorkoutListData>) getIntent().getSerializableExtra("intent_workoutlistdata");
        text = getIntent().getStringExtra("intent_searchtext");
        createAdapter();
        // Without a configuration adapter nothing can render results, so the screen exits before
        // any view is bound.
        if (exploreAdapter == null) {
            exitSearch();
            return;
        }
        ExploreAnalytics.logSearchShow(this);
        // Order matters: setupUi needs the bound views, and the loader callback needs the
        // workoutAdapter that setupUi creates.
        bindViews();
        setupUi();
        loadWorkouts(w, wl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed so that leaving always goes through exitSearch.
            case KeyEvent.KEYCODE_BACK:
                exitSearch();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void exitSearch() {
        DisSearchConfigAdapter adapter = this.exploreAdapter;
        // 统计搜索字段
        trackSearch();

        // With an adapter, closing is left to adapter.back; with none, the activity finishes
        // itself.
        if (adapter == null) {
            finish();
        } else {
            adapter.back(this);
        }
    }

    private void bindViews() {
        searchView = findViewById(IdRes.search_view);
        backView = findViewById(IdRes.back_button);
        workoutRecycler = findViewById(IdRes.workout_group_list);
        workoutListRecycler = findViewById(IdRes.search_result_list);
        emptyText = findViewById(IdRes.empty_text);
    }

    private void createAdapter() {
        // Builds the adapter at most once per activity instance.
        if (exploreAdapter != null) {
            return;
        }
        Class config = (Class) getIntent().getSerializableExtra("intent_config");
        if (config != null) {
            try {
                // Reflection needs the exact single-argument constructor taking DisSearchActivity.
                // Any failure, or a result that is not an DisSearchConfigAdapter, leaves exploreAdapter
                // null, which onCreate treats as a reason to exit.
                Object o = config.getConstructor(DisSearchActivity.class).newInstance(this);
                if (o instanceof DisSearchConfigAdapter) {
                    exploreAdapter = (DisSearchConfigAdapter) o;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadWorkouts(Map<Long, WorkoutData> w, Map<Long, WorkoutListData> wl) {
        if (exploreAdapter == null) {
            exitSearch();
            return;
        }
        searchLoader.loadConfigGroups(this, exploreAdapter, w, wl, new WorkoutGroupLoader.GroupsCallback() {
            @Override
            public void onGroupsLoaded(List<ConfigSection> workoutGroups) {
                // Ignores sections that arrive while workoutAdapter is not yet created.
                if (workoutAdapter == null) {
                    return;
                }
                workoutAdapter.update(workoutGroups);
                if (searchView != null && !TextUtils.isEmpty(text)) {
                    // Setting the text fires onQueryTextChange, which switches to the result list
                    // and searches; false means the query is not submitted.
                    searchView.setQuery(text, false);
                }
            }
        });
    }

    private void setupRecyclers() {
        workoutRecycler.setLayoutManager(new LinearLayoutManager(this));
        workoutAdapter = new WorkoutGroupAdapter(exploreAdapter);
        workoutRecycler.setAdapter(workoutAdapter);
        workoutListRecycler.setLayoutManager(new LinearLayoutManager(this));
        workoutListAdapter = new SearchResultAdapter(exploreAdapter);
        workoutListRecycler.setAdapter(workoutListAdapter);
    }

    private void setupSearchView() {
        EditText queryEditext = null;

        // All look-ups by support-library ids share one try, so a missing child skips the rest of
        // the styling without stopping setup.
        try {
            queryEditext = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            queryEditext.setTextColor(getResources().getColor(ColorRes.search_text));
            queryEditext.setHintTextColor(getResources().getColor(ColorRes.search_hint_text));

            try {
                // Sets the cursor drawable through a private TextView field; if the field cannot
                // be reached, the default cursor stays.
                Field mCursorDrawableRes =
                        TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(queryEditext, DrawableRes.search_cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // French uses its own size dimension; getDimension returns pixels, hence
            // COMPLEX_UNIT_PX.
            queryEditext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextUtils.equals(LanguageHelper.getInstance().getLanguage(this), "fr")
                            ? getResources().getDimension(DimenRes.search_text_size_fr)
                            : getResources().getDimension(DimenRes.search_text_size));
            queryEditext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // When checkFlag is true the text box is mirrored horizontally.
            if (LanguageHelper.getInstance().checkFlag(this)) {
                queryEditext.setScaleX(-1);
            }
            ImageView iconView = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            iconView.setImageResource(DrawableRes.search_icon);
            ImageView closeView = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // The cast to LinearLayout.LayoutParams throws if the close button has another kind of
            // parent, and the outer catch absorbs it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeView.getLayoutParams();
            lp.leftMargin = 0;
            closeView.setLayoutParams(lp);

            // 去掉自带的下划线
            searchView.findViewById(androidx.appcompat.R.id.search_plate).setBackground(null);
            searchView.findViewById(androidx.appcompat.R.id.submit_area).setBackground(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(ResStringIds.search_hint));
        final int highlightColor = getResources().getColor(ColorRes.search_highlight);
        // May be null if styling failed early; the listener checks it before changing the
        // typeface.
        final EditText finalQueryEditext = queryEditext;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Records whether the box held text at the last change, so the typeface and list swap
            // happen only on empty/non-empty transitions. Example: typing "a" then "ab" swaps
            // once, at "a"; deleting back to "" swaps back once.
            boolean hasQuery = false;

            @Override
            public boolean onQueryTextChange(String newText) {
                text = newText;

                if (TextUtils.isEmpty(text)) {
                    emptyText.setVisibility(View.GONE);
                    if (hasQuery) {
                        hasQuery = false;
                        if (finalQueryEditext != null) {
                            finalQueryEditext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                        showWorkoutResults(true);
                    }

                } else {
                    if (!hasQuery) {
                        hasQuery = true;
                        if (finalQueryEditext != null) {
                            finalQueryEditext.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                        showWorkoutResults(false);
                    }

                    if (exploreAdapter != null && workoutListAdapter != null) {
                        // Results are recomputed on every change. A null or empty list shows the
                        // empty text; a null list also leaves the previous items on screen.
                        List<SearchResultVo> results = exploreAdapter.search(highlightColor, text);
                        if (results != null && results.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        workoutListAdapter.setResults(results, text);
                    }
                }
                // Returning false keeps SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                ExploreAnalytics.logSearchButtonClick(DisSearchActivity.this, query);
                return false;
            }
        });

        // If this id is not found inside the SearchView, no listener is set.
        View voiceView = searchView.findViewById(IdRes.search_action);
        if (voiceView != null) {
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query is captured first because setIconified(true) clears a non-empty
                    // box, which in turn updates text through onQueryTextChange.
                    String searchText = text;
                    searchView.setIconified(true);
                    ExploreAnalytics.logSearchQuit(DisSearchActivity.this, searchText);
                }
            });
        }
    }

    private void setupUi() {
        GradientUtils.setStatusBar(this, ColorRes.status_bar, false, false);
        setupSearchView();
        setupRecyclers();
        // Starts on the group list; the result list only appears once a query is typed.
        showWorkoutResults(true);
        backView.setOnClickListener(this);
    }

    private void trackSearch() {
        // Empty or null queries are not logged.
        if (!TextUtils.isEmpty(text)) {
            ExploreAnalytics.logSearchQuit(this, text);
        }
    }

    private void showWorkoutResults(boolean localExercise) {
        // The two lists are never visible together: true shows the tag groups, false the search
        // results.
        if (localExercise) {
            workoutRecycler.setVisibility(View.VISIBLE);
            workoutListRecycler.setVisibility(View.INVISIBLE);
        } else {
            workoutRecycler.setVisibility(View.INVISIBLE);
            workoutListRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders each ConfigSection as a title plus a flow of tag views that the configuration
     * adapter builds.
     */
    private static class WorkoutGroupAdapter extends RecyclerView.Adapter<WorkoutGroupAdapter.WorkoutGroupHolder> {

        List<ConfigSection> groups = new ArrayList<>();
        private DisSearchConfigAdapter exploreAdapter;

        public WorkoutGroupAdapter(DisSearchConfigAdapter adapter) {
            this.exploreAdapter = adapter;
        }

        @Override
        public void onBindViewHolder(WorkoutGroupHolder holder, int position) {
            ConfigSection group = groups.get(position);
            if (group == null) {
                return;
            }

            holder.title.setText(group.getTitle());

            if (group.getTags() == null) {
                return;
            }
            // Holders are recycled, so earlier tags are removed before this section's visible tags
            // are added.
            holder.tagLayout.removeAllViews();
            for (ConfigItem tag : group.getTags()) {
                if (exploreAdapter != null
                        && tag != null
                        && tag.isVisible()) {
                    holder.tagLayout.addView(exploreAdapter.addFlowItemView(holder.itemView.getContext()
                            , holder.tagLayout
                            , tag));
                }
            }
        }

        @Override
        public WorkoutGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WorkoutGroupHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_workout_group, parent, false));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public void update(List<ConfigSection> workoutGroups) {
            // A null list keeps the current sections.
            if (workoutGroups != null) {
                groups.clear();
                groups.addAll(workoutGroups);
                notifyDataSetChanged();
            }
        }

        class WorkoutGroupHolder extends RecyclerView.ViewHolder {

            TextView title;
            FlowLayout tagLayout;

            public WorkoutGroupHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(IdRes.title);
                tagLayout = itemView.findViewById(IdRes.tag_layout);
                // Tags align right when checkFlag is true, left otherwise.
                tagLayout.setGravity(LanguageHelper.getInstance().checkFlag(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
            }
        }
    }

    /**
     * Lists search results; a click opens the workout or workout list through the configuration
     * adapter and logs it along with the query that produced it.
     */
    private static class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

        List<SearchResultVo> items = new ArrayList<>();
        private DisSearchConfigAdapter exploreAdapter;
        private String query = "";

        public SearchResultAdapter(DisSearchConfigAdapter adapter) {
            this.exploreAdapter = adapter;
        }

        @Override
        public void onBindViewHolder(SearchResultHolder holder, int position) {
            final SearchResultVo item = items.get(position);
            if (item == null) {
                return;
            }
            holder.title.setText(item.titleString);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exploreAdapter == null || item == null) {
                        return;
                    }

                    SearchResultVo exploreItem = item;
                    // The type of the result's item decides the action; other types reach only the
                    // query log below.
                    if (exploreItem.item instanceof WorkoutData) {
                        WorkoutData plan = (WorkoutData) exploreItem.item;
                        if (plan != null) {
                            ExploreAnalytics.logSearchResultWorkoutClick(v.getContext(), plan.getId());
                            exploreAdapter.clickWorkout(v.getContext(), plan);
                        }
                    } else if (exploreItem.item instanceof WorkoutListData) {
                        WorkoutListData list = (WorkoutListData) exploreItem.item;
                        if (list != null) {
                            ExploreAnalytics.logSearchResultWorkoutListClick(v.getContext(), list.id);
                            exploreAdapter.clickWorkoutList(v.getContext(), list);
                        }
                    }

                    // 统计搜索结果
                    if (!query.isEmpty()) {
                        // Logged only for a non-empty query; the query is the one passed with the
                        // last setResults.
                        ExploreAnalytics.logSearchHintClick(v.getContext(), query, exploreItem.titleString.toString());
                    }
                }
            });
        }

        @Override
        public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchResultHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_search_result, parent, false));
        }

        public void setResults(List<SearchResultVo> results, String query) {
            if (results != null) {
                items.clear();
                items.addAll(results);
                notifyDataSetChanged();
            }

            // The query is updated even when results is null, while the items stay as before.
            this.query = query;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class SearchResultHolder extends RecyclerView.ViewHolder {

            public TextView title;

            public SearchResultHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(IdRes.title);
            }
        }
    }
}
