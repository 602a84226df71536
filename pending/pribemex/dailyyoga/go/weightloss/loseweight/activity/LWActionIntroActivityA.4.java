package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;
import base2.BaseActivity;
import collections.NumberUtils;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;
import config.ActivityUtils;
import config.DeviceChecker;
import contract.ActionContract;
import device.DeviceInfo;
import events.AnalyticsEvents;
import exercise.ExerciseHelper;
import fragment.ActionIntroFragment;
import fragment.WorkoutTypeHelper;
import history.WorkoutHistory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;

import logging.AppLogger;
import math.MathUtils;
import ref.ViewRef;
import strings.LocalizedStrings;
import task.WorkoutTask;
import widget.ActionPager;
import widget.UnlockGuide;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutLogger;

public final class LWActionIntroActivityA extends BaseActivity implements
        ActionContract.OnActionChangeListener,
        ActionContract.OnDialogDismissListener {

    public static final LWActionIntroActivityA.Companion companion = new LWActionIntroActivityA.Companion(null);

    private View anchorView;
    private ImageView coverImage;
    private TextView levelText;
    private WorkoutData workoutData;
    private ActionPager actionPager;
    private boolean isLoading;
    private boolean guideShown;
    private UnlockGuide actionPlayer;
    private ActionIntroFragment unlockFragment;
    private boolean isLandscape;
    private WorkoutVo workoutVo;
    private boolean settingsOpened;
    private int loadState;
    private WorkoutTask actionCounter;
    private String sourceName;

    // 数据加载完成：记录耗时并刷新页面
    private final void onDataLoaded(long startTime) {
        WorkoutHistory.addTime(this, System.currentTimeMillis() - startTime);
        AppLogger.log(LocalizedStrings.get("", ""));
        isLoading = false;
        if (Objects.equals(ActivityUtils.getSettingValue(this), LocalizedStrings.get("", ""))) {
            ActionPager pager = actionPager;
            if (pager != null) {
                pager.setCurrentItem(0);
            }
        }
        requestWorkoutData();
        loadState = 5;
        if (isTrialEnabled()) {
            AnalyticsTracker.track(this, LocalizedStrings.get("", ""), "");
        }
    }

    private final void showDescriptionDialog() {
        if (getSupportFragmentManager().isStateSaved()) {
            AppLogger.log(LocalizedStrings.get("", ""));
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(LocalizedStrings.get("", "")) == null) {
            this.unlockFragment = new ActionIntroFragment();
            String workoutKey = buildWorkoutKey();
            Bundle bundle = new Bundle();
            bundle.putString(LocalizedStrings.get("", ""), workoutKey);
            Fragment fragment = this.unlockFragment;
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
            DialogFragment dialog = this.unlockFragment;
            if (dialog != null) {
                dialog.show(getSupportFragmentManager(), LocalizedStrings.get("", ""));
            }
            AnalyticsTracker.track(this, LocalizedStrings.get("", ""), workoutKey);
        }
    }

    public static final ImageView getCoverImage(LWActionIntroActivityA activity) {
        return activity.coverImage;
    }

    // 本地Workout按固定id和天数拼接，其他Workout使用id
    private final String buildWorkoutKey() {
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
                key = LocalizedStrings.get("", "") + day;
            } else if (workoutId != null && workoutId.longValue() == 654L) {
                key = LocalizedStrings.get("", "") + day;
            } else if (workoutId != null && workoutId.longValue() == 655L) {
                key = LocalizedStrings.get("", "") + day;
            } else {
                key = "";
            }
        } else {
            WorkoutData data = workoutData;
            key = String.valueOf(data != null ? Long.valueOf(data.getId()) : workoutId);
        }
        return key + LocalizedStrings.get("", "");
    }

    private final void openWorkoutSettings() {
        settingsOpened = true;
        WorkoutVo vo = workoutVo;
        if (vo != null) {
            long workoutId = vo.getWorkoutId();
            WorkoutSettingActivity.Companion settingCompanion = WorkoutSettingActivity.companion;
            String extra = LocalizedStrings.get("", "");
            settingCompanion.start(this, extra, workoutId, workoutData.getDay(), 0, 32);
        }
    }

    public static final WorkoutVo getWorkoutVo(LWActionIntroActivityA activity) {
        return activity.workoutVo;
    }

    // 计算前 count 个值之和，作为动画的启动延迟
    private final long sumLeadingValues(Long[] values, int count) {
        if (count == 0) {
            return 0L;
        } else {
            Collection<Long> leadingValues = new ArrayList<>();
            int counter = 0;
            for (int valueIndex = 0; valueIndex < values.length; ++valueIndex) {
                Long item = values[valueIndex];
                int index = counter++;
                if (index < count) {
                    leadingValues.add(item);
                }
            }

            return NumberUtils.sum(leadingValues);
        }
    }

    public static final void start(Activity activity, int mode, WorkoutListData listData, int index, String source, String tag) {
        companion.start(activity, mode, listData, index, source, tag);
    }

    public static final int getProgress(LWActionIntroActivityA activity) {
        return activity.getWorkoutProgress();
    }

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
        if (this.guideShown) {
            return;
        }

        if (!DeviceInfo.isVip(this) && !ActivityUtils.isPaid(this)) {
            FrameLayout unlockContainer = (FrameLayout) this.findViewById(R.id.unlock_container);
            LayoutInflater inflater = LayoutInflater.from(this);

            View unlockView = inflater.inflate(R.layout.guide_purchase, unlockContainer, true);

            ClearLayoutCallback purchaseGuideCallback = new ClearLayoutCallback(unlockContainer, this);
            this.actionPlayer = new UnlockGuide(unlockView, purchaseGuideCallback);
            return;
        }

        AnalyticsTracker.track(this, AnalyticsEvents.EVENT_NAME, LocalizedStrings.get("", "") + this.workoutData.getId());
        String eventName;
        if (WorkoutTypeHelper.companion.isSpecialWorkout(this.workoutData.getId())) {
            eventName = LocalizedStrings.get("", "");
        } else {
            eventName = LocalizedStrings.get("", "");
        }

        AnalyticsTracker.track(this, eventName, String.valueOf(this.workoutData.getId()));
        boolean isNewUi = DeviceChecker.INSTANCE.isNewUi(this);
        int laya = isNewUi ? R.layout.guide_unlock_new : R.layout.guide_unlock;
        this.getLayoutInflater().inflate(laya, (ViewGroup) this.findViewById(R.id.unlock_container), true);
        ViewRef onceLayout = new ViewRef<>();
        onceLayout.value = this.findViewById(R.id.cl_guide_unlock_once_layout);
        ((TextView) this.findViewById(R.id.tv_guide_unlock_tips1)).setText(" " + this.getString(2131821922) + " ");
        ViewRef watchVideo = new ViewRef<>();
        View watchVideoView = this.findViewById(R.id.cl_guide_unlock_watch_video_layout);
        watchVideo.value = watchVideoView;
        watchVideoView.postDelayed(() -> startPulseAnimation(this, watchVideo), 100L);
        ViewRef tips2 = new ViewRef<>();
        tips2.value = this.findViewById(R.id.tv_guide_unlock_tips2);
        ((View) watchVideo.value).setOnClickListener(it -> onPurchaseClicked(this, watchVideo, onceLayout, tips2, it));
        ((TextView) this.findViewById(R.id.tv_guide_unlock_premium_upgrade_text)).setText(this.getStrippedTitle());
        this.guideShown = true;
        WorkoutTask counter = this.actionCounter;
        if (counter != null) {
            counter.addListener(new WorkoutTask.OnTaskListener() {
                @Override
                public void onStart() {
                    LWActionIntroActivityA.access$updateProgress(LWActionIntroActivityA.this, false, 1, null);
                    if (!LWActionIntroActivityA.isReady(LWActionIntroActivityA.this)
                            && !LWActionIntroActivityA.isCoverLoaded(LWActionIntroActivityA.this)
                            && !LWActionIntroActivityA.isDataLoaded(LWActionIntroActivityA.this)) {
                        LWActionIntroActivityA.access$initData(LWActionIntroActivityA.this, false, false, 3, null);
                    }
                }

                @Override
                public void onUpdate(boolean startNewCard, boolean backCard) {
                    if (!LWActionIntroActivityA.isUnlockGuideShown(LWActionIntroActivityA.this)) {
                        return;
                    }
                    if (startNewCard) {
                        WorkoutTask task = LWActionIntroActivityA.getProgressView(LWActionIntroActivityA.this);
                        if (task != null) {
                            task.show(LWActionIntroActivityA.this);
                        }
                    } else {
                        ((View) watchVideo.value).setVisibility(View.VISIBLE);
                        ((View) onceLayout.value).setVisibility(View.GONE);
                        ((TextView) tips2.value).setText(LWActionIntroActivityA.this.getString(2131821923));
                    }
                }

                @Override
                public void onComplete() {
                    LWActionIntroActivityA.this.saveWorkoutData();
                    LWActionIntroActivityA.onWorkoutUpdated(LWActionIntroActivityA.this);
                    AppLogger.log(LocalizedStrings.get("", ""));
                }
            });
        }

        this.findViewById(R.id.cl_guide_unlock_premium_layout).setOnClickListener(it -> onPlayButtonClicked(this, it));
        PurchaseTracker.track(PurchaseTracker.INSTANCE, this, isNewUi, this.workoutData.getId(), this.sourceName,
                this.isLocalWorkout() ? -1 : WorkoutLogger.INSTANCE.getDeviceLevel(), this.isLandscape, null, 64, null);
        this.findViewById(R.id.iv_guide_unlock_close).setOnClickListener(it -> onStartClicked(this, it));
    }

    public static final WorkoutTask getProgressView(LWActionIntroActivityA activity) {
        return activity.actionCounter;
    }

    private final String buildLevelText(WorkoutData data) {
        if (data == null) {
            return "";
        } else {
            String levelContent = "";
            int timeMinutes = data.getTimes() > 0 ? MathUtils.round(data.getTimes() / 60.0F) : 0;
            WorkoutVo vo = this.workoutVo;
            int exerciseCount = vo != null ? vo.getDataList().size() : 0;
            if (timeMinutes > 0) {
                String minutesText = this.getString(2131822061, "" + timeMinutes);
                minutesText = minutesText.toLowerCase(Locale.ROOT);
                levelContent = "" + minutesText;
            }

            if (!TextUtils.isEmpty(data.getLevelString())) {
                if (!TextUtils.isEmpty(levelContent)) {
                    levelContent = levelContent + LocalizedStrings.get("", "");
                }

                levelContent = levelContent + data.getLevelString();
                return levelContent;
            } else {
                if (exerciseCount > 0) {
                    if (!TextUtils.isEmpty(levelContent)) {
                        levelContent = levelContent + LocalizedStrings.get("", "");
                    }

                    levelContent = levelContent + exerciseCount + " ";
                    String unitText;
                    if (exerciseCount > 1) {
                        unitText = this.getString(2131821614);
                        unitText = unitText.toLowerCase(Locale.ROOT);
                        levelContent = levelContent + unitText;
                    } else {
                        unitText = this.getString(2131820922);
                        unitText = unitText.toLowerCase(Locale.ROOT);
                        levelContent = levelContent + unitText;
                    }
                }
                return levelContent;
            }
        }
    }

    // 使用ValueAnimator给View添加脉搏动画
    static private final void startPulseAnimation(final LWActionIntroActivityA activity, final ViewRef watchVideoLayout) {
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
            animator.setStartDelay(activity.sumLeadingValues(delays, scaleIndex));
            animator.start();
        }
    }

    public static final String getLevelText(LWActionIntroActivityA activity, WorkoutData data) {
        return activity.buildLevelText(data);
    }

    private final int getExerciseCount() {
        return ExerciseHelper.countExercises(this, this.workoutVo.getDataList(), false);
    }

    static private final void applyScale(ViewRef viewRef, ValueAnimator animator) {
        ((View) viewRef.value).setScaleX((Float) animator.getAnimatedValue());
        ((View) viewRef.value).setScaleY((Float) animator.getAnimatedValue());
    }

    public static final View getAnchorView(LWActionIntroActivityA activity) {
        return activity.anchorView;
    }
}
