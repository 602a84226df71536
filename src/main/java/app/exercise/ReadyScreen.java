/*
 * Runs a countdown of totalTime ticks before an exercise. Each TimerEvent of type 0 lowers
 * remainingTime and forwards it to the ReadyTimer. CountDownView draws the same progress,
 * restarting from the elapsed count totalTime - remainingTime. actionStatus 11 pauses both the
 * ticks and the view, and toggleReady moves it between 10 and 11. On end, replay or debug press,
 * onCountdownFinished records the elapsed time, sets isFinished so later ticks are ignored, and
 * posts FinishEvent. The frame animation and the view resize run in a posted runnable after
 * layout, when view heights are known.
 */
package app.exercise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import res.DrawableIds;
import res.FeatureFlags;
import res.LayoutIds;
import res.ViewIds;
import event.ActionRequestEvent;
import event.FinishEvent;
import event.TimerEvent;
import app.exercise.ui.SoundSettingsDialog;
import util.ReadyTimer;
import app.util.ReadyTimerImpl;
import util.SessionInfo;
import voice.VoiceServiceHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ui.CountDownView;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;

import org.greenrobot.eventbus.ThreadMode;

public class ReadyScreen extends ActionFragment implements View.OnClickListener {

    protected CountDownView countDownView;
    protected ViewGroup playerContainer;
    protected FloatingActionButton playPauseButton;
    protected TextView titleText;
    protected TextView subtitleText;
    protected View debugToggle;
    protected View replayView;
    protected View skipView;
    protected View infoView;
    protected View actionView2;
    protected View backView;

    protected boolean isTimerActive;
    /**
     * Counts down from totalTime by one per type-0 TimerEvent, and is saved under
     * state_curr_ready_time. It can reach -1, after which ticks are ignored.
     */
    protected int remainingTime = 10;
    protected boolean isFinished = false;
    /**
     * Set from getDefaultTime in setupContent, so the 10 here only holds before setup.
     */
    public int totalTime = 10;

    @Override
    protected boolean usesSessionTimer() {
        return true;
    }

    @Override
    public void bindViews() {
        countDownView = (CountDownView) findViewSafe(ViewIds.count_down_view);
        actionView = (ActionPlayView) findViewSafe(ViewIds.ready_action_play_view);
        titleText = (TextView) findViewSafe(ViewIds.ready_title_text);
        subtitleText = (TextView) findViewSafe(ViewIds.ready_subtitle_text);
        debugToggle = (FloatingActionButton) findViewSafe(ViewIds.debug_toggle);
        playPauseButton = (FloatingActionButton) findViewSafe(ViewIds.play_pause_button);
        replayView = findViewSafe(ViewIds.replay_icon);
        skipView = findViewSafe(ViewIds.skip_view);
        infoView = findViewSafe(ViewIds.info_view);
        actionView2 = findViewSafe(ViewIds.btn_exit2);
        backView = findViewSafe(ViewIds.back_view);
        playerContainer = (ViewGroup) findViewSafe(ViewIds.player_container);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_ready;
    }

    @Override
    public String getTitle() {
        return "Ready";
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (hasTimerFlag()) {
            VoiceServiceHolder.INSTANCE.init(getActivity());
        }

        if (isSessionReady() == false) {// Session not ready yet?
            return;
        }
        SessionInfo.INSTANCE.setType(0);
        setupProgressContainer(playerContainer);

        isFinished = false;
        progressController = createReadyTimer();
        isTimerActive = isHostFlagSet();
        totalTime = getDefaultTime();
        // After recreation, remainingTime and actionStatus come back from the saved bundle. On a
        // fresh start the status is 10 and the full time remains.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            remainingTime = savedInstanceState.getInt("state_curr_ready_time", totalTime);
        } else {
            actionStatus = 10;
            remainingTime = totalTime;
        }
        // The timer is reset only on a fresh, running countdown where no time has passed, for
        // example 10 of 10 remaining. A restored countdown keeps its progress.
        if (progressController != null
                && actionStatus == 10
                && remainingTime == totalTime) {
            progressController.reset(getContext());
        }

