package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ab.TraceLog;
import ak.DownloadTask;
import bp.ProgramFragment;
import cl.UserEventLogger;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;

import cq.DownloadProgressView;

import ej.DownloadPrefs;
import rennelia.NetworkUtils;

import base2.BaseActivity;
import lo.DebugLog;
import mo.StringCodec;
import nj.AppState;
import nj.ProgressUtils;
import op.PremiumUtils;
import qf.DownloadListener;
import uj.DownloadManager;
import wa.EventLogger;

import yo.IntroFragment;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutLockRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.SnackbarUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutFileDownloader;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutProgressHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;

public final class LWActionIntroActivityA extends BaseActivity implements IntroFragment.Callback, IntroFragment.Listener {
    private TextView infoTextView;
    private WorkoutData workoutData;
    private DownloadProgressView downloadProgress;
    private boolean locked;
    private int workoutIndex;
    private DownloadTask downloadTask;
    private String fromPage;
    private boolean hasLoaded;
    private WorkoutVo workoutVo;
    private int downloadState;
    private String pageTag;
    private String entranceTag;

    private final void trackShowEvents(boolean includePageEvents) {
        if (workoutData == null) {
            return;
        }
        String encoded;
        String key;
        if (locked) {
            encoded = "CG9Qaw==";
            key = "iXv8wkwo";
        } else {
            encoded = "Hm4Zbxlr";
            key = "5FuVlEw3";
        }
        String lockLabel = StringCodec.decode(encoded, key);
        WorkoutData data = workoutData;
        if (WorkoutTracker.isTrackedWorkout(data.getId())) {
            WorkoutTracker tracker = WorkoutTracker.INSTANCE;
            WorkoutData labelData = workoutData;
            String workoutLabel = tracker.getWorkoutLabel(this, labelData.getId());
            String showEvent = StringCodec.decode("", "");
            WorkoutData showData = workoutData;
            EventLogger.log(this, showEvent, showData.getId() + StringCodec.decode("", "") + lockLabel + "_" + workoutLabel);
            String allEvent = StringCodec.decode("", "");
            WorkoutData allData = workoutData;
            EventLogger.log(this, allEvent,
                    allData.getId() + StringCodec.decode("", "") + lockLabel + StringCodec.decode("", ""));
            if (includePageEvents) {
                String detailEvent = StringCodec.decode("", "");
                String tag = this.pageTag;
                WorkoutData detailData = workoutData;
                EventLogger.log(this, detailEvent, tag + "_" + detailData.getId() + StringCodec.decode("", "") + lockLabel);
            }
            updatePlanState();
        }
        if (includePageEvents) {
            WorkoutTracker.logPageEvent(this, this.pageTag,
                    StringCodec.decode("", "") + lockLabel);
            if (WorkoutTracker.isTrackedPage(this.pageTag)) {
                WorkoutTracker.logEvent(this,
                        StringCodec.decode("", "") + lockLabel + StringCodec.decode("", ""));
                WorkoutTracker.logEvent(this,
                        StringCodec.decode("", "") + lockLabel + StringCodec.decode("", ""));
            }
        }
    }

    public static final void callRefreshButtons(LWActionIntroActivityA activity, boolean value) {
        activity.refreshButtons(value);
    }

    private final void startWorkout(boolean firstOption, boolean secondOption) {
        if (!isFinishing() && !isDestroyed()) {
            if (!isResourceReady()) {
                downloadResourcesDefault(this, firstOption, false, 2, null);
                return;
            }
            setStartButtonText(2131821467);
            prepareLaunch();
            launchWorkout(firstOption, secondOption);
        }
    }

    // Bit 0 of the mask selects the default value of the flag
    static void trackShowEventsDefault(LWActionIntroActivityA activity, boolean includePageEvents, int mask, Object unused) {
        activity.trackShowEvents((mask & 1) != 0 ? true : includePageEvents);
    }

    public static final void callRefreshViews(LWActionIntroActivityA activity) {
        activity.refreshViews();
    }

    // Bits 0 and 1 of the mask select the default value of each flag
    static void startWorkoutDefault(LWActionIntroActivityA activity, boolean firstOption, boolean secondOption, int mask, Object unused) {
        activity.startWorkout((mask & 1) != 0 ? false : firstOption, (mask & 2) != 0 ? false : secondOption);
    }

