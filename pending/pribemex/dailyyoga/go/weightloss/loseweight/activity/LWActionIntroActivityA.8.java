package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.DetailLink;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;
import ak.AudioController;
import ak.SecondaryAudioController;
import cq.ActionPager;
import dq.ActivityStateHelper;
import ej.LocaleHelper;
import ej.WorkoutHistory;
import gn.StringSplitter;
import hq.EventTracker;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import base2.BaseActivity;
import mj.AppConfig;
import mo.LocalizedStrings;
import nj.UnitUtils;
import op.DeviceInfo;
import qj.DeviceChecker;
import tn.WorkoutAdapter;
import to.WorkoutTask;
import uj.WorkoutManager;
import uj.WorkoutSync;
import wa.AnalyticsTracker;
import xm.ConstructorMarker;
import yo.ActionContract;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder;
import pribemex.dailyyoga.go.weightloss.loseweight.data.AccessChecker;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutLogger;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutProgressManager;
import z6.ToastHelper;

public final class LWActionIntroActivityA extends BaseActivity implements ActionContract.OnActionChangeListener, ActionContract.OnDialogDismissListener {
    private final int activityRequestCode;
    private WorkoutTask actionCounter;
    private ActionItemBinder actionItemBinder;
    private AudioController actionFrameLoader;
    private SecondaryAudioController actionFrameCache;
    private ActionPager actionPager;
    private ActionContract adapter2;
    private boolean coverLoaded;
    private Fragment currentFragment;
    private String currentTag;
    private int currentPage;
    private ActivityStateHelper paymentHelper;
    private boolean hasShownGuide;
    private boolean isActionChanged;
    private boolean isFinished;
    private boolean isFirstLoad;
    private boolean isFirstLoadShown;
    private boolean isLandscape;
    private boolean isFromCache;
    private WorkoutData workoutData;
    private WorkoutVo workoutVo;
    private TextView subtitleText;
    private TextView detailText;
    private final EventTracker eventTracker;
    private int lastDataVersion;
    private WorkoutAdapter adapter;

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public static final void openLink(Companion companion, Context context, DetailLink detailLink) {
            companion.startLinkActivity(context, detailLink);
        }

        private final void startLinkActivity(Context context, DetailLink detailLink) {
            Intent intent = new Intent(context, WorkoutLinkActivity.class);
            StringBuilder sb = new StringBuilder(detailLink.url);
            sb.append(LocalizedStrings.decode("", ""));
            String locale = LocaleHelper.getInstance().getLanguage(context);
            if (Objects.equals(locale, LocalizedStrings.decode("", ""))) {
                locale = LocalizedStrings.decode("", "");
            }
            if (Objects.equals(locale, LocalizedStrings.decode("", ""))) {
                locale = LocalizedStrings.decode("", "");
            }
            // Only the part before the separator is appended
            StringSplitter stringSplitter = new StringSplitter(LocalizedStrings.decode("", ""));
            StringBuilder sb2 = sb.append(stringSplitter.split(locale, 0).toArray(new String[0])[0]);
            intent.putExtra(LocalizedStrings.decode("", ""), sb2.toString());
            intent.putExtra(LocalizedStrings.decode("", ""), detailLink.url2);
            context.startActivity(intent);
        }

        public final void start(Activity activity, int position, WorkoutListData workoutListData, int page, String str) {
            Intent intent = DeviceChecker.INSTANCE.useAlternateIntro(activity) ? new Intent(activity, LWActionIntroActivityB.class) : new Intent(activity, LWActionIntroActivityA.class);
            intent.putExtra(LocalizedStrings.decode("", ""), workoutListData);
            intent.putExtra(LocalizedStrings.decode("", ""), position);
            intent.putExtra(LocalizedStrings.decode("", ""), page);
            intent.putExtra(LocalizedStrings.decode("", ""), str);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        }

        public final void startWithLabel(Activity activity, int position, WorkoutListData workoutListData, int page, String str, String str2) {
            Intent intent = DeviceChecker.INSTANCE.useAlternateIntro(activity) ? new Intent(activity, LWActionIntroActivityB.class) : new Intent(activity, LWActionIntroActivityA.class);
            intent.putExtra(LocalizedStrings.decode("", ""), workoutListData);
            intent.putExtra(LocalizedStrings.decode("", ""), position);
            intent.putExtra(LocalizedStrings.decode("", ""), page);
            intent.putExtra(LocalizedStrings.decode("", ""), str);
            intent.putExtra(LocalizedStrings.decode("", ""), str2);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        }

        public final void startWithSource(Activity activity, int position, WorkoutListData workoutListData, int page, String str, String str2) {
            Intent intent = DeviceChecker.INSTANCE.useAlternateIntro(activity) ? new Intent(activity, LWActionIntroActivityB.class) : new Intent(activity, LWActionIntroActivityA.class);
            intent.putExtra(LocalizedStrings.decode("", ""), workoutListData);
            intent.putExtra(LocalizedStrings.decode("", ""), position);
            intent.putExtra(LocalizedStrings.decode("", ""), page);
            intent.putExtra(LocalizedStrings.decode("", ""), str);
            intent.putExtra(LocalizedStrings.decode("", ""), str2);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        }
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    public final void saveWorkoutData() {
        this.isFromCache = false;
        WorkoutRepository repository = WorkoutRepository.INSTANCE;
        WorkoutData workoutData = this.workoutData;
        repository.save(this, workoutData.getId());
        if (this.isFirstLoad) {
            if (AppConfig.debug) {
                Toast.makeText(this, LocalizedStrings.decode("", ""), 1).show();
            }
            startDownload();
            return;
        }
        ActionPager actionPager = this.actionPager;
        if (actionPager != null) {
            actionPager.setCurrentItem(0);
        }
    }

