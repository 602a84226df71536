package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bp.WorkoutPage;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import cq.ActionPager;

import dq.ActivityStateHelper;

import java.util.List;
import java.util.Map;

import qj.SpUtils;

import to.WorkoutTask;

import xm.b0_2;

import yo.ActionContract;
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntroductionStateManager;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyticsUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FlagStore;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PayRouter;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallHelper;
import ab.EventReporter;
import ak.SecondaryAudioController;
import bq.SyncManager;
import ej.WorkoutHistory;
import f7.EventKeys;
import base2.BaseActivity;
import mo.LocalizedStrings;
import sj.ActionParams;
import wa.AnalyticsTracker;

public final class LWActionIntroActivityA extends BaseActivity
        implements ActionContract.OnActionChangeListener, ActionContract.OnDialogDismissListener {

    public static final LWActionIntroActivityA.Companion Companion = new LWActionIntroActivityA.Companion(null);

    private ConstraintLayout contentLayout;
    private ImageView backImage;
    private TextView subtitleText;
    private TextView titleText;
    private ActivityStateHelper paymentHelper;
    private RelativeLayout bottomBar;
    private RecyclerView recyclerView;
    private ActionPager actionPager;
    private WorkoutTask actionCounter;
    private boolean dataLoaded;
    private int currentActionIndex;
    private String currentTag;
    private WorkoutData workoutData;
    private WorkoutListData workoutListData;
    private SecondaryAudioController actionFrameCache;
    private boolean isFirstEnter;
    private WorkoutVo workoutVo;
    private String sourceName;
    private boolean adShown;
    private int retryCount;
    private String extraTag;
    private boolean hasLoadedData;
    private Handler handler;
    private boolean shouldStartWorkout;
    private boolean shouldLoadFromServer;

        private static final void onPurchaseClicked(LWActionIntroActivityA activity, b0_2 hidden, b0_2 shown, b0_2 title, View goPremiumView) {
            String clickEvent = LocalizedStrings.get("", "");
            clickEvent = clickEvent + activity.workoutData.getId();
            EventReporter.report(clickEvent);

            ((View) hidden.a).setVisibility(8);
            ((View) shown.a).setVisibility(0);
            ((TextView) title.a).setText(activity.getString(2131821423));

            String prefix;

            WorkoutPage.Companion hlCompanion = WorkoutPage.Companion;
            if (hlCompanion.isSpecialWorkout(activity.workoutData.getId())) {
                prefix = LocalizedStrings.get("", "");
            } else {
                prefix = LocalizedStrings.get("", "");
            }

            AnalyticsTracker.track(activity, prefix, String.valueOf(activity.workoutData.getId()));

            String studioCategory = EventKeys.CLICK_EVENT;
            String veryGoodWorkout = LocalizedStrings.get("", "");
            veryGoodWorkout += activity.workoutData.getId();
            AnalyticsTracker.track(activity, studioCategory, veryGoodWorkout);

            activity.logActionStart(LocalizedStrings.get("", ""));

            WorkoutTask unlockHelper = activity.actionCounter;
            if (unlockHelper != null) {
                View unlockView = activity.findViewById(pribemex.dailyyoga.go.weightloss.loseweight.R.id.unlock_container);
                long workoutId = activity.workoutData.getId();
                unlockHelper.unlock(activity, unlockView, workoutId);
            }
        }

    public static final ActionPager getActionPager(LWActionIntroActivityA activity) {
        return activity.actionPager;
    }

    private static final void onUnlockClicked(LWActionIntroActivityA activity, View unlockSourceView) {
        // Ignore repeated taps until the lock is released 500 ms later
        if (activity.adShown) {
            return;
        }
        activity.adShown = true;

        Handler handler = activity.handler;
        handler.postDelayed(() -> releaseClickLock(activity), 500L);

        activity.openEditWorkout();
    }

    private static final void onPlayButtonClicked(LWActionIntroActivityA activity, View activityWeakRef) {
        AnalyticsUtils analyticsUtils = AnalyticsUtils.INSTANCE;
        long workoutId = activity.workoutData.getId();
        String scrollPosTag = LocalizedStrings.get("", "");
        AnalyticsUtils.logWorkoutWithDefaults(analyticsUtils, activity, workoutId, scrollPosTag, 0, false, 24, null);
        analyticsUtils.logClick(activity, LocalizedStrings.get("", ""));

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
                companion.start(activity, 5, workoutIdLong, null, activity.sourceName,
                        !activity.isLocalWorkout() ? analyticsUtils.getEntryIndex() : -1, true);
            } else {
                Long workoutIdLong;
                if (activity.workoutData != null) {
                    workoutIdLong = Long.valueOf(activity.workoutData.getId());
                } else {
                    workoutIdLong = null;
                }
                PayRouter.INSTANCE.openPay(activity, LocalizedStrings.get("", ""), workoutIdLong, activity.isLocalWorkout() ? -1 : analyticsUtils.getEntryIndex(), activity.sourceName);
            }
        }
    }

    public static final ConstraintLayout getContentLayout(LWActionIntroActivityA activity) {
        return activity.contentLayout;
    }

    private static final void onStartClicked(LWActionIntroActivityA activity, View view) {
        activity.hideUnlockContainer();
    }

    public static final WorkoutData getWorkoutData(LWActionIntroActivityA activity) {
        return activity.workoutData;
    }

    private static final void onSkipClicked(LWActionIntroActivityA activity, View skipButtonView) {
        // Ignore repeated taps until the lock is released 500 ms later
        if (activity.adShown) {
            return;
        }
        activity.adShown = true;

        Handler handler = activity.handler;
        handler.postDelayed(() -> releaseClickLockAgain(activity), 500L);

        activity.showUnlockFragment();
    }

    private final void dispatchStart(boolean retryMode, boolean continueMode) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (shouldStartWorkout) {
            startWorkout(true, retryMode, continueMode);
        } else if (shouldLoadFromServer) {
            loadWorkoutFromServer(true, retryMode, continueMode);
        } else {
            checkPermissionThenShow(retryMode, continueMode);
        }
    }

    public static final void onActionDataLoaded(LWActionIntroActivityA activity, List actionList, Map actionIntroMap, Map actionFrameMap) {
        activity.showActionList(actionList, actionIntroMap, actionFrameMap);
    }

    private static final void releaseClickLock(LWActionIntroActivityA activity) {
        activity.adShown = false;
    }

    private static final void releaseClickLockAgain(LWActionIntroActivityA activity) {
        activity.adShown = false;
    }

    private final void startActionActivity(boolean retryMode) {
        try {
            if (hasLoadedData || workoutVo == null || workoutVo.getExerciseVoMap() == null) {
                return;
            }
            hasLoadedData = true;

            ActionParams params = new ActionParams();
            params.setActionIndex(currentActionIndex);

            WorkoutPage.Companion hlCompanion = WorkoutPage.Companion;
            if (hlCompanion.isSpecialWorkout(workoutData.getId())) {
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
                FlagStore.Companion.mark(LocalizedStrings.get("", ""));
            }

            if (!isLocalWorkout() && hlCompanion.isSpecialWorkout(workoutData.getId())) {
                String seType = LocalizedStrings.get("", "");
                long id = workoutData.getId();
                StringBuilder sb = new StringBuilder();
                sb.append("_");
                sb.append(retryCount);
                sb.append("_");
                sb.append(currentTag);
                String loadTimeInput = String.valueOf(id) + sb.toString();
                AnalyticsTracker.track(this, seType, loadTimeInput);
            }

            ActionActivity.Companion.start(this, workoutVo, params, sourceName, extraTag, retryMode);

            Thread loadThread = new Thread(() -> {
                SpUtils.putLong(LWActionIntroActivityA.this,
                        LocalizedStrings.get("", ""),
                        System.currentTimeMillis());
                SyncManager.getInstance().sync(LWActionIntroActivityA.this, true);
            });
            loadThread.start();

            if (!isLocalWorkout()) {
                WorkoutHistory.saveStart(this, workoutData.getId());
            }

            String analyticsEvent = LocalizedStrings.get("", "");
            String actionStartKey = LocalizedStrings.get("", "");

            String value = workoutData.getId() + "-" + workoutData.getDay();
            AnalyticsTracker.trackParams(this, analyticsEvent, new String[]{actionStartKey}, new Object[]{value});
            showToast(2131821469);
            trackWorkoutStats();

            IntroductionStateManager stateManager = IntroductionStateManager.INSTANCE;
            stateManager.markSeen(this, workoutData.getId());

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final boolean isAdShown(LWActionIntroActivityA activity) {
        return activity.adShown;
    }

    private final void initUnlockDialog() {
        if (workoutData == null) {
            return;
        }
        int unlockStatus = queryProgress();
        RelativeLayout unlockWactivityContainer = bottomBar;
        ActionPager.Callback callback = new ActionPager.Callback() {
            @Override
            public void start() {
                AnalyticsTracker.track(LWActionIntroActivityA.this, LocalizedStrings.get("", ""), LocalizedStrings.get("", ""));

                if (!isMessageShown(LWActionIntroActivityA.this)) {
                    String defaultMessage = AnalyticsUtils.getDefaultMessage(LWActionIntroActivityA.this);
                    onMessageReceived(LWActionIntroActivityA.this, defaultMessage);
                }

                onDataReady(LWActionIntroActivityA.this);

                boolean isPlayOffline = isWorkoutDownloaded(LWActionIntroActivityA.this)
                        && getQueriedProgress(LWActionIntroActivityA.this) != 100;
                dispatchShowContent(LWActionIntroActivityA.this, false, isPlayOffline);
            }

            @Override
            public void onContinueClick() {
                AnalyticsTracker.track(LWActionIntroActivityA.this, LocalizedStrings.get("", ""), LocalizedStrings.get("", ""));
                dispatchStartWithDefaults(LWActionIntroActivityA.this, false, false, 3, null);
            }

            @Override
            public void onDownloadClick() {
                if (isWorkoutDownloaded(LWActionIntroActivityA.this)) {
                    startWorkoutWithDefaults(LWActionIntroActivityA.this, false, false, false, 7, null);
                } else {
                    dispatchStartDownload(LWActionIntroActivityA.this);
                }
            }

            @Override
            public void onUnlockClick() {
                LWActionIntroActivityA wactivityContext = LWActionIntroActivityA.this;
                if (getWorkoutData(wactivityContext) != null) {
                    long wactivityId = getWorkoutData(LWActionIntroActivityA.this).getId();
                    WorkoutHistory.saveUnlock(wactivityContext, wactivityId);
                }
                reloadUnlockState(LWActionIntroActivityA.this);
            }

            @Override
            public void onRestartClick() {
                AnalyticsTracker.track(LWActionIntroActivityA.this, LocalizedStrings.get("", ""), LocalizedStrings.get("", ""));

                dispatchStartWithDefaults(LWActionIntroActivityA.this, true, false, 2, null);
            }
        };
        actionPager = new ActionPager(LWActionIntroActivityA.this, unlockStatus, unlockWactivityContainer, callback);
    }

    public static final void startActivity(Activity context, int actionPosition, WorkoutListData workoutListData, int sourceId, String sourceName, String sourceTag) {
        Companion.start(context, actionPosition, workoutListData, sourceId, sourceName, sourceTag);
    }

    public static final boolean isDataLoaded(LWActionIntroActivityA activity) {
        return activity.dataLoaded;
    }
}