    private final void trackPageShow() {
        WorkoutData data = workoutData;
        if (data == null) {
            return;
        }
        WorkoutTracker tracker = WorkoutTracker.INSTANCE;
        tracker.logWorkoutEvent(this, data, StringCodec.decode("", ""));
        UserEventLogger.log(this, StringCodec.decode("", ""));
        WorkoutData showData = workoutData;
        WorkoutTracker.logWorkoutShow(this, showData.getId(),
                StringCodec.decode("", ""));
        WorkoutData actionData = workoutData;
        WorkoutTracker.logWorkoutAction(this, actionData.getId(),
                StringCodec.decode("", ""));
        boolean premium = PremiumUtils.isPremium(this);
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
        locked = lockedNow;
        trackShowEventsDefault(this, false, 1, null);
        WorkoutLockRepository lockRepository = WorkoutLockRepository.INSTANCE;
        WorkoutData planData = workoutData;
        if (lockRepository.isDailyPlan(planData.getId()) && entranceTag.length() > 0) {
            WorkoutData nameData = workoutData;
            String planName = tracker.getPlanName(nameData.getId());
            String planEvent = StringCodec.decode("", "");
            String dayPart = StringCodec.decode("", "");
            WorkoutData dayData = workoutData;
            EventLogger.log(this, planEvent, planName + dayPart + (dayData.getDay() + 1) + StringCodec.decode("", "") + entranceTag);
            String planAllEvent = StringCodec.decode("", "");
            String allDayPart = StringCodec.decode("", "");
            WorkoutData allDayData = workoutData;
            EventLogger.log(this, planAllEvent, planName + allDayPart + (allDayData.getDay() + 1) + StringCodec.decode("", ""));
        }
        WorkoutProgressHelper progressHelper = WorkoutProgressHelper.INSTANCE;
        WorkoutData viewedData = workoutData;
        long id = viewedData.getId();
        WorkoutData viewedDayData = workoutData;
        progressHelper.recordViewed(this, id, viewedDayData != null ? viewedDayData.getDay() : 0);
        WorkoutData dailyData = workoutData;
        if (lockRepository.isDailyPlan(dailyData.getId())) {
            tracker.logPlanEvent(this, StringCodec.decode("", ""));
            tracker.logPlanEvent(this, StringCodec.decode("", ""));
        }
        WorkoutData trackedData = workoutData;
        if (WorkoutTracker.isTrackedWorkout(trackedData.getId())) {
            tracker.logPlanEvent(this, StringCodec.decode("", ""));
            tracker.logPlanEvent(this, StringCodec.decode("", ""));
        }
    }

    public static final void callStartWorkout(LWActionIntroActivityA activity, boolean firstOption, boolean secondOption) {
        activity.startWorkout(firstOption, secondOption);
    }

    private final void startDownload() {
        DownloadProgressView progressView = downloadProgress;
        if (progressView != null) {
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
            stateView.setState(2);
        }
        downloadState = 4;
        if (shouldLogExtraDownload()) {
            EventLogger.log(this, StringCodec.decode("", ""), "");
        }
        if (!isResourceReady()) {
            String downloadEvent = StringCodec.decode("", "");
            WorkoutData eventData = workoutData;
            EventLogger.log(this, downloadEvent, eventData.getId() + "_" + fromPage);
        }
        long startTime = System.currentTimeMillis();
        DownloadManager manager = DownloadManager.getInstance();
        WorkoutData taskData = workoutData;
        DownloadTask task = manager.createTask(this, taskData.getId());
        downloadTask = task;
        task.start(new DownloadManager.Listener() {
            @Override
            public void onError(String error) {
                LWActionIntroActivityA.callOnDownloadError(LWActionIntroActivityA.this, error);
                TraceLog.record(StringCodec.decode("", ""));
            }

            @Override
            public void onSuccess() {
                LWActionIntroActivityA.callOnDownloadSuccess(LWActionIntroActivityA.this, startTime);
            }

            @Override
            public void onProgress(int progress) {
                if (LWActionIntroActivityA.downloadProgressOf(LWActionIntroActivityA.this) != null) {
                    String message = StringCodec.decode("", "");
                    // Audio download fills the first half of the progress bar
                    int halfProgress = progress / 2;
                    DebugLog.d(message + halfProgress);
                    DownloadProgressView view = LWActionIntroActivityA.downloadProgressOf(LWActionIntroActivityA.this);
                    view.setProgress(halfProgress);
                }
            }
        });
        if (!isResourceReady()) {
            ProgramFragment.Companion companion = ProgramFragment.Companion;
            WorkoutData programData = workoutData;
            if (companion.containsWorkout(programData.getId())) {
                String programEvent = StringCodec.decode("", "");
                WorkoutData eventData = workoutData;
                EventLogger.log(this, programEvent, eventData.getId() + "_" + workoutIndex + "_" + fromPage);
            }
        }
    }

