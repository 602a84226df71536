/*
 * Runs a workout as a sequence of fragments (ready, exercise, rest, pause and info) and switches
 * between them on EventBus events delivered on the main thread, plus back presses. A subclass
 * supplies the ActionSession through createController(). The activity moves that session's action
 * index, records time or calories at each step and saves and restores its state across recreation.
 * onCreate registers on the bus, sets the layout, starts the shared TimerHelper and builds the
 * toolbar before initFragments adds the first fragment. currentFragment tracks the screen the user
 * is on, and lastFragment tracks the one hidden beneath an info overlay.
 */
package app.exercise;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.language.MultiLanguageUtil;
import app.player.BasePlayer;
import app.player.ImagePlayer;

import com.google.gson.avo.ActionFrames;

import res.FeatureFlags;
import res.LayoutIds;
import res.ViewIds;

import config.AppConfig;

import event.ActionRequestEvent;
import event.ActionSwitchEvent;
import event.ContinueEvent;
import event.ExitEvent;
import event.FinishEvent;
import event.NavigateEvent;
import event.NextEvent;
import event.OverlayEvent;
import event.PlayEvent;
import event.QuitChallengeEvent;
import event.ReplayEvent;
import event.SwitchFragEvent;
import event.SwitchFragHideEvent;

import workout.progress.ActionSession;

import voice.VoiceServiceHolder;

import org.greenrobot.eventbus.ThreadMode;

