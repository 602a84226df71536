/*
 * Runs the screen for one exercise action within a session. It finds the views and shows one of
 * two layouts: a clock layout with a progress ring, remaining and total time and icon buttons, or
 * a counted layout with tips, a finish button and text buttons. It also plays the action's frames
 * and moves forward on timer ticks. setupContent builds the screen through setupAction and
 * restoreState, then starts the ReadyTimer controller for an optional count-in. Every type-1
 * TimerEvent arrives in onTimerEvent on the main thread. That method counts down the count-in,
 * then advances secCounter and currentActionTime, and posts a NavigateEvent once the action's time
 * is used up. Clicks pass through one ClickHandler that turns them into EventBus posts.
 */
package app.exercise;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ui.BtnProgressLayout;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;

import app.core.EventLogger;
import app.exercise.ui.SoundSettingsDialog;
import event.OverlayEvent;
import event.ActionRequestEvent;
import event.NavigateEvent;
import event.TimerEvent;
import workout.progress.ActionTitleInfo;
import res.ColorIds;
import res.FeatureFlags;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.callback.SpeechCallback;
import app.feedback2.ClickListener;
import util.ReadyTimer;
import util.SessionInfo;
import util.SessionTimer;
import app.prefs.ScreenUtils;
import voice.VoiceServiceHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses change the behaviour through the protected hooks below: isStartEnabled,
 * isAutoProgress, isTimerEnabled, isTimerRequired, isTrackingEnabled, onCountdownEnd,
 * createController and the post methods.
 */
public class DoActionFragment extends ActionFragment {
    /**
     * Taken from isHostFlagSet in setupContent. When this is true and timed is false, ticks are
     * counted through updateCounted and the progress maximum is four steps per unit of action
     * time.
     */
    protected boolean timeBased;
    protected BtnProgressLayout progressLayout;
    protected TextView indexText;
    protected TextView countText;
    protected TextView remainingText;
    protected TextView totalTimeText;
    protected FloatingActionButton nextButton;
    protected ConstraintLayout rootLayout;
    protected ImageView helpButton;
    protected View infoView;
    protected View startButton;
    protected FloatingActionButton actionFab;
    protected View previousButton;
    protected View skipButton;
    protected View exitButton;
    protected View skipTextButton;
    protected View previousTextButton;
    protected View finishButton;
    protected ImageView prevImage;
    protected ImageView skipImage;
    protected TextView nameText;
    protected TextView extraText;
    protected TextView countdownText;
    protected TextView titleText;
    protected View tipsView;
    protected View extraView;
    /**
     * Copied from hasStoredItems in setupAction and only passed on to updateCounted.
     */
    protected boolean repeatMode = false;
    /**
     * Taken from session.isTimed. It selects the per-second branch in onTimerEvent and adds a
     * double-quote suffix to the time texts.
     */
    protected boolean timed;
    /**
     * Seconds completed in the current action. onTimerEvent compares it with the action's time,
     * and it is saved and restored across state loss.
     */
    protected int currentActionTime;
    /**
     * Count-in state. 3 means a fresh count-in, values above zero are still to be shown, 0 starts
     * the spoken cue, and -1 means there is no count-in or it has finished. resumeSession starts
     * progressLayout only when this is zero or less.
     */
    protected int countdownValue = 3;
    protected boolean pendingReset = false;

    @Override
    protected void pauseSession() {
        super.pauseSession();
        if (progressLayout != null) {
            progressLayout.stop();
        }
    }

