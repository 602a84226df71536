/*
 * Introduces one workout picked from a list. prepareWorkoutData reads the list, index, page and
 * tags from the launch intent, binds the cover, title and level text, and fills a RecyclerView
 * with an optional header row, the workout's actions and the other workouts of the same list.
 * Actions are loaded through WorkoutManager, preferring a saved edited plan for local workouts;
 * the load callback stores a Gson deep copy in workoutVo and rebuilds the list. An ActionPager in
 * the bottom bar moves between start, download, downloading and locked states. Starting goes
 * through audio and file downloads (each filling half of one progress bar), a permission request
 * and ActionActivity, after which this screen finishes. Lock fields decide whether an unlock or
 * purchase guide is inflated into unlock_container, and anonymous callbacks reach private state
 * through the static forwarders at the end.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import actions.ActionContract;
import actions.ActionContract.OnActionChangeListener;
import actions.ActionContract.OnDialogDismissListener;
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
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp;
import com.google.gson.Gson;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;
import helper.DeviceChecker;
import app.explore.LanguageHelper;
import helper.WorkoutPlanHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import logging.Logger;
import manager.WorkoutManager;
import player.ActionPager;
import resource.ActionCollection;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import state.ActivityStateHelper;
import status.ActionStatusChecker;
import kotlin.text.StringsKt;
import app.permission.PermissionHelper;
import tools.WorkoutTask;
import tracking.EventTracker;
import workout.WorkoutAdapter;
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntentSourceDataKt;
import pribemex.dailyyoga.go.weightloss.loseweight.data.SourceData;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder;
import pribemex.dailyyoga.go.weightloss.loseweight.data.AccessChecker;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FileUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ResourceUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutLogger;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutSaver;
import pribemex.dailyyoga.go.weightloss.loseweight.views.SelectTounchCoordinatorLayout;
import android.content.Context;
import app.explore.TraceLogger;
import ak.DownloadTask;
import bp.ProgramFragment;
import cq.DownloadProgressView;
import ej.DownloadPrefs;
import rennelia.NetworkUtils;
import logging.DebugLog;
import nj.AppState;
import app.prefs.ProgressUtils;
import locale.LocaleUtils;
import qf.DownloadListener;
import uj.DownloadManager;
import app.core.EventLogger;
import yo.IntroFragment;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutLockRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.SnackbarUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutFileDownloader;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutProgressHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import app.strings.StringDecoder;
import core.AppContext;
import callback.DownloadCallback;
import downloader.ActionDownloader;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.fragment.app.DialogFragment;
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;
import device.DeviceInfo;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyticsEvents;
import exercise.ExerciseHelper;
import fragment.ActionIntroFragment;
import fragment.WorkoutTypeHelper;
import history.WorkoutHistory;
import java.util.Locale;
import java.util.Objects;
import ref.ViewRef;
import widget.UnlockGuide;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseTracker;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import exercise.ExerciseVo;
import binders.HeaderBinderCallback;
import binders.ItemDetailBinder;
import binders.StringItemBinder;
import binders.WorkoutItemBinder;
import binders.WorkoutListBinder;
import binders.WorkoutListDataBinder;
import listener.ItemClickListener;
import listeners.ItemSelectListener;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CoachHelper;
import bp.WorkoutPage;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntroductionStateManager;
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyticsUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FlagStore;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PayRouter;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallHelper;
import sync.zip.SyncManager;
import f7.EventKeys;
import sj.ActionParams;
import android.view.ViewTreeObserver;
import com.cylalor.explore.ui.DetailWebActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.avo.module.DetailLink;
import f7.ActionConstants;
import nj.ResourceResolver;
import app.ads5.DisplayUtils;
import app.prefs.ScreenUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutDataManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FloatingViewUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageLoader;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StatusBarUtils;
import java.util.Random;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import uj.WorkoutSync;
import kotlin.jvm.internal.DefaultConstructorMarker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutProgressManager;

/**
 * Besides being an activity, receives the action panel's change and dismiss callbacks
 * (ActionContract) and the IntroFragment callbacks; onTimeSet and setCurrentFragment below are
 * among those overrides.
 */
public final class LWActionIntroActivity extends BaseActivity implements OnActionChangeListener, OnDialogDismissListener, IntroFragment.Callback, IntroFragment.Listener {
    /**
     * Used by the start overload that takes no tag, by startWorkoutAction and by the detail-link
     * handlers; a second instance, Companion, serves launch and startActivity.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Null until the first showActionList call builds it; onActivityResult sets it back to null
     * for request 32 so the next showActionList call registers fresh binders.
     */
    private WorkoutAdapter adapter;
    /**
     * Written only by updateRefreshState: false when shouldRefresh passes, true otherwise.
     */
    private boolean isNeedRefresh;
    private RecyclerView recyclerView;
    /**
     * Guard in startActionActivity: once true, later calls return at once, so ActionActivity is
     * started at most once per instance.
     */
    private boolean hasLoadedData;
    private AppBarLayout appBar;
    private ConstraintLayout contentLayout;
    private ViewStub headViewStub;
    /**
     * View the snackbars are attached to; initViews points it at the coordinator layout.
     */
    private View anchorView;
    /**
     * For locked workouts, records whether the status bar is in its collapsed style;
     * onOffsetChanged flips it when the scroll fraction crosses 0.5, and setupToolbar passes it to
     * updateStatusBar.
     */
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
    /**
     * The entry of workoutListData chosen by the intent index; stays null if prepareWorkoutData
     * finishes early, and most methods below read it without a null check.
     */
    private WorkoutData workoutData;
    /**
     * Built by initUnlockDialog; updateLockState returns before changing any state while it is
     * still null.
     */
    private ActionPager actionPager;
    /**
     * Set by updateLockState: true only when DeviceInfo.isSupported is false, at least one of the
     * video or in-app locks is not open, and WorkoutDataManager.isPurchased returns true. While
     * true the pager is in state 3, the unlock guide is shown and isStartBlocked reports a block;
     * saveWorkoutData clears it.
     */
    private boolean isFromCache;
    /**
     * True when WorkoutManager.checkAllowed fails in prepareActionList; placeholder rows are
     * shown, and saveWorkoutData and loadWorkoutDataAsync start a download in that case.
     */
    private boolean isFirstLoad;
    /**
     * Set true by checkActionResources when PermissionChecker.check on the action files fails and
     * false when it passes; isResourceReady returns its negation.
     */
    private boolean dataLoaded;
    /**
     * Added to the top of the toolbar and back image and to the list's bottom padding in
     * applyInsets.
     */
    private int gradientHeight;
    /**
     * Passed to ActionParams as the retry count, except for special workouts, which always get 2.
     */
    private int retryCount;
    private WorkoutListData workoutListData;
    private int currentActionIndex;
    /**
     * Released in onDestroy when set.
     */
    private AudioController actionFrameLoader;
    /**
     * Holds the loader returned by WorkoutManager in requestWorkoutData, so onDestroy can release
     * it.
     */
    private SecondaryAudioController actionFrameCache;
    private ActionItemBinder actionItemBinder;
    private boolean isActionChanged;
    /**
     * Source name from the intent; copied to pageTag and used in event values and in the pay and
     * coach launches.
     */
    private String sourceName;
    /**
     * Drives the unlock flow of the guide; onDestroy sets it to null, and every use checks it for
     * null first.
     */
    private WorkoutTask actionCounter;
    /**
     * Other workouts of the launching list, filled by loadWorkoutListAsync and appended as the
     * last list row when not empty.
     */
    private final WorkoutListData workoutList;
    /**
     * Marker item for the header row: its class is registered to the header binder, and
     * dailyHeaderItem refers to the same instance.
     */
    private final EventTracker eventTracker;
    /**
     * Starts true; setStartPending writes it after each load, and the "more" row click clears it.
     */
    private boolean isFirstEnter;
    /**
     * Empty until onMessageReceived sets it; isMessageShown tests it for emptiness, and the
     * special-workout start event includes it.
     */
    private String currentTag;
    private String extraTag;
    /**
     * Cast to ActionContract in onKeyDown, so only ActionContract fragments may be stored here.
     */
    private Fragment currentFragment;
    /**
     * True once the unlock guide is inflated; showUnlockGuide returns early while set, and
     * removeUnlockViews clears it.
     */
    private boolean guideShown;
    private boolean isFirstOpen;
    private UnlockGuide actionPlayer;
    private ActivityStateHelper paymentHelper;
    private ActionIntroFragment unlockFragment;
    private boolean isAutoPlay;
    private boolean isLandscape;
    /**
     * Doubles as a click lock: item and unlock handlers set it and post a reset 500 ms later, and
     * isAdShown makes the list handlers ignore taps in between.
     */
    private boolean adShown;
    /**
     * Main-looper handler that posts the delayed click-lock resets.
     */
    private Handler handler;
    /**
     * True when updateCoverLoaded finds that not every action of the workout is present locally,
     * which makes startWorkout download them first; false when access is denied.
     */
    private boolean coverLoaded;
    /**
     * AccessChecker version read in onCreate; a different value on request 32 means access
     * changed, which triggers extra logging.
     */
    private int lastDataVersion;
    /**
     * Reset to false in onResume; when still false, startWorkout can route an edit request to the
     * permission flow.
     */
    private boolean hasShownGuide;
    /**
     * When true, the subtitle shows buildLevelText instead of the short content;
     * showCompletedState sets it.
     */
    private boolean isFinished;
    private WorkoutVo workoutVo;
    /**
     * Recorded in WorkoutHistory when leaving via back, home or the back image; 1 by default and 5
     * after prepareActionList finds the workout allowed.
     */
    private int currentPage;
    /**
     * Request code whose result 301 is passed on to the caller in onActivityResult for local
     * workouts.
     */
    private final int activityRequestCode;

    /**
     * The constructor also fixes the two final alias fields, so the header marker and the
     * other-workouts row are the same objects as eventTracker and workoutList.
     */
    public LWActionIntroActivity() {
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
        // Same instance as eventTracker, so the adapter's EventTracker registration renders it as
        // the header row.
        dailyHeaderItem = eventTracker;
        defaultListData = workoutList;
    }

    public static final void accessInitToolbar(LWActionIntroActivity activity) {
        activity.setupToolbar();
    }

    /**
     * Tap handler of the local header's view. Without a loaded workout it shows a list: four blank
     * ActionListVo placeholders when the workout is not downloaded, an empty list when it is;
     * otherwise it shows the stored actions, frames and exercises.
     */
    private static final void fillActionList(LWActionIntroActivity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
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
                for (int end = i + 4; i < end; i++) {
                    list.add(new ActionListVo());
                }
            }
            // showActionList then creates a WorkoutVo around this list, so a later tap takes the
            // else branch.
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

    public static final void accessInitViews(LWActionIntroActivity activity) {
        activity.initViews();
    }

