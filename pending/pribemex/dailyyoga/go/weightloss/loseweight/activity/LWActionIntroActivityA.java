package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import actions.ActionContract;
import actions.ActionContract.OnActionChangeListener;
import actions.ActionContract.OnDialogDismissListener;
import analytics.AnalyticsTracker;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import audio.AudioController;
import audio.SecondaryAudioController;
import base2.BaseActivity;
import callback.PermissionCallback;
import callback.PermissionResultListener;
import check.PermissionChecker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.utils.EditedWorkoutPlanSp;
import com.google.gson.Gson;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;
import helper.DeviceChecker;
import helper.LanguageHelper;
import helper.WorkoutPlanHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import logging.Logger;
import manager.WorkoutManager;
import player.ActionPager;
import player.ActionPlayer;
import resource.ActionCollection;
import runtime.BooleanRef;
import runtime.Intrinsics;
import state.ActivityStateHelper;
import status.ActionStatusChecker;
import strings.Localize;
import text.StringsKt;
import tools.PermissionHelper;
import tools.WorkoutTask;
import tracking.EventTracker;
import unlock.UnlockFragment;
import workout.WorkoutAdapter;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder;
import pribemex.dailyyoga.go.weightloss.loseweight.data.AccessChecker;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppConfig;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FileUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ResourceUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutLogger;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutSaver;
import pribemex.dailyyoga.go.weightloss.loseweight.views.SelectTounchCoordinatorLayout;

public final class LWActionIntroActivityA extends BaseActivity implements OnActionChangeListener, OnDialogDismissListener {
    public static final Companion companion = new Companion(null);
    private WorkoutAdapter adapter;
    private boolean isNeedRefresh;
    private RecyclerView recyclerView;
    private boolean hasLoadedData;
    private AppBarLayout appBar;
    private ConstraintLayout contentLayout;
    private ViewStub headViewStub;
    private View anchorView;
    private boolean isFirstLoadShown;
    private TextView introTextView;
    private TextView subtitleText;
    private ImageView coverImage;
    private RelativeLayout bottomBar;
    private ImageView backImage;
    private ImageView coverImage2;
    private SelectTounchCoordinatorLayout coordinatorLayout;
    private TextView titleText;
    private ActionContract adapter2;
    private WorkoutData workoutData;
    private ActionPager actionPager;
    private boolean isFromCache;
    private boolean isFirstLoad;
    private boolean dataLoaded;
    private int gradientHeight;
    private int retryCount;
    private WorkoutListData workoutListData;
    private int currentActionIndex;
    private AudioController actionFrameLoader;
    private SecondaryAudioController actionFrameCache;
    private ActionItemBinder actionItemBinder;
    private boolean isActionChanged;
    private String sourceName;
    private WorkoutTask actionCounter;
    private final WorkoutListData workoutList;
    private final EventTracker eventTracker;
    private boolean isFirstEnter;
    private String currentTag;
    private String extraTag;
    private Fragment currentFragment;
    private boolean guideShown;
    private boolean isFirstOpen;
    private ActionPlayer actionPlayer;
    private ActivityStateHelper paymentHelper;
    private UnlockFragment unlockFragment;
    private boolean isAutoPlay;
    private boolean isLandscape;
    private boolean adShown;
    private Handler handler;
    private boolean coverLoaded;
    private int lastDataVersion;
    private boolean hasShownGuide;
    private boolean isFinished;
    private WorkoutVo workoutVo;
    private int currentPage;
    private final int activityRequestCode;

    public LWActionIntroActivityA() {
        activityRequestCode = 100;
        currentPage = 1;
        actionCounter = new WorkoutTask();
        workoutList = new WorkoutListData();
        eventTracker = new EventTracker(new ArrayList<>());
        isFirstEnter = true;
        currentTag = "";
        extraTag = "";
        isFirstOpen = true;
        isAutoPlay = true;
        handler = new Handler(Looper.getMainLooper());
        lastDataVersion = -1;
    }

    public static final void accessInitToolbar(LWActionIntroActivityA activity) {
        activity.initToolbar();
    }

