package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import progress.ActionPager;

import rennelia.NetworkUtils;

import gn.h_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lm.n_2;

import logging.Logger;

import strings.LocalizedStrings;

import prefs.PrefsUtils;

import tracking.AnalyticsTracker;
import tracking.ContextHolder;

import actions.ActionContract;

import base2.BaseActivity;

import callback.DownloadCallback;

import downloader.ActionDownloader;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder;
import pribemex.dailyyoga.go.weightloss.loseweight.data.AccessChecker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutLogger;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutSaver;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ViewUtils2;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityUtils;
import toast.ToastHelper;

public final class LWActionIntroActivityA extends BaseActivity implements ActionContract.OnActionChangeListener, ActionContract.OnDialogDismissListener {

    private WorkoutData workoutData;
    private WorkoutVo workoutVo;
    private final WorkoutListData workoutList;
    private int currentPage;
    private boolean hasShownGuide;
    private boolean isFinished;
    private boolean coverLoaded;
    private boolean dataLoaded;

    private ActionPager actionPager;

    private ActionContract actionContract;

    private String sourceName;

    private boolean isFromCache;

    private TextView titleText;
    private TextView subtitleText;
    private ImageView backImage;
    private RecyclerView recyclerView;

    private int gradientHeight;

    private View anchorView;

    private Handler handler;
    private ActionItemBinder actionItemBinder;