    private final void trackStartEvents() {
        String startEvent = null;
        if (AppState.getInstance().newStartFlag) {
            startEvent = StringCodec.decode("", "");
        } else if (AppState.getInstance().altStartFlag) {
            startEvent = StringCodec.decode("", "");
        }
        if (startEvent != null) {
            StringBuilder builder = new StringBuilder();
            WorkoutData data = workoutData;
            StringBuilder value = builder.append(data.getId()).append('-');
            WorkoutData dayData = workoutData;
            EventLogger.log(this, startEvent, value.append(dayData.getDay()).toString());
        }
        if (!isResourceReady()) {
            WorkoutData data = workoutData;
            long id = data.getId();
            WorkoutData dayData = workoutData;
            int count = ProgressUtils.getCompletedCount(this, id, dayData.getDay()) + 1;
            String event = StringCodec.decode("", "");
            WorkoutData eventData = workoutData;
            EventLogger.log(this, event, eventData.getId() + "_" + count + "_" + fromPage);
        }
    }

    public static final void callStartDownload(LWActionIntroActivityA activity) {
        activity.startDownload();
    }

    private final void downloadWorkoutFiles(boolean startWhenDone, boolean firstOption, boolean secondOption) {
        WorkoutVo workout = workoutVo;
        if (workout != null) {
            String startMessage = StringCodec.decode("", "");
            long workoutId = workout.getWorkoutId();
            String dayPart = StringCodec.decode("", "");
            WorkoutData data = workoutData;
            TraceLog.record(startMessage + workoutId + dayPart + data.getDay());
            WorkoutFileDownloader downloader = WorkoutFileDownloader.INSTANCE;
            long downloadId = workout.getWorkoutId();
            WorkoutData downloadData = workoutData;
            downloader.download(this, downloadId, downloadData.getDay(), new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    DownloadListener.DefaultImpls.onProgress(this, url, progress);
                    DownloadProgressView view = LWActionIntroActivityA.downloadProgressOf(LWActionIntroActivityA.this);
                    if (view != null) {
                        // File download fills the second half of the progress bar
                        view.setProgress(progress / 2 + 50);
                    }
                }

                @Override
                public void onError(String url, String error) {
                    if (LWActionIntroActivityA.isWaitingToStart(LWActionIntroActivityA.this)) {
                        LWActionIntroActivityA.callFinishWaiting(LWActionIntroActivityA.this);
                    } else {
                        DownloadProgressView view = LWActionIntroActivityA.downloadProgressOf(LWActionIntroActivityA.this);
                        if (view != null) {
                            view.setState(1);
                        }
                    }
                    View rootView;
                    Context context;
                    int messageRes;
                    if (!NetworkUtils.isConnected(LWActionIntroActivityA.this)) {
                        rootView = LWActionIntroActivityA.rootViewOf(LWActionIntroActivityA.this);
                        context = LWActionIntroActivityA.this;
                        messageRes = 2131821824;
                    } else {
                        rootView = LWActionIntroActivityA.rootViewOf(LWActionIntroActivityA.this);
                        context = LWActionIntroActivityA.this;
                        messageRes = 2131820875;
                    }
                    SnackbarUtils.show(rootView, context.getString(messageRes), 0);
                    EventLogger.log(LWActionIntroActivityA.this, StringCodec.decode("", ""),
                            StringCodec.decode("", ""));
                    String failMessage = StringCodec.decode("", "");
                    long failedId = workout.getWorkoutId();
                    String failDayPart = StringCodec.decode("", "");
                    WorkoutData failedData = LWActionIntroActivityA.workoutDataOf(LWActionIntroActivityA.this);
                    TraceLog.record(failMessage + failedId + failDayPart + failedData.getDay() + StringCodec.decode("", "") + error);
                }

                @Override
                public void onSuccess(String url) {
                    LWActionIntroActivityA.callSetDownloading(LWActionIntroActivityA.this, false);
                    if (LWActionIntroActivityA.isWaitingToStart(LWActionIntroActivityA.this)) {
                        if (startWhenDone && !LWActionIntroActivityA.isStartBlocked(LWActionIntroActivityA.this)) {
                            LWActionIntroActivityA.callLaunchWorkout(LWActionIntroActivityA.this, firstOption, secondOption);
                        } else {
                            LWActionIntroActivityA.callFinishWaiting(LWActionIntroActivityA.this);
                        }
                    } else {
                        DownloadProgressView view = LWActionIntroActivityA.downloadProgressOf(LWActionIntroActivityA.this);
                        if (view != null) {
                            view.setState(0);
                        }
                    }
                    EventLogger.log(LWActionIntroActivityA.this, StringCodec.decode("", ""),
                            StringCodec.decode("", ""));
                    String successMessage = StringCodec.decode("", "");
                    long doneId = workout.getWorkoutId();
                    String doneDayPart = StringCodec.decode("", "");
                    WorkoutData doneData = LWActionIntroActivityA.workoutDataOf(LWActionIntroActivityA.this);
                    TraceLog.record(successMessage + doneId + doneDayPart + doneData.getDay());
                }
            });
        }
    }
}