        if (debugToggle != null) {
            if (FeatureFlags.debug) {
                debugToggle.setVisibility(View.VISIBLE);
                debugToggle.setOnClickListener(this);
            } else {
                debugToggle.setVisibility(View.GONE);
            }
        }

        setupCountDown();
        showTitle();
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(this);
        }
        if (replayView != null) {
            replayView.setOnClickListener(this);
        }

        if (skipView != null) {
            if (isSkipAllowed()) {
                skipView.setVisibility(View.VISIBLE);
                skipView.setOnClickListener(this);
            } else {
                skipView.setVisibility(View.GONE);
            }
        }
        if (infoView != null) {
            String videoUrl = session.getCurrentStat().videoUrl;
            if (TextUtils.isEmpty(videoUrl)) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                infoView.setOnClickListener(this);
            }
        }
        if (actionView2 != null) {
            actionView2.setOnClickListener(this);
        }
        if (backView != null) {
            backView.setOnClickListener(this);
        }

        // Animation setup is posted so it runs after layout, because resizeCountDown needs
        // measured heights.
        startPlayerDelayed();
        // A restored paused status of 11 keeps the session paused until the user toggles it.
        if (actionStatus == 10) {// Resume if user did not press 'Pause'
            resumeSession();
        }
    }

    @Override
    public void onCloseRequested() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.debug_toggle) {
            onPlayPause();
        } else if (id == ViewIds.play_pause_button) {
            toggleReady();
        } else if (id == ViewIds.replay_icon) {
            onReplayClick();
        } else if (id == ViewIds.skip_view) {
            onPrimaryClick();
        } else if (id == ViewIds.info_view) {
            onActionRequest();
        } else if (id == ViewIds.btn_exit2) {
            showExitDialog2();
        } else if (id == ViewIds.back_view) {
            onInfoClick();
        }
    }

    /**
     * The session is paused while the sound dialog is open, and onDismiss lifts the pause.
     * onChanged is left empty.
     */
    protected void showExitDialog2() {
        SoundSettingsDialog dialog = new SoundSettingsDialog(getActivity());
        dialog.setListener(new SoundSettingsDialog.SoundListener() {
            @Override
            public void onChanged() {
                // Do nothing
            }

            @Override
            public void onDismiss() {
                setPausedState(false);
            }
        });
        dialog.show();
        setPausedState(true);
    }

    protected void onInfoClick() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionRequestEvent());
    }

    protected void onPrimaryClick() {
        onCloseRequested();
    }

    protected void onReplayClick() {
        onCountdownFinished();
    }

    protected void onPlayPause() {
        onCountdownFinished();
    }

    protected boolean isSkipAllowed() {
        return true;
    }

    /**
     * Status 11 goes to 10 and restarts the view from the elapsed count: with total 10 and
     * remaining 6 it starts at 4. Any other status goes to 11 and pauses the view. playPauseButton
     * is used without a null check, so this needs that view in the layout.
     */
    protected void toggleReady() {
        if (actionStatus == 11) {
            actionStatus = 10;
            playPauseButton.setImageResource(getToggleIcon(true));
            if (countDownView != null) {
                countDownView.start(totalTime - remainingTime);
            }
        } else {
            actionStatus = 11;
            playPauseButton.setImageResource(getToggleIcon(false));
            if (countDownView != null) {
                countDownView.pause();
            }
        }
    }

    protected int getToggleIcon(boolean play) {
        return play ? DrawableIds.ready_running_icon : DrawableIds.ready_paused_icon;
    }


    /**
     * Does nothing when the session is not ready. Otherwise isFinished is set before pausing, so
     * no later tick can change remainingTime after the elapsed time has been recorded.
     */
    protected void onCountdownFinished() {
        if (isSessionReady() == false) {// Session not ready yet?
            return;
        }
        saveRemainingTime();
        isFinished = true;
        pauseSession();
        org.greenrobot.eventbus.EventBus.getDefault().post(new FinishEvent());
        this.session.readyShowing = false;
    }

    protected void saveRemainingTime() {
        // Records the seconds already counted, for example 10 - 4 = 6.
        session.recordReadyTime(totalTime - remainingTime);
    }

    @Override
    protected void pauseSession() {
        super.pauseSession();
        if (this.countDownView != null) {
            this.countDownView.pause();
        }
    }

    @Override
    protected void resumeSession() {
        super.resumeSession();
        if (this.countDownView == null) {
            return;
        }
        if (actionStatus == 10) {
            // A running countdown also resumes from the elapsed ticks; a fresh one starts at 0.
            this.countDownView.start(this.totalTime - this.remainingTime);
        } else {
            this.countDownView.start(this.totalTime - this.remainingTime);
        }
    }

    protected boolean hasTimerFlag() {
        return true;
    }

    protected void restoreState(Bundle bundle) {
        // A saved status of 12 is turned back into 10, so a restored screen never keeps status 12.
        // A missing key also defaults to 10.
        actionStatus = bundle.getInt("state_action_status", 10);
        if (actionStatus == 12) {
            actionStatus = 10;// reset
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state_curr_ready_time", remainingTime);
    }

    protected void showTitle() {
        if (subtitleText != null) {
            subtitleText.setText(session.getCurrentStat().name);
        }
    }

    protected void setupCountDown() {
        if (!isAdded()) {
            return;
        }
        if (countDownView != null) {
            // The speed is set to totalTime, and the line width is 4 density-independent pixels
            // converted to pixels, for example 11 px at density 2.75.
            this.countDownView.setProgressDirection(getProgressDirection());
            this.countDownView.setOnCountdownEndListener(new CountDownView.CountdownEndListener() {

                @Override
                public void onCountdownEnd() {
                    ReadyScreen.this.onCountdownFinished();
                }
            });
            this.countDownView.setSpeed(totalTime);
            float density = getResources().getDisplayMetrics().density;
            this.countDownView.setProgressLineWidth(density * 4);
            this.countDownView.setShowProgressDot(false);
        }
    }

    protected int getProgressDirection() {
        return 1;
    }

    /**
     * Can be overridden to return null. setupContent checks for null before resetting, but
     * onTimerEvent calls onTick on the controller without a check.
     */
    protected ReadyTimer createReadyTimer() {
        return new ReadyTimerImpl(this.session);
    }

    protected int getDefaultTime() {
        return 10;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after layout on the container's message queue. It bails out if the fragment has been
     * detached since.
     */
    private void startPlayerDelayed() {
        playerContainer.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() == false) {
                    return;
                }
                resizeCountDown();
                ActionFrames frames = session.getActionFrames(session.getCurrentAction().actionId);
                if (frames != null) {
                    actionView.setPlayer(createPlayer(frames));
                    actionView.play(frames);
                }
            }
        });
    }

    /**
     * Runs only when the countdown is taller than the animation divided by 1.3. For a countdown of
     * 120 and an animation of 100, 156 > 100, so delta is 40, the animation grows to 140 and the
     * countdown width becomes 80.
     */
    protected void resizeCountDown() {
        if (countDownView != null) {
            int bubbleSize = countDownView.getHeight();
            int containerHeight = actionView.getHeight();
            if (bubbleSize * 1.3 > containerHeight) {
                int delta = bubbleSize / 3;
                actionView.getLayoutParams().height = containerHeight + delta;
                countDownView.setWidth(bubbleSize - delta);
            }
        }
    }

    protected void onActionRequest() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionRequestEvent(true));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected Animation createAnimation(boolean enter, int nextAnim) {
        return enter ? null : super.createAnimation(enter, nextAnim);
    }

    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        // Ticks are dropped when the session is not ready, the event type is not 0, the countdown
        // has finished or gone below zero, or the status is 11 (paused). The first counted tick
        // takes remainingTime from 10 to 9 before onTick receives it. Exceptions are caught so
        // that a failing tick does not break the event bus delivery.
        super.onTimerEvent(timerEvent);
        try {
            if (isSessionReady() == false) {// Session not ready yet?
                return;
            }
            if (timerEvent.type != 0) {
                return;
            }
            if (remainingTime < 0 || isFinished) {
                return;
            }
            if (actionStatus == 11) {
                return;
            }
            --remainingTime;
            progressController.onTick(getActivity(), remainingTime, totalTime, isTimerActive,
                    hasStoredItems(), isHostAltFlagSet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
