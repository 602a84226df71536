package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.module.DetailLink;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import ab.DebugLog;
import cq.ActionPager;
import ej.WorkoutHistory;
import f7.ActionConstants;
import logging.Logger;
import base2.BaseActivity;
import mo.LocalizedStrings;
import nj.ResourceResolver;
import op.DeviceInfo;
import qj.DisplayUtils;
import qj.ScreenSize;
import uj.WorkoutManager;
import wa.AnalyticsTracker;
import yo.ActionContract;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutDataManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FloatingViewUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageLoader;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StatusBarUtils;
import z5.PermissionChecker;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

/**
 * 课程介绍页面
 */
public final class LWActionIntroActivityA extends BaseActivity implements ActionContract.OnActionChangeListener, ActionContract.OnDialogDismissListener {
    
    // Companion Objects
    
    public static final Companion companion = new Companion(null);
    
    // UI Components
    private AppBarLayout appBar;
    private ImageView backImage;
    private ImageView coverImage;
    private ImageView coverImage2;
    private TextView detailView;
    private ConstraintLayout contentLayout;
    private TextView introTextView;
    private TextView subtitleText;
    private ActionPager actionPager;
    private View headerView;
    
    // Data
    private WorkoutData workoutData;
    private WorkoutListData workoutListData;
    private final WorkoutListData defaultListData;
    private int currentPage;
    
    // State Variables
    private boolean isFromCache;
    private boolean isFirstLoad;
    private boolean isFinished;
    private boolean isFirstLoadShown;
    private boolean isNeedRefresh;
    private boolean hasShownGuide;
    private boolean dataLoaded;
    private boolean coverLoaded;
    private boolean guideShown;
    
