package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import app.ui.adapter.WorkoutCardAdapter2;
import listener.ItemClickListener;
import com.drakeet.multitype.MultiTypeAdapter;
import base2.BaseActivity;
import app.explore.ExploreDataLoader;
import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;
import theme.ThemeInitializer;
import ads.AdsInitializer;
import locale.LocaleUtils;
import app.strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutIdRegistry;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker2;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ForegroundStateManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TopMarginKt;
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView;
import pribemex.dailyyoga.go.weightloss.loseweight.views.GridSpacingDecoration;

public class ExploreMoreWorkoutsActivity extends BaseActivity {

    private TextView titleView;
    private TextView countView;
    private View titleBackground;
    private TextView descriptionView;
    private View altContentView;
    private ImageView toggleIcon;

    private AppBarLayout appBarLayout;

    private DataRecyclerView recyclerView;
    private WorkoutCardAdapter2 itemBinder;
    private MultiTypeAdapter adapter;

    private int workoutId;       // 系列课ID
    private String sourceName;   // 来源
    private String pageSource;
    private ExposureTracker2 pageHelper;

    // 滚动状态保存
    private static final String KEY_FIRST_POSITION = StringDecoder.decode("", "");
    private static final String KEY_INITIAL_OFFSET = StringDecoder.decode("", "");
    private static final String KEY_FIRST_OFFSET = StringDecoder.decode("", "");
    private static final String KEY_APPBAR_OFFSET = StringDecoder.decode("", "");

    private int firstVisiblePosition = -1;
    private int firstVisibleOffset = -1;
    private int initialOffset = -1;
    private int savedInitialOffset = -1;
    private int appBarOffset = -1;
    private int restoredAppBarOffset = -1;

    private CoordinatorLayout rootLayout;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView coverImage;
    private View loadingView;
    private boolean isRestored = false;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View firstChild = recyclerView.getLayoutManager().getChildAt(0);
                if (firstChild != null) {
                    firstVisiblePosition = recyclerView.getLayoutManager().getPosition(firstChild);
                    firstVisibleOffset = firstChild.getTop();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public static void startWithTitle(Activity fromActivity, int id, String title) {
        Intent intent = new Intent(fromActivity, ExploreMoreWorkoutsActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), id);
        intent.putExtra(StringDecoder.decode("", ""), title);
        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    public static void startWithSource(Activity activity, int workoutId, String title, String pageSource) {
        Intent intent = new Intent(activity, ExploreMoreWorkoutsActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), workoutId);
        intent.putExtra(StringDecoder.decode("", ""), title);
        intent.putExtra(StringDecoder.decode("", ""), pageSource);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isRestored = true;
            firstVisibleOffset = savedInstanceState.getInt(KEY_FIRST_OFFSET, -1);
            firstVisiblePosition = savedInstanceState.getInt(KEY_FIRST_POSITION, -1);
            savedInitialOffset = savedInstanceState.getInt(KEY_INITIAL_OFFSET, -1);
            restoredAppBarOffset = savedInstanceState.getInt(KEY_APPBAR_OFFSET, -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_workout_explore;
    }

    @Override
    public void initViews() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        loadingView = findViewById(R.id.loading_frame);
        toolbar = findViewById(R.id.toolbar);
        titleBackground = findViewById(R.id.title_bg_view);
        coverImage = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.title);
        countView = findViewById(R.id.introduction);
        altContentView = findViewById(R.id.alt_content);
        descriptionView = findViewById(R.id.description);
        toggleIcon = findViewById(R.id.toggle_icon);
        recyclerView = findViewById(R.id.recyclerview);
        rootLayout = findViewById(R.id.root_layout);

