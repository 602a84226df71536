package app.coupon;

import app.ui.adapter.WorkoutCardAdapter;

import com.drakeet.multitype.MultiTypeAdapter;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.prefs.DebugPrefs;
import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;

import app.strings.StringDecoder;

import listener.ItemClickListener;

import app.explore.ExploreDataLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.avo.module.WorkoutData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExploreMoreWorkoutsActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ForegroundStateManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TextFormatKt;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView;

public class ExploreWorkoutSection {

    DataRecyclerView recyclerView;
    MultiTypeAdapter adapter;
    TextView titleView;
    LinearLayout tipLayout;
    List<String> subtitles = new ArrayList();
    Float maxTimes = 0.0f;
    ViewGroup leftContainer, rightContainer;
    Handler handler;
    public static List<Long> recentIds = new ArrayList<>();
    public static List<Long> savedIds = new ArrayList<>();
    public static List<Long> defaultIds = new ArrayList<>();
    private ForegroundStateManager.StateListener tipListener = new ForegroundStateManager.StateListener() {
        @Override
        public void onStateChanged() {
            tipLayout.setVisibility(View.GONE);
        }
    };

    private final Context context;
    private int workoutType;
    private boolean showTitle;
    private final boolean compact;
    private List<Long> workoutIds = new ArrayList<>();
    private String title;
    private final View rootView;

    public ExploreWorkoutSection(View container, int type, List<Long> ids, boolean showTitle, boolean isCompact, String title) {
        workoutIds.clear();
        if (ids != null && !ids.isEmpty()) {
            workoutIds.addAll(ids);
        }
        this.workoutType = type;
        this.showTitle = showTitle;
        this.compact = isCompact;
        this.title = title;
        rootView = container;
        context = container.getContext();

        initDefaultIds();

        bindViews();
        loadWorkoutsAsync();
    }


