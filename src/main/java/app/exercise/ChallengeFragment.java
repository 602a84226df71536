/*
 * Runs one timed challenge action: a count-in of 3, 2, 1, then one step per second up to
 * getActionDurationSec, after which a FinishEvent is posted. Each TimerEvent from the bus drives
 * the state held in countInTime and currentActionTime: a positive countInTime shows the next
 * count-in number, zero ends the count-in and sets it to -1, and a negative value advances the
 * action clock, the progress button and the time labels. setupContent restores or resets these
 * counters, starts the ExerciseTimer ready phase whose completion shows the first number, and
 * wires the skip, menu, info and swipe controls. Opening the sound menu or the exit dialog pauses
 * through setPausedState, and closing them resumes.
 */
package app.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.exercise.ui.ExerciseExitDialog;
import app.exercise.ui.SoundSettingsDialog;
import com.google.android.ui.BtnProgressLayout;
import com.google.android.ui.SwipeView;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import event.FinishEvent;
import event.TimerEvent;
import org.greenrobot.eventbus.EventBus;
import res.FeatureFlags;
import res.LayoutIds;
import res.ViewIds;
import util.ExerciseTimer;
import util.ReadyTimer;
import util.TextAnimator;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils;
import voice.VoiceServiceHolder;

public class ChallengeFragment extends ActionFragment implements View.OnClickListener, SwipeView.SwipeListener {

    /**
     * Count-in numbers still to show; 3 means the count-in has not begun, 0 means the last number
     * was shown, and -1 means the action phase is running.
     */
    protected int countInTime = 3;
    protected ImageButton skipButton;
    protected TextView nameText;
    protected ImageView menuButton;
    protected SwipeView swipeView;
    protected BtnProgressLayout progressLayout;
    protected int extraCounter = 0;
    protected TextView infoText;
    /**
     * Seconds elapsed in the action phase, from 0 up to getActionDurationSec.
     */
    protected int currentActionTime;
    protected TextView timeText;
    protected TextView totalTimeText;
    protected TextView countdownText;
    protected ViewGroup progressContainer;


    @Override public String getTitle() {
        return "Challenge";
    }