        pageHelper = new ExposureTracker2(this);
    }

    @Override
    public void initData() {
        ThemeInitializer.setup(this);
        AdsInitializer.init(this);
        workoutId = getIntent().getIntExtra(StringDecoder.decode("", ""), -1);
        sourceName = getIntent().getStringExtra(StringDecoder.decode("", ""));
        pageSource = getIntent().getStringExtra(StringDecoder.decode("", ""));
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), workoutId + StringDecoder.decode("", "") + sourceName);

        appBarLayout.setExpanded(true, false);
        setupHeaderTexts();

        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descriptionView.getVisibility() == View.VISIBLE) {
                    descriptionView.setVisibility(View.GONE);
                    altContentView.setVisibility(View.VISIBLE);
                    toggleIcon.setImageResource(R.drawable.ic_performance_more);
                } else {
                    descriptionView.setVisibility(View.VISIBLE);
                    altContentView.setVisibility(View.GONE);
                    toggleIcon.setImageResource(R.drawable.ic_performance_close);
                }
            }
        });

        setupRecyclerView();
        startWorkoutLoading();
    }

    private void startWorkoutLoading() {
        new Thread(() -> loadWorkoutsData()).start();
    }

    private void loadWorkoutsData() {
        List<Long> ids = AnalyzeUtils.isGroupB(this) ? WorkoutCatalog.INSTANCE.getIdsByType(workoutId) : WorkoutIdRegistry.INSTANCE.getIdsByCode(workoutId);

        recyclerView.setDataList(ids);

        List<WorkoutData> list = new ArrayList<>();
        for (Long id : ids) {
            addWorkoutIfPresent(list, id);
        }

        ProgressUtils.getWorkoutIcons();
        mainHandler.post(() -> onWorkoutsLoaded(ids, list));
    }

    private void onWorkoutsLoaded(List<Long> ids, List<WorkoutData> list) {
        if (isFinishing() || isDestroyed()) return;

        loadingView.setVisibility(View.GONE);
        countView.setText(ids.size() + " " + getResources().getString(R.string.video_workouts).toLowerCase());
        adapter.setItems(list);
        adapter.notifyDataSetChanged();

        if (isRestored && firstVisibleOffset != -1 && firstVisiblePosition != -1) {
            mainHandler.postDelayed(new ScrollToSavedPositionTask(this), 100);
        }
    }

    private void showHeaderInfo(WorkoutListData headerData) {
        if (headerData != null) {
            titleView.setText(headerData.name);
            getSupportActionBar().setTitle(headerData.name);
            descriptionView.setText(headerData.content);
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        float percent = Math.abs((float) offset / appBarLayout.getTotalScrollRange());
        toolbar.setAlpha(percent);
        titleBackground.setAlpha(1 - percent);
        appBarOffset = offset;
    }

    private void adjustToolbarPadding() {
        if (toolbar != null) {
            int height = (int) getResources().getDimension(R.dimen.tab_padding_vertical);
            TopMarginKt.addTopMargin(titleBackground, height);
            TopMarginKt.addTopMargin(toolbar, 0);
        }
    }

    private void addWorkoutIfPresent(List<WorkoutData> list, long id) {
        WorkoutData data = ExploreDataLoader.getInstance().getWorkoutData(this, id);
        if (data != null) list.add(data);
    }

    private void setupHeaderTexts() {
        if (WorkoutCatalog.INSTANCE.isCategoryId(workoutId)) {
            ExploreDataLoader.getInstance().loadWorkoutListDataAsync(this, workoutId, data -> showHeaderInfo(data));
            setupFeedbackButton();
            return;
        }
        // Built-in lists take their header texts from resources; unknown ids get empty texts
        String title = "";
        String desc = "";
        switch (workoutId) {
            case 813:
            case 820:
            case 1011:
            case 1019:
                title = getResources().getString(2131952317);
                desc = getResources().getString(2131952318);
                break;
            case 815:
            case 1006:
            case 1016:
            case 1022:
                title = getString(2131953156);
                desc = getResources().getString(2131953157);
                break;
            case 822:
            case 1005:
            case 1015:
            case 1023:
                title = getResources().getString(2131953160);
                desc = getResources().getString(2131953161);
                break;
            case 819:
            case 824:
            case 1018:
            case 1026:
                title = getResources().getString(2131952218);
                desc = getResources().getString(2131952219);
                break;
            case 959:
            case 1013:
                title = getResources().getString(2131952853);
                desc = getResources().getString(2131953302);
                break;
            case 998:
            case 1003:
            case 1017:
            case 1025:
                title = getResources().getString(2131952373);
                desc = getResources().getString(2131952374);
                break;
            case 994:
            case 1012:
                title = getResources().getString(2131951845);
                desc = getResources().getString(2131951840);
                break;
            case 995:
                title = getResources().getString(2131953559);
                desc = getResources().getString(2131953560);
                break;
            case 996:
                title = getResources().getString(2131953121);
                desc = getResources().getString(2131953120);
                break;
            case 997:
            case 1014:
                title = getResources().getString(2131953146);
                desc = getResources().getString(2131953147);
                break;
        }

        titleView.setText(title);
        getSupportActionBar().setTitle(title);
        descriptionView.setText(desc);
        setupFeedbackButton();
    }

    private void setupRecyclerView() {
        LocaleUtils.applyLocale(this);
        int grid = ScreenUtils.getScreenWidth(this) - 2 * (int) getResources().getDimension(R.dimen.workout_item_padhor)
                - (int) getResources().getDimension(R.dimen.workout_item_margin_hor);
        int itemWidth = grid / 2;

        ItemClickListener<WorkoutData> clickListener = new ItemClickListener<WorkoutData>() {
            @Override
            public void onItemClick(WorkoutData data, int position) {
                if (data.getId() == 1338L) {
                    ForegroundStateManager.instance.notifyForeground(ExploreMoreWorkoutsActivity.this);
                }
                AnalyzeUtils.logDisSourceEvent(ExploreMoreWorkoutsActivity.this, pageSource, StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(ExploreMoreWorkoutsActivity.this, StringDecoder.decode("", ""), data.getId() + StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(ExploreMoreWorkoutsActivity.this, StringDecoder.decode("", ""), pageSource + StringDecoder.decode("", "") + data.getId() + StringDecoder.decode("", ""));
                WorkoutTracker.instance.onWorkoutClicked(ExploreMoreWorkoutsActivity.this, data.getId());
                WorkoutUtils.launchWorkoutIntro(ExploreMoreWorkoutsActivity.this, data, 4, sourceName + StringDecoder.decode("", "") + data.getId(), pageSource);
            }

            public void onItemLongClick(WorkoutData data, int position, @NotNull View view) {
            }
        };
        itemBinder = new WorkoutCardAdapter2(R.layout.item_workout_card2, itemWidth, clickListener);
        adapter = new MultiTypeAdapter();
        adapter.register(WorkoutData.class, itemBinder);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        GridSpacingDecoration decoration = new GridSpacingDecoration(2, (int) getResources().getDimension(R.dimen.workout_item_margin_hor), (int) getResources().getDimension(R.dimen.workout_item_margin_bottom));
        recyclerView.addItemDecoration(decoration);
        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    View first = recyclerView.getLayoutManager().getChildAt(0);
                    if (first == null) return;
                    initialOffset = first.getTop();
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        if (firstVisibleOffset != -1 && firstVisiblePosition != -1) {
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed() && recyclerView != null && recyclerView.getLayoutManager() != null) {
                            if (restoredAppBarOffset != -1 && appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                                ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior())
                                        .setTopAndBottomOffset(restoredAppBarOffset);
                            }
                        }
                    }
                });
            }
        }

        pageHelper.init(rootLayout, recyclerView, pageSource);
    }

    @Override
    public void initListeners() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (parent, offset) -> onAppBarOffsetChanged(parent, offset));
        if (toolbar != null) {
            toolbar.post(() -> adjustToolbarPadding());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageHelper.onPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageHelper.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FIRST_OFFSET, firstVisibleOffset);
        outState.putInt(KEY_FIRST_POSITION, firstVisiblePosition);
        outState.putInt(KEY_INITIAL_OFFSET, initialOffset);
        outState.putInt(KEY_APPBAR_OFFSET, appBarOffset);
    }

    @Override
    protected String getPageTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    // Scrolls the list back to the position saved before the activity was recreated
    static class ScrollToSavedPositionTask implements Runnable {
        final ExploreMoreWorkoutsActivity activity;

        ScrollToSavedPositionTask(ExploreMoreWorkoutsActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!this.activity.isFinishing()) {
                if (!this.activity.isDestroyed() && this.activity.recyclerView != null) {
                    if (this.activity.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        LinearLayoutManager layoutManager = (GridLayoutManager) this.activity.recyclerView.getLayoutManager();
                        int offset = this.activity.firstVisibleOffset - this.activity.savedInitialOffset;
                        if (this.activity.firstVisiblePosition >= 2) {
                            offset -= ((int) this.activity.getResources().getDimension(R.dimen.workout_item_margin_bottom));
                        }

                        layoutManager.scrollToPositionWithOffset(this.activity.firstVisiblePosition, offset);
                    }
                }
            }
        }
    }
}
