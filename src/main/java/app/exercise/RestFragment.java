/*
 * Runs the rest countdown between actions. It shows the session's current action name, target,
 * position and preview, counts the remaining seconds down on each type-2 TimerEvent, and posts
 * NextEvent when the dial ends or the next button is pressed. currRestTime holds the seconds left
 * and totalRestTime the full length, so their difference is the elapsed time that the dial, the
 * saved session rest time and the presenter start all rely on. Extra rest adds 20 seconds to both
 * values, and a count kept through ActionCounter decides when a notice appears.
 */
package app.exercise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.ui.CountDownView;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import java.util.List;

import event.ActionRequestEvent;
import event.NextEvent;
import event.TimerEvent;

import voice.VoiceServiceHolder;

import org.greenrobot.eventbus.ThreadMode;

import util.ActionCounter;
import util.ReadyTimer;
import util.SessionInfo;
import util.SessionReadyTimer;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils;
import util.TimerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RestFragment extends ActionFragment implements View.OnClickListener {
    protected TextView timeText;
    protected TextView progressText;
    protected ConstraintLayout rootLayout;
    protected CountDownView countDownView;
    protected View nextButton;
    protected View quitButton;
    protected TextView titleText;
    /**
     * Seconds left in the rest. It is counted down by onTimerEvent and saved as
     * "state_curr_rest_time"; the 30 here is replaced in setupContent.
     */
    protected int currRestTime = 30;
    /**
     * Set by finishRest; once true, further timer ticks pause the session instead of counting.
     */
    protected boolean restFinished = false;
    /**
     * Full rest length in seconds. setupContent sets it from getDefaultRestTime() or the saved
     * value, and addRestTime grows it.
     */
    protected int totalRestTime = 10;
    protected TextView addRestText;
    protected boolean isTimed;
    protected boolean isPaused = false;
    protected boolean isDone = false;
    protected ViewGroup container;
    
    /**
     * The saved status defaults to 10, and 12 is turned into 10, so a rest saved with status 12
     * comes back as 10 and setupContent resumes it.
     */
    protected void restoreState(Bundle bundle) {
        actionStatus = bundle.getInt("state_action_status", 10);
        if (actionStatus == 12) {
            actionStatus = 10;
        }
    }
    
    protected int getRootBackground() {
        return DrawableIds.rest_background;
    }
    
    @Override
    public String getTitle() {
        return "Rest";
    }
    
    @Override
    protected boolean usesSessionTimer() {
        return true;
    }
    
    protected ReadyTimer createRestPresenter() {
        return new SessionReadyTimer(session);
    }
    
    protected int getProgressDirection() {
        return 1;
    }
    
    /**
     * The shared count of extra-rest uses. The activity resets it to 0 when a workout starts
     * fresh.
     */
    protected int getActionCount() {
        return ActionCounter.getCount(getActivity());
    }
    
    protected void saveActionCount(int count) {
        ActionCounter.setCount(getActivity(), count);
    }
    
    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_rest;
    }
    
    /**
     * Stores the elapsed seconds, not the remaining ones: a 30-second rest with 5 seconds left
     * saves 25.
     */
    protected void saveRestProgress() {
        int done = totalRestTime - currRestTime;
        session.setRestTime(done);
    }
    
    @Override
    public void bindViews() {
        countDownView = (CountDownView) findViewSafe(ViewIds.count_down_view);
        actionView = (ActionPlayView) findViewSafe(ViewIds.action_play_view);
        nextButton = findViewSafe(ViewIds.next_button);
        rootLayout = (ConstraintLayout) findViewSafe(ViewIds.root_layout);
        container = (ViewGroup) findViewSafe(ViewIds.content_container);
        progressBar = (ProgressBar) findViewSafe(ViewIds.progress_bar);
        containerView = (LinearLayout) findViewSafe(ViewIds.progress_container);
        titleText = (TextView) findViewSafe(ViewIds.title_text);
        quitButton = findViewSafe(ViewIds.quit_button);
        addRestText = (TextView) findViewSafe(ViewIds.add_rest_time_text);
        timeText = (TextView) findViewSafe(ViewIds.time_text);
        progressText = (TextView) findViewSafe(ViewIds.progress_text);
    }
    
    /**
     * Threshold for the notice in addRestTime. It is 3 in limited mode; in unlimited mode it is
     * Integer.MAX_VALUE, so the notice appears only if the count reaches that value.
     */
    protected int getMaxAddRest() {
        if (isUnlimitedAddRest()) return Integer.MAX_VALUE;
        return 3;
    }
    
    protected String getProgressLabel() {
        return getString(StringIds.progress_label);
    }
    
    @Override
    public void onCloseRequested() {
        showExitDialog();
    }
    
    protected void addRestTime() {
        // Both values grow by 20, so the elapsed part is unchanged: a total of 30 with 12 left
        // becomes 50 with 32 left, and the dial restarts at the same 18 elapsed seconds on a
        // 50-second scale.
        currRestTime += 20;
        // In limited mode the button hides after one use. Its visibility is saved and restored by
        // onSaveInstanceState and onViewStateRestored.
        if (!isUnlimitedAddRest()) addRestText.setVisibility(View.INVISIBLE);
        totalRestTime += 20;
        if (countDownView != null) {
            countDownView.setSpeed(totalRestTime);
            countDownView.start(totalRestTime - currRestTime);
            TimerHelper.getInstance().restart();
        }
        // The count is checked before it grows, so in limited mode the notice appears from the
        // fourth use on (stored count 3). The count rises on every use either way.
        int count = getActionCount();
        if (count >= getMaxAddRest()) {
            Toast.makeText(getActivity(), getAddRestMessage(), Toast.LENGTH_SHORT).show();
        }
        saveActionCount(count + 1);
    }
    
    protected boolean isUnlimitedAddRest() {
        return false;
    }
    
    protected boolean shouldRecordHistory() {
        return true;
    }
    
    @Override
    public void setupContent(Bundle bundle) {
        super.setupContent(bundle);
        if (shouldRecordHistory()) VoiceServiceHolder.INSTANCE.stopVoice(getActivity());
        // Background and progress-container setup may fail with OutOfMemoryError; the error is
        // printed and the rest still starts.
        try {
            rootLayout.setBackgroundResource(getRootBackground());
            setupProgressContainer(rootLayout);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        restFinished = false;
        // Without a ready session only the layout is prepared: no presenter, countdown, texts or
        // player are set up.
        if (!isSessionReady()) return;
        SessionInfo.INSTANCE.setType(2);
        progressController = createRestPresenter();
        isTimed = isHostFlagSet();
        // On recreation the saved total is read first, so it is also the default for the remaining
        // time. A fresh rest takes its length from getDefaultRestTime() and starts full.
        if (bundle != null) {
            restoreState(bundle);
            totalRestTime = bundle.getInt("state_total_rest_time", totalRestTime);
            currRestTime = bundle.getInt("state_curr_rest_time", totalRestTime);
        } else {
            totalRestTime = getDefaultRestTime();
            actionStatus = 10;
            currRestTime = totalRestTime;
        }
        // The presenter starts only when no time has elapsed: a restored rest with 30 of 30
        // seconds left starts it again, but one with 18 left does not.
        if (currRestTime == totalRestTime) {
            progressController.start(getContext(), isHostAltFlagSet());
        }
        setupCountDown();
        if (nextButton != null) nextButton.setOnClickListener(this);
        titleText.setText(session.getCurrentExerciseVo().name);
        if (timeText != null) {
            String timeStr;
            // For timed actions the action's time is multiplied by 1000 and formatted by
            // TimeUtils; counted actions show "x" followed by the count.
            if (session.isTimed()) {
                int val = session.getCurrentAction().time * 1000;
                timeStr = TimeUtils.formatTime(val);
            } else {
                timeStr = "x " + session.getCurrentAction().time;
            }
            timeText.setText(timeStr);
        }
        if (progressText != null) {
            int total = session.actionList.size();
            // Position is one-based: index 2 of 8 actions shows "3/8" after the label.
            int cur = session.getActionIndex() + 1;
            progressText.setText(getProgressLabel() + " " + cur + "/" + total);
        }
        if (quitButton != null) quitButton.setOnClickListener(this);
        buildProgressBars(progressBar, containerView);
        showAddRestButton();
        ActionFrames frames = session.getActionFrames(session.getCurrentAction().actionId);
        if (frames != null && actionView != null) {
            actionView.setPlayer(createPlayer(frames));
            actionView.play(frames);
        }
        // Status 10, which a fresh rest always gets, starts the countdown right away.
        if (actionStatus == 10) {
            resumeSession();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void pauseSession() {
        super.pauseSession();
        if (countDownView != null) countDownView.pause();
    }
    
    protected String getAddRestMessage() {
        return getString(StringIds.add_rest_limit_tip);
    }
    
    /**
     * The dial resumes from the seconds already elapsed, whether running or not.
     */
    @Override
    protected void resumeSession() {
        super.resumeSession();
        if (countDownView == null) return;
        if (actionStatus == 10) {
            countDownView.start(totalRestTime - currRestTime);
        } else {
            int passed = totalRestTime - currRestTime;
            countDownView.start(passed);
        }
    }
    
    protected void showAddRestButton() {
        if (addRestText == null) return;
        addRestText.setVisibility(View.VISIBLE);
        addRestText.setOnClickListener(this);
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("state_total_rest_time", totalRestTime);
        bundle.putInt("state_curr_rest_time", currRestTime);
        bundle.putInt("state_add_rest_time_tv_visible", addRestText.getVisibility());
    }
    
    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            int visibility = bundle.getInt("state_add_rest_time_tv_visible", View.VISIBLE);
            addRestText.setVisibility(visibility);
        }
    }
    
    /**
     * Does nothing unless isAdded(). Both the end listener and the visual setup depend on it,
     * so finishRest cannot fire from the dial in that case.
     */
    protected void setupCountDown() {
        if (!isAdded()) return;
        if (countDownView == null) return;
        countDownView.setProgressDirection(getProgressDirection());
        // Reaching the end of the dial finishes the rest the same way the next button does.
        countDownView.setOnCountdownEndListener(new CountDownView.CountdownEndListener() {
            @Override
            public void onCountdownEnd() {
                finishRest();
            }
        });
        // The dial's scale is the full rest length; addRestTime sets it again when the total
        // grows.
        countDownView.setSpeed(totalRestTime);
        float density = getResources().getDisplayMetrics().density;
        // A 4 dp line converted to pixels, e.g. 8 px at density 2.0.
        float lineWidth = density * 4.0f;
        countDownView.setProgressLineWidth(lineWidth);
        int color = getResources().getColor(ColorIds.countdown_text_color);
        countDownView.setTextColor(color);
        countDownView.setShowProgressDot(false);
    }
    
    protected void finishRest() {
        if (!isSessionReady()) return;
        // Saves the elapsed time and marks the rest finished before posting NextEvent, which the
        // activity answers by showing a new exercise fragment. Ticks that arrive afterwards only
        // pause.
        saveRestProgress();
        restFinished = true;
        // Direction 0 is written only when the fragment has arguments.
        if (getArguments() != null) getArguments().putInt("switch_direction", 0);
        EventBus.getDefault().post(new NextEvent());
        session.timerRunning = false;
    }
    
    protected int getDefaultRestTime() {
        int defaultRest = 30;
        // Falls back to 30 seconds when the fragment is not attached, the session is not ready,
        // the index is out of range, this is the first action, or the previous action has no rest
        // set.
        if (!isAdded() || !isSessionReady()) return defaultRest;
        List<ActionListVo> actions = session.actionList;
        int currentIndex = session.getActionIndex();
        if (currentIndex < 0 || currentIndex >= actions.size()) return defaultRest;
        // The rest length is set on the action that precedes this rest.
        int prevIndex = currentIndex - 1;
        if (prevIndex < 0) return defaultRest;
        ActionListVo prevAction = actions.get(prevIndex);
        if (prevAction == null) return defaultRest;
        // At index 3 with actions[2].rest set to 45, the rest lasts 45 seconds; with rest 0 it
        // falls back to 30. On a forward move the activity advances the index before creating this
        // fragment, so the previous entry is the action just done.
        if (prevAction.rest != 0) {
            return prevAction.rest;
        }
        return defaultRest;
    }
    
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent event) {
        super.onTimerEvent(event);
        try {
            if (!isSessionReady()) return;
            if (event.type != 2) return;
            // At zero, or after finishRest, each further tick pauses instead of counting, so
            // counting stops at 0.
            if (currRestTime == 0 || restFinished) {
                pauseSession();
                return;
            }
            // Status 11 skips the decrement, leaving the remaining time unchanged.
            if (actionStatus == 11) return;
            currRestTime--;
            // A 30-second rest reaches 0 after 30 counted ticks; the presenter receives the new
            // remaining and total values on each tick.
            progressController.update(getActivity(), currRestTime, totalRestTime, isTimed, hasStoredItems(), isHostAltFlagSet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    private void postSwitchEvent() {
        // The activity answers ActionRequestEvent by adding an info fragment over this one, which
        // it hides unless keepLastFragment().
        EventBus.getDefault().post(new ActionRequestEvent());
    }
    
    protected void onNextClicked() {
        finishRest();
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.next_button) {
            onNextClicked();
        } else if (id == ViewIds.quit_button) {
            postSwitchEvent();
        } else if (id == ViewIds.add_rest_time_text) {
            addRestTime();
        }
    }
}