    /**
     * Loads the workout's actions asynchronously. For local workouts a non-empty edited plan for
     * the same id and day is sorted and loaded through loadEditedWorkout; otherwise the default
     * plan for id and day is loaded. The callback copies the result, may persist it, rebuilds the
     * list and updates pager, buttons and resources.
     */
    private final void requestWorkoutData() {
        if (this.workoutData == null) {
            return;
        }
        // True only when the edited plan was used; read in the callback so that only a default
        // plan is written to EditReplaceWorkoutPlanSp.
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
                List<ActionListVo> list = new EditedWorkoutPlanSp(id, day).getPlanActions();
                if (!list.isEmpty()) {
                    b.element = true;
                    // Sorted before loading so the edited plan's actions come in the order
                    // ActionSorter defines.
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
        // Kept in a field so onDestroy can release the loader.
        this.actionFrameCache = b_;
        Intrinsics.checkNotNull(b_);
        b_.setCallback(new WorkoutManager.LoadCallback() {
            @Override
            public void onLoaded(WorkoutVo vo) {
                Object o = vo;
                Intrinsics.checkNotNullParameter(vo, StringDecoder.decode("", ""));
                // A result without an action list is ignored and leaves workoutVo unchanged.
                if (vo.getDataList() == null) {
                    return;
                }
                LWActionIntroActivity activity = LWActionIntroActivity.this;
                // Work on a deep copy of the loaded workout
                try {
                    String s = new Gson().toJson(vo);
                    o = new Gson().fromJson(s, WorkoutVo.class);
                } catch (Exception unused) {
                }
                LWActionIntroActivity.setWorkoutVo(activity, (WorkoutVo) o);
                // Local workouts loaded from the default plan have their copy saved, so later
                // edits start from the same list.
                if (!b.element && LWActionIntroActivity.checkLocalWorkout(LWActionIntroActivity.this)) {
                    EditReplaceWorkoutPlanSp.Store store = EditReplaceWorkoutPlanSp.instance;
                    WorkoutVo savedVo = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                    Intrinsics.checkNotNull(savedVo);
                    store.save(savedVo);
                }
                try {
                    LWActionIntroActivity activity2 = LWActionIntroActivity.this;
                    boolean startPending;
                    // Offline, or with four actions or fewer, the list is shown in full; online
                    // with more, only four rows and a "more" row appear. With 10 actions online: 4
                    // rows plus "more"; offline: all 10.
                    if (NetworkUtils.isConnected(activity2)) {
                        WorkoutVo loadedVo = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                        Intrinsics.checkNotNull(loadedVo);
                        startPending = loadedVo.getDataList().size() > 4;
                    } else {
                        startPending = false;
                    }
                    LWActionIntroActivity.setStartPending(activity2, startPending);
                    String currentLang = LanguageHelper.getInstance().getLanguage(LWActionIntroActivity.this);
                    // When the language matches the decoded constant, the pager jumps to the start
                    // page and the loading flag is cleared before the list is rebuilt.
                    if (Intrinsics.areEqual(currentLang, StringDecoder.decode("", ""))) {
                        ActionPager unlockHelper = LWActionIntroActivity.getActionPager(LWActionIntroActivity.this);
                        Intrinsics.checkNotNull(unlockHelper);
                        unlockHelper.setCurrentItem(ActionPager.PAGE_START);
                        LWActionIntroActivity.setLoadingFlag(LWActionIntroActivity.this, false);
                    }
                    LWActionIntroActivity activity4 = LWActionIntroActivity.this;
                    WorkoutVo workoutVo = LWActionIntroActivity.getWorkoutVo(activity4);
                    Intrinsics.checkNotNull(workoutVo);
                    List<ActionListVo> dataList = workoutVo.getDataList();
                    WorkoutVo workoutVo2 = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                    Intrinsics.checkNotNull(workoutVo2);
                    Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
                    WorkoutVo workoutVo3 = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                    Intrinsics.checkNotNull(workoutVo3);
                    // Rebuilds or updates the list from the copy just stored in workoutVo.
                    LWActionIntroActivity.onActionDataLoaded(activity4, dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
                    LWActionIntroActivity.refreshBottomBar(LWActionIntroActivity.this);
                    // Refills the other-workouts row from the launch list.
                    LWActionIntroActivity.requestWorkoutList(LWActionIntroActivity.this);
                    // Non-local workouts check their action files with showDownload defaulting to
                    // true (mask 1), unless the language matched the constant; coverLoaded is then
                    // cleared so startWorkout does not download actions again.
                    if (!LWActionIntroActivity.checkLocalWorkout(LWActionIntroActivity.this)) {
                        if (!Intrinsics.areEqual(currentLang, StringDecoder.decode("", ""))) {
                            LWActionIntroActivity.updateResourceState(LWActionIntroActivity.this, false, 1, null);
                        }
                        LWActionIntroActivity.setCoverLoaded(LWActionIntroActivity.this, false);
                    } else {
                        // Local workouts rebind the header views; a fully completed workout gets
                        // the start page and level subtitle, otherwise its action files are
                        // checked as above.
                        LWActionIntroActivity.callRefreshViews(LWActionIntroActivity.this);
                        if (LWActionIntroActivity.isWorkoutFinished(LWActionIntroActivity.this)) {
                            LWActionIntroActivity.callRefreshButtons(LWActionIntroActivity.this, false);
                            LWActionIntroActivity.applyCompletedState(LWActionIntroActivity.this);
                        } else if (!Intrinsics.areEqual(currentLang, StringDecoder.decode("", ""))) {
                            LWActionIntroActivity.updateResourceState(LWActionIntroActivity.this, false, 1, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Intrinsics.checkNotNullParameter(errorMsg, StringDecoder.decode("", ""));
                try {
                    LWActionIntroActivity.exitActivity(LWActionIntroActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final void accessShowUnlockGuide(LWActionIntroActivity activity) {
        activity.showUnlockGuide();
    }

    /**
     * Does nothing once the activity is finishing or destroyed. While the workout is blocked
     * (isFromCache) it shows the unlock guide instead; otherwise it optionally launches the
     * training plan for a result and then starts ActionActivity.
     */
    private final void refreshIfAlive(final boolean refresh, final boolean animate) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.isFromCache) {
                showUnlockGuide();
                return;
            }
            try {
                if (refresh) {
                    // Runs before startActionActivity, which calls finish when it starts the
                    // exercise screen.
                    this.launchTrainingForResult();
                }
                this.startActionActivity(animate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final void accessShowGuide(LWActionIntroActivity activity) {
        activity.showDescriptionDialog();
    }

    // Bits of mask select the default value (false) for the matching argument
    static void refreshIfAliveDefault(LWActionIntroActivity activity, boolean refresh, boolean animate, int mask, Object marker) {
        // With mask 3 both flags become false whatever was passed, as the guide's onStart call
        // uses.
        activity.refreshIfAlive((mask & 1) != 0 ? false : refresh, (mask & 2) != 0 ? false : animate);
    }

    /**
     * Marks the workout finished and shows the level text as subtitle.
     */
    public static final void applyCompletedState(LWActionIntroActivity activity) {
        activity.showCompletedState();
    }

    public static final void refreshBottomBar(LWActionIntroActivity activity) {
        activity.updateBottomBar();
    }

    // Removes the section between the two markers and all line breaks from the text
    private final String getDescriptionText() {
        // Reads the description resource and cuts out the section from the start marker up to and
        // including the end marker, then drops every line break.
        try {
            String string = getResources().getString(R.string.arg_res_0x7f11053b);
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
            String startMarker = StringDecoder.decode("", "");
            String endMarker = StringDecoder.decode("", "");
            // If either marker is absent, indexOf returns -1, substring throws and the catch
            // returns the decoded fallback string.
            String markedPart = string.substring(StringsKt.indexOf(string, startMarker, 0, false),
                    StringsKt.indexOf(string, endMarker, 0, false) + endMarker.length());
            Intrinsics.checkNotNullExpressionValue(markedPart,
                    StringDecoder.decode("", ""));
            // Both replacements are literal and case-sensitive, since the last argument is false.
            return StringsKt.replace(StringsKt.replace(string, markedPart, "", false), "\n", "", false);
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode("", "");
        }
    }

    private final void exitWithAnimation() {
        // The transition is set after finish so the closing animation slides right instead of
        // using the default one.
        finish();
        overridePendingTransition(R.anim.td_slide_in_left, R.anim.td_slide_out_right);
    }

    /**
     * Asks PermissionHelper for a permission before starting. If request returns false, the start
     * proceeds directly; a grant restarts with refresh forced to false, and the result listener
     * proceeds with the original flags only when the result was not handled.
     */
    private final void checkPermissionAndRefresh(boolean refresh, boolean animate) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                // After a grant the training plan is not launched first; only the exercise screen
                // is started.
                LWActionIntroActivity.accessRefreshIfAlive(LWActionIntroActivity.this, false, animate);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onDismissed() {
            }
        };
        LWActionIntroActivity activity = this;
        PermissionResultListener listener = granted -> onPermissionResult(activity, refresh, animate, granted);
        // A false return means no request was made, so the start continues at once.
        if (!PermissionHelper.request(this, StringDecoder.decode("", ""), callback, listener)) {
            refreshIfAlive(refresh, animate);
        }
    }

    /**
     * Pops every entry of the payment helper's stack; returns true only when there was at least
     * one to pop.
     */
    private final boolean handleBackStack() {
        ActivityStateHelper helper = this.paymentHelper;
        if (helper != null) {
            int count = helper.getCount();
            if (count > 0) {
                // The trailing 2 selects the default for the second argument.
                ActivityStateHelper.popTo$default(helper, count, null, 2, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Called from the PermissionResultListener: an unhandled result continues the start with the
     * flags given to checkPermissionAndRefresh.
     */
    private static final void onPermissionResult(LWActionIntroActivity activity, boolean refresh, boolean animate, boolean handled) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        if (!handled) {
            activity.refreshIfAlive(refresh, animate);
        }
    }

    // Checks whether the action resources are present and switches the pager accordingly
    private final void checkActionResources(boolean showDownload) {
        Logger.log(StringDecoder.decode("", ""));
        WorkoutVo vo = workoutVo;
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        // A null resource collection leaves dataLoaded and the pager unchanged.
        ActionCollection resources = ResourceUtils.getActionResources(vo, data.getDay());
        if (resources != null) {
            List<String> list = resources.getFileNames();
            // When the files are not all found in the resource directory, dataLoaded becomes true
            // and, with showDownload, the pager switches to downloading and the download and start
            // run with all defaults.
            if (!PermissionChecker.check(this, FileUtils.instance.getResourceDir(this), list)) {
                dataLoaded = true;
                if (showDownload) {
                    ActionPager pager = actionPager;
                    Intrinsics.checkNotNull(pager);
                    pager.setCurrentItem(ActionPager.PAGE_DOWNLOADING);
                    Logger.log(StringDecoder.decode("", ""));
                    // Mask 7 sets bits 0, 1 and 2, so all three flags of startWorkout are false.
                    startWorkoutWithDefaults(this, false, false, false, 7, null);
                }
            } else {
                ActionPager pager = actionPager;
                Intrinsics.checkNotNull(pager);
                // All files present: the start page is shown and isResourceReady becomes true.
                pager.setCurrentItem(ActionPager.PAGE_START);
                dataLoaded = false;
                Logger.log(StringDecoder.decode("", ""));
            }
        }
    }

    /**
     * Empties unlock_container and clears guideShown, so a later showUnlockGuide can inflate the
     * guide again.
     */
    private final void removeUnlockViews() {
        if (DebugFlags.DEBUG) {
            LogUtils.instance.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        View view = findViewById(R.id.unlock_container);
        // The container must be a FrameLayout; the cast below depends on it.
        Intrinsics.checkNotNull(view,
                StringDecoder.decode("",
                ""));
        ((FrameLayout) view).removeAllViews();
        guideShown = false;
    }

    // Bit 1 of mask selects the default value (true) for showDownload
    static void updateResourceState(LWActionIntroActivity activity, boolean showDownload, int mask, Object marker) {
        // With mask 1 the passed value is replaced by true; callers passing false with mask 1
        // still get the download behaviour.
        activity.checkActionResources((mask & 1) != 0 ? true : showDownload);
    }

    private final void launchTrainingForResult() {
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        long id = data.getId();
        WorkoutData data1 = workoutData;
        Intrinsics.checkNotNull(data1);
        // Passes the workout id, the day and the fixed values 1000 and 0 to the plan launcher.
        WorkoutPlanHelper.launch(this, id, data1.getDay(), 1000, 0);
    }

    /**
     * Access denied sets coverLoaded false and returns. With access and a loaded workout,
     * coverLoaded becomes true when any action id is missing locally; without a loaded workout it
     * keeps its value.
     */
    private final void updateCoverLoaded() {
        Logger.log(StringDecoder.decode("", ""));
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
        // Only local workouts below 100 percent progress are logged here.
        if (isLocalWorkout() && getWorkoutProgress() != 100) {
            WorkoutLogger logger = WorkoutLogger.instance;
            WorkoutData data = workoutData;
            Intrinsics.checkNotNull(data);
            logger.logEvent(this, data, StringDecoder.decode("", ""));
            WorkoutRepository repository = WorkoutRepository.instance;
            WorkoutData data1 = workoutData;
            Intrinsics.checkNotNull(data1);
            // The extra pair of events needs a downloaded workout and a non-empty extra tag; the
            // day is logged 1-based, so stored day 0 appears as 1.
            if (repository.isDownloaded(data1.getId()) && extraTag.length() > 0) {
                WorkoutData data2 = workoutData;
                Intrinsics.checkNotNull(data2);
                String workoutName = logger.getWorkoutName(data2.getId());
                String eventName = StringDecoder.decode("", "");
                String dayPrefix = StringDecoder.decode("", "");
                WorkoutData data3 = workoutData;
                Intrinsics.checkNotNull(data3);
                EventLogger.logEvent(this, eventName, workoutName + dayPrefix + (data3.getDay() + 1) + StringDecoder.decode("", "") + extraTag);
                String eventName2 = StringDecoder.decode("", "");
                String dayPrefix2 = StringDecoder.decode("", "");
                WorkoutData data4 = workoutData;
                Intrinsics.checkNotNull(data4);
                EventLogger.logEvent(this, eventName2, workoutName + dayPrefix2 + (data4.getDay() + 1) + StringDecoder.decode("", ""));
            }
        }
    }

    public static final void exitActivity(LWActionIntroActivity activity) {
        activity.exitWithAnimation();
    }

    private final void saveRecentWorkout() {
        if (workoutData == null) {
            return;
        }
        // Only local workouts are saved as recent.
        if (!isLocalWorkout()) {
            return;
        }
        WorkoutSaver saver = WorkoutSaver.instance;
        WorkoutData data = workoutData;
        Intrinsics.checkNotNull(data);
        long id = data.getId();
        WorkoutData data1 = workoutData;
        // The null test repeats the check above, so the stored day is always used here.
        saver.saveRecent(this, id, data1 != null ? data1.getDay() : 0);
    }
    private TextView infoTextView;
    private DownloadProgressView downloadProgress;
    private boolean locked;
    private int workoutIndex;
    private DownloadTask downloadTask;
    private String fromPage;
    private boolean hasLoaded;
    /**
     * Set to 4 when startDownload begins.
     */
    private int downloadState;
    /**
     * Copy of sourceName used in page events.
     */
    private String pageTag;
    /**
     * Copy of extraTag used in the daily-plan events of trackPageShow.
     */
    private String entranceTag;

    /**
     * Logs show events labelled by the lock state. Tracked workouts get show and all events and
     * update the plan state; with includePageEvents, detail and page events are added for the
     * source page.
     */
    private final void trackShowEvents(boolean includePageEvents) {
        if (workoutData == null) {
            return;
        }
        String encoded;
        String key;
        // The label comes from one of two fixed encoded pairs, chosen by locked.
        if (locked) {
            encoded = "CG9Qaw==";
            key = "iXv8wkwo";
        } else {
            encoded = "Hm4Zbxlr";
            key = "5FuVlEw3";
        }
        String lockLabel = StringDecoder.decode(encoded, key);
        WorkoutData data = workoutData;
        if (WorkoutTracker.isTrackedWorkout(data.getId())) {
            WorkoutTracker tracker = WorkoutTracker.INSTANCE;
            WorkoutData labelData = workoutData;
            String workoutLabel = tracker.getWorkoutLabel(this, labelData.getId());
            String showEvent = StringDecoder.decode("", "");
            WorkoutData showData = workoutData;
            EventLogger.logEvent(this, showEvent, showData.getId() + StringDecoder.decode("", "") + lockLabel + "_" + workoutLabel);
            String allEvent = StringDecoder.decode("", "");
            WorkoutData allData = workoutData;
            EventLogger.logEvent(this, allEvent,
                    allData.getId() + StringDecoder.decode("", "") + lockLabel + StringDecoder.decode("", ""));
            if (includePageEvents) {
                String detailEvent = StringDecoder.decode("", "");
                String tag = this.pageTag;
                WorkoutData detailData = workoutData;
                EventLogger.logEvent(this, detailEvent, tag + "_" + detailData.getId() + StringDecoder.decode("", "") + lockLabel);
            }
            // Initialises the introduction state for tracked workouts only.
            updatePlanState();
        }
        if (includePageEvents) {
            WorkoutTracker.logPageEvent(this, this.pageTag,
                    StringDecoder.decode("", "") + lockLabel);
            if (WorkoutTracker.isTrackedPage(this.pageTag)) {
                WorkoutTracker.logEvent(this,
                        StringDecoder.decode("", "") + lockLabel + StringDecoder.decode("", ""));
                WorkoutTracker.logEvent(this,
                        StringDecoder.decode("", "") + lockLabel + StringDecoder.decode("", ""));
            }
        }
    }

    public static final void callRefreshButtons(LWActionIntroActivity activity, boolean value) {
        activity.refreshButtons(value);
    }

    /**
     * Skipped once finishing or destroyed. With files missing it starts the file download, which
     * launches when done; otherwise it sets the button text, saves and logs the start, and
     * requests the permission that leads to the exercise screen.
     */
    private final void startWorkout(boolean firstOption, boolean secondOption) {
        if (!isFinishing() && !isDestroyed()) {
            if (!isResourceReady()) {
                // Mask 2 replaces secondOption with false; startWhenDone is always true on this
                // path.
                downloadResourcesDefault(this, firstOption, false, 2, null);
                return;
            }
            setStartButtonText(R.string.arg_res_0x7f11039b);
            prepareLaunch();
            launchWorkout(firstOption, secondOption);
        }
    }

    // Bit 0 of the mask selects the default value of the flag
    static void trackShowEventsDefault(LWActionIntroActivity activity, boolean includePageEvents, int mask, Object unused) {
        // With mask 1, as trackPageShow passes, includePageEvents becomes true even though false
        // was given.
        activity.trackShowEvents((mask & 1) != 0 ? true : includePageEvents);
    }

    public static final void callRefreshViews(LWActionIntroActivity activity) {
        activity.refreshViews();
    }

    // Bits 0 and 1 of the mask select the default value of each flag
    static void startWorkoutDefault(LWActionIntroActivity activity, boolean firstOption, boolean secondOption, int mask, Object unused) {
        // Bit 0 defaults firstOption and bit 1 defaults secondOption, both to false.
        activity.startWorkout((mask & 1) != 0 ? false : firstOption, (mask & 2) != 0 ? false : secondOption);
    }

    /**
     * Logs the page view once data exists, works out the lock state, logs show events and
     * daily-plan events, and records the viewed day.
     */
    private final void trackPageShow() {
        WorkoutData data = workoutData;
        if (data == null) {
            return;
        }
        WorkoutTracker tracker = WorkoutTracker.INSTANCE;
        tracker.logWorkoutEvent(this, data, StringDecoder.decode("", ""));
        EventLogger.logEvent(this, StringDecoder.decode("", ""), (Bundle) null);
        WorkoutData showData = workoutData;
        WorkoutTracker.logWorkoutShow(this, showData.getId(),
                StringDecoder.decode("", ""));
        WorkoutData actionData = workoutData;
        WorkoutTracker.logWorkoutAction(this, actionData.getId(),
                StringDecoder.decode("", ""));
        // Premium users are never locked; otherwise a workout with both the video and in-app locks
        // open is unlocked, and any other case asks WorkoutLockRepository.
        boolean premium = LocaleUtils.isPremium(this);
        boolean lockedNow;
        if (!premium) {
            WorkoutData videoLockData = workoutData;
            if (videoLockData.isVideoLockOpen() && workoutData.isIapLockOpen()) {
                lockedNow = false;
            } else {
                WorkoutLockRepository lockRepository = WorkoutLockRepository.INSTANCE;
                WorkoutData lockData = workoutData;
                lockedNow = lockRepository.isLocked(this, lockData.getId());
            }
        } else {
            lockedNow = false;
        }
        // Stored before trackShowEvents, whose label depends on it, and before setupAppBar reads
        // it through isWorkoutLocked.
        locked = lockedNow;
        trackShowEventsDefault(this, false, 1, null);
        WorkoutLockRepository lockRepository = WorkoutLockRepository.INSTANCE;
        WorkoutData planData = workoutData;
        // Daily plans opened with a non-empty entrance tag log a pair of events whose day is
        // 1-based.
        if (lockRepository.isDailyPlan(planData.getId()) && entranceTag.length() > 0) {
            WorkoutData nameData = workoutData;
            String planName = tracker.getPlanName(nameData.getId());
            String planEvent = StringDecoder.decode("", "");
            String dayPart = StringDecoder.decode("", "");
            WorkoutData dayData = workoutData;
            EventLogger.logEvent(this, planEvent, planName + dayPart + (dayData.getDay() + 1) + StringDecoder.decode("", "") + entranceTag);
            String planAllEvent = StringDecoder.decode("", "");
            String allDayPart = StringDecoder.decode("", "");
            WorkoutData allDayData = workoutData;
            EventLogger.logEvent(this, planAllEvent, planName + allDayPart + (allDayData.getDay() + 1) + StringDecoder.decode("", ""));
        }
        WorkoutProgressHelper progressHelper = WorkoutProgressHelper.INSTANCE;
        WorkoutData viewedData = workoutData;
        long id = viewedData.getId();
        WorkoutData viewedDayData = workoutData;
        // Marks this workout and day as viewed.
        progressHelper.recordViewed(this, id, viewedDayData != null ? viewedDayData.getDay() : 0);
        WorkoutData dailyData = workoutData;
        if (lockRepository.isDailyPlan(dailyData.getId())) {
            tracker.logPlanEvent(this, StringDecoder.decode("", ""));
            tracker.logPlanEvent(this, StringDecoder.decode("", ""));
        }
        WorkoutData trackedData = workoutData;
        if (WorkoutTracker.isTrackedWorkout(trackedData.getId())) {
            tracker.logPlanEvent(this, StringDecoder.decode("", ""));
            tracker.logPlanEvent(this, StringDecoder.decode("", ""));
        }
    }

    public static final void callStartWorkout(LWActionIntroActivity activity, boolean firstOption, boolean secondOption) {
        activity.startWorkout(firstOption, secondOption);
    }

    /**
     * Starts the workout's audio download unless one is already running. The bar goes to state 2,
     * errors set state 1 and show a snackbar, progress fills the bar's first half, and success
     * hands the start time to onDataLoaded.
     */
    private final void startDownload() {
        DownloadProgressView progressView = downloadProgress;
        if (progressView != null) {
            // An ongoing download is not started twice.
            if (progressView.isDownloading()) {
                return;
            }
        }
        WorkoutData data = workoutData;
        if (data != null) {
            DownloadPrefs.recordDownload(this, data.getId());
        }
        DownloadProgressView stateView = downloadProgress;
        if (stateView != null) {
            // State 2 is set before the task starts, so the bar shows the downloading state at
            // once.
            stateView.setState(2);
        }
        downloadState = 4;
        // downloadTask is assigned only further down, so this event is logged only from the second
        // call on.
        if (shouldLogExtraDownload()) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), "");
        }
        if (!isResourceReady()) {
            String downloadEvent = StringDecoder.decode("", "");
            WorkoutData eventData = workoutData;
            EventLogger.logEvent(this, downloadEvent, eventData.getId() + "_" + fromPage);
        }
        // Captured before the task starts; onDataLoaded adds the elapsed time to the workout
        // history.
        long startTime = System.currentTimeMillis();
        DownloadManager manager = DownloadManager.getInstance();
        WorkoutData taskData = workoutData;
        DownloadTask task = manager.createTask(this, taskData.getId());
        // Kept so later calls can tell a download has already been started.
        downloadTask = task;
        task.start(new DownloadManager.Listener() {
            @Override
            public void onError(String error) {
                DownloadProgressView view = LWActionIntroActivity.downloadProgressOf(LWActionIntroActivity.this);
                if (view != null) {
                    view.setState(1);
                }
                LWActionIntroActivity.callShowErrorMessage(LWActionIntroActivity.this, error);
                TraceLogger.log(StringDecoder.decode("", ""));
            }

            @Override
            public void onSuccess() {
                LWActionIntroActivity.callOnDownloadSuccess(LWActionIntroActivity.this, startTime);
            }

            @Override
            public void onProgress(int progress) {
                if (LWActionIntroActivity.downloadProgressOf(LWActionIntroActivity.this) != null) {
                    String message = StringDecoder.decode("", "");
                    // Audio download fills the first half of the progress bar
                    int halfProgress = progress / 2;
                    DebugLog.INSTANCE.log(message + halfProgress);
                    DownloadProgressView view = LWActionIntroActivity.downloadProgressOf(LWActionIntroActivity.this);
                    view.setProgress(halfProgress);
                }
            }
        });
        // The program event is logged only when the files are still missing and the workout
        // belongs to a program.
        if (!isResourceReady()) {
            ProgramFragment.Companion companion = ProgramFragment.Companion;
            WorkoutData programData = workoutData;
            if (companion.containsWorkout(programData.getId())) {
                String programEvent = StringDecoder.decode("", "");
                WorkoutData eventData = workoutData;
                EventLogger.logEvent(this, programEvent, eventData.getId() + "_" + workoutIndex + "_" + fromPage);
            }
        }
    }

    /**
     * Logs one start event when a start flag is set, newStartFlag taking precedence, with value
     * "id-day". When files are missing, a second event carries the next attempt number: 2
     * completed runs give 3.
     */
    private final void trackStartEvents() {
        String startEvent = null;
        if (AppState.getInstance().newStartFlag) {
            startEvent = StringDecoder.decode("", "");
        } else if (AppState.getInstance().altStartFlag) {
            startEvent = StringDecoder.decode("", "");
        }
        if (startEvent != null) {
            StringBuilder builder = new StringBuilder();
            WorkoutData data = workoutData;
            StringBuilder value = builder.append(data.getId()).append('-');
            WorkoutData dayData = workoutData;
            EventLogger.logEvent(this, startEvent, value.append(dayData.getDay()).toString());
        }
        if (!isResourceReady()) {
            WorkoutData data = workoutData;
            long id = data.getId();
            WorkoutData dayData = workoutData;
            // Number of completed runs plus one, the run about to start.
            int count = ProgressUtils.getCompletedCount(this, id, dayData.getDay()) + 1;
            String event = StringDecoder.decode("", "");
            WorkoutData eventData = workoutData;
            EventLogger.logEvent(this, event, eventData.getId() + "_" + count + "_" + fromPage);
        }
    }

    public static final void callStartDownload(LWActionIntroActivity activity) {
        activity.startDownload();
    }

    /**
     * Downloads the workout's files and reacts in the listener. Without a loaded workout nothing
     * is downloaded. Success clears the loading flag and, while waiting to start, launches when
     * startWhenDone holds and the workout is not blocked; otherwise it ends the wait or resets the
     * bar.
     */
    private final void downloadWorkoutFiles(boolean startWhenDone, boolean firstOption, boolean secondOption) {
        WorkoutVo workout = workoutVo;
        if (workout != null) {
            String startMessage = StringDecoder.decode("", "");
            long workoutId = workout.getWorkoutId();
            String dayPart = StringDecoder.decode("", "");
            WorkoutData data = workoutData;
            TraceLogger.log(startMessage + workoutId + dayPart + data.getDay());
            WorkoutFileDownloader downloader = WorkoutFileDownloader.INSTANCE;
            long downloadId = workout.getWorkoutId();
            WorkoutData downloadData = workoutData;
            downloader.download(this, downloadId, downloadData.getDay(), new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    // Runs the interface's default handling before the bar is updated.
                    DownloadListener.DefaultImpls.onProgress(this, url, progress);
                    DownloadProgressView view = LWActionIntroActivity.downloadProgressOf(LWActionIntroActivity.this);
                    if (view != null) {
                        // File download fills the second half of the progress bar
                        view.setProgress(progress / 2 + 50);
                    }
                }

                @Override
                public void onError(String url, String error) {
                    // While a start is waiting, failure ends the wait and shows the blocked state;
                    // otherwise only the bar is reset to state 1.
                    if (LWActionIntroActivity.isWaitingToStart(LWActionIntroActivity.this)) {
                        LWActionIntroActivity.callFinishWaiting(LWActionIntroActivity.this);
                    } else {
                        DownloadProgressView view = LWActionIntroActivity.downloadProgressOf(LWActionIntroActivity.this);
                        if (view != null) {
                            view.setState(1);
                        }
                    }
                    View rootView;
                    Context context;
                    int messageRes;
                    // The message depends on connectivity: one text offline, another when online.
                    if (!NetworkUtils.isConnected(LWActionIntroActivity.this)) {
                        rootView = LWActionIntroActivity.getAnchorView(LWActionIntroActivity.this);
                        context = LWActionIntroActivity.this;
                        messageRes = R.string.arg_res_0x7f110500;
                    } else {
                        rootView = LWActionIntroActivity.getAnchorView(LWActionIntroActivity.this);
                        context = LWActionIntroActivity.this;
                        messageRes = R.string.arg_res_0x7f11014b;
                    }
                    SnackbarUtils.show(rootView, context.getString(messageRes), Snackbar.LENGTH_LONG);
                    EventLogger.logEvent(LWActionIntroActivity.this, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    String failMessage = StringDecoder.decode("", "");
                    long failedId = workout.getWorkoutId();
                    String failDayPart = StringDecoder.decode("", "");
                    WorkoutData failedData = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this);
                    TraceLogger.log(failMessage + failedId + failDayPart + failedData.getDay() + StringDecoder.decode("", "") + error);
                }

                @Override
                public void onSuccess(String url) {
                    LWActionIntroActivity.setLoadingFlag(LWActionIntroActivity.this, false);
                    if (LWActionIntroActivity.isWaitingToStart(LWActionIntroActivity.this)) {
                        // Both startWhenDone and a non-blocked workout are needed to go on to the
                        // permission and start; otherwise the wait ends in the blocked state.
                        if (startWhenDone && !LWActionIntroActivity.isStartBlocked(LWActionIntroActivity.this)) {
                            LWActionIntroActivity.callLaunchWorkout(LWActionIntroActivity.this, firstOption, secondOption);
                        } else {
                            LWActionIntroActivity.callFinishWaiting(LWActionIntroActivity.this);
                        }
                    } else {
                        DownloadProgressView view = LWActionIntroActivity.downloadProgressOf(LWActionIntroActivity.this);
                        if (view != null) {
                            // Without a waiting start, the bar returns to state 0.
                            view.setState(0);
                        }
                    }
                    EventLogger.logEvent(LWActionIntroActivity.this, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    String successMessage = StringDecoder.decode("", "");
                    long doneId = workout.getWorkoutId();
                    String doneDayPart = StringDecoder.decode("", "");
                    WorkoutData doneData = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this);
                    TraceLogger.log(successMessage + doneId + doneDayPart + doneData.getDay());
                }
            });
        }
    }

    /**
     * The action detail panel opened from the list; onKeyDown dismisses it through this reference.
     */
    private ActionContract actionContract;

    /**
     * 记录事件
     */
    private final void logActionStart(String str) {
        if (workoutData == null) {
            return;
        }
        // Local workouts return here before anything is saved or logged; other workouts are saved
        // for the day and logged under the source and the given suffix.
        if (isLocalWorkout()) {
            return;
        }
        String workoutTag = WorkoutLogger.INSTANCE.getWorkoutTag(this, workoutData.getId());
        WorkoutSaver.INSTANCE.saveWorkout(this, workoutData.getId(), workoutData != null ? workoutData.getDay() : 0);

        // The extra event set is logged only for tracked workouts and includes the workout tag and
        // the suffix.
        if (WorkoutLogger.isTrackedWorkout(workoutData.getId())) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), this.sourceName + "_" + workoutData.getId() + StringDecoder.decode("", "") + str);
            EventLogger.logEvent(this, StringDecoder.decode("", ""), this.sourceName + "_" + workoutData.getId() + StringDecoder.decode("", ""));

            EventLogger.logEvent(this, StringDecoder.decode("", ""), "" + workoutData.getId() + StringDecoder.decode("", "") + str + "_" + workoutTag);
            EventLogger.logEvent(this, StringDecoder.decode("", ""), "" + workoutData.getId() + StringDecoder.decode("", "") + str + StringDecoder.decode("", ""));

            EventLogger.logEvent(this, StringDecoder.decode("", ""), "" + workoutData.getId() + StringDecoder.decode("", "") + workoutTag);
            EventLogger.logEvent(this, StringDecoder.decode("", ""), workoutData.getId() + StringDecoder.decode("", ""));
        }

        WorkoutLogger workoutLogger = WorkoutLogger.INSTANCE;
        workoutLogger.logWorkoutEvent(this, workoutData.getId(), StringDecoder.decode("", "") + workoutTag);
        workoutLogger.logWorkoutEvent(this, workoutData.getId(), StringDecoder.decode("", ""));

        WorkoutLogger.logSourceEvent(this, sourceName, StringDecoder.decode("", "") + str);
        WorkoutLogger.logSourceEvent(this, sourceName, StringDecoder.decode("", ""));
        // Tracked sources add four more events, two of them with the suffix.
        if (WorkoutLogger.isTrackedSource(sourceName)) {
            WorkoutLogger.logEvent(this, StringDecoder.decode("", "") + str);
            WorkoutLogger.logEvent(this, StringDecoder.decode("", "") + str);
            WorkoutLogger.logEvent(this, StringDecoder.decode("", ""));
            WorkoutLogger.logEvent(this, StringDecoder.decode("", ""));
        }
    }

    public static final void callContinueAction(LWActionIntroActivity activity, boolean openEdit, boolean showAfterUnlock, boolean openNext) {
        activity.continueAction(openEdit, showAfterUnlock, openNext);
    }

    /**
     * Both branches log a pair of workout events with the workout tag; only the decoded event
     * names differ, chosen by isFromCache.
     */
    private final void logCompletion() {
        if (workoutData == null) {
            return;
        }
        if (isFromCache) {
            String workoutTag = WorkoutLogger.INSTANCE.getWorkoutTag(this, workoutData.getId());
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), StringDecoder.decode("", "") + workoutTag);
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), StringDecoder.decode("", ""));
        } else {
            String workoutTag = WorkoutLogger.INSTANCE.getWorkoutTag(this, workoutData.getId());
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), StringDecoder.decode("", "") + workoutTag);
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), StringDecoder.decode("", ""));
        }
    }

    public static final void callShowErrorMessage(LWActionIntroActivity activity, String str) {
        activity.showErrorMessage(str);
    }

    /**
     * Shows a connectivity-dependent error snackbar, logs the error for non-premium users, and
     * puts the pager on the download page.
     */
    private final void showErrorMessage(String str) {
        int messageRes;
        if (!NetworkUtils.isConnected(this)) {
            messageRes = R.string.arg_res_0x7f110500;
        } else {
            messageRes = R.string.arg_res_0x7f11014b;
        }
        SnackbarUtils.show(anchorView, getString(messageRes), Snackbar.LENGTH_LONG);

        if (isTrialEnabled()) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), str);
        }
        ActionPager actionPager2 = this.actionPager;
        if (actionPager2 != null) {
            // Returning to the download page lets the user try again.
            actionPager2.setState(ActionPager.PAGE_DOWNLOAD);
        }
    }

    /**
     * Sets part and category for four fixed ids. 653 gets part 7 and category 1, 654 part 1 and
     * category 2, 655 and 723 part 0 and category 1; any other id is left alone.
     */
    private final void fixPartCategory() {
        long id = workoutData.getId();
        if (id == 653L) {
            workoutData.setPartid(7);
        } else if (id == 654L) {
            workoutData.setPartid(1);
            workoutData.setCategoryId(2);
            // Returns early so the shared category line below does not overwrite category 2.
            return;
        } else if (id != 655L && id != 723L) {
            return;
        } else {
            workoutData.setPartid(0);
        }
        workoutData.setCategoryId(1);
    }

    public static final void callHandleWorkoutId(LWActionIntroActivity activity, long id) {
        activity.handleWorkoutId(id);
    }

    /**
     * Nothing happens without a pager and a loaded workout, or while the pager is showing. A user
     * without access gets an alert toast and the blocked state. Otherwise the action files are
     * checked; when all are present the start continues directly, and when some are missing they
     * are downloaded and the same choice follows.
     */
    private final void startWorkout(boolean openEdit, boolean showAfterUnlock, boolean openNext) {
        Logger.log(StringDecoder.decode("", ""));
        ActionPager pager = this.actionPager;
        if (pager != null && workoutVo != null) {
            if (pager.isShowing()) {
                return;
            }
            // Denied access stops here, before any download.
            if (!AccessChecker.INSTANCE.isUnlocked(this)) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                View findViewById = findViewById(R.id.unlock_container);
                toastHelper.show(this, (ViewGroup) findViewById, getString(R.string.arg_res_0x7f11026b), R.drawable.icon_toast_alert);
                Logger.log(StringDecoder.decode("", ""));
                showBlockedState();
                return;
            }
            // Recomputes coverLoaded so the branch below sees the current local state.
            updateCoverLoaded();
            // All actions present: a pending file step continues the download and start, an edit
            // request before the guide goes to the permission flow, and anything else shows the
            // blocked state.
            if (!coverLoaded) {
                if (dataLoaded) {
                    continueAction(openEdit, showAfterUnlock, openNext);
                } else if (openEdit && !hasShownGuide) {
                    checkPermissionAndRefresh(showAfterUnlock, openNext);
                } else {
                    showBlockedState();
                }
                Logger.log(StringDecoder.decode("", ""));
                return;
            }
            if (actionPager != null) {
                // Missing actions switch the pager to downloading before their download starts.
                actionPager.setState(ActionPager.PAGE_DOWNLOADING);
            }
            WorkoutVo vo = workoutVo;
            if (vo != null) {
                List<Integer> actionIdList = vo.getActionIdList();
                ActionDownloader.download(actionIdList, false, new DownloadCallback() {
                    @Override
                    public void onProgress(long id, String url, String fileName, int done, int total) {
                        ActionPager actionPager = LWActionIntroActivity.getActionPager(LWActionIntroActivity.this);
                        if (actionPager != null) {
                            // Percentage of finished files: 3 of 12 gives 25.
                            actionPager.setProgress((int) ((float) done / total * 100));
                        }
                        try {
                            // A preference holds pending action ids joined by a decoded separator;
                            // each finished file removes its own id from that list.
                            String savedIds = AppPrefs.getStringPref(AppContext.getContext(), StringDecoder.decode("", ""), "");
                            if (!TextUtils.isEmpty(savedIds)) {
                                List<String> parts = StringsKt.split(savedIds, new String[]{StringDecoder.decode("", "")}, false, 0);
                                Collection<Integer> parsedIds = new ArrayList<>(parts.size());
                                for (String it : parts) {
                                    // A part that is not a number throws NumberFormatException;
                                    // the catch logs an error and the list is left unchanged.
                                    parsedIds.add(Integer.parseInt(it));
                                }
                                ArrayList<Integer> ids = new ArrayList<>();
                                ids.addAll(parsedIds);
                                // the file name starts with the action id, followed by "_"
                                String actionId = fileName.substring(0, StringsKt.indexOf(fileName, StringDecoder.decode("", ""), 0, false));
                                // Integer.valueOf makes this remove(Object), which drops the id by
                                // value; a plain int would remove by index.
                                ids.remove(Integer.valueOf(Integer.parseInt(actionId)));
                                // A limit of -1 writes every remaining id without truncation.
                                AppPrefs.saveString(AppContext.getContext(), StringDecoder.decode("", ""), CollectionsKt.joinToString(ids, StringDecoder.decode("", ""), "", "", -1, "...", null));
                            }
                        } catch (Exception e2) {
                            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        }
                    }

                    @Override
                    public void onFailed(long id, String message) {
                        View view = LWActionIntroActivity.getAnchorView(LWActionIntroActivity.this);
                        SnackbarUtils.show(view, LWActionIntroActivity.this.getString(R.string.arg_res_0x7f11014b), Snackbar.LENGTH_LONG);
                        LWActionIntroActivity.callShowBlockedState(LWActionIntroActivity.this);
                        Logger.log(StringDecoder.decode("", "") + id + StringDecoder.decode("", "") + message);
                    }

                    @Override
                    public void onSuccess(long id) {
                        // All actions are local now, so coverLoaded is cleared before the same
                        // three-way choice as above.
                        LWActionIntroActivity.setCoverLoaded(LWActionIntroActivity.this, false);
                        if (LWActionIntroActivity.isDataLoaded(LWActionIntroActivity.this)) {
                            LWActionIntroActivity.callContinueAction(LWActionIntroActivity.this, openEdit, showAfterUnlock, openNext);
                        } else if (openEdit && !LWActionIntroActivity.getHasShownGuide(LWActionIntroActivity.this)) {
                            LWActionIntroActivity.callCheckPermissionThenShow(LWActionIntroActivity.this, showAfterUnlock, openNext);
                        } else {
                            LWActionIntroActivity.callShowBlockedState(LWActionIntroActivity.this);
                        }
                        Logger.log(StringDecoder.decode("", "") + id);
                    }
                });
            }
        }
    }

    /**
     * Moves the toolbar and back image down by gradientHeight and pads the list bottom by a 120dp
     * dimension plus gradientHeight. clipToPadding false lets rows scroll through that padding
     * instead of being cut off above it.
     */
    private static final void applyInsets(LWActionIntroActivity activity) {
        Toolbar toolbar = activity.toolbar;
        if (toolbar != null) {
            ActivityUtils.applyTopOffset(toolbar, activity.gradientHeight);
        }
        ImageView imageView = activity.backImage;
        if (imageView != null) {
            ActivityUtils.applyTopOffset(imageView, activity.gradientHeight);
        }
        RecyclerView recyclerView = activity.recyclerView;
        recyclerView.setClipToPadding(false);
        RecyclerView recyclerView2 = activity.recyclerView;
        recyclerView2.setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.cm_dp_120) + activity.gradientHeight);
    }

    public static final ActionContract getActionContract(LWActionIntroActivity activity) {
        return activity.actionContract;
    }

    private final void openEditWorkout() {
        // Opens the editor for this id and day with request code 20; onActivityResult reloads the
        // actions when it returns RESULT_OK.
        Intent intent = new Intent(this, EditWorkoutActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), workoutData.getId());
        intent.putExtra(StringDecoder.decode("", ""), workoutData.getDay());
        startActivityForResult(intent, 20);
        overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
    }

    public static final Handler getHandler(LWActionIntroActivity activity) {
        return activity.handler;
    }
    private TextView levelText;
    /**
     * While true, shouldReload returns false and taps on an unloaded list do not start another
     * load.
     */
    private boolean isLoading;
    /**
     * Set when the settings screen is opened.
     */
    private boolean settingsOpened;
    /**
     * Set to 5 once the audio download succeeds.
     */
    private int loadState;

    // 数据加载完成：记录耗时并刷新页面
    private final void onDataLoaded(long startTime) {
        // Adds the download's duration, in milliseconds, to the workout history.
        WorkoutHistory.addTime(this, System.currentTimeMillis() - startTime);
        TraceLogger.log(StringDecoder.decode("", ""));
        isLoading = false;
        // When the setting matches the decoded value, the pager returns to the start page before
        // the reload.
        if (Objects.equals(ActivityUtils.getSettingValue(this), StringDecoder.decode("", ""))) {
            ActionPager pager = actionPager;
            if (pager != null) {
                pager.setCurrentItem(ActionPager.PAGE_START);
            }
        }
        // Loads the actions again now that the download is done.
        requestWorkoutData();
        loadState = 5;
        if (isTrialEnabled()) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), "");
        }
    }

    /**
     * Shows the description dialog once: it is skipped after state is saved, since committing a
     * fragment then throws, and when a fragment with the same tag exists. The dialog receives
     * buildWorkoutKey as argument and the key is logged.
     */
    private final void showDescriptionDialog() {
        if (getSupportFragmentManager().isStateSaved()) {
            TraceLogger.log(StringDecoder.decode("", ""));
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", "")) == null) {
            this.unlockFragment = new ActionIntroFragment();
            String workoutKey = buildWorkoutKey();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("", ""), workoutKey);
            Fragment fragment = this.unlockFragment;
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
            DialogFragment dialog = this.unlockFragment;
            if (dialog != null) {
                dialog.show(getSupportFragmentManager(), StringDecoder.decode("", ""));
            }
            EventLogger.logEvent(this, StringDecoder.decode("", ""), workoutKey);
        }
    }

    public static final ImageView getCoverImage(LWActionIntroActivity activity) {
        return activity.coverImage;
    }

    // 本地Workout按固定id和天数拼接，其他Workout使用id
    private final String buildWorkoutKey() {
        // Local workouts with ids 653, 654 and 655 use a prefix plus the 1-based day, so day index
        // 2 of 653 ends in 3; other local ids give an empty key; non-local workouts use the id, or
        // "null" without data. A decoded suffix is appended to every result.
        boolean localWorkout = isLocalWorkout();
        Long workoutId = null;
        String key;
        if (localWorkout) {
            WorkoutData data = workoutData;
            Integer day = data != null ? Integer.valueOf(data.getDay() + 1) : null;
            WorkoutData current = workoutData;
            if (current != null) {
                workoutId = current.getId();
            }
            if (workoutId != null && workoutId.longValue() == 653L) {
                key = StringDecoder.decode("", "") + day;
            } else if (workoutId != null && workoutId.longValue() == 654L) {
                key = StringDecoder.decode("", "") + day;
            } else if (workoutId != null && workoutId.longValue() == 655L) {
                key = StringDecoder.decode("", "") + day;
            } else {
                key = "";
            }
        } else {
            WorkoutData data = workoutData;
            key = String.valueOf(data != null ? Long.valueOf(data.getId()) : workoutId);
        }
        return key + StringDecoder.decode("", "");
    }

    private final void openWorkoutSettings() {
        // Set before the settings screen opens, even when no workout is loaded and nothing is
        // opened.
        settingsOpened = true;
        WorkoutVo vo = workoutVo;
        if (vo != null) {
            long workoutId = vo.getWorkoutId();
            WorkoutSettingActivity.Companion settingCompanion = WorkoutSettingActivity.Companion;
            String extra = StringDecoder.decode("", "");
            // Opens settings for the loaded workout id and the current day.
            settingCompanion.start(this, extra, workoutId, workoutData.getDay(), 0, 32);
        }
    }

    public static final WorkoutVo getWorkoutVo(LWActionIntroActivity activity) {
        return activity.workoutVo;
    }

    // 计算前 count 个值之和，作为动画的启动延迟
    private final long sumLeadingValues(Long[] values, int count) {
        // Example: with the durations {320, 280, 200, 200} and count 2, the result is 600.
        if (count == 0) {
            return 0L;
        } else {
            Collection<Long> leadingValues = new ArrayList<>();
            int counter = 0;
            for (int valueIndex = 0; valueIndex < values.length; ++valueIndex) {
                Long item = values[valueIndex];
                // counter follows the array index, so only the first count entries are summed.
                int index = counter++;
                if (index < count) {
                    leadingValues.add(item);
                }
            }

            return CollectionsKt.sumOfLong(leadingValues);
        }
    }

    public static final void start(Activity activity, int mode, WorkoutListData listData, int index, String source, String tag) {
        // Starts a new intro screen through the companion with the given list, index, page, source
        // and tag.
        companion.startWithLabel(activity, mode, listData, index, source, tag);
    }

    /** As start, handing on where the user came from (the plan pages pass their SourceData). */
    public static final void start(Activity activity, int mode, WorkoutListData listData, int index, String source, String tag, SourceData sourceData) {
        companion.startWithLabel(activity, mode, listData, index, source, tag, sourceData);
    }

    public static final int getProgress(LWActionIntroActivity activity) {
        return activity.getWorkoutProgress();
    }

    /**
     * 0 unless the workout's progress is tracked and a progress record for its id and day exists;
     * otherwise the stored progress, where 100 means complete.
     */
    private final int getWorkoutProgress() {
        if (!WorkoutRepository.INSTANCE.isProgressTracked(workoutData.getId())) {
            return 0;
        }
        ExerciseProgressVo vo = ExerciseHelper.queryProgress(this, workoutData.getId(), workoutData.getDay(), 1000);
        if (vo == null) {
            return 0;
        }
        return vo.getProgress();
    }

    // 满足条件时显示购买引导层，否则显示解锁引导层
    private final void showUnlockGuide() {
        // Only one guide at a time; removeUnlockViews allows the next.
        if (this.guideShown) {
            return;
        }

        // Users who are neither premium nor paid get the purchase guide, wired to a callback that
        // clears the container, and the method returns.
        if (!LocaleUtils.isPremium(this) && !ActivityUtils.isPaid(this)) {
            FrameLayout unlockContainer = (FrameLayout) this.findViewById(R.id.unlock_container);
            LayoutInflater inflater = LayoutInflater.from(this);

            View unlockView = inflater.inflate(R.layout.guide_purchase, unlockContainer, true);

            ClearLayoutCallback purchaseGuideCallback = new ClearLayoutCallback(unlockContainer, this);
            this.actionPlayer = new UnlockGuide(unlockView, purchaseGuideCallback);
            return;
        }

        // The remaining path inflates the unlock guide into the same container, choosing the new
        // layout when DeviceChecker.isNewUi is true.
        EventLogger.logEvent(this, AnalyticsEvents.EVENT_NAME, StringDecoder.decode("", "") + this.workoutData.getId());
        String eventName;
        if (WorkoutTypeHelper.companion.isSpecialWorkout(this.workoutData.getId())) {
            eventName = StringDecoder.decode("", "");
        } else {
            eventName = StringDecoder.decode("", "");
        }

        EventLogger.logEvent(this, eventName, String.valueOf(this.workoutData.getId()));
        boolean isNewUi = DeviceChecker.INSTANCE.isNewUi(this);
        int laya = isNewUi ? R.layout.guide_unlock_new : R.layout.guide_unlock;
        this.getLayoutInflater().inflate(laya, (ViewGroup) this.findViewById(R.id.unlock_container), true);
        ViewRef onceLayout = new ViewRef<>();
        onceLayout.value = this.findViewById(R.id.cl_guide_unlock_once_layout);
        ((TextView) this.findViewById(R.id.tv_guide_unlock_tips1)).setText(" " + this.getString(R.string.arg_res_0x7f110562) + " ");
        ViewRef watchVideo = new ViewRef<>();
        View watchVideoView = this.findViewById(R.id.cl_guide_unlock_watch_video_layout);
        watchVideo.value = watchVideoView;
        // Starts the pulse 100 ms later, after the view has been laid out.
        watchVideoView.postDelayed(() -> startPulseAnimation(this, watchVideo), 100L);
        ViewRef tips2 = new ViewRef<>();
        tips2.value = this.findViewById(R.id.tv_guide_unlock_tips2);
        ((View) watchVideo.value).setOnClickListener(it -> onPurchaseClicked(this, watchVideo, onceLayout, tips2, it));
        ((TextView) this.findViewById(R.id.tv_guide_unlock_premium_upgrade_text)).setText(this.getDescriptionText());
        this.guideShown = true;
        // Listens to the unlock task. onStart re-checks files (showDownload defaulting to true)
        // and starts when nothing blocks; onUpdate shows a new card or restores the watch-video
        // layout while the guide is up; onComplete saves, removes the guide and refreshes the lock
        // state.
        WorkoutTask counter = this.actionCounter;
        if (counter != null) {
            counter.addListener(new WorkoutTask.OnTaskListener() {
                @Override
                public void onStart() {
                    LWActionIntroActivity.updateResourceState(LWActionIntroActivity.this, false, 1, null);
                    if (!LWActionIntroActivity.getIsFromCache(LWActionIntroActivity.this)
                            && !LWActionIntroActivity.getCoverLoaded(LWActionIntroActivity.this)
                            && !LWActionIntroActivity.isDataLoaded(LWActionIntroActivity.this)) {
                        // Mask 3 clears both flags, so this path never launches the training plan
                        // first.
                        LWActionIntroActivity.refreshIfAliveDefault(LWActionIntroActivity.this, false, false, 3, null);
                    }
                }

                @Override
                public void onUpdate(boolean startNewCard, boolean backCard) {
                    // Updates after the guide is gone are ignored.
                    if (!LWActionIntroActivity.getGuideShown(LWActionIntroActivity.this)) {
                        return;
                    }
                    if (startNewCard) {
                        WorkoutTask task = LWActionIntroActivity.getProgressView(LWActionIntroActivity.this);
                        if (task != null) {
                            task.show(LWActionIntroActivity.this);
                        }
                    } else {
                        ((View) watchVideo.value).setVisibility(View.VISIBLE);
                        ((View) onceLayout.value).setVisibility(View.GONE);
                        ((TextView) tips2.value).setText(LWActionIntroActivity.this.getString(R.string.arg_res_0x7f110563));
                    }
                }

                @Override
                public void onComplete() {
                    // Clears the block and continues with a download or the start page.
                    LWActionIntroActivity.this.saveWorkoutData();
                    LWActionIntroActivity.onWorkoutUpdated(LWActionIntroActivity.this);
                    TraceLogger.log(StringDecoder.decode("", ""));
                }
            });
        }

        // The premium layout opens the payment flow, and the close icon removes the guide.
        this.findViewById(R.id.cl_guide_unlock_premium_layout).setOnClickListener(it -> onPlayButtonClicked(this, it));
        // Local workouts pass -1 instead of the device level.
        PurchaseTracker.track(PurchaseTracker.INSTANCE, this, isNewUi, this.workoutData.getId(), this.sourceName,
                this.isLocalWorkout() ? -1 : WorkoutLogger.INSTANCE.getDeviceLevel(), this.isLandscape, null, 64, null);
        this.findViewById(R.id.iv_guide_unlock_close).setOnClickListener(it -> onStartClicked(this, it));
    }

    public static final WorkoutTask getProgressView(LWActionIntroActivity activity) {
        return activity.actionCounter;
    }

    /**
     * Builds the subtitle. Times in seconds are rounded to minutes, so 390 becomes 7 (6.5 rounds
     * up) and 0 adds nothing. A level string is appended after a separator; without one, the
     * action count follows with a plural unit above 1 and a singular one for exactly 1.
     */
    private final String buildLevelText(WorkoutData data) {
        if (data == null) {
            return "";
        } else {
            String levelContent = "";
            // Math.round on the float rounds halves up, so 90 seconds gives 2 minutes.
            int timeMinutes = data.getTimes() > 0 ? Math.round(data.getTimes() / 60.0F) : 0;
            WorkoutVo vo = this.workoutVo;
            int exerciseCount = vo != null ? vo.getDataList().size() : 0;
            if (timeMinutes > 0) {
                String minutesText = this.getString(R.string.arg_res_0x7f1105ed, "" + timeMinutes);
                minutesText = minutesText.toLowerCase(Locale.ROOT);
                levelContent = "" + minutesText;
            }

            if (!TextUtils.isEmpty(data.getLevelString())) {
                if (!TextUtils.isEmpty(levelContent)) {
                    levelContent = levelContent + StringDecoder.decode("", "");
                }

                levelContent = levelContent + data.getLevelString();
                return levelContent;
            } else {
                if (exerciseCount > 0) {
                    if (!TextUtils.isEmpty(levelContent)) {
                        levelContent = levelContent + StringDecoder.decode("", "");
                    }

                    // With no minutes and 1 action the result is "1 " plus the singular unit in
                    // lower case.
                    levelContent = levelContent + exerciseCount + " ";
                    String unitText;
                    if (exerciseCount > 1) {
                        unitText = this.getString(R.string.arg_res_0x7f11042e);
                        unitText = unitText.toLowerCase(Locale.ROOT);
                        levelContent = levelContent + unitText;
                    } else {
                        unitText = this.getString(R.string.arg_res_0x7f11017a);
                        unitText = unitText.toLowerCase(Locale.ROOT);
                        levelContent = levelContent + unitText;
                    }
                }
                return levelContent;
            }
        }
    }

    // 使用ValueAnimator给View添加脉搏动画
    static private final void startPulseAnimation(final LWActionIntroActivity activity, final ViewRef watchVideoLayout) {
        // Four animators share these arrays: animator i scales from scaleValues[i] to
        // scaleValues[i + 1] over delays[i] ms and starts after the sum of the earlier delays.
        // Animator 2 runs 1.02 to 0.98 over 200 ms from 600 ms; the pulse ends at 1.0 after 1000
        // ms.
        final Float[] scaleValues = new Float[] { 1.28F, 0.8F, 1.02F, 0.98F, 1.0F };
        Long[] delays = new Long[] { 320L, 280L, 200L, 200L };

        final int count = delays.length;
        for (int scaleIndex = 0, delayIndex; scaleIndex < count; ++scaleIndex) {
            delayIndex = scaleIndex + 1;
            long delay = delays[scaleIndex];
            ValueAnimator animator = ValueAnimator.ofFloat(scaleValues[scaleIndex], scaleValues[delayIndex]);
            animator.setDuration(delay);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator it) {
                    applyScale(watchVideoLayout, it);
                }
            });
            // Start delays 0, 320, 600 and 800 ms make the steps follow each other.
            animator.setStartDelay(activity.sumLeadingValues(delays, scaleIndex));
            animator.start();
        }
    }

    public static final String getLevelText(LWActionIntroActivity activity, WorkoutData data) {
        return activity.buildLevelText(data);
    }

    /**
     * Without a loaded workout the stored times value is returned; otherwise ExerciseHelper counts
     * over the action list, and updateWorkoutUi writes that count back into times.
     */
    private final int getExerciseCount() {
        if (this.workoutVo == null) {
            return this.workoutData.getTimes();
        }
        return ExerciseHelper.countExercises(this, this.workoutVo.getDataList(), false);
    }

    /**
     * The same animated value goes to both axes, so the view keeps its proportions.
     */
    static private final void applyScale(ViewRef viewRef, ValueAnimator animator) {
        ((View) viewRef.value).setScaleX((Float) animator.getAnimatedValue());
        ((View) viewRef.value).setScaleY((Float) animator.getAnimatedValue());
    }

    public static final View getAnchorView(LWActionIntroActivity activity) {
        return activity.anchorView;
    }
    private TextView titleView;

    private final EventTracker dailyHeaderItem;

    /**
     * Shows the action list; a null list changes nothing. The first call builds the adapter and
     * registers binders for actions, the header, other workouts and the "more" row; later calls
     * only update the binder and replace the rows. Unlocked workouts mark round(size × progress /
     * 100) actions as done, plus one for a header: 12 actions at 50 percent with a header give 7.
     */
    private void showActionList(List<? extends ActionListVo> list, Map<Integer, ? extends ActionFrames> map, Map<Integer, ? extends ExerciseVo> map2) {
        if (list == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        if (this.workoutVo == null) {
            WorkoutData workoutData = this.workoutData;
            long id = workoutData.getId();
            // The first list becomes the workout when none is loaded, with null exercises.
            this.workoutVo = new WorkoutVo(id, (List<ActionListVo>) list, (Map<Integer, ActionFrames>) map, null);
        }

        WorkoutRepository repository = WorkoutRepository.instance;
        int i;
        if (repository.isUnlocked(this.workoutData.getId())) {
            // Locked workouts mark no actions as done.
            int count = (int) Math.round((list.size() * getWorkoutProgress()) / 100.0d);
            i = !TextUtils.isEmpty(this.workoutData.getContent()) || !TextUtils.isEmpty(buildLevelText(this.workoutData)) ? count + 1 : count;
        } else {
            i = 0;
        }

        if (this.adapter == null) {
            this.adapter = new WorkoutAdapter();

            WorkoutVo workoutVo = this.workoutVo;
            this.actionItemBinder = new ActionItemBinder(this, pribemex.dailyyoga.go.weightloss.loseweight.R.layout.lw_item_action_intro_list_a, workoutVo, map2, i, new ItemClickListener<ActionListVo>() {

                @Override
                public void onItemClick(ActionListVo actionListVo, int i) {
                    // Locks clicks for 500 ms so repeated taps do not open several panels.
                    LWActionIntroActivity.setClickLocked(LWActionIntroActivity.this, true);
                    Handler handler = LWActionIntroActivity.getHandler(LWActionIntroActivity.this);
                    LWActionIntroActivity activity = LWActionIntroActivity.this;
                    handler.postDelayed(() -> LWActionIntroActivity.setClickLocked(activity, false), 500L);

                    // Position 0 is the header, so actions start at 1 and createAdapter gets i -
                    // 1.
                    if (i < 1) {
                        return;
                    }

                    // Without frames the panel cannot open; when online and not already loading,
                    // the lock state and actions are reloaded instead.
                    if (LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this) == null
                            || LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this).getActionFramesMap() == null) {
                        if (NetworkUtils.isConnected(LWActionIntroActivity.this) && LWActionIntroActivity.shouldReload(LWActionIntroActivity.this)) {
                            LWActionIntroActivity.reloadUnlockState(LWActionIntroActivity.this);
                        }
                        return;
                    }

                    try {
                        ActionContract.Companion companion = ActionContract.companion;
                        WorkoutVo currentVo = LWActionIntroActivity.getWorkoutVo(activity);
                        WorkoutData workoutData = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this);
                        LWActionIntroActivity.setActionAdapter(activity,
                                companion.createAdapter(currentVo, i - 1, workoutData.getDay(), 1,
                                LWActionIntroActivity.checkLocalWorkout(LWActionIntroActivity.this)));
                        ActionContract actionAdapter = LWActionIntroActivity.getActionContract(LWActionIntroActivity.this);
                        if (actionAdapter != null) {
                            // Dismissing the panel is handled by IntroCheckAction.
                            actionAdapter.setDismissListener(new IntroCheckAction(LWActionIntroActivity.this));
                        }

                        ActionContract actionContract = LWActionIntroActivity.getActionContract(LWActionIntroActivity.this);
                        FragmentManager supportFragmentManager = LWActionIntroActivity.this.getSupportFragmentManager();
                        // The panel is shown over the activity's content view.
                        actionContract.show(supportFragmentManager, android.R.id.content, StringDecoder.decode("", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemChildClick(ActionListVo actionListVo, int i, View view) {
                }
            });

            // Observes the lifecycle so the binder follows the activity's state.
            getLifecycle().addObserver(this.actionItemBinder);

            WorkoutAdapter workoutAdapter = this.adapter;
            workoutAdapter.register(ActionListVo.class, actionItemBinder);

            // Local workouts get the list binder with edit and description buttons; others get the
            // item binder with coach and voice.
            if (isLocalWorkout()) {
                WorkoutAdapter workoutAdapter2 = this.adapter;
                WorkoutData workoutData2 = this.workoutData;
                long id = workoutData2.getId();
                LWActionIntroActivity workoutActivity = this;
                workoutAdapter2.register(EventTracker.class, new WorkoutListBinder(id, new ItemDetailBinder() {
                    @Override
                    public void bindDetails(TextView textView, TextView textView2, View view, ImageView imageView, TextView textView3) {
                        try {
                            WorkoutData data = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this);
                            // With content text the header shows it and hides the extra view;
                            // without it, the level text shows and the view, when tapped, fills
                            // the action list.
                            if (!TextUtils.isEmpty(data.getContent())) {
                                textView2.setText(LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getContent());
                                textView.setText(R.string.arg_res_0x7f110271);
                                view.setVisibility(View.GONE);
                            } else {
                                LWActionIntroActivity activity = LWActionIntroActivity.this;
                                textView.setText(LWActionIntroActivity.getLevelText(activity, LWActionIntroActivity.getWorkoutData(activity)));
                                textView2.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(v -> LWActionIntroActivity.fillActionList(activity));
                            }

                            // The icon depends on whether the user can access this workout.
                            if (AccessChecker.instance.canAccess(LWActionIntroActivity.this, LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId())) {
                                imageView.setImageResource(pribemex.dailyyoga.go.weightloss.loseweight.R.drawable.ic_teacher_female);
                            } else {
                                imageView.setImageResource(pribemex.dailyyoga.go.weightloss.loseweight.R.drawable.ic_coach_3d);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ItemClickListener<WorkoutListData>() {
                    @Override
                    public void onItemClick(WorkoutListData workoutListData, int i) {
                        // Ignored while the click lock is set.
                        if (LWActionIntroActivity.isAdShown(LWActionIntroActivity.this)) return;

                        LWActionIntroActivity.setClickLocked(LWActionIntroActivity.this, true);
                        Handler handler = LWActionIntroActivity.getHandler(LWActionIntroActivity.this);
                        LWActionIntroActivity activity = LWActionIntroActivity.this;
                        handler.postDelayed(() -> LWActionIntroActivity.setClickLocked(activity, false), 500L);

                        String eventName;
                        StringBuilder builder;
                        // Local workouts add the day to the event value, giving listId, separator,
                        // workout id, "_" and day.
                        if (LWActionIntroActivity.checkLocalWorkout(activity)) {
                            eventName = StringDecoder.decode("", "");
                            builder = new StringBuilder();
                            builder.append(workoutListData.id);
                            builder.append(StringDecoder.decode("", ""));
                            builder.append(LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId());
                            builder.append('_');
                            builder.append(LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getDay());
                        } else {
                            eventName = StringDecoder.decode("", "");
                            builder = new StringBuilder();
                            builder.append(workoutListData.id);
                            builder.append(StringDecoder.decode("", ""));
                            builder.append(LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId());
                        }
                        EventLogger.logEvent(activity, eventName, builder.toString());

                        EventLogger.logEvent(activity, StringDecoder.decode("", ""),
                                LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId() + "_" + workoutListData.id);
                        // Opens the result screen for the tapped list.
                        DisSearchResultActivity.Companion.start(activity, workoutListData);
                    }

                    @Override
                    public void onItemChildClick(final WorkoutListData workoutListData, final int i, final View view) {
                        if (LWActionIntroActivity.isAdShown(LWActionIntroActivity.this)) return;

                        LWActionIntroActivity.setClickLocked(LWActionIntroActivity.this, true);
                        Handler handler = LWActionIntroActivity.getHandler(LWActionIntroActivity.this);
                        LWActionIntroActivity activity = LWActionIntroActivity.this;
                        handler.postDelayed(() -> LWActionIntroActivity.setClickLocked(activity, false), 500L);
                        // Only the voice button reacts.
                        if (view.getId() == pribemex.dailyyoga.go.weightloss.loseweight.R.id.ll_voice) {
                            LWActionIntroActivity.onVoiceClicked(LWActionIntroActivity.this);
                        }
                    }
                }, isLocalWorkout() ? view -> LWActionIntroActivity.onUnlockClicked(workoutActivity, view) : null,
                   view -> LWActionIntroActivity.onSkipClicked(workoutActivity, view)));
            } else {
                WorkoutAdapter workoutAdapter5 = this.adapter;
                WorkoutData workoutData2 = this.workoutData;
                long id = workoutData2.getId();
                workoutAdapter5.register(EventTracker.class, new WorkoutItemBinder(id, new HeaderBinderCallback() {
                    @Override
                    public void onHeaderClick(View view) {
                        if (view.getId() == pribemex.dailyyoga.go.weightloss.loseweight.R.id.ll_voice) {
                            WorkoutVo currentVo = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                            if (currentVo != null) {
                                long workoutId = currentVo.getWorkoutId();
                                LWActionIntroActivity activity = LWActionIntroActivity.this;
                                CoachHelper.Companion companion = CoachHelper.companion;
                                String source = StringDecoder.decode("", "");
                                WorkoutData data = LWActionIntroActivity.getWorkoutData(activity);
                                // The trailing 16 selects a default for one of the coach
                                // arguments.
                                CoachHelper.Companion.openCoach$default(companion, activity, source, workoutId, data.getDay(), 0, 30, 16, null);
                            }
                        }
                    }

                    @Override
                    public void bindHeader(TextView textView, ImageView imageView, TextView textView2, ImageView imageView2, TextView textView3) {
                        try {
                            WorkoutData data = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this);
                            if (!TextUtils.isEmpty(data.getContent())) {
                                WorkoutRepository repository = WorkoutRepository.instance;
                                long id = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId();
                                String content = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getContent();
                                // Full content is preferred; short content is the fallback, and
                                // with neither the text view is hidden.
                                textView2.setText(repository.formatText(id, content));
                            } else if (TextUtils.isEmpty(LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getShortContent())) {
                                textView2.setVisibility(View.GONE);
                            } else {
                                WorkoutRepository repository2 = WorkoutRepository.instance;
                                long id2 = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId();
                                String shortContent = LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getShortContent();
                                textView2.setText(repository2.formatText(id2, shortContent));
                            }
                            LWActionIntroActivity activity = LWActionIntroActivity.this;
                            textView.setText(LWActionIntroActivity.getLevelText(activity, LWActionIntroActivity.getWorkoutData(activity)));
                            CoachHelper.Companion companion = CoachHelper.companion;
                            String coachName = companion.getCoachName(LWActionIntroActivity.this);
                            imageView2.setImageResource(companion.getCoachImage(LWActionIntroActivity.this, true));
                            textView3.setText(coachName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            }
            WorkoutAdapter workoutAdapter6 = this.adapter;
            // Tapping another workout logs it and opens a new intro screen for it alone.
            workoutAdapter6.register(WorkoutListData.class, new WorkoutListDataBinder(new ItemClickListener<WorkoutData>() {
                @Override
                public void onItemClick(WorkoutData workoutData2, int i) {
                    LWActionIntroActivity activity = LWActionIntroActivity.this;
                    String eventName = LWActionIntroActivity.checkLocalWorkout(activity)
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "");
                    String daySuffix = LWActionIntroActivity.checkLocalWorkout(LWActionIntroActivity.this)
                            ? "_" + LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getDay()
                            : "";
                    // Example value for local workout 5 on day 2 tapping workout 9 at position 0:
                    // "5_2_9_0".
                    EventLogger.logEvent(activity, eventName, LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId()
                            + daySuffix + "_" + workoutData2.getId() + "_" + i);
                    LWActionIntroActivity.this.startWorkoutAction(workoutData2);
                }

                @Override
                public void onItemChildClick(WorkoutData workoutData2, int i, View view) {
                }
            }));
            WorkoutAdapter workoutAdapter7 = this.adapter;
            // The "more" row: with exercises missing, a connected device that is not loading
            // reloads and returns; otherwise the full list is shown.
            workoutAdapter7.register(String.class, new StringItemBinder(new ItemSelectListener<String>() {
                @Override
                public void onItemClick(String str, int i) {
                    LWActionIntroActivity activity = LWActionIntroActivity.this;
                    if (LWActionIntroActivity.getWorkoutVo(activity) == null
                            || LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this).getExerciseVoMap() == null) {
                        if (NetworkUtils.isConnected(activity) && LWActionIntroActivity.shouldReload(LWActionIntroActivity.this)) {
                            LWActionIntroActivity.reloadUnlockState(LWActionIntroActivity.this);
                            return;
                        }
                    }
                    // Clearing the flag lets the rebuild below list every action.
                    LWActionIntroActivity.setStartPending(LWActionIntroActivity.this, false);
                    LWActionIntroActivity activity2 = LWActionIntroActivity.this;
                    WorkoutVo workoutVo = LWActionIntroActivity.getWorkoutVo(activity2);
                    List<ActionListVo> dataList = workoutVo.getDataList();
                    WorkoutVo workoutVo2 = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                    Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
                    WorkoutVo workoutVo3 = LWActionIntroActivity.getWorkoutVo(LWActionIntroActivity.this);
                    LWActionIntroActivity.onActionDataLoaded(activity2, dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
                    Logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    String eventName = StringDecoder.decode("", "");
                    EventLogger.logEvent(activity, eventName, "" + LWActionIntroActivity.getWorkoutData(LWActionIntroActivity.this).getId());
                }
            }));
            // Rows, in order: the header if there is content or level text, the actions, then the
            // other workouts if any.
            ArrayList arrayList = new ArrayList();
            WorkoutData workoutData = this.workoutData;
            if (!TextUtils.isEmpty(workoutData.getContent()) || !TextUtils.isEmpty(buildLevelText(this.workoutData))) {
                arrayList.add(this.dailyHeaderItem);
            }
            // While isFirstEnter is set, at most the first four actions are listed
            if (this.isFirstEnter) {
                // Example: 7 actions give the first 4 and a "more" row; 3 actions give all 3 and
                // no "more" row.
                arrayList.addAll(list.subList(0, Math.min(4, list.size())));
                if (list.size() > 4) {
                    arrayList.add(StringDecoder.decode("", ""));
                }
            } else {
                arrayList.addAll(list);
            }
            WorkoutListData workoutListData = this.workoutList;
            // The other-workouts row is added only when the list has entries.
            if (workoutListData != null && !workoutListData.workoutDataList.isEmpty()) {
                arrayList.add(this.workoutList);
            }
            WorkoutAdapter workoutAdapter8 = this.adapter;
            workoutAdapter8.setData(arrayList);
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setAdapter(this.adapter);
            RecyclerView recyclerView2 = this.recyclerView;
            // The layout manager is set on the first build only.
            recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        } else {
            // Update existing
            ActionItemBinder actionItemBinder = this.actionItemBinder;
            // Updates the existing binder with the current workout, exercises and done count
            // before the rows are replaced.
            actionItemBinder.setWorkoutVo(this.workoutVo);
            ActionItemBinder actionItemBinder2 = this.actionItemBinder;
            actionItemBinder2.setExerciseMap(map2);
            ActionItemBinder actionItemBinder3 = this.actionItemBinder;
            actionItemBinder3.setProgressCount(i);

            ArrayList arrayList2 = new ArrayList();
            WorkoutData workoutData2 = this.workoutData;
            if (!TextUtils.isEmpty(workoutData2.getContent()) || !TextUtils.isEmpty(buildLevelText(this.workoutData))) {
                arrayList2.add(this.dailyHeaderItem);
            }
            if (this.isFirstEnter) {
                arrayList2.addAll(list.subList(0, Math.min(4, list.size())));
                if (list.size() > 4) {
                    arrayList2.add(StringDecoder.decode("", ""));
                }
            } else {
                arrayList2.addAll(list);
            }
            WorkoutListData workoutListData2 = this.workoutList;
            if (workoutListData2 != null && !workoutListData2.workoutDataList.isEmpty()) {
                arrayList2.add(this.workoutList);
            }
            WorkoutAdapter workoutAdapter9 = this.adapter;
            workoutAdapter9.setData(arrayList2);
            RecyclerView.Adapter<?> recyclerAdapter = this.adapter;
            // Full refresh, since the row count may have changed.
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A second companion instance with the same behaviour, used by launch and startActivity.
     */
    public static final LWActionIntroActivity.Companion Companion = new LWActionIntroActivity.Companion(null);

    public static void launch(Activity activity, int position, WorkoutListData workoutListData, int page, String source, String disSource) {
        // Starts the intro with the source and tag extras and no SourceData.
        Companion.startWithSource(activity, position, workoutListData, page, source, disSource);
    }
    /**
     * When set, dispatchStart takes the startWorkout route.
     */
    private boolean shouldStartWorkout;
    /**
     * When set and shouldStartWorkout is not, dispatchStart continues the file download.
     */
    private boolean shouldLoadFromServer;

        /**
         * Swaps the guide from watch-video to the once layout, logs the click under several
         * events, logs the action start, and asks the unlock task to unlock this workout in the
         * container.
         */
        private static final void onPurchaseClicked(LWActionIntroActivity activity, ViewRef hidden, ViewRef shown, ViewRef title, View goPremiumView) {
            String clickEvent = StringDecoder.decode("", "");
            clickEvent = clickEvent + activity.workoutData.getId();
            EventLogger.logEvent(activity, clickEvent, (Bundle) null);

            ((View) hidden.value).setVisibility(View.GONE);
            ((View) shown.value).setVisibility(View.VISIBLE);
            ((TextView) title.value).setText(activity.getString(R.string.arg_res_0x7f11036f));

            String prefix;

            WorkoutPage.Companion hlCompanion = WorkoutPage.Companion;
            if (hlCompanion.isSpecialWorkout(activity.workoutData.getId())) {
                prefix = StringDecoder.decode("", "");
            } else {
                prefix = StringDecoder.decode("", "");
            }

            EventLogger.logEvent(activity, prefix, String.valueOf(activity.workoutData.getId()));

            String studioCategory = EventKeys.CLICK_EVENT;
            String veryGoodWorkout = StringDecoder.decode("", "");
            veryGoodWorkout += activity.workoutData.getId();
            EventLogger.logEvent(activity, studioCategory, veryGoodWorkout);

            // Saves and logs the start for non-local workouts.
            activity.logActionStart(StringDecoder.decode("", ""));

            WorkoutTask unlockHelper = activity.actionCounter;
            if (unlockHelper != null) {
                View unlockView = activity.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.unlock_container);
                long workoutId = activity.workoutData.getId();
                unlockHelper.unlock(activity, unlockView, workoutId);
            }
        }

    public static final ActionPager getActionPager(LWActionIntroActivity activity) {
        return activity.actionPager;
    }

    private static final void onUnlockClicked(LWActionIntroActivity activity, View unlockSourceView) {
        // Ignore repeated taps until the lock is released 500 ms later
        if (activity.adShown) {
            return;
        }
        activity.adShown = true;

        Handler handler = activity.handler;
        handler.postDelayed(() -> releaseClickLock(activity), 500L);

        // Opens the editor; the lock is released 500 ms later by releaseClickLock.
        activity.openEditWorkout();
    }

    /**
     * Routes the premium tap: with local unlock enabled, the payment helper shows page 5;
     * otherwise the new pay page or the older pay route opens with the workout id and source.
     */
    private static final void onPlayButtonClicked(LWActionIntroActivity activity, View activityWeakRef) {
        AnalyticsUtils analyticsUtils = AnalyticsUtils.INSTANCE;
        long workoutId = activity.workoutData.getId();
        String scrollPosTag = StringDecoder.decode("", "");
        // The trailing 24 selects defaults for two of the logging arguments.
        AnalyticsUtils.logWorkoutWithDefaults(analyticsUtils, activity, workoutId, scrollPosTag, 0, false, 24, null);
        analyticsUtils.logClick(activity, StringDecoder.decode("", ""));

        boolean localUnlockEnabled = PaywallHelper.Companion.getInstance(activity).isLocalUnlockEnabled();

        if (localUnlockEnabled) {
            ActivityStateHelper paymentHelper = activity.paymentHelper;
            if (paymentHelper != null) {
                ActivityStateHelper.showWithDefaults(paymentHelper, 5, null, 2, null);
            }
        } else {
            boolean hasAlternativePayment = PayRouter.useNewPayPage(activity);
            if (hasAlternativePayment) {
                Long workoutIdLong;
                if (activity.workoutVo != null) {
                    workoutIdLong = Long.valueOf(activity.workoutVo.getWorkoutId());
                } else {
                    workoutIdLong = null;
                }

                NewPayActivity2.Companion companion = NewPayActivity2.Companion;
                // Non-local workouts pass the entry index; local ones pass -1.
                companion.launch(activity, 5, workoutIdLong, null, activity.sourceName,
                        !activity.isLocalWorkout() ? analyticsUtils.getEntryIndex() : -1, true, 0);
            } else {
                Long workoutIdLong;
                if (activity.workoutData != null) {
                    workoutIdLong = Long.valueOf(activity.workoutData.getId());
                } else {
                    workoutIdLong = null;
                }
                PayRouter.INSTANCE.openPay(activity, StringDecoder.decode("", ""), workoutIdLong, activity.isLocalWorkout() ? -1 : analyticsUtils.getEntryIndex(), activity.sourceName);
            }
        }
    }

    public static final ConstraintLayout getContentLayout(LWActionIntroActivity activity) {
        return activity.contentLayout;
    }

    private static final void onStartClicked(LWActionIntroActivity activity, View view) {
        // The close icon removes the guide and allows it to be shown again.
        activity.removeUnlockViews();
    }

    public static final WorkoutData getWorkoutData(LWActionIntroActivity activity) {
        return activity.workoutData;
    }

    private static final void onSkipClicked(LWActionIntroActivity activity, View skipButtonView) {
        // Ignore repeated taps until the lock is released 500 ms later
        if (activity.adShown) {
            return;
        }
        activity.adShown = true;

        Handler handler = activity.handler;
        handler.postDelayed(() -> releaseClickLockAgain(activity), 500L);

        // Opens the description dialog; the lock is released 500 ms later.
        activity.showDescriptionDialog();
    }

    /**
     * Skipped once finishing or destroyed; otherwise goes to the start, the file download or the
     * permission flow, in that order of preference.
     */
    private final void dispatchStart(boolean retryMode, boolean continueMode) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (shouldStartWorkout) {
            startWorkout(true, retryMode, continueMode);
        } else if (shouldLoadFromServer) {
            continueAction(true, retryMode, continueMode);
        } else {
            checkPermissionAndRefresh(retryMode, continueMode);
        }
    }

    public static final void onActionDataLoaded(LWActionIntroActivity activity, List actionList, Map actionIntroMap, Map actionFrameMap) {
        activity.showActionList(actionList, actionIntroMap, actionFrameMap);
    }

    /**
     * Posted 500 ms after an unlock tap to allow taps again.
     */
    private static final void releaseClickLock(LWActionIntroActivity activity) {
        activity.adShown = false;
    }

    private static final void releaseClickLockAgain(LWActionIntroActivity activity) {
        activity.adShown = false;
    }

    /**
     * Starts the exercise screen once. It needs a loaded workout with exercises and an unused
     * guard; it fills ActionParams, starts ActionActivity, syncs in the background, logs, marks
     * the introduction as seen and finishes this screen. Any exception is printed and the screen
     * stays.
     */
    private final void startActionActivity(boolean retryMode) {
        try {
            // A second call, or a call before the exercises are loaded, returns without effect.
            if (hasLoadedData || workoutVo == null || workoutVo.getExerciseVoMap() == null) {
                return;
            }
            hasLoadedData = true;

            ActionParams params = new ActionParams();
            params.setActionIndex(currentActionIndex);

            WorkoutPage.Companion hlCompanion = WorkoutPage.Companion;
            if (hlCompanion.isSpecialWorkout(workoutData.getId())) {
                // Special workouts always start with 2 as retry count.
                params.setRetryCount(2);
            } else {
                params.setRetryCount(retryCount);
            }

            params.setWorkoutList(workoutListData);
            params.setDay(workoutData.getDay());
            params.setWorkoutId(workoutData.getId());
            params.setLevelType(workoutData.getLevelType());

            WorkoutRepository repo = WorkoutRepository.INSTANCE;
            if (repo.contains(workoutData.getId())) {
                // Sets a flag when the repository contains this workout.
                FlagStore.Companion.mark(StringDecoder.decode("", ""));
            }

            if (!isLocalWorkout() && hlCompanion.isSpecialWorkout(workoutData.getId())) {
                String seType = StringDecoder.decode("", "");
                long id = workoutData.getId();
                StringBuilder sb = new StringBuilder();
                sb.append("_");
                sb.append(retryCount);
                sb.append("_");
                sb.append(currentTag);
                // Example value for id 42, retry count 1 and tag "a": "42_1_a".
                String loadTimeInput = String.valueOf(id) + sb.toString();
                EventLogger.logEvent(this, seType, loadTimeInput);
            }

            ActionActivity.Companion.start(this, workoutVo, params, sourceName, extraTag, retryMode);

            // The timestamp write and sync run on a separate thread so they do not block the main
            // thread.
            Thread loadThread = new Thread(() -> {
                AppPrefs.putLong(LWActionIntroActivity.this,
                        StringDecoder.decode("", ""),
                        System.currentTimeMillis());
                SyncManager.getInstance().sync(LWActionIntroActivity.this, true);
            });
            loadThread.start();

            if (!isLocalWorkout()) {
                WorkoutHistory.saveStart(this, workoutData.getId());
            }

            String analyticsEvent = StringDecoder.decode("", "");
            String actionStartKey = StringDecoder.decode("", "");

            // Value format "id-day", as in trackStartEvents.
            String value = workoutData.getId() + "-" + workoutData.getDay();
            EventLogger.logEventWithParams(this, analyticsEvent, new String[]{actionStartKey}, new Object[]{value});
            showToast(R.string.arg_res_0x7f11039d);
            trackStartEvents();

            IntroductionStateManager stateManager = IntroductionStateManager.INSTANCE;
            stateManager.setState(this, workoutData.getId(), true);

            // The intro closes once the exercise screen has been started.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final boolean isAdShown(LWActionIntroActivity activity) {
        return activity.adShown;
    }

    /**
     * Builds the bottom-bar pager with the current progress and its button callbacks; without
     * workout data no pager is created.
     */
    private final void initUnlockDialog() {
        if (workoutData == null) {
            return;
        }
        int unlockStatus = getWorkoutProgress();
        RelativeLayout unlockWactivityContainer = bottomBar;
        ActionPager.Callback callback = new ActionPager.Callback() {
            @Override
            public void start() {
                EventLogger.logEvent(LWActionIntroActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                // Without a message, a default from AnalyticsUtils is stored first.
                if (!isMessageShown(LWActionIntroActivity.this)) {
                    String defaultMessage = AnalyticsUtils.getDefaultMessage(LWActionIntroActivity.this);
                    onMessageReceived(LWActionIntroActivity.this, defaultMessage);
                }

                onDataReady(LWActionIntroActivity.this);

                // The second start flag is true only for a downloaded workout that is not at 100
                // percent.
                boolean isPlayOffline = isWorkoutDownloaded(LWActionIntroActivity.this)
                        && getProgress(LWActionIntroActivity.this) != 100;
                callStartWorkout(LWActionIntroActivity.this, false, isPlayOffline);
            }

            @Override
            public void onContinueClick() {
                EventLogger.logEvent(LWActionIntroActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Mask 3 clears both flags.
                dispatchStartWithDefaults(LWActionIntroActivity.this, false, false, 3, null);
            }

            @Override
            public void onDownloadClick() {
                // A downloaded workout goes to the action check and start; otherwise the audio
                // download starts.
                if (isWorkoutDownloaded(LWActionIntroActivity.this)) {
                    startWorkoutWithDefaults(LWActionIntroActivity.this, false, false, false, 7, null);
                } else {
                    callStartDownload(LWActionIntroActivity.this);
                }
            }

            @Override
            public void onUnlockClick() {
                LWActionIntroActivity wactivityContext = LWActionIntroActivity.this;
                if (getWorkoutData(wactivityContext) != null) {
                    long wactivityId = getWorkoutData(LWActionIntroActivity.this).getId();
                    WorkoutHistory.saveUnlock(wactivityContext, wactivityId);
                }
                // Records the unlock, then refreshes lock state and actions.
                reloadUnlockState(LWActionIntroActivity.this);
            }

            @Override
            public void onRestartClick() {
                EventLogger.logEvent(LWActionIntroActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                // Mask 2 keeps retryMode true and clears continueMode.
                dispatchStartWithDefaults(LWActionIntroActivity.this, true, false, 2, null);
            }
        };
        // Must exist before updateLockState runs, which returns early without a pager.
        actionPager = new ActionPager(LWActionIntroActivity.this, unlockStatus, unlockWactivityContainer, callback);
    }

    public static final void startActivity(Activity context, int actionPosition, WorkoutListData workoutListData, int sourceId, String sourceName, String sourceTag) {
        Companion.startWithLabel(context, actionPosition, workoutListData, sourceId, sourceName, sourceTag);
    }

    public static final boolean isDataLoaded(LWActionIntroActivity activity) {
        return activity.dataLoaded;
    }
    /**
     * Detail link button; bindWorkoutData returns early, without link handling, while it is null.
     */
    private TextView detailView;
    private View headerView;
    /**
     * Same instance as workoutList.
     */
    private final WorkoutListData defaultListData;
    
    /**
     * Binds the header for a workout and returns false only for null: title, title resizing, a
     * cover with a random placeholder color, a cover ratio fix for narrow screens, the subtitle
     * when finished and the detail link.
     */
    private final boolean bindWorkoutData(WorkoutData workoutData) {
        if (workoutData == null) {
            return false;
        }
        this.introTextView.setText(workoutData.getName());
        this.introTextView.post(new Runnable() {
            @Override
            public final void run() {
                // Posted because the line count is known only after layout.
                LWActionIntroActivity.adjustTitleSize(LWActionIntroActivity.this);
            }
        });
        try {
            // nextInt(3) picks the placeholder: 0 gives color_f4e8e1, 1 color_e5e0ef and 2
            // color_e5eddd.
            int nextInt = new Random().nextInt(3);
            int i = nextInt != 1 ? nextInt != 2 ? R.color.color_f4e8e1 : R.color.color_e5eddd : R.color.color_e5e0ef;
            // Completed workouts load their cover directly; the other branches choose by cover
            // URL, list cover and local status.
            if (isWorkoutCompleted()) {
                ImageLoader.Companion.loadImage(this, workoutData.getCoverImage(), i, Objects.requireNonNull(this.coverImage2));
            } else {
                // Without a workout cover, the list's cover is used, and the built-in background
                // when that is empty too.
                if (TextUtils.isEmpty(workoutData.getCoverImage())) {
                    if (TextUtils.isEmpty(Objects.requireNonNull(this.workoutListData).coverImage)) {
                        ImageView imageView = this.coverImage2;
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.intro_bg);
                        }
                    } else {
                        ImageLoader.Companion.loadImage(this, Objects.requireNonNull(this.workoutListData).coverImage, i, Objects.requireNonNull(this.coverImage2));
                    }
                } else if (isLocalWorkout()) {
                    // Local workouts with a cover URL use a bundled icon resolved by id instead.
                    this.coverImage2.setImageResource(ResourceResolver.resolve(DisplayUtils.getContext(this), WorkoutDataManager.instance.getIconRes(workoutData.getId())));
                } else {
                    ImageLoader.Companion.loadImage(this, workoutData.getCoverImage(), i, Objects.requireNonNull(this.coverImage2));
                }
                if (this.coverImage2 != null) {
                    // Waits for the cover's first non-zero size, then adjusts and removes itself.
                    this.coverImage2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (LWActionIntroActivity.getCoverImage2(LWActionIntroActivity.this).getWidth() > 0 && LWActionIntroActivity.getCoverImage2(LWActionIntroActivity.this).getHeight() > 0) {
                                    int width = ScreenUtils.getScreenWidth(LWActionIntroActivity.this);
                                    int height = ScreenUtils.getScreenHeight(LWActionIntroActivity.this);
                                    float f = (float) width / height;
                                    Logger.log(StringDecoder.decode("", "") + width
                                            + StringDecoder.decode("", "") + height
                                            + StringDecoder.decode("", "") + f);
                                    // Width divided by height below 1.3 applies the decoded ratio
                                    // and a 300dp minimum height; a 1080 by 2340 portrait screen
                                    // gives about 0.46 and qualifies.
                                    if (f < 1.3f) {
                                        ViewGroup.LayoutParams layoutParams = LWActionIntroActivity.getCoverImage2(LWActionIntroActivity.this).getLayoutParams();
                                        ConstraintLayout.LayoutParams bVar = (ConstraintLayout.LayoutParams) layoutParams;
                                        bVar.dimensionRatio = StringDecoder.decode("", "");
                                        ConstraintLayout layout = LWActionIntroActivity.getContentLayout(LWActionIntroActivity.this);
                                        if (layout != null) {
                                            layout.setMinHeight((int) LWActionIntroActivity.this.getResources().getDimension(R.dimen.cm_dp_300));
                                        }
                                        LWActionIntroActivity.getCoverImage2(LWActionIntroActivity.this).setLayoutParams(bVar);
                                    }
                                    ImageView imageView = LWActionIntroActivity.getCoverImage2(LWActionIntroActivity.this);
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
        // Finished workouts show the level text as subtitle.
        if (this.isFinished) {
            this.subtitleText.setText(buildLevelText(workoutData));
        }
        if (this.detailView == null) {
            return true;
        }
        // With a link, both the button and the cover open it; without one, the button hides and
        // the cover stops reacting.
        if (workoutData.getDetailLink() != null) {
            this.detailView.setVisibility(View.VISIBLE);
            this.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LWActionIntroActivity.onDetailLinkClicked(LWActionIntroActivity.this, workoutData, view);
                }
            });
            this.coverImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LWActionIntroActivity.onCoverLinkClicked(LWActionIntroActivity.this, workoutData, view);
                }
            });
        } else {
            this.detailView.setVisibility(View.GONE);
            this.coverImage2.setOnClickListener(null);
        }
        return true;
    }
    
    /**
     * Logs a day tip event for available workouts on days 0 to 2 only, with the event name
     * formatted from the 1-based day and the value naming the level type (0, 1 or any other).
     */
    private final void showDayTip(int i) {
        String eventName;
        String levelLabel;
        WorkoutData workoutData = this.workoutData;
        if (workoutData != null) {
            if (!WorkoutDataManager.instance.isAvailable(this.workoutData.getId())) {
                return;
            }
            int levelType = workoutData.getLevelType();
            if (levelType == 0) {
                levelLabel = StringDecoder.decode("", "");
            } else if (levelType != 1) {
                levelLabel = StringDecoder.decode("", "");
            } else {
                levelLabel = StringDecoder.decode("", "");
            }
            int day = this.workoutData.getDay();
            // Day index 0 formats the event with 1, index 1 with 2, index 2 with 3.
            if (day == 0) {
                eventName = getString(i, new Object[]{1});
            } else if (day == 1) {
                eventName = getString(i, new Object[]{2});
            } else if (day != 2) {
                return;
            } else {
                eventName = getString(i, new Object[]{3});
            }
            EventLogger.logEvent(this, eventName, levelLabel);
        }
    }
    
    public static final boolean getDataLoaded(LWActionIntroActivity activity) {
        return activity.dataLoaded;
    }
    
    public static final boolean checkLocalWorkout(LWActionIntroActivity activity) {
        return activity.isLocalWorkout();
    }
    
    public static final boolean getIsFromCache(LWActionIntroActivity activity) {
        return activity.isFromCache;
    }
    
    public static final boolean getHasShownGuide(LWActionIntroActivity activity) {
        return activity.hasShownGuide;
    }
    
    public static final boolean getGuideShown(LWActionIntroActivity activity) {
        return activity.guideShown;
    }
    
    public static final boolean getCoverLoaded(LWActionIntroActivity activity) {
        return activity.coverLoaded;
    }
    
    /**
     * 标题多行时缩小字号
     *
     */
    private static final void adjustTitleSize(LWActionIntroActivity activity) {
        // Titles of three or more lines drop to 20sp.
        if (activity.introTextView.getLineCount() >= 3) {
            TextView textView = activity.introTextView;
            textView.setTextSize(20.0f);
        }
    }
    
    private static final void onDetailLinkClicked(LWActionIntroActivity activity, WorkoutData workoutData, View v) {
        // The detail button and the cover open the same link.
        Companion companion = LWActionIntroActivity.companion;
        DetailLink detailLink = workoutData.getDetailLink();
        Companion.openLink(companion, activity, detailLink);
    }
    
    private static final void onCoverLinkClicked(LWActionIntroActivity activity, WorkoutData workoutData, View v) {
        Companion companion = LWActionIntroActivity.companion;
        DetailLink detailLink = workoutData.getDetailLink();
        Companion.openLink(companion, activity, detailLink);
    }
    
    private final void updateRefreshState() {
        // Clears isNeedRefresh when shouldRefresh passes; otherwise sets it and pops the payment
        // helper's stack.
        if (shouldRefresh()) {
            isNeedRefresh = false;
            return;
        }
        isNeedRefresh = true;
        handleBackStack();
    }
    
    /**
     * 检查是否需要刷新数据
     *
     */
    private final boolean shouldRefresh() {
        // Result of the permission check, logged with its value.
        boolean z = PermissionChecker.instance.check(this);
        DebugLog.INSTANCE.log(StringDecoder.decode("", ""));
        LogUtils logger = LogUtils.instance;
        logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + z);
        if (z) {
            logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            DebugLog.INSTANCE.log(StringDecoder.decode("", ""));
            return true;
        }
        return z;
    }
    
    private final void setupAppBar() {
        // Expands the app bar without animation so the screen opens with the cover showing.
        this.appBar.setExpanded(true, false);
        this.contentLayout.setVisibility(View.VISIBLE);
        // Locked workouts start with the expanded status-bar style.
        this.isFirstLoadShown = !isWorkoutLocked();
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LWActionIntroActivity.onActionClicked(LWActionIntroActivity.this, view);
            }
        });
        // Scrolling fades title and content through onOffsetChanged.
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                LWActionIntroActivity.onOffsetChanged(LWActionIntroActivity.this, appBarLayout, i);
            }
        });
    }
    
    private final void updateLockState() {
        boolean z;
        // Blocked only when DeviceInfo.isSupported is false, at least one lock is not open, and
        // isPurchased returns true.
        if (!DeviceInfo.isSupported(this) && (!this.workoutData.isVideoLockOpen() || !this.workoutData.isIapLockOpen())) {
            z = WorkoutDataManager.instance.isPurchased(this, this.workoutData.getId());
        } else {
            z = false;
        }
        this.isFromCache = z;
        EventLogger.logEvent(this, ActionConstants.TAG, StringDecoder.decode("", "") + this.isFromCache + StringDecoder.decode("", "") + this.isFirstLoad);
        if (this.actionPager == null) {
            return;
        }
        // Blocked workouts get pager state 3 and the guide; first loads or loaded non-local
        // workouts get state 1; the rest get state 0.
        if (this.isFromCache) {
            this.actionPager.setState(3);
            showUnlockGuide();
        } else if (this.isFirstLoad || (!isLocalWorkout() && this.dataLoaded)) {
            this.actionPager.setState(1);
        } else {
            this.actionPager.setState(0);
        }
    }
    
    /**
     * Logs, records the current page for this workout and closes the screen.
     */
    private static final void onActionClicked(LWActionIntroActivity activity, View v) {
        EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (activity.workoutData != null) {
            WorkoutHistory.startWorkout(activity, activity.workoutData.getId(), activity.currentPage);
        }
        activity.exitWithAnimation();
    }
    
    /**
     * Allowed workouts load actions at once with page 5. Otherwise it shows as many blank rows as
     * the day's entry in the sports list and fills the other-workouts row. In both cases
     * loadWorkoutDataAsync may start a download.
     */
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
                // A missing day or a non-Integer entry leaves the count at 0, so no placeholders
                // are shown.
                Object obj = this.workoutData.getSportsDataList().get(this.workoutData.getDay());
                count = ((Integer) obj).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < count; i++) {
                arrayList.add(new ActionListVo());
            }
            showActionList(arrayList, null, null);
            loadWorkoutListAsync();
        }
        loadWorkoutDataAsync();
    }
    
    private static final void onOffsetChanged(LWActionIntroActivity activity, AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction of the app bar scrolled away: 0 expanded, 1 collapsed. Offset -150 with range
        // 300 gives 0.5, so title and content each get alpha 0.5 and both stay visible.
        float abs = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        activity.titleView.setAlpha(abs);
        activity.contentLayout.setAlpha(1 - abs);
        // The hidden side is made invisible only at exactly 0 or 1.
        if (abs == 0.0f) {
            activity.titleView.setVisibility(View.INVISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
        } else if (abs == 1.0f) {
            activity.titleView.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.titleView.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
        if (activity.isWorkoutLocked()) {
            // The status bar changes style only when crossing 0.5; at exactly 0.5 it counts as
            // expanded.
            if (abs > 0.5d) {
                if (!activity.isFirstLoadShown) {
                    activity.isFirstLoadShown = true;
                    StatusBarUtils.setAppBarState(activity, true);
                }
            } else if (activity.isFirstLoadShown) {
                activity.isFirstLoadShown = false;
                StatusBarUtils.setAppBarState(activity, false);
            }
            // The floating view is hidden while the guide is up.
            if (activity.isTrainingVisible()) {
                FloatingViewUtils.setFloatingVisible(activity, false);
            }
        }
    }
    
    private final void updateWorkoutUi() {
        // Available workouts store their action count in times; unavailable ones show the
        // unavailable image, which also exits on tap.
        if (WorkoutDataManager.instance.isAvailable(this.workoutData.getId())) {
            this.workoutData.setTimes(getExerciseCount());
        } else {
            ImageView imageView = this.coverImage;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            ImageView imageView2 = this.coverImage;
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        LWActionIntroActivity.onActionClicked(LWActionIntroActivity.this, view);
                    }
                });
            }
        }
        bindWorkoutData(this.workoutData);
    }
    private TextView detailText;

    /**
     * Starts this screen and opens detail links; start, startWithLabel and startWithSource differ
     * in the extras they put.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final void openLink(Companion companion, Context context, DetailLink detailLink) {
            companion.startLinkActivity(context, detailLink);
        }

        /**
         * Opens the web detail page: the URL, a separator and the language code up to its first
         * separator, after two decoded language remaps; the second URL is passed as an extra.
         */
        private final void startLinkActivity(Context context, DetailLink detailLink) {
            Intent intent = new Intent(context, DetailWebActivity.class);
            StringBuilder sb = new StringBuilder(detailLink.url);
            sb.append(StringDecoder.decode("", ""));
            String locale = LanguageHelper.getInstance().getLanguage(context);
            if (Objects.equals(locale, StringDecoder.decode("", ""))) {
                locale = StringDecoder.decode("", "");
            }
            if (Objects.equals(locale, StringDecoder.decode("", ""))) {
                locale = StringDecoder.decode("", "");
            }
            // Only the part before the separator is appended
            StringBuilder sb2 = sb.append(StringsKt.split(locale, new String[]{StringDecoder.decode("", "")}, false, 0).toArray(new String[0])[0]);
            intent.putExtra(StringDecoder.decode("", ""), sb2.toString());
            intent.putExtra(StringDecoder.decode("", ""), detailLink.url2);
            context.startActivity(intent);
        }

        public final void start(Activity activity, int position, WorkoutListData workoutListData, int page, String source) {
            // Both branches build the same intent for this activity.
            Intent intent = DeviceChecker.INSTANCE.useAlternateIntro(activity) ? new Intent(activity, LWActionIntroActivity.class) : new Intent(activity, LWActionIntroActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), workoutListData);
            intent.putExtra(StringDecoder.decode("", ""), position);
            intent.putExtra(StringDecoder.decode("", ""), page);
            intent.putExtra(StringDecoder.decode("", ""), source);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        }

        public final void startWithLabel(Activity activity, int position, WorkoutListData workoutListData, int page, String source, String tag) {
            // Same as the SourceData overload without source data.
            startWithLabel(activity, position, workoutListData, page, source, tag, null);
        }

        public final void startWithLabel(Activity activity, int position, WorkoutListData workoutListData, int page, String source, String tag, SourceData sourceData) {
            Intent intent = DeviceChecker.INSTANCE.useAlternateIntro(activity) ? new Intent(activity, LWActionIntroActivity.class) : new Intent(activity, LWActionIntroActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), workoutListData);
            intent.putExtra(StringDecoder.decode("", ""), position);
            intent.putExtra(StringDecoder.decode("", ""), page);
            intent.putExtra(StringDecoder.decode("", ""), source);
            intent.putExtra(StringDecoder.decode("", ""), tag);
            // Source data is added only when given.
            if (sourceData != null) {
                IntentSourceDataKt.putSourceData(intent, sourceData);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        }

        public final void startWithSource(Activity activity, int position, WorkoutListData workoutListData, int page, String source, String tag) {
            Intent intent = DeviceChecker.INSTANCE.useAlternateIntro(activity) ? new Intent(activity, LWActionIntroActivity.class) : new Intent(activity, LWActionIntroActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), workoutListData);
            intent.putExtra(StringDecoder.decode("", ""), position);
            intent.putExtra(StringDecoder.decode("", ""), page);
            intent.putExtra(StringDecoder.decode("", ""), source);
            intent.putExtra(StringDecoder.decode("", ""), tag);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        }
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        // Stored so back presses can close an open panel.
        this.currentFragment = fragment;
    }

    /**
     * Called when unlocking completes: clears the block and saves the workout. A first load starts
     * its download; otherwise the pager returns to the start page.
     */
    public final void saveWorkoutData() {
        this.isFromCache = false;
        WorkoutRepository repository = WorkoutRepository.INSTANCE;
        WorkoutData workoutData = this.workoutData;
        repository.save(this, workoutData.getId());
        if (this.isFirstLoad) {
            if (DebugFlags.DEBUG) {
                Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_LONG).show();
            }
            startDownload();
            return;
        }
        ActionPager actionPager = this.actionPager;
        if (actionPager != null) {
            actionPager.setCurrentItem(ActionPager.PAGE_START);
        }
    }

    @Override
    protected boolean canGoBack() {
        // Back navigation is allowed on this screen.
        return true;
    }

    @Override
    public void setupToolbar() {
        if (this.workoutData == null) {
            return;
        }
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setBackgroundResource(R.color.white);
            this.toolbar.setTitleTextColor(getResources().getColor(R.color.color_4a4a4a));
        }
        ActivityUtils.updateStatusBar(this, this.isFirstLoadShown);
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            final LWActionIntroActivity activity = this;
            // Posted so the insets are applied after the toolbar has been laid out.
            toolbar2.post(new Runnable() {
                @Override
                public final void run() {
                    applyInsets(activity);
                }
            });
        }
        ActionBar supportActionBar = getSupportActionBar();
        WorkoutData workoutData = this.workoutData;
        supportActionBar.setTitle(workoutData.getName());
        ActionBar supportActionBar2 = getSupportActionBar();
        supportActionBar2.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful edit shows a success toast and reloads the edited plan.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            ToastHelper toastHelper = ToastHelper.INSTANCE;
            View findViewById = findViewById(R.id.unlock_container);
            toastHelper.show(this, (ViewGroup) findViewById, getString(R.string.arg_res_0x7f11044e), R.drawable.icon_toast_success);
            requestWorkoutData();
            return;
        }
        // Result 301 from the plan launcher closes this screen and passes 301 on; no return
        // follows, and none of the later codes equal 100.
        if (requestCode == this.activityRequestCode && isLocalWorkout() && resultCode == 301) {
            setResult(301);
            finish();
        }
        if (requestCode == 30) {
            // From request 30, non-local workouts reload only with access; local ones always
            // reload.
            if (!isLocalWorkout()) {
                WorkoutManager workoutManager = WorkoutManager.getInstance();
                WorkoutData workoutData = this.workoutData;
                if (!workoutManager.hasAccess(this, workoutData.getId())) {
                    return;
                }
            }
            requestWorkoutData();
            return;
        }
        if (requestCode == 32) {
            int version = AccessChecker.INSTANCE.getVersion(this);
            // With the same access version, local workouts either download missing actions and
            // start or reload.
            if (isLocalWorkout() && this.lastDataVersion == version) {
                updateCoverLoaded();
                if (this.coverLoaded) {
                    checkActionResources(false);
                    startWorkoutWithDefaults(this, false, false, false, 7, null);
                } else {
                    requestWorkoutData();
                }
                return;
            }
            updateCoverLoaded();
            // A changed version logs and refreshes the show events without page events.
            if (this.lastDataVersion != version) {
                WorkoutLogger workoutLogger = WorkoutLogger.INSTANCE;
                WorkoutData workoutData2 = this.workoutData;
                workoutLogger.log(this, workoutData2, StringDecoder.decode("", ""));
                trackShowEvents(false);
            }
            this.lastDataVersion = version;
            // Rebuild the action list from scratch
            ActionItemBinder actionItemBinder = this.actionItemBinder;
            if (actionItemBinder != null) {
                actionItemBinder.destroy();
            }
            // Forces showActionList to build a new adapter instead of updating the old one.
            this.adapter = null;
            WorkoutVo workoutVo = this.workoutVo;
            if (workoutVo != null) {
                List<ActionListVo> dataList = workoutVo.getDataList();
                WorkoutVo workoutVo2 = this.workoutVo;
                Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
                WorkoutVo workoutVo3 = this.workoutVo;
                showActionList(dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
            }
            // Local workouts, or ones not on their first load, continue as in the same-version
            // case.
            if (isLocalWorkout() || !this.isFirstLoad) {
                if (this.coverLoaded) {
                    checkActionResources(false);
                    startWorkoutWithDefaults(this, false, false, false, 7, null);
                } else {
                    requestWorkoutData();
                }
            }
            return;
        }
        // Other codes go to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isLandscape = ScreenUtils.isLandscape(this);
        // The payment helper is created and restored before super.onCreate.
        this.paymentHelper = new ActivityStateHelper(this, StringDecoder.decode("", ""));
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        // Stores the access version compared on request 32.
        this.lastDataVersion = AccessChecker.INSTANCE.getVersion(this);
        applyTitleRes(R.string.arg_res_0x7f11039c);
        // Reads the launch extras and builds the screen.
        prepareWorkoutData();
    }

    @Override
    protected void onDestroy() {
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onDestroy();
        }
        AudioController actionFrameLoader = this.actionFrameLoader;
        if (actionFrameLoader != null) {
            // Both audio controllers are released, and the unlock task reference is dropped before
            // the base teardown.
            actionFrameLoader.release();
        }
        SecondaryAudioController secondaryAudioController = this.actionFrameCache;
        if (secondaryAudioController != null) {
            secondaryAudioController.release();
        }
        if (this.actionCounter != null) {
            this.actionCounter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = this.currentFragment;
            if (fragment != null) {
                // An open panel is closed first instead of leaving the screen
                if (((ActionContract) fragment).isShowing()) {
                    ActionContract actionContract = this.actionContract;
                    actionContract.dismiss();
                    return true;
                }
            }
            // Leaving through back records the page for this workout.
            WorkoutData workoutData = this.workoutData;
            if (workoutData != null) {
                WorkoutHistory.record(this, workoutData.getId(), this.currentPage);
            }
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            exitWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button records the page and exits like back; the call then continues to
        // the base class.
        if (menuItem.getItemId() == android.R.id.home) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            WorkoutData workoutData = this.workoutData;
            if (workoutData != null) {
                WorkoutHistory.record(this, workoutData.getId(), this.currentPage);
            }
            exitWithAnimation();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears guide and change flags each time the screen returns.
        this.hasShownGuide = false;
        this.isActionChanged = false;
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter != null) {
            // Refreshes the rows, which may show progress updated while away.
            adapter.notifyDataSetChanged();
        }
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onResume();
        }
        ActivityStateHelper activityStateHelper2 = this.paymentHelper;
        Integer pendingCode = activityStateHelper2 != null ? activityStateHelper2.getPendingCode() : null;
        // A null or -1 pending code means nothing to resume.
        if (pendingCode == null || pendingCode.intValue() == -1) {
            return;
        }
        ActivityStateHelper activityStateHelper3 = this.paymentHelper;
        if (activityStateHelper3 != null) {
            // The trailing 2 selects the default for the helper's second argument.
            ActivityStateHelper.handlePending(activityStateHelper3, pendingCode, null, 2, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            // Saves the payment helper's state after the activity's own.
            activityStateHelper.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onTimeSet(int position, int option, int time) {
        WorkoutVo workoutVo = this.workoutVo;
        // Old time kept for the difference below.
        int oldTime = workoutVo.getDataList().get(position).time;
        WorkoutVo workoutVo2 = this.workoutVo;
        workoutVo2.getDataList().get(position).time = time;
        // The list has a header row, so items are shifted by one
        RecyclerView.Adapter<?> listAdapter = this.adapter;
        listAdapter.notifyItemChanged(position + 1);
        WorkoutManager workoutManager = WorkoutManager.getInstance();
        WorkoutVo workoutVo3 = this.workoutVo;
        long workoutId = workoutVo3.getWorkoutId();
        WorkoutData workoutData = this.workoutData;
        int day = workoutData.getDay();
        WorkoutVo workoutVo4 = this.workoutVo;
        List<ActionListVo> dataList = workoutVo4.getDataList();
        // Stores the changed list for this workout and day and tells the progress manager.
        WorkoutSync.saveActionList(workoutManager, workoutId, day, dataList);
        WorkoutProgressManager workoutProgressManager = WorkoutProgressManager.INSTANCE;
        WorkoutVo workoutVo5 = this.workoutVo;
        long workoutId2 = workoutVo5.getWorkoutId();
        WorkoutData workoutData2 = this.workoutData;
        workoutProgressManager.onWorkoutChanged(workoutId2, workoutData2.getDay());
        if (this.isFinished) {
            // Finished workouts add the difference to times, tripled for count units: 10 to 15 in
            // a count unit adds 15.
            int delta = time - oldTime;
            WorkoutVo workoutVo6 = this.workoutVo;
            if (data.workout.ResourceUtils.isCountUnit(workoutVo6.getDataList().get(position).unit)) {
                delta *= 3;
            }
            WorkoutData workoutData3 = this.workoutData;
            workoutData3.setTimes(workoutData3.getTimes() + delta);
            TextView textView = this.subtitleText;
            textView.setText(buildLevelText(this.workoutData));
        } else {
            // Unfinished workouts show the short content instead.
            TextView textView2 = this.subtitleText;
            WorkoutData workoutData5 = this.workoutData;
            textView2.setText(workoutData5.getShortContent());
        }
        ToastHelper toastHelper = ToastHelper.INSTANCE;
        View findViewById = findViewById(R.id.unlock_container);
        toastHelper.show(this, (ViewGroup) findViewById, getString(R.string.arg_res_0x7f11044e), R.drawable.icon_toast_success);
    }

    // The screen's own steps: reading the workout it was started for, the views, and the
    // start / download / unlock flow the pieces above call.
    private boolean waitingToStart;

    @Override
    public int getLayoutId() {
        // Layout of the intro screen.
        return R.layout.lw_activity_action_intro;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void initViews() {
        // The coordinator layout is also the snackbar anchor.
        coordinatorLayout = findViewById(R.id.intro_coordinator);
        anchorView = coordinatorLayout;
        appBar = findViewById(R.id.intro_app_bar);
        contentLayout = findViewById(R.id.intro_content);
        coverImage2 = findViewById(R.id.intro_cover);
        coverImage = findViewById(R.id.intro_unavailable);
        downloadProgress = findViewById(R.id.intro_download_progress);
        introTextView = findViewById(R.id.intro_title);
        subtitleText = findViewById(R.id.intro_subtitle);
        infoTextView = findViewById(R.id.intro_info);
        detailView = findViewById(R.id.intro_detail);
        titleView = findViewById(R.id.intro_toolbar_title);
        backImage = findViewById(R.id.intro_back);
        recyclerView = findViewById(R.id.intro_list);
        bottomBar = findViewById(R.id.intro_bottom_bar);
    }

    @Override
    public void initData() {
        // The workout is read in onCreate (prepareWorkoutData), on every creation of the screen.
    }

    @Override
    public void initListeners() {
    }

    // The extras Companion.start puts: the list, the index of the workout in it, the page and the tags.
    private final void prepareWorkoutData() {
        Intent intent = getIntent();
        // The list arrives as a Serializable extra; any other type counts as missing.
        Object listExtra = intent.getSerializableExtra(StringDecoder.decode("", ""));
        workoutListData = listExtra instanceof WorkoutListData ? (WorkoutListData) listExtra : null;
        workoutIndex = intent.getIntExtra(StringDecoder.decode("", ""), 0);
        fromPage = String.valueOf(intent.getIntExtra(StringDecoder.decode("", ""), 0));
        sourceName = intent.getStringExtra(StringDecoder.decode("", ""));
        extraTag = intent.getStringExtra(StringDecoder.decode("", ""));
        // A missing tag becomes an empty string, so the length checks in the logging methods see
        // 0.
        if (extraTag == null) {
            extraTag = "";
        }
        entranceTag = extraTag;
        pageTag = sourceName;
        // A missing list or an index outside it closes the screen before any view is bound.
        if (workoutListData == null || workoutIndex < 0 || workoutIndex >= workoutListData.workoutDataList.size()) {
            finish();
            return;
        }
        workoutData = workoutListData.workoutDataList.get(workoutIndex);
        // Runs first so every later step sees the corrected part and category.
        fixPartCategory();
        // Creates the pager before updateLockState needs it; trackPageShow sets locked before
        // setupAppBar reads it.
        initUnlockDialog();
        trackPageShow();
        setupAppBar();
        setupToolbar();
        updateLockState();
        updateWorkoutUi();
        prepareActionList();
    }

    private final boolean isLocalWorkout() {
        // Local workouts are those whose id WorkoutCatalog accepts.
        return workoutData != null && WorkoutCatalog.INSTANCE.isBasicSpecialId(workoutData.getId());
    }

    // The workout's files are on this device (checkActionResources found none missing).
    private final boolean isResourceReady() {
        return !dataLoaded;
    }

    private final boolean isTrialEnabled() {
        // Trial behaviour applies to non-premium users.
        return !LocaleUtils.isPremium(this);
    }

    private final boolean isTrainingVisible() {
        return guideShown;
    }

    private final boolean isWorkoutCompleted() {
        // 100 percent or more counts as completed.
        return getWorkoutProgress() >= 100;
    }

    private final boolean isWorkoutLocked() {
        return locked;
    }

    private final boolean shouldLogExtraDownload() {
        // True once a download task exists.
        return downloadTask != null;
    }

    // Downloads the missing files, then starts (startWhenDone) unless the workout is locked.
    private final void continueAction(boolean startWhenDone, boolean firstOption, boolean secondOption) {
        // Sets the waiting flag the file listener checks, marks loading and shows the downloading
        // page before the files are requested.
        waitingToStart = true;
        isLoading = true;
        if (actionPager != null) {
            actionPager.setState(ActionPager.PAGE_DOWNLOADING);
        }
        downloadWorkoutFiles(startWhenDone, firstOption, secondOption);
    }

    private final void finishWaiting() {
        // Ends the wait and refreshes the lock state.
        waitingToStart = false;
        isLoading = false;
        showBlockedState();
    }

    private final void launchWorkout(boolean firstOption, boolean secondOption) {
        // Clears the wait, then continues through the permission request.
        waitingToStart = false;
        checkPermissionAndRefresh(firstOption, secondOption);
    }

    private final void prepareLaunch() {
        // Saves the recent workout and logs the start.
        saveRecentWorkout();
        logStartEvent();
    }

    private final void showBlockedState() {
        updateLockState();
    }

    private final void refreshButtons(boolean showDownload) {
        if (actionPager != null) {
            // True shows the download page, false the start page.
            actionPager.setState(showDownload ? ActionPager.PAGE_DOWNLOAD : ActionPager.PAGE_START);
        }
    }

    private final void refreshViews() {
        updateWorkoutUi();
    }

    private final void showCompletedState() {
        isFinished = true;
        subtitleText.setText(buildLevelText(workoutData));
    }

    private final void updateBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        updateLockState();
    }

    private final void updatePlanState() {
        // Initialises the introduction state for this workout.
        IntroductionStateManager.INSTANCE.initState(this, workoutData.getId());
    }

    private final void handleWorkoutId(long id) {
        // Reloads only when the id matches the shown workout.
        if (workoutData != null && workoutData.getId() == id) {
            requestWorkoutData();
        }
    }

    private final void setStartButtonText(int res) {
        if (infoTextView != null) {
            infoTextView.setText(res);
        }
    }

    private final void showToast(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    // A workout that is not on this device yet starts downloading while the list shows placeholders.
    private final void loadWorkoutDataAsync() {
        // A first load that is not blocked starts its download only when online.
        if (isFirstLoad && !isFromCache && NetworkUtils.isConnected(this)) {
            startDownload();
        }
    }

    // The other workouts of the list this one was opened from are shown below its actions.
    private final void loadWorkoutListAsync() {
        // Cleared first so repeated calls do not duplicate; entries are compared by reference, so
        // only the shown object itself is left out.
        workoutList.workoutDataList.clear();
        if (workoutListData != null) {
            for (WorkoutData data : workoutListData.workoutDataList) {
                if (data != workoutData) {
                    workoutList.workoutDataList.add(data);
                }
            }
        }
    }

    private final void startWorkoutAction(WorkoutData data) {
        WorkoutListData list = new WorkoutListData();
        list.workoutDataList.add(data);
        // The new screen gets a one-item list and reads index 0, the tapped workout; workoutIndex
        // is passed as the page.
        companion.start(this, 0, list, workoutIndex, sourceName);
    }

    public static final void accessRefreshIfAlive(LWActionIntroActivity activity, boolean refresh, boolean animate) {
        activity.refreshIfAlive(refresh, animate);
    }

    public static final void callCheckPermissionThenShow(LWActionIntroActivity activity, boolean refresh, boolean animate) {
        activity.checkPermissionAndRefresh(refresh, animate);
    }

    public static final void callFinishWaiting(LWActionIntroActivity activity) {
        activity.finishWaiting();
    }

    public static final void callLaunchWorkout(LWActionIntroActivity activity, boolean firstOption, boolean secondOption) {
        activity.launchWorkout(firstOption, secondOption);
    }

    public static final void callOnDownloadSuccess(LWActionIntroActivity activity, long startTime) {
        activity.onDataLoaded(startTime);
    }

    public static final void callShowBlockedState(LWActionIntroActivity activity) {
        activity.showBlockedState();
    }

    // Bits 0 and 1 of the mask select the default value (false) of each flag
    static void dispatchStartWithDefaults(LWActionIntroActivity activity, boolean retryMode, boolean continueMode, int mask, Object unused) {
        activity.dispatchStart((mask & 1) != 0 ? false : retryMode, (mask & 2) != 0 ? false : continueMode);
    }

    // Bits 0 to 2 of the mask select the default value (false) of each flag
    static void startWorkoutWithDefaults(LWActionIntroActivity activity, boolean openEdit, boolean showAfterUnlock, boolean openNext, int mask, Object unused) {
        activity.startWorkout((mask & 1) != 0 ? false : openEdit, (mask & 2) != 0 ? false : showAfterUnlock, (mask & 4) != 0 ? false : openNext);
    }

    // Bits 0 and 1 of the mask select the default value (false) of each flag
    static void downloadResourcesDefault(LWActionIntroActivity activity, boolean firstOption, boolean secondOption, int mask, Object unused) {
        // startWhenDone is always true here.
        activity.continueAction(true, (mask & 1) != 0 ? false : firstOption, (mask & 2) != 0 ? false : secondOption);
    }

    public static final DownloadProgressView downloadProgressOf(LWActionIntroActivity activity) {
        return activity.downloadProgress;
    }

    public static final ImageView getCoverImage2(LWActionIntroActivity activity) {
        return activity.coverImage2;
    }

    public static final boolean isMessageShown(LWActionIntroActivity activity) {
        // True once a non-empty message has been stored.
        return !TextUtils.isEmpty(activity.currentTag);
    }

    public static final void onMessageReceived(LWActionIntroActivity activity, String message) {
        activity.currentTag = message;
    }

    public static final void onDataReady(LWActionIntroActivity activity) {
        activity.logCompletion();
    }

    public static final boolean isStartBlocked(LWActionIntroActivity activity) {
        // Start is blocked while isFromCache is set.
        return activity.isFromCache;
    }

    public static final boolean isWaitingToStart(LWActionIntroActivity activity) {
        return activity.waitingToStart;
    }

    public static final boolean isWorkoutDownloaded(LWActionIntroActivity activity) {
        // Needs workout data; the call throws without it.
        return WorkoutRepository.instance.isDownloaded(activity.workoutData.getId());
    }

    public static final boolean isWorkoutFinished(LWActionIntroActivity activity) {
        return activity.isWorkoutCompleted();
    }

    public static final void onVoiceClicked(LWActionIntroActivity activity) {
        activity.openWorkoutSettings();
    }

    public static final void onWorkoutUpdated(LWActionIntroActivity activity) {
        // Removes the guide and refreshes the pager's lock state.
        activity.removeUnlockViews();
        activity.updateLockState();
    }

    public static final void reloadUnlockState(LWActionIntroActivity activity) {
        // Refreshes the lock state, then reloads the actions.
        activity.updateLockState();
        activity.requestWorkoutData();
    }

    public static final void requestWorkoutList(LWActionIntroActivity activity) {
        activity.loadWorkoutListAsync();
    }

    public static final void setActionAdapter(LWActionIntroActivity activity, ActionContract contract) {
        activity.actionContract = contract;
    }

    public static final void setActionPlayer(LWActionIntroActivity activity, UnlockGuide guide) {
        activity.actionPlayer = guide;
    }

    public static final void setClickLocked(LWActionIntroActivity activity, boolean locked) {
        // Sets or clears the shared click lock.
        activity.adShown = locked;
    }

    public static final void setCoverLoaded(LWActionIntroActivity activity, boolean loaded) {
        activity.coverLoaded = loaded;
    }

    public static final void setLoadingFlag(LWActionIntroActivity activity, boolean loading) {
        activity.isLoading = loading;
    }

    // While set, the list shows only the first four actions and a "more" row
    public static final void setStartPending(LWActionIntroActivity activity, boolean pending) {
        // Written after each load and cleared by the "more" row click.
        activity.isFirstEnter = pending;
    }

    public static final void setWorkoutVo(LWActionIntroActivity activity, WorkoutVo vo) {
        activity.workoutVo = vo;
    }

    public static final boolean shouldReload(LWActionIntroActivity activity) {
        // Reload is allowed only while nothing is loading.
        return !activity.isLoading;
    }
}