    private static final void fillActionList(LWActionIntroActivityA activity) {
        Intrinsics.checkNotNullParameter(activity, Localize.localize("", ""));
        WorkoutVo workoutVo = activity.workoutVo;
        if (workoutVo == null) {
            List list = new ArrayList<>();
            WorkoutRepository workoutRepository = WorkoutRepository.instance;
            WorkoutData workoutData = activity.workoutData;
            Intrinsics.checkNotNull(workoutData);
            boolean isDownloaded = workoutRepository.isDownloaded(workoutData.getId());
            if (!isDownloaded) {
                // Placeholder rows until the real actions are loaded
                int i = 0;
                for (int i2 = i + 4; i < i2; i++) {
                    list.add(new ActionListVo());
                }
            }
            activity.showActionList(list, null, null);
        } else {
            Intrinsics.checkNotNull(workoutVo);
            List<ActionListVo> dataList = workoutVo.getDataList();
            WorkoutVo workoutVo2 = activity.workoutVo;
            Intrinsics.checkNotNull(workoutVo2);
            Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
            WorkoutVo workoutVo3 = activity.workoutVo;
            Intrinsics.checkNotNull(workoutVo3);
            activity.showActionList(dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
        }
    }

    public static final void accessInitViews(LWActionIntroActivityA activity) {
        activity.initViews();
    }

    private final void requestWorkoutData() {
        if (this.workoutData == null) {
            return;
        }
        final BooleanRef b = new BooleanRef();
        SecondaryAudioController b_;
        // An edited plan saved for this day takes precedence over the default one
        l1: {
            if (this.isLocalWorkout()) {
                WorkoutData data = this.workoutData;
                Intrinsics.checkNotNull(data);
                long id = data.getId();
                WorkoutData data1 = this.workoutData;
                Intrinsics.checkNotNull(data1);
                int day = data1.getDay();
                List<ActionListVo> list = new EditedWorkoutPlanSp(id, day).b();
                if (!list.isEmpty()) {
                    b.value = true;
                    ActionSorter.sort(list);
                    WorkoutManager manager = WorkoutManager.getInstance();
                    WorkoutData data2 = this.workoutData;
                    Intrinsics.checkNotNull(data2);
                    b_ = manager.loadEditedWorkout(this, data2.getId(), list);
                    break l1;
                }
            }
            WorkoutManager manager = WorkoutManager.getInstance();
            WorkoutData data = this.workoutData;
            Intrinsics.checkNotNull(data);
            long id = data.getId();
            WorkoutData data1 = this.workoutData;
            Intrinsics.checkNotNull(data1);
            b_ = manager.loadWorkout(this, id, data1.getDay());
        }
        this.actionFrameCache = b_;
        Intrinsics.checkNotNull(b_);
        b_.setCallback(new WorkoutManager.LoadCallback() {
            @Override
            public void onLoaded(WorkoutVo vo) {
                Object o = vo;
                Intrinsics.checkNotNullParameter(vo, Localize.localize("", ""));
                if (vo.getDataList() == null) {
                    return;
                }
                LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                // Work on a deep copy of the loaded workout
                try {
                    String s = new Gson().toJson(vo);
                    o = new Gson().fromJson(s, WorkoutVo.class);
                } catch (Exception unused) {
                }
                LWActionIntroActivityA.setWorkoutVo(activity, (WorkoutVo) o);
                if (!b.value && LWActionIntroActivityA.isDataReady(LWActionIntroActivityA.this)) {
                    EditReplaceWorkoutPlanSp.Store store = EditReplaceWorkoutPlanSp.instance;
                    WorkoutVo savedVo = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                    Intrinsics.checkNotNull(savedVo);
                    store.save(savedVo);
                }
                try {
                    LWActionIntroActivityA activity2 = LWActionIntroActivityA.this;
                    boolean startPending;
                    if (DeviceChecker.instance.isOnline(activity2)) {
                        WorkoutVo loadedVo = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                        Intrinsics.checkNotNull(loadedVo);
                        startPending = loadedVo.getDataList().size() > 4;
                    } else {
                        startPending = false;
                    }
                    LWActionIntroActivityA.setStartPending(activity2, startPending);
                    String currentLang = LanguageHelper.currentLanguage(LWActionIntroActivityA.this);
                    if (Intrinsics.areEqual(currentLang, Localize.localize("", ""))) {
                        ActionPager unlockHelper = LWActionIntroActivityA.getUnlockHelper(LWActionIntroActivityA.this);
                        Intrinsics.checkNotNull(unlockHelper);
                        unlockHelper.setCurrentItem(0);
                        LWActionIntroActivityA.setLoadingFlag(LWActionIntroActivityA.this, false);
                    }
                    LWActionIntroActivityA activity4 = LWActionIntroActivityA.this;
                    WorkoutVo workoutVo = LWActionIntroActivityA.getWorkoutVo(activity4);
                    Intrinsics.checkNotNull(workoutVo);
                    List<ActionListVo> dataList = workoutVo.getDataList();
                    WorkoutVo workoutVo2 = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                    Intrinsics.checkNotNull(workoutVo2);
                    Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
                    WorkoutVo workoutVo3 = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                    Intrinsics.checkNotNull(workoutVo3);
                    LWActionIntroActivityA.onActionDataLoaded(activity4, dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
                    LWActionIntroActivityA.refreshBottomBar(LWActionIntroActivityA.this);
                    LWActionIntroActivityA.requestWorkoutList(LWActionIntroActivityA.this);
                    if (!LWActionIntroActivityA.isDataReady(LWActionIntroActivityA.this)) {
                        if (!Intrinsics.areEqual(currentLang, Localize.localize("", ""))) {
                            LWActionIntroActivityA.updateResourceState(LWActionIntroActivityA.this, false, 1, null);
                        }
                        LWActionIntroActivityA.setCoverLoaded(LWActionIntroActivityA.this, false);
                    } else {
                        LWActionIntroActivityA.dispatchRefreshView(LWActionIntroActivityA.this);
                        if (LWActionIntroActivityA.isWorkoutFinished(LWActionIntroActivityA.this)) {
                            LWActionIntroActivityA.dispatchApplyIntroState(LWActionIntroActivityA.this, false);
                            LWActionIntroActivityA.applyCompletedState(LWActionIntroActivityA.this);
                        } else if (!Intrinsics.areEqual(currentLang, Localize.localize("", ""))) {
                            LWActionIntroActivityA.updateResourceState(LWActionIntroActivityA.this, false, 1, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Intrinsics.checkNotNullParameter(errorMsg, Localize.localize("", ""));
                try {
                    LWActionIntroActivityA.exitActivity(LWActionIntroActivityA.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final void accessShowUnlockGuide(LWActionIntroActivityA activity) {
        activity.showUnlockGuide();
    }

    private final void refreshIfAlive(final boolean refresh, final boolean animate) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.isFromCache) {
                showUnlockGuide();
                return;
            }
            try {
                if (refresh) {
                    this.launchTrainingForResult();
                }
                this.startActionActivity(animate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final void accessShowGuide(LWActionIntroActivityA activity) {
        activity.showGuide();
    }

    // Bits of mask select the default value (false) for the matching argument
    static void refreshIfAliveDefault(LWActionIntroActivityA activity, boolean refresh, boolean animate, int mask, Object marker) {
        activity.refreshIfAlive((mask & 1) != 0 ? false : refresh, (mask & 2) != 0 ? false : animate);
    }

    public static final void applyCompletedState(LWActionIntroActivityA activity) {
        activity.showCompletedState();
    }

    public static final void refreshBottomBar(LWActionIntroActivityA activity) {
        activity.updateBottomBar();
    }

    // Removes the section between the two markers and all line breaks from the text
    private final String getDescriptionText() {
        try {
            String string = getResources().getString(2131821883);
            Intrinsics.checkNotNullExpressionValue(string, Localize.localize("", ""));
            String startMarker = Localize.localize("", "");
            String endMarker = Localize.localize("", "");
            String markedPart = string.substring(StringsKt.indexOf$default(string, startMarker, 0, false, 6, null),
                    StringsKt.indexOf$default(string, endMarker, 0, false, 6, null) + endMarker.length());
            Intrinsics.checkNotNullExpressionValue(markedPart,
                    Localize.localize("", ""));
            return StringsKt.replace$default(StringsKt.replace$default(string, markedPart, "", false, 4, null), "\n", "", false, 4, null);
        } catch (Exception e) {
            e.printStackTrace();
            return Localize.localize("", "");
        }
    }

    private final void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.td_slide_in_left, R.anim.td_slide_out_right);
    }

    private final void checkPermissionAndRefresh(boolean refresh, boolean animate) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                LWActionIntroActivityA.accessRefreshIfAlive(LWActionIntroActivityA.this, false, animate);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onDismissed() {
            }
        };
        LWActionIntroActivityA activity = this;
        PermissionResultListener listener = granted -> onPermissionResult(activity, refresh, animate, granted);
        if (!PermissionHelper.request(this, Localize.localize("", ""), callback, listener)) {
            refreshIfAlive(refresh, animate);
        }
    }

    private final boolean handleBackStack() {
        ActivityStateHelper helper = this.paymentHelper;
        if (helper != null) {
            int count = helper.getCount();
            if (count > 0) {
                ActivityStateHelper.popTo$default(helper, count, null, 2, null);
                return true;
            }
        }
        return false;
    }

    private static final void onPermissionResult(LWActionIntroActivityA activity, boolean refresh, boolean animate, boolean handled) {
        Intrinsics.checkNotNullParameter(activity, Localize.localize("", ""));
        if (!handled) {
            activity.refreshIfAlive(refresh, animate);
        }
    }

    // Checks whether the action resources are present and switches the pager accordingly
    private final void checkActionResources(boolean showDownload) {
        Logger.log(Localize.localize("", ""));
        WorkoutVo vo = workoutVo;
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        ActionCollection resources = ResourceUtils.getActionResources(vo, data.getDay());
        if (resources != null) {
            List<String> list = resources.getFileNames();
            if (!PermissionChecker.check(this, FileUtils.instance.getResourceDir(this), list)) {
                dataLoaded = true;
                if (showDownload) {
                    ActionPager pager = actionPager;
                    Intrinsics.checkNotNull(pager);
                    pager.setCurrentItem(2);
                    Logger.log(Localize.localize("", ""));
                    refreshStartViewsDefault(this, false, false, false, 7, null);
                }
            } else {
                ActionPager pager = actionPager;
                Intrinsics.checkNotNull(pager);
                pager.setCurrentItem(0);
                dataLoaded = false;
                Logger.log(Localize.localize("", ""));
            }
        }
    }

    private final void removeUnlockViews() {
        if (AppConfig.debug) {
            LogUtils.instance.log(Localize.localize("", ""), Localize.localize("", ""));
        }
        View view = findViewById(R.id.unlock_container);
        Intrinsics.checkNotNull(view,
                Localize.localize("",
                ""));
        ((FrameLayout) view).removeAllViews();
        guideShown = false;
    }

    // Bit 1 of mask selects the default value (true) for showDownload
    static void updateResourceState(LWActionIntroActivityA activity, boolean showDownload, int mask, Object marker) {
        activity.checkActionResources((mask & 1) != 0 ? true : showDownload);
    }

    private final void launchTrainingForResult() {
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        long id = data.getId();
        WorkoutData data1 = workoutData;
        Intrinsics.checkNotNull(data1);
        WorkoutPlanHelper.launch(this, id, data1.getDay(), 1000, 0);
    }

    private final void updateCoverLoaded() {
        Logger.log(Localize.localize("", ""));
        AccessChecker checker = AccessChecker.instance;
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        if (!checker.canAccess(this, data.getId())) {
            coverLoaded = false;
            return;
        }
        WorkoutVo vo = workoutVo;
        if (vo != null) {
            coverLoaded = !ActionStatusChecker.instance.hasAllActions(this, vo.getActionIdList(), false);
        }
    }

    private final void logStartEvent() {
        if (workoutData == null) {
            return;
        }
        if (isLocalWorkout() && getProgress() != 100) {
            WorkoutLogger logger = WorkoutLogger.instance;
            WorkoutData data = workoutData;
            Intrinsics.checkNotNull(data);
            logger.logEvent(this, data, Localize.localize("", ""));
            WorkoutRepository repository = WorkoutRepository.instance;
            WorkoutData data1 = workoutData;
            Intrinsics.checkNotNull(data1);
            if (repository.isDownloaded(data1.getId()) && extraTag.length() > 0) {
                WorkoutData data2 = workoutData;
                Intrinsics.checkNotNull(data2);
                String workoutName = logger.getWorkoutName(data2.getId());
                String eventName = Localize.localize("", "");
                String dayPrefix = Localize.localize("", "");
                WorkoutData data3 = workoutData;
                Intrinsics.checkNotNull(data3);
                AnalyticsTracker.track(this, eventName, workoutName + dayPrefix + (data3.getDay() + 1) + Localize.localize("", "") + extraTag);
                String eventName2 = Localize.localize("", "");
                String dayPrefix2 = Localize.localize("", "");
                WorkoutData data4 = workoutData;
                Intrinsics.checkNotNull(data4);
                AnalyticsTracker.track(this, eventName2, workoutName + dayPrefix2 + (data4.getDay() + 1) + Localize.localize("", ""));
            }
        }
    }

    public static final void exitActivity(LWActionIntroActivityA activity) {
        activity.exitWithAnimation();
    }

    private final void saveRecentWorkout() {
        if (workoutData == null) {
            return;
        }
        if (!isLocalWorkout()) {
            return;
        }
        WorkoutSaver saver = WorkoutSaver.instance;
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        long id = data.getId();
        WorkoutData data1 = workoutData;
        saver.saveRecent(this, id, data1 != null ? data1.getDay() : 0);
    }
}