    @Override
    protected boolean canGoBack() {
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
            final LWActionIntroActivityA activity = this;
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
        if (requestCode == 20 && resultCode == -1) {
            ToastHelper toastHelper = ToastHelper.INSTANCE;
            View findViewById = findViewById(R.id.unlock_container);
            toastHelper.show(this, (ViewGroup) findViewById, getString(2131821646), R.drawable.icon_toast_success);
            requestWorkoutData();
            return;
        }
        if (requestCode == this.activityRequestCode && isLocalWorkout() && resultCode == 301) {
            setResult(301);
            finish();
        }
        if (requestCode == 30) {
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
            if (isLocalWorkout() && this.lastDataVersion == version) {
                checkRestState();
                if (this.coverLoaded) {
                    updateResourceState(false);
                    loadResourcesWithDefaults(this, false, false, false, 7, null);
                } else {
                    requestWorkoutData();
                }
                return;
            }
            checkRestState();
            if (this.lastDataVersion != version) {
                WorkoutLogger workoutLogger = WorkoutLogger.INSTANCE;
                WorkoutData workoutData2 = this.workoutData;
                workoutLogger.log(this, workoutData2, LocalizedStrings.decode("", ""));
                trackWorkoutIntro(false);
            }
            this.lastDataVersion = version;
            // Rebuild the action list from scratch
            ActionItemBinder actionItemBinder = this.actionItemBinder;
            if (actionItemBinder != null) {
                actionItemBinder.destroy();
            }
            this.adapter = null;
            WorkoutVo workoutVo = this.workoutVo;
            if (workoutVo != null) {
                List<ActionListVo> dataList = workoutVo.getDataList();
                WorkoutVo workoutVo2 = this.workoutVo;
                Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
                WorkoutVo workoutVo3 = this.workoutVo;
                showActionList(dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
            }
            if (isLocalWorkout() || !this.isFirstLoad) {
                if (this.coverLoaded) {
                    updateResourceState(false);
                    loadResourcesWithDefaults(this, false, false, false, 7, null);
                } else {
                    requestWorkoutData();
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isLandscape = DeviceInfo.isLandscape(this);
        this.paymentHelper = new ActivityStateHelper(this, LocalizedStrings.decode("", ""));
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        this.lastDataVersion = AccessChecker.INSTANCE.getVersion(this);
        applyTitleRes(2131821468);
        if (savedInstanceState == null) {
            prepareWorkoutData();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onDestroy();
        }
        AudioController actionFrameLoader = this.actionFrameLoader;
        if (actionFrameLoader != null) {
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
        if (keyCode == 4) {
            Fragment fragment = this.currentFragment;
            if (fragment != null) {
                // An open panel is closed first instead of leaving the screen
                if (((ActionContract) fragment).isShowing()) {
                    ActionContract actionContract = this.adapter2;
                    actionContract.dismiss();
                    return true;
                }
            }
            WorkoutData workoutData = this.workoutData;
            if (workoutData != null) {
                WorkoutHistory.record(this, workoutData.getId(), this.currentPage);
            }
            AnalyticsTracker.logEvent(this, LocalizedStrings.decode("", ""), LocalizedStrings.decode("", ""));
            exitWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            AnalyticsTracker.logEvent(this, LocalizedStrings.decode("", ""), LocalizedStrings.decode("", ""));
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
        this.hasShownGuide = false;
        this.isActionChanged = false;
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onResume();
        }
        ActivityStateHelper activityStateHelper2 = this.paymentHelper;
        Integer pendingCode = activityStateHelper2 != null ? activityStateHelper2.getPendingCode() : null;
        if (pendingCode == null || pendingCode.intValue() == -1) {
            return;
        }
        ActivityStateHelper activityStateHelper3 = this.paymentHelper;
        if (activityStateHelper3 != null) {
            ActivityStateHelper.handlePending(activityStateHelper3, pendingCode, null, 2, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ActivityStateHelper activityStateHelper = this.paymentHelper;
        if (activityStateHelper != null) {
            activityStateHelper.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onTimeSet(int position, int option, int time) {
        WorkoutVo workoutVo = this.workoutVo;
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
        WorkoutSync.saveActionList(workoutManager, workoutId, day, dataList);
        WorkoutProgressManager workoutProgressManager = WorkoutProgressManager.INSTANCE;
        WorkoutVo workoutVo5 = this.workoutVo;
        long workoutId2 = workoutVo5.getWorkoutId();
        WorkoutData workoutData2 = this.workoutData;
        workoutProgressManager.onWorkoutChanged(workoutId2, workoutData2.getDay());
        if (this.isFinished) {
            int delta = time - oldTime;
            WorkoutVo workoutVo6 = this.workoutVo;
            if (!UnitUtils.isTimeUnit(workoutVo6.getDataList().get(position).unit)) {
                delta *= 3;
            }
            WorkoutData workoutData3 = this.workoutData;
            workoutData3.setTimes(workoutData3.getTimes() + delta);
            TextView textView = this.subtitleText;
            textView.setText(buildLevelText(this.workoutData));
        } else {
            TextView textView2 = this.subtitleText;
            WorkoutData workoutData5 = this.workoutData;
            textView2.setText(workoutData5.getShortContent());
        }
        ToastHelper toastHelper = ToastHelper.INSTANCE;
        View findViewById = findViewById(R.id.unlock_container);
        toastHelper.show(this, (ViewGroup) findViewById, getString(2131821646), R.drawable.icon_toast_success);
    }
}
