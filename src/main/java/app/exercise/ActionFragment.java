/*
 * Base fragment for one exercise action screen that ties Android lifecycle callbacks to a shared
 * session timer, an animated action player and an exit dialog. onActivityCreated binds views and
 * then sets up content, taking the session from an ExerciseActivity host, while subclasses supply
 * the layout, views and whether the session timer is used. The actionStatus field is moved by
 * onPause, onResume, onHiddenChanged and setPausedState, so a lifecycle pause (statusStarted), a
 * dialog pause (statusDone) and running (statusReady) are kept apart and each pause is undone only
 * by its own counterpart. Timer ticks arrive as EventBus events while the fragment is registered,
 * from onAttach or onCreate until onDestroyView or onDetach.
 */
package app.exercise;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.exercise.ui.ExerciseExitDialog;
import app.player.BasePlayer;
import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import workout.WorkoutRepository;
import event.CloseEvent;
import event.ExitEvent;
import event.TimerEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import res.ColorIds;
import res.LayoutIds;
import res.ViewIds;
import util.ReadyTimer;
import util.SessionTimer;
import workout.progress.ActionSession;

public abstract class ActionFragment extends Fragment {

    /**
     * Shared workout progress, read from the ExerciseActivity host in setupContent; stays null
     * under any other host, which makes isSessionReady return false.
     */
    protected ActionSession session;
    protected ViewGroup containerView;
    /**
     * Set by subclasses; cancelled in onDestroy so its callbacks do not outlive the fragment.
     */
    protected ReadyTimer progressController;
    protected ActionPlayView actionView;
    protected ProgressBar progressBar;
    /**
     * Seconds counted by subclasses across actions; written to the saved state under
     * "state_sec_counter".
     */
    protected int secCounter;

    /**
     * The three codes only have to differ from each other; actionStatus starts as statusReady
     * until a subclass or lifecycle callback changes it.
     */
    public ActionFragment() {
        statusReady = 10;
        statusStarted = 11;
        statusDone = 12;
        actionStatus = statusReady;
    }

