/*
 * Shows a paused exercise: the frame animation, the exercise name, its duration or count, and its
 * position in the workout list. It also offers three buttons whose clicks post events on the
 * default EventBus for another part of the app to handle. setupContent binds everything from the
 * shared session, but stops after the background step when the session is not ready yet.
 * onCloseRequested posts the same PlayEvent as the replay_button click.
 */
package app.exercise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import event.ActionRequestEvent;
import event.PlayEvent;
import event.ReplayEvent;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils;

import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;

public class PauseScreen extends ActionFragment implements View.OnClickListener {

    protected TextView replayButton;// Back button
    protected TextView counterText;
    protected CardView cardView;
    protected ViewGroup containerView2;
    protected View stopButton;
    protected TextView backButton;// Replay
    protected TextView elapsedText;
    protected TextView progressText;
    /**
     * Set to the wall-clock time each time setupContent runs. This class does not read it again.
     */
    protected long startTimeMillis;

    @Override
    public void bindViews() {
        progressBar = (ProgressBar) findViewSafe(ViewIds.pause_progress_bar);
        containerView = (LinearLayout) findViewSafe(ViewIds.pause_container_view);
        replayButton = (TextView) findViewSafe(ViewIds.replay_button);
        counterText = (TextView) findViewSafe(ViewIds.counter_text);
        actionView = (ActionPlayView) findViewSafe(ViewIds.pause_action_play_view);
        cardView = (CardView) findViewSafe(ViewIds.card_view);
        containerView2 = (ViewGroup) findViewSafe(ViewIds.container);
        stopButton = findViewSafe(ViewIds.stop_button);
        backButton = (TextView) findViewSafe(ViewIds.back_button);
        elapsedText = (TextView) findViewSafe(ViewIds.elapsed_text);
        progressText = (TextView) findViewSafe(ViewIds.progress_text);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_pause;
    }

    @Override
    public String getTitle() {
        return "Pause";
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        try {
            int backgroundRes = getBackgroundRes();
            if (backgroundRes > 0) {
                containerView2.setBackgroundResource(backgroundRes);
            }
            setupProgressContainer(containerView2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When the session is not ready, every step below is skipped, including the click
        // listeners, so the buttons stay inert.
        if (isSessionReady() == false) {// Session not ready yet?
            return;
        }
        // OutOfMemoryError is caught so that decoding large frame images cannot crash the pause
        // screen. Only the animation is lost.
        try {
            ActionFrames frames = session.getActionFrames(session.getCurrentAction().actionId);
            actionView.setPlayer(createPlayer(frames));
            actionView.play(frames);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (replayButton != null) {
            replayButton.setOnClickListener(this);
        }
        if (counterText != null) {
            counterText.setText(session.getCurrentStat().name);
        }
        if (elapsedText != null) {
            String elapsedString;
            // A timed action shows its seconds as a formatted time, so 45 becomes
            // formatTime(45000) in milliseconds. A counted action shows "x 12".
            if (session.isTimed()) {
                elapsedString = TimeUtils.formatTime(session.getCurrentAction().time * 1000);
            } else {
                elapsedString = "x " + session.getCurrentAction().time;
            }
            elapsedText.setText(elapsedString);
        }
        if (progressText != null) {
            int totalCount = session.actionList.size();
            // The action index is zero-based, so index 2 in a list of 8 actions shows the progress
            // label followed by "3/8".
            progressText.setText(getString(StringIds.progress_label) + " " + (session.getActionIndex() + 1) + "/" + String.valueOf(totalCount));
        }
        if (stopButton != null) {
            stopButton.setOnClickListener(this);
        }
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        buildProgressBars(progressBar, containerView);
    }

    @Override
    public void onCloseRequested() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.replay_button) {
            onBackClick();
        } else if (id == ViewIds.stop_button) {
            onStopClick();
        } else if (id == ViewIds.back_button) {
            onReplayClick();
        }
    }

    /**
     * Can be overridden to return 0 or less, which leaves the layout's own background in place.
     */
    protected int getBackgroundRes() {
        return DrawableIds.pause_background;
    }

    protected void onReplayClick() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReplayEvent());
    }

    protected void onStopClick() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionRequestEvent());
    }

    protected void onBackClick() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent());
    }

    @Override
    protected Animation createAnimation(boolean enter, int nextAnim) {
        return null;
    }
}