    /**
     * Routes each clicked view id to one action. It holds no state, so every button gets its own
     * interchangeable instance. Some ids share an action: both skip buttons post a skip, and both
     * previous buttons go back.
     */
    private class ClickHandler extends ClickListener {
        @Override
        public void onViewClick(View v) {
            int i = v.getId();
            if (i == ViewIds.helpButton) {
                postHelpEvent();
            } else if (i == ViewIds.prevImage) {
                showQuitDialog();
            } else if (i == ViewIds.skipImage) {
                postMusicEvent();
            } else if (i == ViewIds.nextButton) {
                postNextEvent();
            } else if (i == ViewIds.finishButton) {
                postFinishAction();
            } else if (i == ViewIds.previousTextButton) {
                onPreviousClicked();
            } else if (i == ViewIds.skipTextButton) {
                postSkipEvent();
            } else if (i == ViewIds.actionFab) {
                postCompleteEvent();
            } else if (i == ViewIds.skipButton) {
                postSkipEvent();
            } else if (i == ViewIds.previousButton) {
                onPreviousClicked();
            } else if (i == ViewIds.exitButton) {
                postExitEvent();
            } else if (i == ViewIds.startButton) {
                onStartClicked();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.doAction;
    }

    /**
     * Hook: when it returns false, setupContent hides startButton and never attaches a click
     * handler to it.
     */
    protected boolean isStartEnabled() {
        return true;
    }

    /**
     * Called from setupAction. With a saved bundle it reads the status, counters and exercised
     * time. It keeps the saved count-in only when a timer applies (timed or isTimerEnabled) and
     * isTimerRequired holds; otherwise countdownValue becomes -1. Without a bundle it resets to
     * status 10, zero counters and a fresh count-in of 3 under the same condition. Example: a
     * timed action saved at count-in 1 resumes at 1, while an untimed one gets -1.
     */
    private void restoreState(Bundle savedState) {
        if (savedState != null) {
            restoreActionStatus(savedState);
            secCounter = savedState.getInt("state_sec_counter", 0);
            currentActionTime = savedState.getInt("state_curr_action_time", 0);
            session.exercisedTime = savedState.getLong("state_curr_exercised_time", 0);
            if (timed || isTimerEnabled()) {
                if (isTimerRequired()) {
                    // A missing key falls back to 3, so the count-in runs again from the start.
                    countdownValue = savedState.getInt("state_count_in_time", 3);
                    return;
                }
            }
            countdownValue = -1;
            return;
        }

        actionStatus = 10;
        secCounter = 0;
        currentActionTime = 0;
        session.exercisedTime = 0;

        if (timed || isTimerEnabled()) {
            if (isTimerRequired()) {
                countdownValue = 3;
                return;
            }
        }
        countdownValue = -1;
    }

    protected void restoreActionStatus(Bundle savedState) {
        // A missing key falls back to 10, the same status a fresh start uses.
        this.actionStatus = savedState.getInt("state_action_status", 10);
        // a paused status is restored as running
        if (this.actionStatus == 12) {
            actionStatus = 10;
        }
    }

    /**
     * Does nothing until the session is ready. It marks the fragment arguments with
     * switch_direction 1 and then posts NavigateEvent(false, false). If getArguments returns null,
     * the putInt throws, the exception is printed, and no event is posted.
     */
    private void goPrevious() {
        if (!isSessionReady()) return;
        EventLogger.logEvent(getContext(), "click", "BaseDoActionFragment_click_previous");
        try {
            Bundle bundle = getArguments();
            bundle.putInt("switch_direction", 1);
            EventBus.getDefault().post(new NavigateEvent(false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry point for both previous buttons. Override it to change going back; the default
     * calls goPrevious.
     */
    protected void onPreviousClicked() {
        goPrevious();
    }

    /**
     * Posts a NavigateEvent with no arguments. onTimerEvent calls this when the action's time runs
     * out, and so does the finish button.
     */
    protected void postFinishAction() {
        EventBus.getDefault().post(new NavigateEvent());
    }

    /**
     * Posts the same event type as goPrevious but with the second flag set to true, and it does
     * not touch the arguments bundle.
     */
    protected void postSkipEvent() {
        EventBus.getDefault().post(new NavigateEvent(false, true));
    }

    /**
     * Posts the same OverlayEvent as postExitEvent.
     */
    protected void postNextEvent() {
        EventBus.getDefault().post(new OverlayEvent());
    }

    protected void postMusicEvent() {
        EventBus.getDefault().post(new ActionRequestEvent());
    }

    /**
     * Shows the sound settings dialog and marks the screen paused just after showing it. The
     * dialog's onDismiss clears the paused state, so these two calls stay paired.
     */
    protected void showQuitDialog() {
        SoundSettingsDialog dialog = new SoundSettingsDialog(getActivity());
        dialog.setListener(new SoundSettingsDialog.SoundListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onDismiss() {
                setPausedState(false);
            }
        });
        dialog.show();
        setPausedState(true);
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The voice service is initialised only when the tracking hook allows it.
        if (isTrackingEnabled()) {
            VoiceServiceHolder.INSTANCE.init(getActivity());
        }
        pendingReset = false;
        if (isSessionReady()) {
            SessionInfo.INSTANCE.setType(1);
            setupProgressContainer(rootLayout);
            // Assigned before setupAction because updateActionName, which runs there, reads it.
            timeBased = isHostFlagSet();
            setupAction(savedInstanceState);

            if (actionFab != null) {
                if (FeatureFlags.actionFabEnabled) {
                    actionFab.setVisibility(View.VISIBLE);
                } else {
                    actionFab.setVisibility(View.GONE);
                }
            }

            // Timed or time-based actions get the clock layout with icon navigation. Counted
            // actions get tips, finish and text buttons instead. In the counted case
            // progressLayout is set INVISIBLE rather than GONE, so it still holds its space in the
            // ConstraintLayout.
            if (timeBased || timed) {
                if (infoView != null) {
                    infoView.setVisibility(View.VISIBLE);
                }
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                if (totalTimeText != null) {
                    totalTimeText.setVisibility(View.VISIBLE);
                }
                if (remainingText != null) {
                    remainingText.setVisibility(View.VISIBLE);
                }
                if (previousButton != null) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (skipButton != null) {
                    skipButton.setVisibility(View.VISIBLE);
                }
                if (exitButton != null) {
                    exitButton.setVisibility(View.VISIBLE);
                }
                if (nextButton != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }
                if (tipsView != null) {
                    tipsView.setVisibility(View.GONE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.GONE);
                }
                if (previousTextButton != null) {
                    previousTextButton.setVisibility(View.GONE);
                }
                if (skipTextButton != null) {
                    skipTextButton.setVisibility(View.GONE);
                }
                if (extraView != null) {
                    extraView.setVisibility(View.GONE);
                }
            } else {
                if (infoView != null) {
                    infoView.setVisibility(View.GONE);
                }
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.INVISIBLE);
                }
                if (totalTimeText != null) {
                    totalTimeText.setVisibility(View.GONE);
                }
                if (remainingText != null) {
                    remainingText.setVisibility(View.GONE);
                }
                if (previousButton != null) {
                    previousButton.setVisibility(View.GONE);
                }
                if (skipButton != null) {
                    skipButton.setVisibility(View.GONE);
                }
                if (exitButton != null) {
                    exitButton.setVisibility(View.GONE);
                }
                if (nextButton != null) {
                    nextButton.setVisibility(View.GONE);
                }
                if (tipsView != null) {
                    tipsView.setVisibility(View.VISIBLE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.VISIBLE);
                }
                if (previousTextButton != null) {
                    previousTextButton.setVisibility(View.VISIBLE);
                }
                if (skipTextButton != null) {
                    skipTextButton.setVisibility(View.VISIBLE);
                }
                if (extraView != null) {
                    extraView.setVisibility(View.VISIBLE);
                }
            }

            if (finishButton != null) {
                finishButton.setOnClickListener(new ClickHandler());
            }

            if (actionFab != null) {
                actionFab.setOnClickListener(new ClickHandler());
            }

            if (helpButton != null) {
                // The help button shows only when the session has at least one tip, but it always
                // gets a handler.
                boolean hasTips = !session.tips.isEmpty();
                if (hasTips) {
                    helpButton.setVisibility(View.VISIBLE);
                } else {
                    helpButton.setVisibility(View.GONE);
                }
                helpButton.setOnClickListener(new ClickHandler());
            }

            if (prevImage != null) {
                prevImage.setOnClickListener(new ClickHandler());
            }

            if (skipImage != null) {
                skipImage.setOnClickListener(new ClickHandler());
            }

            if (nextButton != null) {
                nextButton.setOnClickListener(new ClickHandler());
            }

            if (startButton != null) {
                if (isStartEnabled()) {
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setOnClickListener(new ClickHandler());
                } else {
                    startButton.setVisibility(View.GONE);
                }
            }

            if (progressLayout != null) {
                progressLayout.setAutoProgress(isAutoProgress());
                // Time-based counted actions use four progress steps per unit of time, minus one
                // with auto progress. For a time of 10 the maximum is 39. In every other case the
                // maximum is time - 1, for example 9 for a 10-second timed action.
                if (timeBased && !timed) {
                    progressLayout.setMaxProgress(session.getCurrentAction().time * 4 - (isAutoProgress() ? 1 : 0));
                } else {
                    progressLayout.setMaxProgress(session.getCurrentAction().time - 1);
                }
                progressLayout.setCurrentProgress(0);
            }

            // The per-action progress bars are built before the navigation listeners, which also
            // hide the previous buttons on the first action.
            buildProgressBars(progressBar, containerView);
            setupClickListeners();
            // With a count-in, the ready timer starts here only when countdownValue is still 3. A
            // restored, partly finished count-in does not start it again in this method.
            if ((timed || isTimerEnabled()) && isTimerRequired()) {
                // count-in before the action starts
                if (countdownValue == 3) {
                    // Each finish resumes the session. While count-in values remain, it shows the
                    // current number and decrements it. Once the value has reached 0, it stops the
                    // controller instead.
                    progressController.startTimer(getActivity(), 0, new ReadyTimer.FinishListener() {
                        @Override
                        public void onFinish() {
                            resumeSession();
                            if (countdownValue > 0) {
                                showCountdownAnim(countdownValue);
                                countdownValue--;
                                return;
                            }
                            progressController.stop(getActivity());
                        }
                    });
                }
            } else if (currentActionTime <= 0) {
                // Without a count-in, the timer starts only when no seconds are done yet. It
                // resumes the session once and then stops the controller.
                progressController.startTimer(getActivity(), 0, new ReadyTimer.FinishListener() {
                    @Override
                    public void onFinish() {
                        resumeSession();
                        progressController.stop(getActivity());
                    }
                });
            }
        }
    }

    /**
     * Creates the controller first, because the count-in and tick code use progressController. It
     * then reads the repeat and timed flags before restoreState, which depends on timed. If the
     * current stat or action is null, all view updates are skipped and restoreState never runs, so
     * countdownValue keeps its field value.
     */
    private void setupAction(Bundle savedInstanceState) {
        progressController = createController();
        repeatMode = hasStoredItems();
        timed = session.isTimed();

        ActionTitleInfo actionName = session.getCurrentStat();
        ActionListVo action = session.getCurrentAction();
        if (actionName != null && action != null) {
            if (titleText != null) {
                titleText.setText(actionName.title);
            }
            restoreState(savedInstanceState);

            // Frames are looked up by the current action's id. The player is set and playback
            // starts only when frames exist.
            ActionFrames frames = session.getActionFrames(session.getCurrentAction().actionId);
            if (frames != null) {
                actionView.setPlayer(createPlayer(frames));
                actionView.play(frames);
            }

            if (nameText != null) {
                updateActionName();
            }
            if (totalTimeText != null) {
                updateTotalTime();
            }
            if (remainingText != null) {
                updateRemainingTime(currentActionTime);
            }
            if (indexText != null) {
                // Shows a 1-based position, for example "3/12" for index 2 of 12 actions.
                indexText.setText((session.getActionIndex() + 1) + "/" + session.actionList.size());
            }
            if (extraText != null) {
                updateExtraText(actionName, action);
            }
            if (countText != null) {
                updateCountText(action.time);
            }
        }
    }

    protected void updateTotalTime() {
        // Example: a 30-second timed action shows /30" and a counted action with count 30 shows
        // /30.
        totalTimeText.setText("/" + session.getCurrentAction().time + (timed ? "\"" : ""));
    }

    protected void updateRemainingTime(int time) {
        int total = session.getCurrentAction().time;
        // Shows how much is left. With a total of 30 and 12 done, a timed action shows 18".
        remainingText.setText((total - time) + (timed ? "\"" : ""));
    }

    protected void updateCountText(int count) {
        // Example: a count of 12 shows "x 12".
        countText.setText("x " + count);
    }

    /**
     * Hidden unless the stat is marked alternate and the session is not timed. In that case it
     * shows half the count using integer division, so a count of 15 shows the label followed by "x
     * 7".
     */
    protected void updateExtraText(ActionTitleInfo actionName, ActionListVo action) {
        if (!actionName.alternate || session.isTimed()) {
            extraText.setVisibility(View.GONE);
        } else {
            extraText.setVisibility(View.VISIBLE);
            int goback = action.time / 2;
            String x = getExtraLabel() + " x " + goback;
            extraText.setText(x);
        }
    }

    protected String getExtraLabel() {
        return getActivity().getString(StringIds.extraLabel);
    }

    /**
     * When true, updateProgress leaves the progress layout's value alone, and for time-based
     * actions setupContent lowers the maximum by one.
     */
    public boolean isAutoProgress() {
        return true;
    }

    protected void setupClickListeners() {
        // On the first action both previous buttons become INVISIBLE, which keeps their space, yet
        // they still get click handlers below.
        if (session.getActionIndex() == 0) {
            if (previousButton != null) {
                previousButton.setVisibility(View.INVISIBLE);
            }
            if (previousTextButton != null) {
                previousTextButton.setVisibility(View.INVISIBLE);
            }
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(new ClickHandler());
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(new ClickHandler());
        }
        if (previousTextButton != null) {
            previousTextButton.setOnClickListener(new ClickHandler());
        }
        if (skipTextButton != null) {
            skipTextButton.setOnClickListener(new ClickHandler());
        }
        if (exitButton != null) {
            exitButton.setOnClickListener(new ClickHandler());
        }
    }

    @Override
    public String getTitle() {
        return "DoAction";
    }

    @Override
    public void bindViews() {
        rootLayout = (ConstraintLayout) findViewSafe(ViewIds.rootLayout);
        helpButton = (ImageView) findViewSafe(ViewIds.helpButton);
        actionView = (ActionPlayView) findViewSafe(ViewIds.actionView);
        infoView = findViewSafe(ViewIds.infoView);
        actionFab = (FloatingActionButton) findViewSafe(ViewIds.actionFab);
        titleText = (TextView) findViewSafe(ViewIds.titleText);
        progressLayout = (BtnProgressLayout) findViewSafe(ViewIds.progressLayout);
        totalTimeText = (TextView) findViewSafe(ViewIds.totalTimeText);
        remainingText = (TextView) findViewSafe(ViewIds.remainingText);
        countText = (TextView) findViewSafe(ViewIds.countText);
        nameText = (TextView) findViewSafe(ViewIds.nameText);
        indexText = (TextView) findViewSafe(ViewIds.indexText);
        extraText = (TextView) findViewSafe(ViewIds.extraText);
        prevImage = (ImageView) findViewSafe(ViewIds.prevImage);
        skipImage = (ImageView) findViewSafe(ViewIds.skipImage);
        nextButton = (FloatingActionButton) findViewSafe(ViewIds.nextButton);
        previousButton = findViewSafe(ViewIds.previousButton);
        skipButton = findViewSafe(ViewIds.skipButton);
        exitButton = findViewSafe(ViewIds.exitButton);
        countdownText = (TextView) findViewSafe(ViewIds.countdownText);
        tipsView = findViewSafe(ViewIds.tipsView);
        finishButton = findViewSafe(ViewIds.finishButton);
        previousTextButton = findViewSafe(ViewIds.previousTextButton);
        skipTextButton = findViewSafe(ViewIds.skipTextButton);
        extraView = findViewSafe(ViewIds.extraView);
        progressBar = (ProgressBar) findViewSafe(ViewIds.progressBar);
        containerView = (ViewGroup) findViewSafe(ViewIds.containerView);
        startButton = findViewSafe(ViewIds.startButton);
    }

    @Override
    public void onCloseRequested() {
        showExitDialog();
    }

    /**
     * Shows one count-in number with a one-second animation. It fades in over 700 ms and fades out
     * over the last 300 ms while moving vertically. The move runs from half the text size minus a
     * quarter of the screen width down to one text size. For example, on a screen 1080 px wide
     * with 100 px text it goes from -220 to 100 px. Nothing runs when the fragment is not added,
     * and any exception is printed and swallowed.
     */
    public void showCountdownAnim(int time) {
        if (isAdded()) {
            Log.d("ActionFragment", "onCountDownAnim: " + time);
            try {
                countdownText.setText("" + time);
                countdownText.setVisibility(View.VISIBLE);
                float screenWidth = ((float) ScreenUtils.getScreenWidth(getActivity())) / 4.0f;
                Animation alphaInAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaInAnimation.setDuration(700);
                alphaInAnimation.setInterpolator(new LinearInterpolator());
                Animation alphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaOutAnimation.setDuration(300);
                alphaOutAnimation.setInterpolator(new LinearInterpolator());
                alphaOutAnimation.setStartOffset(700);

                Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, (countdownText.getTextSize() / 2) - screenWidth, Animation.ABSOLUTE, countdownText.getTextSize());
                translateAnimation.setDuration(1000);
                translateAnimation.setInterpolator(PathInterpolatorCompat.create(0.07f, 0.9f, 0.8f, 0.3f));
                // Passing false lets each child animation keep its own interpolator instead of
                // sharing the set's.
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(alphaInAnimation);
                set.addAnimation(alphaOutAnimation);
                set.addAnimation(translateAnimation);
                countdownText.startAnimation(set);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides the number again once the whole set ends, so only one count-in
                        // value is ever visible.
                        countdownText.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean usesSessionTimer() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void resumeSession() {
        super.resumeSession();
        if (progressLayout != null && countdownValue <= 0) {
            if (timeBased && !timed) {
                progressLayout.setCurrentProgress(secCounter - 1);
            } else {
                progressLayout.setCurrentProgress(currentActionTime - 1);
            }
            progressLayout.start();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only these three values are written here. restoreState also reads state_action_status
        // and state_sec_counter, which fall back to 10 and 0 when absent.
        super.onSaveInstanceState(outState);
        outState.putInt("state_count_in_time", countdownValue);
        outState.putInt("state_curr_action_time", currentActionTime);
        outState.putLong("state_curr_exercised_time", session.exercisedTime);
    }

    /**
     * Hook for the tick controller. The default SessionTimer is bound to this fragment's session.
     */
    protected ReadyTimer createController() {
        return new SessionTimer(session);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent event) {
        super.onTimerEvent(event);
        try {
            if (event.type == 1) {
                if (actionStatus != 11) {
                    if (timed || isTimerEnabled()) {
                        if (countdownValue > 0) {
                            showCountdownAnim(countdownValue);
                            countdownValue--;
                            return;
                        } else if (countdownValue == 0) {
                            countdownValue = -1;
                            countdownText.setVisibility(View.GONE);
                            progressController.speak(getActivity(), new SpeechCallback() {
                                @Override
                                public void onUtterance(String id) {
                                    onCountdownEnd();
                                }
                            });
                        }
                    }

                    // Counted on every tick after the count-in. The progress layout is restarted
                    // if something stopped it.
                    secCounter++;
                    if (progressLayout != null && !progressLayout.isRunning()) {
                        progressLayout.start();
                    }
                    if (timed) {
                        // For a 30-second action, ticks with currentActionTime 0 to 29 update the
                        // progress and advance it to 30. The next tick sees 30, which is more than
                        // 29, so it makes a final update, pauses and posts the finish event.
                        if (currentActionTime <= session.getCurrentAction().time - 1) {
                            updateProgress();
                            currentActionTime++;
                            // The session's exercised time follows the seconds done in this
                            // action.
                            session.exercisedTime = (long) currentActionTime;
                            progressController.updateTimedProgress(getActivity(), currentActionTime, timeBased, isHostAltFlagSet());
                        } else {
                            updateProgress();
                            pauseSession();
                            postFinishAction();
                        }
                    } else {
                        // Counted actions leave the tick logic to the controller. The listener
                        // acts only for time-based actions: it sets currentActionTime to
                        // elapsedTime - 1 and finishes once elapsedTime reaches time + 1, for
                        // example 11 for a time of 10.
                        progressController.updateCounted(getActivity(), secCounter, timeBased, repeatMode, isHostAltFlagSet(), new ReadyTimer.TickListener() {
                            @Override
                            public void onTick(int elapsedTime) {
                                if (timeBased) {
                                    currentActionTime = elapsedTime - 1;
                                    updateProgress();
                                    if (elapsedTime >= (session.getCurrentAction().time + 1)) {
                                        pauseSession();
                                        postFinishAction();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped while actionStatus is 11 or the session is not ready. It sets progressBar's
     * secondary progress to its primary progress plus the percent done of the current action,
     * using integer division. For example, 12 of 30 seconds adds 40.
     */
    protected void updateProgress() {
        if (actionStatus != 11) {
            if (isSessionReady()) {
                if (!isAutoProgress() && progressLayout != null) {
                    progressLayout.setCurrentProgress(currentActionTime);
                }
                if (session.getCurrentAction() != null) {
                    updateRemainingTime(currentActionTime);
                }
                if (progressBar != null) {
                    progressBar.setSecondaryProgress(progressBar.getProgress() + ((currentActionTime * 100) / session.getCurrentAction().time));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Hook; the default false means only timed actions get a count-in.
     */
    protected boolean isTimerEnabled() {
        return false;
    }

    /**
     * Hook; when it returns false, no count-in runs even for timed actions, and countdownValue
     * stays -1.
     */
    protected boolean isTimerRequired() {
        return true;
    }

    /**
     * Hook called from the speech callback once the count-in cue is spoken. It does nothing by
     * default.
     */
    protected void onCountdownEnd() {
    }

    /**
     * Hook that decides whether setupContent initialises VoiceServiceHolder.
     */
    protected boolean isTrackingEnabled() {
        return true;
    }

    /**
     * The default start action shows the exit dialog through onCloseRequested.
     */
    protected void onStartClicked() {
        onCloseRequested();
    }

    /**
     * Posts the same no-argument NavigateEvent as postFinishAction.
     */
    protected void postCompleteEvent() {
        EventBus.getDefault().post(new NavigateEvent());
    }

    protected void postExitEvent() {
        EventBus.getDefault().post(new OverlayEvent());
    }

    /**
     * Posts ActionRequestEvent with true, while postMusicEvent posts it with no argument.
     */
    protected void postHelpEvent() {
        EventBus.getDefault().post(new ActionRequestEvent(true));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateActionName() {
        // Timed or time-based actions show the plain name. Counted actions append " x " and the
        // count inside a font tag built from the accent colour, rendered through Html.fromHtml.
        if (timeBased || timed) {
            nameText.setText(session.getCurrentStat().name);
        } else {
            String name = session.getCurrentStat().name + "<font color='" + Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivity(), ColorIds.accent))) + "'> x " + session.getCurrentAction().time + "</font>";
            nameText.setText(Html.fromHtml(name));
        }
    }
}