    /**
     * 记录事件
     */
    private final void logActionStart(String str) {
        if (workoutData == null) {
            return;
        }
        if (isLocalWorkout()) {
            return;
        }
        String workoutTag = WorkoutLogger.INSTANCE.getWorkoutTag(this, workoutData.getId());
        WorkoutSaver.INSTANCE.saveWorkout(this, workoutData.getId(), workoutData != null ? workoutData.getDay() : 0);

        if (WorkoutLogger.isTrackedWorkout(workoutData.getId())) {
            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), this.sourceName + "_" + workoutData.getId() + LocalizedStrings.get("", "") + str);
            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), this.sourceName + "_" + workoutData.getId() + LocalizedStrings.get("", ""));

            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), "" + workoutData.getId() + LocalizedStrings.get("", "") + str + "_" + workoutTag);
            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), "" + workoutData.getId() + LocalizedStrings.get("", "") + str + LocalizedStrings.get("", ""));

            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), "" + workoutData.getId() + LocalizedStrings.get("", "") + workoutTag);
            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), workoutData.getId() + LocalizedStrings.get("", ""));
        }

        WorkoutLogger workoutLogger = WorkoutLogger.INSTANCE;
        workoutLogger.logWorkoutEvent(this, workoutData.getId(), LocalizedStrings.get("", "") + workoutTag);
        workoutLogger.logWorkoutEvent(this, workoutData.getId(), LocalizedStrings.get("", ""));

        WorkoutLogger.logSourceEvent(this, sourceName, LocalizedStrings.get("", "") + str);
        WorkoutLogger.logSourceEvent(this, sourceName, LocalizedStrings.get("", ""));
        if (WorkoutLogger.isTrackedSource(sourceName)) {
            WorkoutLogger.logEvent(this, LocalizedStrings.get("", "") + str);
            WorkoutLogger.logEvent(this, LocalizedStrings.get("", "") + str);
            WorkoutLogger.logEvent(this, LocalizedStrings.get("", ""));
            WorkoutLogger.logEvent(this, LocalizedStrings.get("", ""));
        }
    }

    public static final void callContinueAction(LWActionIntroActivityA activity, boolean openEdit, boolean showAfterUnlock, boolean openNext) {
        activity.continueAction(openEdit, showAfterUnlock, openNext);
    }

    private final void logCompletion() {
        if (workoutData == null) {
            return;
        }
        if (isFromCache) {
            String workoutTag = WorkoutLogger.INSTANCE.getWorkoutTag(this, workoutData.getId());
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), LocalizedStrings.get("", "") + workoutTag);
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), LocalizedStrings.get("", ""));
        } else {
            String workoutTag = WorkoutLogger.INSTANCE.getWorkoutTag(this, workoutData.getId());
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), LocalizedStrings.get("", "") + workoutTag);
            WorkoutLogger.INSTANCE.logWorkoutEvent(this, workoutData.getId(), LocalizedStrings.get("", ""));
        }
    }

    public static final void callShowErrorMessage(LWActionIntroActivityA activity, String str) {
        activity.showErrorMessage(str);
    }

    private final void showErrorMessage(String str) {
        int messageRes;
        if (!NetworkUtils.isConnected(this)) {
            messageRes = 2131821824;
        } else {
            messageRes = 2131820875;
        }
        ViewUtils2.showMessage(anchorView, getString(messageRes), 0);

        if (isTrialEnabled()) {
            AnalyticsTracker.logEvent(this, LocalizedStrings.get("", ""), str);
        }
        ActionPager actionPager2 = this.actionPager;
        if (actionPager2 != null) {
            actionPager2.setState(1);
        }
    }

    private final void fixPartCategory() {
        long id = workoutData.getId();
        if (id == 653L) {
            workoutData.setPartid(7);
        } else if (id == 654L) {
            workoutData.setPartid(1);
            workoutData.setCategoryId(2);
            return;
        } else if (id != 655L && id != 723L) {
            return;
        } else {
            workoutData.setPartid(0);
        }
        workoutData.setCategoryId(1);
    }

    public static final void callHandleWorkoutId(LWActionIntroActivityA activity, long id) {
        activity.handleWorkoutId(id);
    }

    private final void startWorkout(boolean openEdit, boolean showAfterUnlock, boolean openNext) {
        Logger.log(LocalizedStrings.get("", ""));
        ActionPager pager = this.actionPager;
        if (pager != null && workoutVo != null) {
            if (pager.isShowing()) {
                return;
            }
            if (!AccessChecker.INSTANCE.isUnlocked(this)) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                View findViewById = findViewById(R.id.unlock_container);
                toastHelper.show(this, (ViewGroup) findViewById, getString(2131821163), R.drawable.icon_toast_alert);
                Logger.log(LocalizedStrings.get("", ""));
                showBlockedState();
                return;
            }
            checkRestState();
            if (!coverLoaded) {
                if (dataLoaded) {
                    continueAction(openEdit, showAfterUnlock, openNext);
                } else if (openEdit && !hasShownGuide) {
                    checkPermissionThenShow(showAfterUnlock, openNext);
                } else {
                    showBlockedState();
                }
                Logger.log(LocalizedStrings.get("", ""));
                return;
            }
            if (actionPager != null) {
                actionPager.setState(2);
            }
            WorkoutVo vo = workoutVo;
            if (vo != null) {
                List<Integer> actionIdList = vo.getActionIdList();
                ActionDownloader.download(actionIdList, false, new DownloadCallback() {
                    @Override
                    public void onProgress(long id, String url, String fileName, int done, int total) {
                        ActionPager actionPager = LWActionIntroActivityA.getActionPager(LWActionIntroActivityA.this);
                        if (actionPager != null) {
                            actionPager.setProgress((int) ((float) done / total * 100));
                        }
                        try {
                            String savedIds = PrefsUtils.getString(ContextHolder.getContext(), LocalizedStrings.get("", ""), "");
                            if (!TextUtils.isEmpty(savedIds)) {
                                List<String> parts = h_2.e0(savedIds, new String[]{LocalizedStrings.get("", "")}, false, 0, 6, null);
                                Collection<Integer> parsedIds = new ArrayList<>(n_2.o(parts, 10));
                                for (String it : parts) {
                                    parsedIds.add(Integer.parseInt(it));
                                }
                                ArrayList<Integer> ids = new ArrayList<>();
                                ids.addAll(parsedIds);
                                // the file name starts with the action id, followed by "_"
                                String actionId = fileName.substring(0, h_2.E(fileName, LocalizedStrings.get("", ""), 0, false, 6, null));
                                ids.remove(Integer.valueOf(Integer.parseInt(actionId)));
                                PrefsUtils.putString(ContextHolder.getContext(), LocalizedStrings.get("", ""), n_2.L(ids, LocalizedStrings.get("", ""), null, null, 0, null, null, 62, null));
                            }
                        } catch (Exception e2) {
                            Logger.logError(LocalizedStrings.get("", ""), LocalizedStrings.get("", ""));
                        }
                    }

                    @Override
                    public void onFailed(long id, String message) {
                        View view = LWActionIntroActivityA.getAnchorView(LWActionIntroActivityA.this);
                        ViewUtils2.showMessage(view, LWActionIntroActivityA.this.getString(2131820875), 0);
                        LWActionIntroActivityA.callShowBlockedState(LWActionIntroActivityA.this);
                        Logger.log(LocalizedStrings.get("", "") + id + LocalizedStrings.get("", "") + message);
                    }

                    @Override
                    public void onSuccess(long id) {
                        LWActionIntroActivityA.setCoverLoaded(LWActionIntroActivityA.this, false);
                        if (LWActionIntroActivityA.isDataLoaded(LWActionIntroActivityA.this)) {
                            LWActionIntroActivityA.callContinueAction(LWActionIntroActivityA.this, openEdit, showAfterUnlock, openNext);
                        } else if (openEdit && !LWActionIntroActivityA.isGuideShown(LWActionIntroActivityA.this)) {
                            LWActionIntroActivityA.callCheckPermissionThenShow(LWActionIntroActivityA.this, showAfterUnlock, openNext);
                        } else {
                            LWActionIntroActivityA.callShowBlockedState(LWActionIntroActivityA.this);
                        }
                        Logger.log(LocalizedStrings.get("", "") + id);
                    }
                });
            }
        }
    }

    private static final void applyInsets(LWActionIntroActivityA activity) {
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

    public static final ActionContract getActionContract(LWActionIntroActivityA activity) {
        return activity.actionContract;
    }

    private final void openEditWorkout() {
        Intent intent = new Intent(this, EditWorkoutActivity.class);
        intent.putExtra(LocalizedStrings.get("", ""), workoutData.getId());
        intent.putExtra(LocalizedStrings.get("", ""), workoutData.getDay());
        startActivityForResult(intent, 20);
        overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
    }

    public static final Handler getHandler(LWActionIntroActivityA activity) {
        return activity.handler;
    }
}
