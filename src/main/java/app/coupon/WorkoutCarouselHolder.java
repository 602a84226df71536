package app.coupon;

import adapter.WorkoutPagerAdapter;
import app.explore.ExploreDataLoader;

import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.avo.module.WorkoutData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExploreMoreWorkoutsActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AutoSizeNoScrollViewPager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ForegroundStateManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;

public class WorkoutCarouselHolder {
    Handler mainHandler;
    AutoSizeNoScrollViewPager pager;
    private final View itemView;
    private WorkoutPagerAdapter adapter;
    private final int category;
    private long[][] workoutIds;
    private boolean visible;
    TextView moreButton;
    private String title;
    private final Context context;
    View hintView;

    public WorkoutCarouselHolder(View inflate, int i, long[][] ids, boolean z, String title) {
        workoutIds = ids;
        category = i;
        visible = z;
        this.title = title;

        itemView = inflate;
        context = inflate.getContext();

        initViews();

        loadWorkoutsAsync();
    }


    private void onWorkoutIdChanged(Long l) {
    }


    private void initViews() {
        pager =itemView.findViewById(R.id.dap_tra);
        pager.setScrollable(true);
        moreButton = itemView.findViewById(R.id.barely_idly);
        TextView tvTodayLabel = itemView.findViewById(R.id.arts_decoding);
        String decode = title.toLowerCase();
        tvTodayLabel.setText(decode.substring(0, 1).toUpperCase() + decode.substring(1));
        hintView = itemView.findViewById(R.id.workouts_available_layout);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        if (ScreenUtils.isLargeScreen()) {
            tvTodayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166724));
            if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                TextView naker = hintView.findViewById(R.id.historic_naker);
                if (naker != null) {
                    naker.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166712));
                }
            }
            moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166712));

        } else if (ScreenUtils.isMediumScreen(context)) {
            tvTodayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166748));

            if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                TextView naker = hintView.findViewById(R.id.historic_naker);
                if (naker != null) {
                    naker.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166718));
                }
            }
            moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131166724));
        } else {
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (tvTodayLabel == null
                            || hintView == null || moreButton == null|| itemView == null) {
                        return;
                    }

                    float spaceTvTodayLabelDimen = tvTodayLabel.getResources().getDimension(2131165339);
                    int spaceTvTodayLabel = (int) (tvTodayLabel.getWidth() + spaceTvTodayLabelDimen);
                    float spaceNakerKDimen = tvTodayLabel.getResources().getDimension(2131165733);
                    int spaceNakerK = (int) (spaceNakerKDimen + hintView.getWidth());
                    float spaceTvMoreDimen = tvTodayLabel.getResources().getDimension(2131165515);
                    float originNeedLength = spaceTvTodayLabel + spaceNakerK + moreButton.getWidth() + spaceTvMoreDimen;
                    //在原始设置的情况下发生重叠，首先调整more的大小
                    if (originNeedLength > itemView.getWidth()) {
                        int maxTvMoreWidth = moreButton.getWidth();
                        if (moreButton.getWidth() > itemView.getWidth() / 3) {
                            maxTvMoreWidth = itemView.getWidth() / 3;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ViewGroup.LayoutParams paramsMore = moreButton.getLayoutParams();
                                paramsMore.width = maxTvMoreWidth;
                                moreButton.setLayoutParams(paramsMore);
                                float max = moreButton.getContext().getResources().getDimensionPixelSize(2131165550);
                                moreButton.setAutoSizeTextTypeUniformWithConfiguration((int) 4f, (int) max, 2, TypedValue.COMPLEX_UNIT_PX);
                            } else {
                                float size = tvTodayLabel.getContext().getResources().getDimensionPixelSize(2131165526);
                                moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                            }


                        }

                        //然后调整today的大小
                        if (spaceTvTodayLabel + spaceNakerK + maxTvMoreWidth + spaceTvMoreDimen > itemView.getWidth()) {
                            int spaceTodayV = (int) (itemView.getWidth() - spaceNakerK - maxTvMoreWidth - spaceTvTodayLabelDimen - spaceTvMoreDimen);
                            if (spaceTodayV > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ViewGroup.LayoutParams paramsToday = tvTodayLabel.getLayoutParams();
                                    paramsToday.width = spaceTodayV;
                                    tvTodayLabel.setLayoutParams(paramsToday);
                                    float max = tvTodayLabel.getContext().getResources().getDimensionPixelSize(2131165574);
                                    tvTodayLabel.setAutoSizeTextTypeUniformWithConfiguration((int) 6f, (int) max, 2, TypedValue.COMPLEX_UNIT_PX);
                                } else {
                                    //26以下设置字体大最小
                                    float max = tvTodayLabel.getContext().getResources().getDimensionPixelSize(2131165538);
                                    tvTodayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, max);
                                }


                            }

                        }
                    }
                }
            });

        }


        adapter = new WorkoutPagerAdapter(context, new WorkoutPagerAdapter.OnWorkoutClickListener() {
            @Override
            public void onWorkoutClick(WorkoutData workoutData) {
                onWorkoutSelected((Activity) context, workoutData);
                hideHintView();
            }
        });
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(2);
        pager.setItemIds(Arrays.stream(workoutIds).map(ids -> Arrays.stream(ids).boxed().collect(Collectors.toList())).collect(Collectors.toList()));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // three event analytics
                AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", "") + getLabel());
                AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""));
                AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""));

                String type = StringDecoder.decode("", "");
                if (context instanceof Activity) {
                    ExploreMoreWorkoutsActivity.startWithTitle((Activity) context, category, type);
                }
                hideHintView();
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
        if (visible) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    private void onWorkoutsLoaded(List<List<WorkoutData>> list) {
        adapter.setPages(list);
    }

    private String getLabel() {
        switch (category) {
            case 1005:
                return StringDecoder.decode("", "");
            case 1006:
                return StringDecoder.decode("", "");
            case 996:
                return StringDecoder.decode("", "");
            case 819:
                return StringDecoder.decode("", "");
            case 1022:
                return StringDecoder.decode("", "");
            case 998:
                return StringDecoder.decode("", "");
            case 1025:
                return StringDecoder.decode("", "");
            case 959:
                return StringDecoder.decode("", "");
            case 995:
                return StringDecoder.decode("", "");
            case 994:
                return StringDecoder.decode("", "");
            case 813:
                return StringDecoder.decode("", "");
            case 1011:
                return StringDecoder.decode("", "");
            case 1003:
                return StringDecoder.decode("", "");
            case 1012:
                return StringDecoder.decode("", "");
            case 1019:
                return StringDecoder.decode("", "");
            case 1014:
                return StringDecoder.decode("", "");
            case 824:
                return StringDecoder.decode("", "");
            case 822:
                return StringDecoder.decode("", "");
            case 1023:
                return StringDecoder.decode("", "");
            case 1015:
                return StringDecoder.decode("", "");
            case 817:
                return StringDecoder.decode("", "");
            case 997:
                return StringDecoder.decode("", "");
            case 1018:
                return StringDecoder.decode("", "");
            case 1026:
                return StringDecoder.decode("", "");
            case 1016:
                return StringDecoder.decode("", "");
            case 820:
                return StringDecoder.decode("", "");
            case 1013:
                return StringDecoder.decode("", "");
            case 1017:
                return StringDecoder.decode("", "");
            case 815:
                return StringDecoder.decode("", "");
        }
        return "";
    }

    private int indexOfWorkoutId(long workoutId) {
        for (int i = 0; i < workoutIds.length; i++) {
            for (int j = 0; j < workoutIds[i].length; j++) {
                if (workoutIds[i][j] == workoutId) {
                    return j * workoutIds.length + i;
                }
            }
        }

        return 0;
    }

    private void hideHintView() {
        ForegroundStateManager.instance.notifyBackground(context);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    private void loadWorkoutsAsync() {
        ProgressUtils.runInBackground(this::loadWorkouts);
    }

    private void loadWorkouts() {
        List<List<WorkoutData>> list = new ArrayList<>();

        for (int i = 0; i < workoutIds.length; i++) {
            List<WorkoutData> groupWorkouts = new ArrayList<>();
            list.add(groupWorkouts);
            for (int j = 0; j < workoutIds[i].length; j++) {
                addWorkout(groupWorkouts, workoutIds[i][j]);
            }
        }

        mainHandler.post(() -> onWorkoutsLoaded(list));
    }

    private void addWorkout(List<WorkoutData> dataList, long workoutId) {
        WorkoutData w = ExploreDataLoader.getInstance().getWorkoutData(context, workoutId);
        if (w != null) {
            dataList.add(w);
        }
    }

    private void onWorkoutSelected(final Activity activity, final WorkoutData workoutData) {
        if (activity == null || workoutData == null) {
            return;
        }

        AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""));
        AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""));

        WorkoutTracker.instance.recordWorkoutClick(context, workoutData.getId());
        AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", "") + getLabel());
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), workoutData.getId() + StringDecoder.decode("", ""));

        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + workoutData.getId() + StringDecoder.decode("", ""));

        AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""));
        AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""));
        AnalyzeUtils.logDisEvent(context, getLabel() + StringDecoder.decode("", "") + indexOfWorkoutId(workoutData.getId()) + StringDecoder.decode("", ""));
        AnalyzeUtils.logDisEvent(context, getLabel() + StringDecoder.decode("", ""));

        onWorkoutIdChanged(workoutData.getId());

        String source = StringDecoder.decode("", "");
        String tag = StringDecoder.decode("", "");
        WorkoutUtils.launchWorkoutIntro(activity, workoutData, category, source, tag);
    }

}