    @Override public int getLayoutId() {
        return LayoutIds.fragmentChallenge;
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state_count_in_time", countInTime);
        // Restored in setupContent together with the count-in, so a recreated screen continues
        // where it stopped.
        outState.putInt("state_curr_action_time", currentActionTime);
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // setupContent has already read the counters back from the bundle, so the labels
            // reflect the restored time.
            updateTimeTexts();
        }
    }

    @Override protected void pauseSession() {
        super.pauseSession();

        // The progress button runs its own animation, so it is stopped alongside the session
        // timer.
        if (progressLayout != null && progressLayout.isRunning()) {
            progressLayout.stop();
        }
    }

    @Override protected boolean usesSessionTimer() {
        return true;
    }

    @Override public void bindViews() {
        super.bindViews();
        progressContainer = (ViewGroup) findViewSafe(ViewIds.progressContainer);
        skipButton = (ImageButton) findViewSafe(ViewIds.skipButton);
        actionView = (ActionPlayView) findViewSafe(ViewIds.actionView);
        menuButton = (ImageView) findViewSafe(ViewIds.menuButton);
        timeText = (TextView) findViewSafe(ViewIds.timeText);
        totalTimeText = (TextView) findViewSafe(ViewIds.totalTimeText);
        nameText = (TextView) findViewSafe(ViewIds.nameText);
        swipeView = (SwipeView) findViewSafe(ViewIds.swipeView);
        progressLayout = (BtnProgressLayout) findViewSafe(ViewIds.progressLayout);
        countdownText = (TextView) findViewSafe(ViewIds.countdownText);
        infoText = (TextView) findViewSafe(ViewIds.infoText);
    }

    /**
     * Length of the action phase in seconds; the default is 60.
     */
    protected int getActionDurationSec() {
        return 60;
    }

    @Override public void onCloseRequested() {
        super.onCloseRequested();
        showChallengeExitDialog();
    }


    public boolean isAutoProgress() {
        return true;
    }


    @Override public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        boolean shouldCleanOnStart = shouldCleanOnStart();
        if (shouldCleanOnStart) {
            VoiceServiceHolder.INSTANCE.init(getActivity());
        }

        if (savedInstanceState != null) {
            actionStatus = savedInstanceState.getInt("state_action_status", statusReady);
            // A dialog pause is not carried across recreation, because the restored exit dialog is
            // removed in onViewStateRestored.
            if (actionStatus == statusDone) {
                actionStatus = statusReady;
            }
            countInTime = savedInstanceState.getInt("state_count_in_time", 3);

            currentActionTime = savedInstanceState.getInt("state_curr_action_time", 0);

        } else {
            // statusStarted on a fresh start makes the first onResume start the session and player
            // and switch to statusReady.
            actionStatus = statusStarted;
            countInTime = 3;
            currentActionTime = 0;
        }

        setupProgressContainer(progressContainer);

        if (skipButton != null) {
            if (hasSkipButton()) {
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setOnClickListener(this);
            } else {
                skipButton.setVisibility(View.GONE);
            }
        }

        if (timeText != null) {
            setTimeLabels("00:00", TimeUtils.formatTime(getActionDurationSec() * 1000));
        }

        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        if (nameText != null) {
            // Assumes session was taken from the ExerciseActivity host and has a current exercise;
            // no null check is made here.
            nameText.setText(session.getCurrentExerciseVo().name);
        }

        ActionFrames frames = session.getActionFrames(session.getCurrentAction().actionId);
        if (frames != null) {

            if (actionView != null) {
                actionView.setPlayer(createPlayer(frames));
                actionView.play(frames);
            }
        }

        if (swipeView != null) {
            swipeView.setSwipeListener(this);
        }

        if (progressLayout != null) {
            progressLayout.setAutoProgress(isAutoProgress());
            // With auto progress the maximum is one below the duration, e.g. 60 seconds gives 59.
            progressLayout.setMaxProgress(getActionDurationSec() - (isAutoProgress() ? 1 : 0));
            progressLayout.setCurrentProgress(0);
        }

        if (infoText != null) {
            infoText.setVisibility(FeatureFlags.showStats ? View.VISIBLE : View.GONE);
            infoText.setOnClickListener(this);
        }

        progressController = createCounter();
        // Only a count-in that has not begun starts the ready phase; a screen restored mid
        // count-in or mid action waits for the next timer tick instead.
        if (countInTime == 3) {
            progressController.start(getActivity(), getActionDurationSec(), new ReadyTimer.Callback() {
                @Override public void onComplete() {

                    // The session timer starts only once the ready phase completes, and its ticks
                    // drive the rest of the count-in.
                    resumeSession();
                    showCountdown(countInTime);
                }
            });
        }
    }

    protected ReadyTimer createCounter() {
        return new ExerciseTimer(session);
    }


    protected boolean shouldCleanOnStart() {
        return true;
    }

    protected void updateTimeTexts() {

        String totalTime = TimeUtils.formatTime(getActionDurationSec() * 1000);
        // Both values are turned into milliseconds before formatting, e.g. 5 elapsed seconds
        // become 5000.
        String passedTime = TimeUtils.formatTime(currentActionTime * 1000);

        setTimeLabels(passedTime, totalTime);
    }

    protected void setTimeLabels(String currentTime, String totalTime) {
        // During the count-in only the total shows, in timeText; afterwards timeText shows the
        // elapsed time and totalTimeText shows "/" plus the total.
        if (countInTime <= 0) {
            if (timeText != null) {
                timeText.setText(currentTime);
            }
            if (totalTimeText != null) {
                totalTimeText.setText("/" + totalTime);
            }
        } else {
            if (timeText != null) {
                timeText.setText(totalTime);
            }
            if (totalTimeText != null) {
                totalTimeText.setText("");
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    protected boolean hasSkipButton() {
        return false;
    }

    public void showCountdown(final int initTime) {

        try {
            // Runs on the view's queue, so the text, animation and speech happen after the current
            // tick has been handled.
            countdownText.post(new Runnable() {
                @Override public void run() {
                    countdownText.setText("" + initTime);

                    DisplayMetrics r = getActivity().getResources().getDisplayMetrics();

                    int h = r.heightPixels / 4;

                    // animate from the current text size to a quarter of the screen height
                    TextAnimator.animate(countdownText, countdownText.getTextSize(), h).start();

                    VoiceServiceHolder voiceServiceHolder = VoiceServiceHolder.INSTANCE;
                    // When the voice service is running the subclass hook is called instead of
                    // speaking the number.
                    if (voiceServiceHolder.isRunning(getActivity())) {
                        onCountdownTick(0);
                    } else {
                        voiceServiceHolder.speak(getActivity(), "" + countInTime, false);
                    }
                    // Decremented after display, so ticks show 3, 2 and 1 and then find
                    // countInTime at 0.
                    countInTime--;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCountdownTick(int tick) {

    }

    @Override protected void resumeSession() {
        super.resumeSession();
        // Only after the count-in; progress is set one below the elapsed seconds before
        // restarting, so at 0 seconds it is -1.
        if (progressLayout != null && countInTime <= 0) {

            progressLayout.setCurrentProgress(currentActionTime - 1);
            progressLayout.start();
        }
    }

    @Override public void onClick(View v) {
        int viewID = v.getId();

        if (viewID == ViewIds.skipButton) {
            onCloseRequested();
        } else if (viewID == ViewIds.menuButton) {
            showMenu();
        } else if (viewID == ViewIds.infoText) {
            showStatsText();
        }
    }

    protected void showStatsText() {
        // Requires createCounter to return an ExerciseTimer; another type would fail this cast.
        ExerciseTimer exController = (ExerciseTimer) progressController;

        infoText.setText(
                exController.getHeadline(getActivity()) +
                        "\n" +
                        exController.getSubline(getActivity()) +
                        "\n" +
                        exController.getFootnote(getActivity()));
    }

    protected void showMenu() {

        SoundSettingsDialog dialog = new SoundSettingsDialog(getActivity());
        dialog.setListener(new SoundSettingsDialog.SoundListener() {
            @Override public void onChanged() {

            }

            @Override public void onDismiss() {
                setPausedState(false);
            }
        });
        dialog.show();

        // The pause is applied after showing the dialog; onDismiss undoes it with
        // setPausedState(false).
        setPausedState(true);
    }

    @Override public void onSwiped() {
        // Under 10 elapsed seconds a swipe opens the exit dialog instead of finishing; later
        // swipes finish with status 1, the same value as when the time runs out.
        if (currentActionTime < 10) {
            // A zero delay still defers the dialog to a later message and then resets the swipe
            // view so it can be swiped again.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    runExitDialog(ChallengeFragment.this);
                    swipeView.reset();
                }
            }, 00);
        } else {
            finishAction(1);
        }
    }

    static void runExitDialog(ChallengeFragment challengeFragment) {
        challengeFragment.showChallengeExitDialog();
    }

    @Override
    public void onTimerEvent(TimerEvent event) {
        super.onTimerEvent(event);

        // Ticks are ignored until the fragment is added and the session has a current action and
        // exercise.
        if (!isSessionReady()) {
            return;
        }

        // statusStarted means a lifecycle or hidden pause, during which ticks must not advance the
        // count-in or the clock.
        if (actionStatus == statusStarted) {
            return;
        }

        if (countInTime > 0) {
            showCountdown(countInTime);
        } else if (countInTime == 0) {
            // Set to -1 at once so this branch runs only once; the next tick starts counting the
            // action.
            countInTime = -1;

            countdownText.setVisibility(View.GONE);

            progressController.finish(getActivity());

            setTimeLabels("00:00", TimeUtils.formatTime(getActionDurationSec() * 1000));
        } else {

            // Example with 60 seconds: ticks raise the time from 0 to 60, and the tick after that
            // reaches finishAction(1).
            if (this.currentActionTime < getActionDurationSec()) {

                if (progressLayout != null && !progressLayout.isRunning()) {
                    progressLayout.start();
                }

                secCounter++;
                currentActionTime++;
                // The session receives the running total across actions, not the time in this
                // action.
                session.elapsedSec = secCounter;

                progressController.update(getActivity(), currentActionTime, getActionDurationSec(), isHostAltFlagSet(), infoText);

                // In auto mode the button animates on its own; otherwise its progress is set to
                // the elapsed seconds on each tick.
                if (progressLayout != null && !isAutoProgress()) {
                    this.progressLayout.setCurrentProgress(currentActionTime);
                }

                updateTimeTexts();
            } else {
                finishAction(1);
            }
        }
    }

    protected void finishAction(int status) {
        finishWith(status, false);
    }

    protected void finishWith(int status, boolean showRearview) {
        // Pausing first stops the timer and button so no further ticks advance this action while
        // the finish is handled.
        pauseSession();

        EventBus.getDefault().post(new FinishEvent(status, showRearview));
    }

    private void showChallengeExitDialog() {
        setPausedState(true);
        ExerciseExitDialog exitDialog = new ExerciseExitDialog();
        exitDialog.setExitListener(new ExerciseExitDialog.ExitListener() {
            @Override public void onSnooze() {
                // Status is 2 once at least one second of the action has elapsed, otherwise 0; the
                // flag passed as true differs from the quit path.
                finishWith(currentActionTime >= 1 ? 2 : 0, true);

            }

            @Override public void onClose(boolean restart) {

            }

            @Override public void onQuit() {
                // Same status rule as snooze, but posted without the flag.
                finishAction(currentActionTime >= 1 ? 2 : 0);
            }

            @Override public void dismiss() {
                // Closing the dialog by any means other than snooze or quit resumes the timer and
                // player.
                setPausedState(false);
            }
        });
        // Uses the tag that dismissExitDialog looks up after recreation.
        exitDialog.show(getParentFragmentManager(), "DialogExit");
    }
}