import util.ActionCounter;
import util.FragmentTransactions;
import util.TimerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ExerciseActivity extends AppCompatActivity {
    /**
     * Number of steps completed so far. moveToNextAction, a successful tryFinishLastAction and a
     * quit-challenge result of 1 each add one, and the value survives recreation under
     * "state_count".
     */
    protected int completedCount;
    /**
     * Created by the subclass in initFragments; it owns the action list, the current index, and
     * the exercise time, rest time and calories that onSaveInstanceState saves. It is null when
     * createController() returns null, and then no fragments are built.
     */
    public ActionSession exerciseController;
    protected Toolbar toolbar;
    
    /**
     * Back presses go to this fragment, and switch handlers replace it. Its getTitle() is also its
     * fragment-manager tag, which is how it is found again after recreation.
     */
    protected ActionFragment currentFragment;
    /**
     * The fragment hidden while an info screen is added over it (unless keepLastFragment());
     * SwitchFragHideEvent shows it again and makes it current.
     */
    protected ActionFragment lastFragment;
    
    /**
     * Rebuilt by each transition into an exercise, so a new fragment is shown for each action. Its
     * secCounter is read as the elapsed seconds whenever a step's stats are recorded.
     */
    protected ActionFragment exerciseFragment;
    protected ActionFragment restFragment;
    protected ActionFragment pauseFragment;
    protected ActionFragment readyFragment;
    protected ActionFragment infoFragment;
    
    /**
     * Read from the "is_challenge" intent extra in initFragments. It picks ChallengeFragment over
     * DoActionFragment, and it makes a fresh start open on the exercise instead of the ready
     * screen.
     */
    protected boolean isChallenge;
    
    protected boolean isFeatureEnabled() {
        return AppConfig.getInstance().enabled;
    }
    
    protected boolean needsSetup() {
        return true;
    }
    
    protected void exitActivity(boolean fromChallenge) {
        finish();
    }
    
    protected BasePlayer createFrameLoader(ActionFrames frames) {
        return new ImagePlayer(this);
    }
    
    protected InfoScreen createInfoFragment() {
        return new InfoScreen();
    }
    
    protected ReadyScreen createReadyFragment() {
        return new ReadyScreen();
    }
    
    protected ActionFragment createChallengeFragment() {
        return new ChallengeFragment();
    }
    
    protected ActionFragment createDoActionFragment() {
        return new DoActionFragment();
    }
    
    protected Animation createTransitionAnimation(boolean direction, int something) {
        return null;
    }
    
    protected RestFragment createRestFragment() {
        return new RestFragment();
    }
    
    protected PauseScreen createPauseFragment() {
        return new PauseScreen();
    }
    
    /**
     * The initial setup and the FinishEvent, NextEvent, PlayEvent and ReplayEvent handlers build
     * their exercise screen here. ActionSwitchEvent builds a DoActionFragment directly, since it
     * only acts while a DoActionFragment is current.
     */
    private ActionFragment createExerciseFragment() {
        return isChallenge ? createChallengeFragment() : createDoActionFragment();
    }
    
    /**
     * A positive value makes every stat-recording path call putStat with the exercise fragment's
     * seconds and this value. Zero or less makes those paths call setExerciseTime with the seconds
     * only, which is what this default of 0 does.
     */
    protected double getCalories() {
        return 0.0d;
    }
    
    protected boolean shouldStopVoice() {
        return true;
    }
    
    /**
     * Called at the start of initFragments, before any saved values are applied. Returning null
     * leaves every fragment field null.
     */
    protected abstract ActionSession createController();
    
    public int getLayoutResId() {
        return LayoutIds.activity_exercise;
    }
    
    /**
     * Only acts when initToolbar found a toolbar. Any exception, including one from a missing
     * action bar, is printed and swallowed, so a title failure does not interrupt the fragment
     * switch that called it.
     */
    protected void setActionTitle(String name) {
        try {
            if (toolbar != null) {
                getSupportActionBar().setTitle(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Checks only for nulls; moveToNextAction separately rejects an empty action list.
     */
    protected boolean hasExerciseData() {
        return this.exerciseController != null
            && this.exerciseController.actionList != null
            && this.exerciseController.getCurrentAction() != null
            && this.exerciseController.getCurrentExerciseVo() != null;
    }
    
    protected void onExerciseShown() {}
    
    protected void onPauseShown() {}
    
    protected void onReadyShown() {}
    
    protected void onRestShown() {}
    
    public boolean isPauseEnabled() {
        return false;
    }
    
    public boolean hasToolbar() {
        return false;
    }
    
    /**
     * Unless hasToolbar() returns true, the toolbar field stays null, and showToolbar, hideToolbar
     * and setActionTitle then do nothing.
     */
    public void initToolbar() {
        if (!hasToolbar()) return;
        this.toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    public void showToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.GONE);
        }
    }
    
    protected boolean readChallengeFlag() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("is_challenge", false);
        }
        return false;
    }
    
    protected boolean keepLastFragment() {
        return false;
    }
    
    @Override
    public void onBackPressed() {
        // Back, and the toolbar's home button through onOptionsItemSelected, is handed to the
        // current fragment, which decides how to leave. The activity finishes directly only when
        // no fragment is current, as after createController() returned null.
        if (this.currentFragment != null) {
            this.currentFragment.onCloseRequested();
        } else {
            finish();
        }
    }
    
    @Override
    public void finish() {
        // ExitEvent, the default exitActivity and the no-fragment back press all end here, so the
        // timer started in onCreate is stopped and, when shouldStopVoice() allows, voice output is
        // stopped too.
        super.finish();
        TimerHelper.getInstance().stop();
        if (shouldStopVoice()) {
            VoiceServiceHolder.INSTANCE.stopVoice(this);
        }
    }
    
    protected void onExerciseFinished() {}
    
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through MultiLanguageUtil before the superclass stores it, so
        // resources resolve through the wrapped context.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        needsSetup();
        // The guard is needed because EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // Clears the notifications this app has posted. A failure is printed and does not stop
            // the activity from starting.
            NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A subclass may return 0 from getLayoutResId() to skip setContentView.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        TimerHelper.getInstance().start();
        initToolbar();
        // Runs last, once the layout is inflated and the toolbar exists, because it adds the first
        // fragment.
        initFragments(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragment titles are saved because addFragment was given getTitle() as the tag, and
        // initFragments looks the fragments up again with findFragmentByTag.
        outState.putInt("state_count", this.completedCount);
        if (this.currentFragment != null) {
            outState.putString(
                "state_current_fragment_tag", this.currentFragment.getTitle());
        }
        if (this.lastFragment != null) {
            outState.putString(
                "state_last_fragment_tag", this.lastFragment.getTitle());
        }
        // Session values are saved only when hasExerciseData() holds. On restore a missing key
        // reads as 0, so such an activity comes back at action index 0 with zero times and
        // calories.
        if (hasExerciseData()) {
            outState.putInt(
                "state_curr_action_index", this.exerciseController.getActionIndex());
            outState.putInt(
                "state_exercise_time", this.exerciseController.getExerciseTime());
            outState.putInt(
                "state_rest_time", this.exerciseController.getRestTime());
            outState.putDouble(
                "state_total_calories", this.exerciseController.getCalories());
        }
    }
    
    public void initFragments(Bundle savedInstanceState) {
        // The flag must be read before createExerciseFragment(), which depends on it.
        this.isChallenge = readChallengeFlag();
        this.exerciseController = createController();
        if (this.exerciseController == null) return;
        
        // Recreation path: push the saved counters into the new session, let it reload and
        // restart, then reattach to the fragments the fragment manager already restored instead of
        // building new ones.
        if (savedInstanceState != null) {
            this.completedCount = savedInstanceState.getInt("state_count");
            int exerciseTime = savedInstanceState.getInt("state_exercise_time");
            this.exerciseController.setExerciseTime(exerciseTime);
            int restTime = savedInstanceState.getInt("state_rest_time");
            this.exerciseController.setRestTime(restTime);
            double totalCalories = savedInstanceState.getDouble("state_total_calories");
            this.exerciseController.setCalories(totalCalories);
            int currIndex = savedInstanceState.getInt("state_curr_action_index");
            this.exerciseController.setActionIndex(currIndex);
            this.exerciseController.reload();
            this.exerciseController.restart(this);
            String currentFragmentTag = savedInstanceState.getString(
                "state_current_fragment_tag");
            String lastFragmentTag = savedInstanceState.getString(
                "state_last_fragment_tag");
            // findFragmentByTag returns null for an unknown tag, so any of these fields can stay
            // null. Only the info fragment is rebuilt when absent, and it is not added to the
            // manager here.
            this.currentFragment = (ActionFragment) getSupportFragmentManager()
                .findFragmentByTag(currentFragmentTag);
            if (!TextUtils.isEmpty(lastFragmentTag)) {
                this.lastFragment = (ActionFragment) getSupportFragmentManager()
                    .findFragmentByTag(lastFragmentTag);
            }
            if (this.isChallenge) {
                this.exerciseFragment = (ActionFragment) getSupportFragmentManager()
                    .findFragmentByTag("Challenge");
            } else {
                this.exerciseFragment = (ActionFragment) getSupportFragmentManager()
                    .findFragmentByTag("DoAction");
            }
            this.restFragment = (ActionFragment) getSupportFragmentManager().findFragmentByTag("Rest");
            this.readyFragment = (ActionFragment) getSupportFragmentManager().findFragmentByTag("Ready");
            this.pauseFragment = (ActionFragment) getSupportFragmentManager().findFragmentByTag("Pause");
            this.infoFragment = (ActionFragment) getSupportFragmentManager().findFragmentByTag("Info");
            if (this.infoFragment == null) {
                this.infoFragment = createInfoFragment();
                return;
            }
            return;
        }
        // Fresh start: all five screens are built, but only the first is added. The rest are
        // swapped in by the event handlers, several of which rebuild their fragment.
        this.exerciseFragment = createExerciseFragment();
        this.restFragment = createRestFragment();
        this.readyFragment = createReadyFragment();
        this.pauseFragment = createPauseFragment();
        this.infoFragment = createInfoFragment();
        
        this.currentFragment = this.readyFragment;
        if (this.isChallenge) {
            this.currentFragment = this.exerciseFragment;
            onExerciseShown();
        } else {
            onReadyShown();
        }
        FragmentTransactions.addFragment(
            getSupportFragmentManager(),
            this.currentFragment,
            this.currentFragment.getTitle()
        );
        // Resets the stored count that RestFragment uses for its extra-rest notice, so a new
        // workout starts from zero. A recreated activity returns earlier and keeps its count.
        ActionCounter.setCount(this, 0);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Keep-screen-on is held only while the activity is resumed, and the shared
        // FeatureFlags.keepScreenOn mirrors the window flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FeatureFlags.keepScreenOn = false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FeatureFlags.keepScreenOn = true;
    }
    
    /**
     * Records the finished step, counts it and moves the index by one. Moving back clamps at 0, so
     * index 0 stays 0 while index 3 becomes 2. Every forward caller here calls tryFinishLastAction
     * first, so the last action is handled there.
     */
    public void moveToNextAction(boolean skipped, boolean forward) {
        if (!hasExerciseData()) return;
        if (this.exerciseController.actionList.size() == 0) return;
        
        double calories = getCalories();
        if (calories > 0.0d) {
            this.exerciseController.putStat(this.exerciseFragment.secCounter, calories);
        } else {
            this.exerciseController.setExerciseTime(this.exerciseFragment.secCounter);
        }
        this.exerciseController.lastTickTime = 0L;
        this.completedCount += 1;
        int currIndex;
        if (forward) {
            currIndex = this.exerciseController.getActionIndex();
            this.exerciseController.setActionIndex(currIndex + 1);
        } else {
            currIndex = this.exerciseController.getActionIndex();
            this.exerciseController.setActionIndex(currIndex - 1);
            if (this.exerciseController.getActionIndex() < 0) {
                this.exerciseController.setActionIndex(0);
            }
        }
        // The subclass hook runs after the index changes but before the session restarts and
        // refreshes its selection for the new action.
        onStepChanged(false);
        this.exerciseController.restart(this);
        this.exerciseController.refreshSelection();
    }
    
    /**
     * Acts only on the last index. With five actions, index 4 records the step, finishes the
     * workout and returns true, while index 3 returns false and changes nothing. It requires a
     * non-null session and action list, since it reads them without the checks moveToNextAction
     * makes.
     */
    protected boolean tryFinishLastAction(boolean skipped) {
        if (exerciseController.getActionIndex()
            != exerciseController.actionList.size() - 1) return false;
        
        double calories = getCalories();
        if (calories > 0.0d) {
            this.exerciseController.putStat(this.exerciseFragment.secCounter, calories);
        } else {
            this.exerciseController.setExerciseTime(this.exerciseFragment.secCounter);
        }
        this.completedCount += 1;
        onStepChanged(true);
        onExerciseFinished();
        return true;
    }
    
    protected abstract void onStepChanged(boolean finished);
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueExerciseEvent(ContinueEvent event) {}
    
    /**
     * Result 1 records the step, counts it and finishes the workout in place. Result 2 records the
     * step without counting it and leaves through exitActivity(true). Any other value leaves
     * through exitActivity(false) without recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitChallengeEvent(QuitChallengeEvent event) {
        int result = event.result;
        if (result == 1) {
            double calories = getCalories();
            if (calories > 0.0d) {
                this.exerciseController.putStat(this.exerciseFragment.secCounter, calories);
            } else {
                this.exerciseController.setExerciseTime(this.exerciseFragment.secCounter);
            }
            this.completedCount += 1;
            onExerciseFinished();
        } else if (result == 2) {
            double calories = getCalories();
            if (calories > 0.0d) {
                this.exerciseController.putStat(this.exerciseFragment.secCounter, calories);
            } else {
                this.exerciseController.setExerciseTime(this.exerciseFragment.secCounter);
            }
            exitActivity(true);
        } else {
            exitActivity(false);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitExerciseEvent(ExitEvent event) {
        finish();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragEvent(SwitchFragEvent event) {
        // Event types are tested in this order and each branch returns, so an event is handled by
        // the first type it matches.
        if (event instanceof FinishEvent) {
            // Opens a new exercise fragment but, unlike NextEvent and PlayEvent, leaves the
            // toolbar's visibility as it is.
            this.exerciseFragment = createExerciseFragment();
            FragmentTransactions.replaceFragment(
                getSupportFragmentManager(),
                this.currentFragment,
                this.exerciseFragment,
                true
            );
            this.currentFragment = this.exerciseFragment;
            setActionTitle(this.exerciseController.getCurrentExerciseVo().name);
            onExerciseShown();
            return;
        }
        if (event instanceof OverlayEvent) {
            // With pause enabled the current fragment is replaced outright and lastFragment is
            // left unchanged. Otherwise the info screen is added on top with watch status 0,
            // unless info is already current.
            if (isPauseEnabled()) {
                FragmentTransactions.replaceFragment(
                    getSupportFragmentManager(),
                    this.currentFragment,
                    this.pauseFragment,
                    false
                );
                this.currentFragment = this.pauseFragment;
                hideToolbar();
                onPauseShown();
            } else if (!(this.currentFragment instanceof InfoScreen)) {
                // Unlike ActionRequestEvent, this reuses the info fragment built earlier instead
                // of creating a new one.
                Bundle args = new Bundle();
                args.putInt("info_watch_status", 0);
                this.infoFragment.setArguments(args);
                FragmentTransactions.addFragment(
                    getSupportFragmentManager(),
                    this.infoFragment,
                    this.infoFragment.getTitle()
                );
                this.lastFragment = this.currentFragment;
                if (!keepLastFragment()) {
                    FragmentTransactions.hideFragment(
                        getSupportFragmentManager(),
                        this.lastFragment
                    );
                }
                this.currentFragment = this.infoFragment;
                hideToolbar();
                onPauseShown();
            }
            return;
        }
        if (event instanceof NavigateEvent) {
            NavigateEvent navEvent = (NavigateEvent) event;
            boolean forward = navEvent.forward;
            // dir is 1 forward and 0 back. replaceWithDirection receives dir ^ 1, so forward
            // passes 0 and back passes 1, the same values ActionSwitchEvent uses for next and
            // previous.
            int dir = forward ? 1 : 0;
            boolean skipped = navEvent.skipped;
            // Going forward from the last action finishes the workout instead of resting.
            if (dir == 0 || !tryFinishLastAction(skipped)) {
                // A back move never tries to finish, because dir == 0 short-circuits the call.
                // With five actions, forward at index 4 finishes the workout, while back at index
                // 4 moves to 3 and shows a new rest fragment.
                moveToNextAction(skipped, forward);
                this.restFragment = createRestFragment();
                FragmentTransactions.replaceWithDirection(
                    getSupportFragmentManager(),
                    this.currentFragment,
                    this.restFragment,
                    true,
                    dir ^ 1
                );
                this.currentFragment = this.restFragment;
                hideToolbar();
            }
            // Runs even when the workout finished and no rest fragment was shown.
            onRestShown();
            return;
        }
        if (event instanceof NextEvent) {
            // RestFragment.finishRest posts NextEvent. Like PlayEvent below, it opens a new
            // exercise fragment for the current index and shows the toolbar that the rest screen
            // hid.
            this.exerciseFragment = createExerciseFragment();
            FragmentTransactions.replaceFragment(
                getSupportFragmentManager(),
                this.currentFragment,
                this.exerciseFragment,
                true
            );
            this.currentFragment = this.exerciseFragment;
            showToolbar();
            setActionTitle(this.exerciseController.getCurrentExerciseVo().name);
            onExerciseShown();
            return;
        }
        if (event instanceof PlayEvent) {
            this.exerciseFragment = createExerciseFragment();
            FragmentTransactions.replaceFragment(
                getSupportFragmentManager(),
                this.currentFragment,
                this.exerciseFragment,
                true
            );
            this.currentFragment = this.exerciseFragment;
            showToolbar();
            setActionTitle(this.exerciseController.getCurrentExerciseVo().name);
            onExerciseShown();
            return;
        }
        if (event instanceof ReplayEvent) {
            // Unless this was the last action, the exercise fragment is swapped in, the index
            // moves forward, and a new ready fragment immediately replaces it and is stored in
            // restFragment. onExerciseShown runs in both cases.
            if (!tryFinishLastAction(false)) {
                this.exerciseFragment = createExerciseFragment();
                FragmentTransactions.replaceFragment(
                    getSupportFragmentManager(),
                    this.currentFragment,
                    this.exerciseFragment,
                    true
                );
                moveToNextAction(false, true);
                this.restFragment = createReadyFragment();
                FragmentTransactions.replaceFragment(
                    getSupportFragmentManager(),
                    this.exerciseFragment,
                    this.restFragment,
                    true
                );
                this.currentFragment = this.restFragment;
            }
            onExerciseShown();
            return;
        }
        if (event instanceof ActionSwitchEvent) {
            // Only a DoActionFragment on screen reacts. NEXT on the last action finishes the
            // workout and returns; otherwise NEXT moves forward and falls through to the shared
            // block below with direction 0. PREV moves back and builds its own fragment with
            // direction 1. Any other kind reaches the shared block without moving the index.
            if (!(this.currentFragment instanceof DoActionFragment)) return;
            int kind = ((ActionSwitchEvent) event).kind;
            if (kind == ActionSwitchEvent.ACTION_NEXT) {
                if (tryFinishLastAction(false)) return;
                moveToNextAction(false, true);
            } else if (kind == ActionSwitchEvent.ACTION_PREV) {
                moveToNextAction(false, false);
                this.exerciseFragment = createDoActionFragment();
                FragmentTransactions.replaceWithDirection(
                    getSupportFragmentManager(),
                    this.currentFragment,
                    this.exerciseFragment,
                    true,
                    1
                );
                this.currentFragment = this.exerciseFragment;
                showToolbar();
                setActionTitle(this.exerciseController.getCurrentExerciseVo().name);
                onExerciseShown();
                return;
            }
            this.exerciseFragment = createDoActionFragment();
            FragmentTransactions.replaceWithDirection(
                getSupportFragmentManager(),
                this.currentFragment,
                this.exerciseFragment,
                true,
                0
            );
            this.currentFragment = this.exerciseFragment;
            showToolbar();
            setActionTitle(this.exerciseController.getCurrentExerciseVo().name);
            onExerciseShown();
            return;
        }
        if (event instanceof ActionRequestEvent) {
            // Ignored while info is already current, so info fragments do not stack. A new one is
            // built each time, with watch status 1 when the event's watched flag is set and 0
            // otherwise.
            if (this.currentFragment instanceof InfoScreen) return;
            this.infoFragment = createInfoFragment();
            ActionRequestEvent infoEvent = (ActionRequestEvent) event;
            if (infoEvent.watched) {
                Bundle args = new Bundle();
                args.putInt("info_watch_status", 1);
                this.infoFragment.setArguments(args);
            } else {
                Bundle args = new Bundle();
                args.putInt("info_watch_status", 0);
                this.infoFragment.setArguments(args);
            }
            FragmentTransactions.addFragment(
                getSupportFragmentManager(),
                this.infoFragment,
                this.infoFragment.getTitle()
            );
            this.lastFragment = this.currentFragment;
            if (!keepLastFragment()) {
                FragmentTransactions.hideFragment(
                    getSupportFragmentManager(),
                    this.lastFragment
                );
            }
            this.currentFragment = this.infoFragment;
            hideToolbar();
            onPauseShown();
            return;
        }
        if (event instanceof SwitchFragHideEvent) {
            // Reverses an info overlay: the info fragment is removed, and the fragment hidden
            // under it is shown and made current. Only the exercise and ready screens get their
            // hooks here; returning to the rest screen calls no hook and leaves the toolbar
            // hidden.
            FragmentTransactions.removeFragment(
                getSupportFragmentManager(),
                this.infoFragment
            );
            FragmentTransactions.showFragment(
                getSupportFragmentManager(),
                this.lastFragment
            );
            this.currentFragment = this.lastFragment;
            if (this.currentFragment == this.exerciseFragment) {
                showToolbar();
                onExerciseShown();
            } else if (this.currentFragment == this.readyFragment) {
                onReadyShown();
            }
        }
    }
    
    protected boolean isOptionEnabled() {
        return false;
    }
}
