package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import event.DataChangedEvent;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2;
import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;

import base2.BaseActivity;
import app.reminder.NotificationStats;
import app.strings.StringDecoder;

import sj.ActionParams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cylalor.thirtydaylib.vo.TdWorkout;

import java.io.Serializable;
import java.math.BigDecimal;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.YoutubeFullScreenHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;

import rennelia.NetworkUtils;
import data.workout.WorkoutDao;
import data.workout.ResourceUtils;
import window.WindowInitializer;

import logging.Logger;

public class WebViewVideoActivity extends BaseActivity implements YoutubeFullScreenHelper.PlayerListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int autoHideDelay = 4200;
    private YoutubeFullScreenHelper videoController;
    private ViewGroup videoContainer;
    private Course workout;

    private boolean hasCompleted = false;

    private long startTime2 = 0;
    private long lastInteractionTime = 0;

    private int videoWidth = 0;
    private int videoHeight = 0;
    private String sourceName = "";
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (videoController != null && videoController.isControlsVisible()) {
                videoController.setControlsVisible(false);
            }
        }
    };

    private void initVideoController(String videoUrl, int progress) {
        if (videoController != null) {
            return;
        }

        videoController = new YoutubeFullScreenHelper(this, videoUrl, progress);
        DisplayMetrics displaymetrics = ScreenUtils.getDisplayMetrics(this);
        DisplayMetrics realDisplayMetrics = ScreenUtils.getRealDisplayMetrics(this);
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + displaymetrics + StringDecoder.decode("", "") + realDisplayMetrics);
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + "0" + StringDecoder.decode("", "") + "0");
        int displayWidth = displaymetrics.widthPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        int widthDiff = displayWidth - realWidth;
        if (displayWidth == realWidth || (widthDiff >= 0 && widthDiff <= 5)) {
            videoWidth = realWidth;
            videoHeight = realDisplayMetrics.heightPixels;
        } else if (displayWidth > realWidth) {
            videoWidth = displayWidth;
            videoHeight = displaymetrics.heightPixels;
        } else {
            videoWidth = realWidth;
            videoHeight = realDisplayMetrics.heightPixels;
        }
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + videoWidth + StringDecoder.decode("", "") + videoHeight);
        videoController.init(videoContainer, this, videoWidth, videoHeight);
    }

    private void finishWorkout(boolean completed) {
        saveWorkoutRecord();
        if (completed) {
            ActionParams actionParams = new ActionParams();
            actionParams.setActionType(6);
            actionParams.setCourseId(workout.getId());
            Intent intent = new Intent(this, ExerciseResultActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), actionParams);
            intent.putExtra(StringDecoder.decode("", ""), 1);
            startActivity(intent);

            String s1 = "";
            if (workout != null) {
                s1 = workout.getId() + "";
            }
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), s1);
            String payType = AnalyzeUtils.getPayType(this);
            AnalyzeUtils.logDisSourceEvent(this, sourceName, StringDecoder.decode("", "") + payType);
            AnalyzeUtils.logDisSourceEvent(this, sourceName, StringDecoder.decode("", ""));
            AnalyzeUtils.logCourseEvent(this, workout.getId(), StringDecoder.decode("", ""));
            AnalyzeUtils.onWorkoutFinished(this);
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));

            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
            AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""));
            AppPrefs.recordCourseFinishTime(this);
            if (AnalyzeUtils.payedFlag) {
                AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
            }
            if (sourceName != null && !sourceName.isEmpty()) {
                AnalyzeUtils.logCourseAll(this, workout.getId() + StringDecoder.decode("", "") + payType + StringDecoder.decode("", ""));
                AnalyzeUtils.logCourseAll(this, workout.getId() + StringDecoder.decode("", ""));
                AnalyzeUtils.logCourseDetail(this, sourceName + StringDecoder.decode("", "") + workout.getId() + StringDecoder.decode("", "") + payType + StringDecoder.decode("", ""));
                AnalyzeUtils.logCourseDetail(this, sourceName + StringDecoder.decode("", "") + workout.getId() + StringDecoder.decode("", ""));
                if (AnalyzeUtils.isDisSource(sourceName)) {
                    AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""));
                    AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""));
                }
                WorkoutTracker.instance.recordWorkout(this, workout.getId(), 0);
            }
            onCompleteWithScore(workout.getTime());
            return;
        }
        if (videoController != null) {
            videoController.setPaused(false);
        }
    }

    private void saveWorkoutRecord() {
        if (startTime2 <= 0 || workout == null) {
            return;
        }
        long startTime = TimeUtils2.startOfDay(System.currentTimeMillis());
        long endTime = TimeUtils2.getCurrentMillis();
        long kcal = System.currentTimeMillis() - startTime2;
        if (kcal > workout.getTime() * 1000) {
            kcal = workout.getTime() * 1000;
        }
        double calories = calcCalories(kcal / 1000);
        TdWorkout tdWorkout = new TdWorkout(startTime, endTime, kcal, 0L, workout.getId(), 0, 0, 0, 0, 0, workout.getActionNum(), workout.getActionNum(), calories, 0.0);
        WorkoutDao.saveWorkout(this, tdWorkout);
        org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.d9_activity_webview_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        super.onCreate(savedInstanceState);

        sourceName = getIntent().getStringExtra(StringDecoder.decode("", ""));

        Serializable serializableExtra = getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        if (serializableExtra == null) {
            finish();
            return;
        }
        WindowInitializer.apply(this);
        EdgeToEdgeUtils.setShortEdgesCutout(this);
        workout = (Course) serializableExtra;
        videoContainer = (ViewGroup) findViewById(R.id.video_container);

        String videoUrl = workout.getUrl();
        int currentProgress = 0;
        if (savedInstanceState != null && YoutubeFullScreenHelper.savedProgress >= 0) {
            currentProgress = (int) YoutubeFullScreenHelper.savedProgress;
        } else {
            currentProgress = ResourceUtils.getWorkoutIndex(this, workout.getId(), 0);
        }
        initVideoController(videoUrl, currentProgress);

        if (savedInstanceState != null) {
            return;
        }
        if (workout == null) {
            return;
        }
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
        AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
        AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""));
        NotificationStats.reportEvent(StringDecoder.decode("", ""));
        AnalyzeUtils.logCourseEvent(this, workout.getId(), StringDecoder.decode("", ""));
        if (AnalyzeUtils.refreshPayedFlag(this)) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""));
        }
        String payType = AnalyzeUtils.getPayType(this);
        AnalyzeUtils.logDisSourceEvent(this, sourceName, StringDecoder.decode("", "") + payType);
        AnalyzeUtils.logDisSourceEvent(this, sourceName, StringDecoder.decode("", ""));
        if (sourceName != null && !sourceName.isEmpty()) {
            AnalyzeUtils.logCourseAll(this, workout.getId() + StringDecoder.decode("", "") + payType + StringDecoder.decode("", ""));
            AnalyzeUtils.logCourseAll(this, workout.getId() + StringDecoder.decode("", ""));
            AnalyzeUtils.logCourseDetail(this, sourceName + StringDecoder.decode("", "") + workout.getId() + StringDecoder.decode("", "") + payType + StringDecoder.decode("", ""));
            AnalyzeUtils.logCourseDetail(this, sourceName + StringDecoder.decode("", "") + workout.getId() + StringDecoder.decode("", ""));
            if (AnalyzeUtils.isDisSource(sourceName)) {
                AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""));
                AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""));
            }
            WorkoutTracker.instance.recordWorkoutStart(this, workout.getId(), 0);
            WorkoutTracker.instance.saveDay(this, workout.getId());
            WorkoutTracker.instance.saveWeek(this, workout.getId());
            WorkoutTracker.instance.saveCount(this, workout.getId(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideControlsTask);
        if (videoController != null) {
            videoController.release();
            videoController = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWorkout(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoController != null) {
            videoController.setPaused(true);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        handler.removeCallbacks(hideControlsTask);
        if (videoController != null) {
            videoController.setControlsVisible(true);
            handler.postDelayed(hideControlsTask, autoHideDelay);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        EdgeToEdgeUtils.hideSystemBars(this);
        super.onWindowFocusChanged(b);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean shouldTrack() {
        return false;
    }

    @Override
    public void initListeners() {
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        EdgeToEdgeUtils.hideSystemBars(this);
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void onCompleteWithScore(final float score) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (score >= 0) {
                        Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + score);
                        ProgressUtils.saveProgress(WebViewVideoActivity.this, workout.getId(), 0, 1000, (int) score);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    public void onPlayStarted() {
        startTime2 = System.currentTimeMillis();
        if (videoController != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        videoController.setControlsVisible(true);
                    }
                }
            });
            handler.postDelayed(hideControlsTask, autoHideDelay + 1600);
        }
    }

    @Override
    public void onPlayComplete() {
        if (!hasCompleted) {
            hasCompleted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishWorkout(true);
                }
            });
        }
    }

    @Override
    public void onBackAction() {
        super.handleBack();
        finishWorkout(false);
    }

    @Override
    public void showAd() {
        String s1 = "";
        if (workout != null) {
            s1 = workout.getId() + "";
        }
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), s1);
        finishWorkout(false);
    }

    @Override
    public void onNetworkWarning() {
        if (System.currentTimeMillis() - lastInteractionTime > 30000) {
            lastInteractionTime = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
                    if (!isDestroyed()) {
                        new ToastHelper().show(WebViewVideoActivity.this, getString(R.string.d9_string_network_error), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadError(String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
                if (!NetworkUtils.isNetworkAvailable(WebViewVideoActivity.this)) {
                    new ToastHelper().show(WebViewVideoActivity.this, getString(R.string.d9_string_network_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public double calcCalories(long second) {
        BigDecimal result;
        try {
            result = new BigDecimal(second * 0.08).setScale(3, BigDecimal.ROUND_HALF_EVEN);
            return result.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected int getStatusBarMode() {
        return EdgeToEdgeUtils.NO_TYPE;
    }

    public static void start(Activity activity, Course course, String sourceName) {
        Intent intent = new Intent(activity, WebViewVideoActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), course);
        intent.putExtra(StringDecoder.decode("", ""), sourceName);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