    private final boolean bindWorkoutData(WorkoutData workoutData) {
        if (workoutData == null) {
            return false;
        }
        this.introTextView.setText(workoutData.getName());
        this.introTextView.post(new Runnable() {
            @Override
            public final void run() {
                LWActionIntroActivityA.adjustTitleSize(LWActionIntroActivityA.this);
            }
        });
        try {
            int nextInt = new Random().nextInt(3);
            int i = nextInt != 1 ? nextInt != 2 ? R.color.color_f4e8e1 : R.color.color_e5eddd : R.color.color_e5e0ef;
            if (isWorkoutCompleted()) {
                ImageLoader.instance.load(this, ImageUrlUtils.resolve(workoutData.getCoverImage()), i, Objects.requireNonNull(this.coverImage2));
            } else {
                if (TextUtils.isEmpty(workoutData.getCoverImage())) {
                    if (TextUtils.isEmpty(Objects.requireNonNull(this.workoutListData).coverImage)) {
                        ImageView imageView = this.coverImage2;
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.intro_bg);
                        }
                    } else {
                        ImageLoader.instance.load(this, ImageUrlUtils.resolve(Objects.requireNonNull(this.workoutListData).coverImage), i, Objects.requireNonNull(this.coverImage2));
                    }
                } else if (isLocalWorkout()) {
                    this.coverImage2.setImageResource(ResourceResolver.resolve(DisplayUtils.getContext(this), WorkoutDataManager.instance.getIconRes(workoutData.getId())));
                } else {
                    ImageLoader.instance.load(this, ImageUrlUtils.resolve(workoutData.getCoverImage()), i, Objects.requireNonNull(this.coverImage2));
                }
                if (this.coverImage2 != null) {
                    this.coverImage2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (LWActionIntroActivityA.getCoverImage2(LWActionIntroActivityA.this).getWidth() > 0 && LWActionIntroActivityA.getCoverImage2(LWActionIntroActivityA.this).getHeight() > 0) {
                                    int width = ScreenSize.getWidth(LWActionIntroActivityA.this);
                                    int height = ScreenSize.getHeight(LWActionIntroActivityA.this);
                                    float f = (float) width / height;
                                    Logger.log(LocalizedStrings.get("", "") + width
                                            + LocalizedStrings.get("", "") + height
                                            + LocalizedStrings.get("", "") + f);
                                    if (f < 1.3f) {
                                        ViewGroup.LayoutParams layoutParams = LWActionIntroActivityA.getCoverImage2(LWActionIntroActivityA.this).getLayoutParams();
                                        ConstraintLayout.LayoutParams bVar = (ConstraintLayout.LayoutParams) layoutParams;
                                        bVar.I = LocalizedStrings.get("", "");
                                        ConstraintLayout layout = LWActionIntroActivityA.getContentLayout(LWActionIntroActivityA.this);
                                        if (layout != null) {
                                            layout.setMinHeight((int) LWActionIntroActivityA.this.getResources().getDimension(R.dimen.cm_dp_300));
                                        }
                                        LWActionIntroActivityA.getCoverImage2(LWActionIntroActivityA.this).setLayoutParams(bVar);
                                    }
                                    ImageView imageView = LWActionIntroActivityA.getCoverImage2(LWActionIntroActivityA.this);
                                    if (imageView != null) {
                                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (this.isFinished) {
            this.subtitleText.setText(buildLevelText(workoutData));
        }
        if (this.detailView == null) {
            return true;
        }
        if (workoutData.getDetailLink(this) != null) {
            this.detailView.setVisibility(0);
            this.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LWActionIntroActivityA.onDetailLinkClicked(LWActionIntroActivityA.this, workoutData, view);
                }
            });
            this.coverImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LWActionIntroActivityA.onCoverLinkClicked(LWActionIntroActivityA.this, workoutData, view);
                }
            });
        } else {
            this.detailView.setVisibility(8);
            this.coverImage2.setOnClickListener(null);
        }
        return true;
    }
    
    private final void showDayTip(int i) {
        String str;
        String str2;
        WorkoutData workoutData = this.workoutData;
        if (workoutData != null) {
            if (!WorkoutDataManager.instance.isAvailable(this.workoutData.getId())) {
                return;
            }
            int levelType = workoutData.getLevelType();
            if (levelType == 0) {
                str2 = LocalizedStrings.get("", "");
            } else if (levelType != 1) {
                str2 = LocalizedStrings.get("", "");
            } else {
                str2 = LocalizedStrings.get("", "");
            }
            int day = this.workoutData.getDay();
            if (day == 0) {
                str = getString(i, new Object[]{1});
            } else if (day == 1) {
                str = getString(i, new Object[]{2});
            } else if (day != 2) {
                return;
            } else {
                str = getString(i, new Object[]{3});
            }
            AnalyticsTracker.logEvent(this, str, str2);
        }
    }
    
    public static final boolean getDataLoaded(LWActionIntroActivityA activity) {
        return activity.dataLoaded;
    }
    
    public static final boolean checkLocalWorkout(LWActionIntroActivityA activity) {
        return activity.isLocalWorkout();
    }
    
    public static final boolean getIsFromCache(LWActionIntroActivityA activity) {
        return activity.isFromCache;
    }
    
    public static final boolean getHasShownGuide(LWActionIntroActivityA activity) {
        return activity.hasShownGuide;
    }
    
    public static final boolean getGuideShown(LWActionIntroActivityA activity) {
        return activity.guideShown;
    }
    
    public static final boolean getCoverLoaded(LWActionIntroActivityA activity) {
        return activity.coverLoaded;
    }
    
    /**
     * 标题多行时缩小字号
     *
     */
    private static final void adjustTitleSize(LWActionIntroActivityA activity) {
        if (activity.introTextView.getLineCount() >= 3) {
            TextView textView = activity.introTextView;
            textView.setTextSize(20.0f);
        }
    }
    
    private static final void onDetailLinkClicked(LWActionIntroActivityA activity, WorkoutData workoutData, View v) {
        Companion companion = LWActionIntroActivityA.companion;
        DetailLink detailLink = workoutData.getDetailLink(activity);
        Companion.openLink(companion, activity, detailLink);
    }
    
    private static final void onCoverLinkClicked(LWActionIntroActivityA activity, WorkoutData workoutData, View v) {
        Companion companion = LWActionIntroActivityA.companion;
        DetailLink detailLink = workoutData.getDetailLink(activity);
        Companion.openLink(companion, activity, detailLink);
    }
    
    private final void updateRefreshState() {
        if (shouldRefresh()) {
            isNeedRefresh = false;
            return;
        }
        isNeedRefresh = true;
        handleBackPressed();
    }
    
    /**
     * 检查是否需要刷新数据
     *
     */
    private final boolean shouldRefresh() {
        boolean z = PermissionChecker.instance.check(this);
        DebugLog.d(LocalizedStrings.get("", ""));
        LogUtils logger = LogUtils.instance;
        logger.log(LocalizedStrings.get("", ""), LocalizedStrings.get("", "") + z);
        if (z) {
            logger.log(LocalizedStrings.get("", ""), LocalizedStrings.get("", ""));
            DebugLog.d(LocalizedStrings.get("", ""));
            return true;
        }
        return z;
    }
    
    private final void setupAppBar() {
        this.appBar.p(true, false);
        this.contentLayout.setVisibility(0);
        this.isFirstLoadShown = !isWorkoutLocked();
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LWActionIntroActivityA.onActionClicked(LWActionIntroActivityA.this, view);
            }
        });
        this.appBar.b(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                LWActionIntroActivityA.onOffsetChanged(LWActionIntroActivityA.this, appBarLayout, i);
            }
        });
    }
    
    private final void updateLockState() {
        boolean z;
        if (!DeviceInfo.isSupported(this) && (!this.workoutData.isVideoLockOpen() || !this.workoutData.isIapLockOpen())) {
            z = WorkoutDataManager.instance.isPurchased(this, this.workoutData.getId());
        } else {
            z = false;
        }
        this.isFromCache = z;
        AnalyticsTracker.logEvent(this, ActionConstants.TAG, LocalizedStrings.get("", "") + this.isFromCache + LocalizedStrings.get("", "") + this.isFirstLoad);
        if (this.actionPager == null) {
            return;
        }
        if (this.isFromCache) {
            this.actionPager.setState(3);
            showUnlockGuide();
        } else if (this.isFirstLoad || (!isLocalWorkout() && this.dataLoaded)) {
            this.actionPager.setState(1);
        } else {
            this.actionPager.setState(0);
        }
    }
    
    private static final void onActionClicked(LWActionIntroActivityA activity, View v) {
        AnalyticsTracker.logEvent(activity, LocalizedStrings.get("", ""), LocalizedStrings.get("", ""));
        if (activity.workoutData != null) {
            WorkoutHistory.startWorkout(activity, activity.workoutData.getId(), activity.currentPage);
        }
        activity.exitWithAnimation();
    }
    
    private final void prepareActionList() {
        if (WorkoutManager.getInstance().checkAllowed(this, this.workoutData.getId())) {
            this.isFirstLoad = false;
            this.currentPage = 5;
            requestWorkoutData();
        } else {
            this.isFirstLoad = true;
            ArrayList arrayList = new ArrayList();
            int count = 0;
            try {
                Object obj = this.workoutData.getSportsDataList().get(this.workoutData.getDay());
                count = ((Integer) obj).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < count; i++) {
                arrayList.add(new ActionListVo());
            }
            updateActionList(arrayList, null, null);
            loadWorkoutListAsync();
        }
        loadWorkoutDataAsync();
    }
    
    private static final void onOffsetChanged(LWActionIntroActivityA activity, AppBarLayout appBarLayout, int verticalOffset) {
        float abs = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        activity.titleView.setAlpha(abs);
        activity.contentLayout.setAlpha(1 - abs);
        if (abs == 0.0f) {
            activity.titleView.setVisibility(4);
            activity.contentLayout.setVisibility(0);
        } else if (abs == 1.0f) {
            activity.titleView.setVisibility(0);
            activity.contentLayout.setVisibility(4);
        } else {
            activity.titleView.setVisibility(0);
            activity.contentLayout.setVisibility(0);
        }
        if (activity.isWorkoutLocked()) {
            if (abs > 0.5d) {
                if (!activity.isFirstLoadShown) {
                    activity.isFirstLoadShown = true;
                    StatusBarUtils.setAppBarState(activity, true);
                }
            } else if (activity.isFirstLoadShown) {
                activity.isFirstLoadShown = false;
                StatusBarUtils.setAppBarState(activity, false);
            }
            if (activity.isTrainingVisible()) {
                FloatingViewUtils.setFloatingVisible(activity, false);
            }
        }
    }
    
    private final void updateWorkoutUi() {
        if (WorkoutDataManager.instance.isAvailable(this.workoutData.getId())) {
            this.workoutData.setTimes(getExerciseCount());
        } else {
            ImageView imageView = this.coverImage;
            if (imageView != null) {
                imageView.setVisibility(0);
            }
            ImageView imageView2 = this.coverImage;
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        LWActionIntroActivityA.onBackClicked(LWActionIntroActivityA.this, view);
                    }
                });
            }
        }
        bindWorkoutData(this.workoutData);
    }
}