    protected final int statusReady;
    protected final int statusStarted;
    protected final int statusDone;
    /**
     * Holds one of statusReady, statusStarted or statusDone; statusStarted means a lifecycle or
     * hidden pause that onResume or onHiddenChanged will undo, and statusDone means a dialog pause
     * that only setPausedState(false) undoes.
     */
    protected int actionStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclasses read this key back in setupContent to restore the status after recreation.
        outState.putInt("state_action_status", actionStatus);
        outState.putInt("state_sec_counter", secCounter);
    }

    @Override
    public void onDestroy() {
        //stop player;
        if (actionView != null) actionView.release();
        // Cancelling here stops the timer from calling into a fragment whose views are gone.
        if (progressController != null) progressController.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment was already paused in onHiddenChanged, so its status is left for that
        // method to handle.
        if (isHidden()) {
            return;
        }

        // statusDone means a dialog holds the pause; resuming here would restart the timer and
        // player behind the open dialog.
        if (actionStatus == statusDone) {
            return;
        }

        // Only a pause recorded by onPause is undone; for example ChallengeFragment sets
        // statusStarted on first setup, so the first onResume starts the session and player and
        // switches to statusReady.
        if (actionStatus == statusStarted) {
            resumeSession();
            resumeActionPlayer();
            actionStatus = statusReady;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isHidden()) {
            return;
        }

        if (actionStatus == statusDone) {
            return;
        }

        // Recording statusStarted before pausing lets the matching onResume know that it must
        // resume.
        actionStatus = statusStarted;
        pauseSession();
        stopActionPlayer();
    }

    public abstract String getTitle();

    public abstract int getLayoutId();

    public void bindViews() {
    }

    public void setupContent(Bundle savedInstanceState) {

        // Any subclass code that uses session assumes this host; with another activity session
        // stays null.
        if (getActivity() != null && getActivity() instanceof ExerciseActivity) {
            session = ((ExerciseActivity) getActivity()).exerciseController;
        }

        // Hidden until content is built; buildProgressBars makes the bar visible once its segments
        // are in place.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (containerView != null) {
            containerView.setVisibility(View.INVISIBLE);

        }

    }

    public void onCloseRequested() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before setupContent, because subclasses configure the views bound
        // here.
        bindViews();
        setupContent(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here and the isRegistered check in onCreate mean the fragment is registered
        // once whichever callback runs first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null bundle means recreation; an exit dialog brought back by the fragment manager
        // did not get the listener that showExitDialog attaches, so it is removed.
        if (savedInstanceState != null) {
            dismissExitDialog();
        }
    }

    protected void stopActionPlayer() {
        if (actionView != null) actionView.pause();
    }

    /**
     * setPausedState(true) marks statusDone, so onPause and onResume leave the pause alone while
     * the dialog is open; the dialog's dismiss callback is the only path back to running.
     */
    public void showExitDialog() {
        try {
            setPausedState(true);
            ExerciseExitDialog exitDialog = new ExerciseExitDialog();
            exitDialog.setExitListener(new ExerciseExitDialog.ExitListener() {
                @Override
                public void onSnooze() {
                    EventBus.getDefault().post(new ExitEvent(true));
                }

                @Override
                public void onClose(boolean restart) {
                    EventBus.getDefault().post(new CloseEvent(restart));
                }

                @Override
                public void onQuit() {
                    EventBus.getDefault().post(new ExitEvent());
                }

                @Override
                public void dismiss() {

                    setPausedState(false);
                }
            });
            // The tag must match the one dismissExitDialog searches for.
            exitDialog.show(getParentFragmentManager(), "DialogExit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onPause, this leaves the action player running and only pauses or resumes the
        // session timer.
        if (hidden) {
            pauseSession();
            actionStatus = statusStarted;
        } else {
            resumeSession();
            actionStatus = statusReady;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering in both onDestroyView and onDetach stops events from reaching a fragment
        // without a view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent event) {

        // Subclasses call super and then act on the tick; the base class only logs it.
        Log.d(getClass().getSimpleName(), "onTimerEvent: " + event.type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null for an unset transition leaves the fragment manager to its default
        // behaviour.
        if (transit == FragmentTransaction.TRANSIT_UNSET) {
            return null;
        }
        // Direction 0 is used when no arguments or no "switch_direction" entry were supplied.
        int direction = getArguments() != null ? getArguments().getInt("switch_direction") : 0;
        return createAnimation(enter, direction);
    }

    protected BasePlayer createPlayer(ActionFrames frames) {
        if (getActivity() != null && getActivity() instanceof ExerciseActivity)
            return ((ExerciseActivity) getActivity()).createFrameLoader(frames);

        return null;
    }

    protected Animation createAnimation(boolean enter, int mode) {
        if (getActivity() != null && getActivity() instanceof ExerciseActivity)
            return ((ExerciseActivity) getActivity()).createTransitionAnimation(enter, mode);

        return null;
    }

    protected boolean isHostFlagSet() {
        if (getActivity() != null && getActivity() instanceof ExerciseActivity)
            return ((ExerciseActivity) getActivity()).isFeatureEnabled();
        return false;
    }

    protected boolean isHostAltFlagSet() {
        if (getActivity() != null && getActivity() instanceof ExerciseActivity)
            return ((ExerciseActivity) getActivity()).isOptionEnabled();
        return false;
    }

    protected boolean hasStoredItems() {
        // True when the repository holds at least one stored item for this activity.
        return WorkoutRepository.getInstance().getStoredItems(getActivity()).size() != 0;
    }

    protected boolean isSessionReady() {
        if (isAdded()) {
            // All four parts must be present, because ChallengeFragment reads the current action
            // and exercise on every tick.
            if (session != null && session.actionList != null &&
                    session.getCurrentAction() != null && session.getCurrentExerciseVo() != null)
                return true;
        }
        return false;
    }

    protected boolean usesSessionTimer() {
        return false;
    }

    protected void pauseSession() {
        // Base fragments do not drive the global SessionTimer; subclasses opt in through
        // usesSessionTimer.
        if (!usesSessionTimer())
            return;

        SessionTimer.get().pause();
    }

    protected void resumeSession() {
        if (!usesSessionTimer())
            return;

        SessionTimer.get().resume();
    }

    protected void resumeActionPlayer() {
        if (actionView != null && !actionView.isPlaying())
            actionView.resume();
    }

    /**
     * Returns null before onCreateView or after the view is destroyed, so callers check each
     * result.
     */
    protected final View findViewSafe(int id) {

        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    protected void buildProgressBars(final ProgressBar progressBar, final ViewGroup progressContainer) {

        if (progressBar == null || progressContainer == null) {
            return;
        }

        // Posting defers the work until the bar is attached and the message queue reaches it,
        // after the current setup finishes.
        progressBar.post(new Runnable() {
            @Override
            public void run() {

                // Any exception, including a null session, is swallowed and the bar and container
                // stay invisible.
                try {
                    if (getActivity() == null || getContext() == null) {
                        return;
                    }

                    int progressActionsCount = session.actionList.size();
                    // Each action is 100 progress units, so the filled part shows completed
                    // actions, e.g. index 3 of 8 gives 300 of 800.
                    progressBar.setMax(progressActionsCount * 100);
                    progressBar.setProgress(session.getActionIndex() * 100);
                    progressBar.setSecondaryProgress(0);

                    // with fewer than 20 actions, add one segment view per action

                    if (progressActionsCount >= 20) {
                        progressContainer.setBackgroundColor(ContextCompat.getColor(progressBar.getContext(), ColorIds.progressBackground));
                    } else {
                        // Example: a 1080-pixel-wide screen and 7 actions give 1080 / 7 = 154
                        // after truncation.
                        int smallWidth = (int) ((float) getResources().getDisplayMetrics().widthPixels / (float) progressActionsCount);
                        for (int i = 0; i < progressActionsCount; i++) {
                            View progressItem = LayoutInflater.from(getActivity()).inflate(LayoutIds.progressItem, null);
                            if (i == 0) {
                                progressItem.setLayoutParams(new ViewGroup.LayoutParams(smallWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                                // The first segment has no divider to its left.
                                progressItem.findViewById(ViewIds.itemDivider).setVisibility(View.GONE);
                            } else if (i == (progressActionsCount - 1)) {
                                // The last segment takes the rounding remainder: 1080 - 6 * 154 =
                                // 156, so the segments fill the full width.
                                int nuWith = getResources().getDisplayMetrics().widthPixels - (progressActionsCount - 1) * smallWidth;
                                progressItem.setLayoutParams(new ViewGroup.LayoutParams(nuWith, ViewGroup.LayoutParams.MATCH_PARENT));
                            } else {
                                progressItem.setLayoutParams(new ViewGroup.LayoutParams(smallWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                            }

                            progressContainer.addView(progressItem);
                        }

                    }

                    progressBar.setVisibility(View.VISIBLE);
                    progressContainer.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });

    }

    protected void setupProgressContainer(ViewGroup progressContainer) {
    }

    protected void dismissExitDialog() {
        // Remove an exit dialog that was restored from saved state
        FragmentManager fragmentManager = getParentFragmentManager();
        // Returns without changes when there is no parent manager.
        if (fragmentManager == null) {
            return;
        }

        Fragment f = fragmentManager.findFragmentByTag("DialogExit");
        if (f instanceof ExerciseExitDialog) {
            // Only a fragment of the exit dialog type under that tag is removed.
            fragmentManager.beginTransaction().remove(f).commit();
        }
    }

    protected void setPausedState(boolean paused) {

        if (paused) {
            // statusDone shields this pause from onPause and onResume until the matching call with
            // false.
            actionStatus = statusDone;
            pauseSession();
            stopActionPlayer();
        } else {
            resumeSession();
            resumeActionPlayer();
            // Set after resuming so that a following onPause records a fresh lifecycle pause.
            actionStatus = statusReady;
        }
    }


}