    private void showStatusMessage(Long id) {
        if (id == 651L) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        } else if (id == 652L) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        } else if (id == 747L) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        } else if (id == 746L) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }


    private String getTypeLabel() {
        switch (workoutType) {
            case 813:
            case 820:
            case 1011:
            case 1019:
                return StringDecoder.decode("", "");
            case 815:
            case 1006:
            case 1016:
            case 1022:
                return StringDecoder.decode("", "");
            case 817:
                return StringDecoder.decode("", "");
            case 822:
            case 1005:
            case 1015:
            case 1023:
                return StringDecoder.decode("", "");
            case 819:
            case 824:
            case 1018:
            case 1026:
                return StringDecoder.decode("", "");
            case 959:
            case 1013:
                return StringDecoder.decode("", "");
            case 998:
            case 1003:
            case 1017:
            case 1025:
                return StringDecoder.decode("", "");
            case 994:
            case 1012:
                return StringDecoder.decode("", "");
            case 995:
                return StringDecoder.decode("", "");
            case 996:
                return StringDecoder.decode("", "");
            case 997:
            case 1014:
                return StringDecoder.decode("", "");
        }
        return "";
    }

    private void dismissTip() {
        if (workoutType == 994) {
            ForegroundStateManager.instance.notifyBackground(context);
            tipLayout.setVisibility(View.GONE);
        }
    }


    private void loadWorkoutsAsync() {
        ProgressUtils.runInBackground(this::loadWorkoutData);
    }

    private static void initDefaultIds() {
        if (defaultIds.isEmpty()) {
            defaultIds.add(969L);
            defaultIds.add(979L);
            defaultIds.add(970L);
            defaultIds.add(45L);
            defaultIds.add(1092L);
            defaultIds.add(1093L);
            defaultIds.add(1094L);
            defaultIds.add(1156L);
            defaultIds.add(1157L);
            defaultIds.add(1158L);
            defaultIds.add(976L);
            defaultIds.add(1111L);
            defaultIds.add(1125L);
            defaultIds.add(1126L);
            defaultIds.add(1163L);
            defaultIds.add(1146L);
            defaultIds.add(1141L);
            defaultIds.add(75L);
        }
    }

    private void updateContainers() {
        if (leftContainer != null && rightContainer != null) {
            if (compact) {
                leftContainer.setVisibility(View.INVISIBLE);
                rightContainer.setVisibility(View.GONE);
            } else {
                leftContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.explore_workouts_recycler);
        titleView = rootView.findViewById(R.id.recent_doing_description_text);
        tipLayout = rootView.findViewById(R.id.explore_workouts_tip);
        leftContainer = rootView.findViewById(R.id.explore_workout_last_container);
        rightContainer = rootView.findViewById(R.id.explore_workout_first_container);
        TextView titleTextView = rootView.findViewById(R.id.recent_doing_title_text);
        title = title.toLowerCase();
        titleTextView.setText(title.substring(0, 1).toUpperCase() + title.substring(1));
        if (AnalyzeUtils.isGroupB(context)) {
            String titleStr = TextFormatKt.toTitleCase(titleView.getText().toString());
            titleView.setText(titleStr);
        }

        updateContainers();

        if (workoutType == 994 && tipLayout != null) {
            if (DebugPrefs.isDebugMode(context) && DebugPrefs.getBoolean(context, StringDecoder.decode("", ""), false)
                    || AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), true)) {
                tipLayout.setVisibility(View.VISIBLE);
                ForegroundStateManager.instance.addBackgroundListener(tipListener);
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        }
        if (ScreenUtils.isSmallScreen()) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166724));
            if (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
                TextView textView = tipLayout.findViewById(R.id.explore_workouts_tip_text);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166712));
                }
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166712));
        } else if (ScreenUtils.isMediumScreen(context)) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166748));
            if (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
                TextView textView = tipLayout.findViewById(R.id.explore_workouts_tip_text);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166730));
                }
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166724));
        } else {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (titleTextView == null || tipLayout == null || titleView == null || rootView == null) {
                        return;
                    }
                    float maxWidth = titleTextView.getResources().getDimension(2131165346);
                    float need = titleTextView.getWidth();
                    float tipWidth = titleTextView.getResources().getDimension(2131165733);
                    int viewTipWidth = tipLayout.getWidth();
                    float tipMinWidth = titleTextView.getResources().getDimension(2131165515);

                    // Shrink the "more" text when it takes over a third of the section width
                    if (titleView.getWidth() > rootView.getWidth() / 3) {
                        float newSize = titleTextView.getContext().getResources().getDimensionPixelSize(2131166724);
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);

                    }
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiTypeAdapter();
        adapter.register(WorkoutData.class,
                new WorkoutCardAdapter(workoutType, new ItemClickListener<WorkoutData>() {
                    @Override
                    public void onItemClick(WorkoutData data, int position) {
                        if (context instanceof Activity)
                            onWorkoutSelected((Activity) context, data, position);
                    }

                    @Override
                    public void onItemViewClick(WorkoutData data, int position, @NotNull View view) {
                    }
                }, compact));
        recyclerView.setAdapter(adapter);
        recyclerView.setDataList(workoutIds);
        int leftMargin = (int) context.getResources().getDimension(2131165346);
        int innerMargin = (int) context.getResources().getDimension(2131165297);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                try {
                    int posi = parent.getChildAdapterPosition(view);
                    if (posi == 0) {
                        outRect.left = leftMargin;
                    } else if (posi >= parent.getAdapter().getItemCount() - 1) {
                        outRect.right = leftMargin;
                        outRect.left = innerMargin;
                    } else {
                        outRect.left = innerMargin;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTip();
                AnalyzeUtils.logEvent(context, StringDecoder.decode("", "") + getTypeLabel());
                AnalyzeUtils.logStatEvent(context, StringDecoder.decode("", ""));
                AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""));
                AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""));
                if (context instanceof Activity)
                    ExploreMoreWorkoutsActivity.startWithTitle((Activity) context, workoutType, StringDecoder.decode("", ""));
            }
        });

        handler = new Handler(Looper.getMainLooper());
        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

    }


    /**
     * 绑定课程
     */
    private void bindWorkouts(List workouts) {
        updateStatsText();

        adapter.setItems(workouts);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取课程数据
     */
    private void loadWorkoutData() {
        subtitles.clear();
        List<WorkoutData> workouts = new ArrayList<>();
        for (long workoutId : workoutIds) {
            addWorkout(workouts, workoutId);
        }
        ProgressUtils.getWorkoutIcons();

        handler.post(() -> bindWorkouts(workouts));
    }

    private void addWorkout(List<WorkoutData> workouts, long workoutId) {
        WorkoutData workout = ExploreDataLoader.getInstance().getWorkoutData(context, workoutId);
        if (workout != null) {
            subtitles.add(WorkoutCatalog.INSTANCE.getWorkoutName(workout));
            if (workout.getTimes() > maxTimes) {
                maxTimes = (float) workout.getTimes();
            }
            workouts.add(workout);
        }
    }


    private void onWorkoutSelected(Activity context, WorkoutData workout, int pos) {
        if (context == null || workout == null) {
            return;
        }
        WorkoutTracker.instance.recordWorkoutClick(this.context, workout.getId());
        AnalyzeUtils.logStatEvent(this.context, StringDecoder.decode("", ""));
        AnalyzeUtils.logStatEvent(this.context, StringDecoder.decode("", ""));
        AnalyzeUtils.logStatEvent(this.context, getTypeLabel() + StringDecoder.decode("", "") + pos + StringDecoder.decode("", ""));
        AnalyzeUtils.logStatEvent(this.context, getTypeLabel() + StringDecoder.decode("", ""));
        AnalyzeUtils.logEvent(this.context, StringDecoder.decode("", ""));
        AnalyzeUtils.logEvent(this.context, StringDecoder.decode("", ""));
        AnalyzeUtils.logEvent(this.context, StringDecoder.decode("", "") + getTypeLabel());
        AnalyzeUtils.logEventWithValue(this.context, StringDecoder.decode("", ""),
                workout.getId() + StringDecoder.decode("", ""));
        AnalyzeUtils.logEventWithValue(this.context, StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + workout.getId() + StringDecoder.decode("", ""));

        dismissTip();
        showStatusMessage(workout.getId());


        WorkoutUtils.launchWorkoutIntro(context, workout, workoutType, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));


    }

    private void updateStatsText() {
        if (leftContainer == null || rightContainer == null) {
            return;
        }

        ViewGroup container = compact ? leftContainer : rightContainer;
        AppCompatTextView subTextView = container.findViewById(R.id.recent_doing_text);
        TextView desTextView = container.findViewById(R.id.recent_doing_minutes);

        if (AnalyzeUtils.isGroupB(context)) {
            subTextView.setTypeface(ResourcesCompat.getFont(context, 2131296261));
        } else {
            subTextView.setTypeface(ResourcesCompat.getFont(context, 2131296264));
        }

        int width;
        int sideMargin;
        if (compact) {
            width = context.getResources().getDimensionPixelSize(2131165371);
            sideMargin = context.getResources().getDimensionPixelSize(2131165875);
        } else {
            width = context.getResources().getDimensionPixelSize(2131165347);
            sideMargin = context.getResources().getDimensionPixelSize(2131165952);
        }

        // Pick the name that wraps into the most lines so every card gets the same text height
        int testWidth = width - sideMargin;
        TextPaint textPaint = subTextView.getPaint();
        int maLienCount = 0;
        String longString = "";
        for (String it : subtitles) {
            StaticLayout mTextLayout = StaticLayout.Builder.obtain(it, 0, it.length(), textPaint, testWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, 1)
                    .setIncludePad(true)
                    .setEllipsize(null)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .build();

            int lineCount = mTextLayout.getLineCount();

            if (lineCount > maLienCount) {
                maLienCount = lineCount;
                longString = it;
            } else if (lineCount == maLienCount) {
                if (it.length() > longString.length()) {
                    longString = it;
                }
            }
        }
        subTextView.setText(longString);

        float maxVal = maxTimes > 0 ? maxTimes / 60f : 0;
        desTextView.setText(Math.round(maxVal) + context.getString(2131952630));
    }

}
