/*
 * Shows the current exercise's name, count or duration, description and frame animation from the
 * session, with an optional button that plays its web video inline. setupContent first calls
 * restoreState to fill the content fields and watchStatus, then pushes those fields into whichever
 * views exist. watchStatus and the single watchSession player drive the toggle between the ready
 * and watching layouts. toggleWatchStatus flips that state, and startWatch builds the player once.
 * The player's load callbacks either show the video through onWatchFinished or tear it down
 * through onWatchCancelled. onStop pauses playback, and onDestroy releases the player.
 */
package app.exercise;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.firebase.WebVideoPlayer;
import workout.progress.ActionTitleInfo;
import analytics.AnalyticsLogger;
import util.SessionInfo;

import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;

public class InfoScreen extends ActionFragment implements View.OnClickListener {

    // Video
    protected WebVideoPlayer watchSession;
    /**
     * Zero means not watching, and toggleWatchStatus sets it to 1. It is saved under
     * state_watch_status, and setupContent resumes watching for any non-zero value.
     */
    protected int watchStatus = 0;
    /**
     * Copied from the session's current stat in restoreState. When empty, the watch button is
     * hidden and setupContent stops before any watching state is applied.
     */
    protected String videoUrl;

    // UI
    protected ConstraintLayout infoLayout;
    protected View primaryButton;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView detailText;
    protected ViewGroup overlay;
    protected View watchButton;
    protected ImageView watchIcon;
    protected TextView watchLabel;
    /**
     * Holds the video while it plays. showWatching and showReadyState swap it with actionView, so
     * only one of the two is visible.
     */
    protected ViewGroup loadingContainer;

    // Content
    protected boolean isDetailsShown;
    /**
     * Copied from session.isTimed(). It chooses between a duration title such as "Plank 30s" and a
     * count title.
     */
    protected boolean isWatchPlaying;
    protected String titleValue;
    protected String subtitleValue;
    protected String detailValue;
    protected ActionListVo actionVo;
    protected ActionFrames actionFrames;

    @Override
    public void bindViews() {
        super.bindViews();
        actionView = (ActionPlayView) findViewSafe(ViewIds.info_action_play_view);
        containerView = (LinearLayout) findViewSafe(ViewIds.info_container_view);
        progressBar = (ProgressBar) findViewSafe(ViewIds.info_progress_bar);
        primaryButton = findViewSafe(ViewIds.primary_button);
        titleText = (TextView) findViewSafe(ViewIds.info_title_text);
        subtitleText = (TextView) findViewSafe(ViewIds.info_subtitle_text);
        detailText = (TextView) findViewSafe(ViewIds.detail_text);
        overlay = (ViewGroup) findViewSafe(ViewIds.overlay);
        watchButton = findViewSafe(ViewIds.watch_button);
        watchIcon = (ImageView) findViewSafe(ViewIds.watch_icon);
        watchLabel = (TextView) findViewSafe(ViewIds.watch_label);
        loadingContainer = (ViewGroup) findViewSafe(ViewIds.loading_container);
        infoLayout = (ConstraintLayout) findViewSafe(ViewIds.info_layout);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_info;
    }

    @Override
    public String getTitle() {
        return "Info";
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        restoreState(savedInstanceState);
        setupProgressContainer(infoLayout);
        if (actionView != null) {
            bindFrames();
        }
        if (primaryButton != null) {
            primaryButton.setOnClickListener(this);
        }
        if (titleText != null) {
            titleText.setText(titleValue);
        }
        if (subtitleText != null) {
            if (!TextUtils.isEmpty(subtitleValue)) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(subtitleValue);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
        }
        if (detailText != null) {
            detailText.setText(detailValue);
        }
        if (actionView != null) {
            actionView.setOnClickListener(this);
        }
        if (isDetailsShown) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            if (containerView != null) containerView.setVisibility(View.VISIBLE);
            buildProgressBars(progressBar, containerView);
        } else {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (containerView != null) containerView.setVisibility(View.GONE);
        }

        if (watchButton != null) {
            // With no video URL the button stays INVISIBLE rather than GONE, so it still takes up
            // layout space. The early return also skips resuming playback even if a saved
            // watchStatus is non-zero.
            if (!TextUtils.isEmpty(videoUrl)) {
                watchButton.setVisibility(View.VISIBLE);
                watchButton.setOnClickListener(this);
            } else {
                watchButton.setVisibility(View.INVISIBLE);
                showReadyState();
                return;
            }
        }
        // A non-zero status, for example one restored after rotation, switches the layout to
        // watching and calls startWatch. startWatch reuses an existing player or builds a new one.
        if (watchStatus == 0) {
            showReadyState();
        } else {
            showWatching();
            retryLoad();
        }
    }

    @Override
    public void onCloseRequested() {
        AnalyticsLogger.INSTANCE.logInfoClose();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.primary_button) {
            onPrimaryClick();
        } else if (id == ViewIds.watch_button) {
            toggleWatchStatus();
        } else if (id == ViewIds.info_action_play_view) {
            onLoadError();
        }
    }

    protected void onPrimaryClick() {
        onCloseRequested();
    }

    /**
     * Reads actionVo, which is only set by restoreState, so this must not be called before
     * setupContent.
     */
    protected int getActionId() {
        return actionVo.actionId;
    }

    protected String getVideoUrl() {
        return videoUrl;
    }

    protected void onLoadError() {

    }

    protected void onLoadSuccess() {

    }

    private void retryLoad() {
        startWatch();
    }

    /***
     * User clicked on 'Watch' button
     */
    protected void toggleWatchStatus() {
        if (watchStatus == 0) {
            watchStatus = 1;
            showWatching();
            startWatch();
        } else {
            watchStatus = 0;
            showReadyState();
            if (watchSession != null) {
                watchSession.pausePlayback();
            }
        }
    }

    protected void showReadyState() {
        // Skipped when isAdded() is false, so late callbacks do not touch views that are gone.
        if (!isAdded()) return;
        if (watchLabel != null) watchLabel.setText(getString(StringIds.watch_label_idle));
        if (watchIcon != null) watchIcon.setImageResource(DrawableIds.watch_icon_idle);
        if (watchButton != null) watchButton.setBackgroundResource(DrawableIds.watch_button_idle_bg);
        if (loadingContainer != null) loadingContainer.setVisibility(View.GONE);
        if (actionView != null) actionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state_watch_status", watchStatus);
    }

    /**
     * The status comes from the saved state first, then from the info_watch_status argument, then
     * falls back to 0. Text example: name "Squat" with time 15 gives the title "Squat x 15". If
     * the stat alternates and is not timed, the subtitle is the half-count label plus " x 7",
     * because integer division gives 15/2 = 7. A timed stat gives "Squat 15s" and no subtitle.
     */
    protected void restoreState(Bundle savedInstanceState) {
        BaseBundle arguments = getArguments();
        if (savedInstanceState != null) {
            watchStatus = savedInstanceState.getInt("state_watch_status");
        } else if (arguments != null) {
            watchStatus = arguments.getInt("info_watch_status", 0);
        } else {
            watchStatus = 0;
        }
        ActionTitleInfo titleInfo = session.getCurrentStat();
        actionVo = session.getCurrentAction();
        isWatchPlaying = session.isTimed();
        if (titleInfo.alternate && !isWatchPlaying) {
            subtitleValue = getString(StringIds.half_count_label) + " x " + actionVo.time / 2;
        } else {
            subtitleValue = null;
        }
        titleValue = titleInfo.name + " x " + actionVo.time;
        if (isWatchPlaying) {
            titleValue = titleInfo.name + " " + actionVo.time + "s";
        }
        detailValue = titleInfo.description;
        videoUrl = session.getCurrentStat().videoUrl;
        actionFrames = session.getActionFrames(session.getCurrentAction().actionId);
        isDetailsShown = true;
    }

    /***
     * Start watching a video
     */
    protected void startWatch() {
        // Needs both isAdded() and a non-null getActivity() because the player is built from it.
        if (!isAdded() || getActivity() == null) return;
        // An existing player means the video is already loaded, so only the layout is switched and
        // no second player is created.
        if (watchSession != null) {
            showWatching();
            return;
        }
        // Load video
        watchSession = new WebVideoPlayer(getActivity(), getActionId(), getVideoUrl(), SessionInfo.INSTANCE.getPlayerMode());
        watchSession.load(loadingContainer, new WebVideoPlayer.PlayerCallback() {
            @Override
            public void onLoaded() {
                // A successful load fires the onLoadSuccess hook and keeps the watching layout.
                // Both steps are skipped if the fragment has been detached.
                onWatchFinished();
            }

            @Override
            public void onFailed() {
                onWatchCancelled();
            }
        });
    }

    /**
     * Runs when the player reports failure. It resets the UI and status to idle and calls
     * openInYoutube on the player before releasing it. Clearing watchSession lets the next watch
     * press build a fresh player instead of reusing the failed one.
     */
    protected void onWatchCancelled() {
        showReadyState();
        watchStatus = 0;// reset
        if (watchSession != null) {
            watchSession.openInYoutube();
            watchSession.release();
            watchSession = null;// reset
        }
        hideOverlay();
    }

    protected void onWatchFinished() {
        if (!isAdded()) return;
        onLoadSuccess();
        showWatching();
    }

    protected void showWatching() {
        // Mirrors showReadyState by swapping the frame animation for the video container, with the
        // same guard against running after detach.
        if (!isAdded()) return;
        if (watchLabel != null) watchLabel.setText(getString(StringIds.watch_label_active));
        if (watchIcon != null) watchIcon.setImageResource(DrawableIds.watch_icon_active);
        if (watchButton != null) watchButton.setBackgroundResource(DrawableIds.watch_button_active_bg);
        if (actionView != null) actionView.setVisibility(View.GONE);// hide
        if (loadingContainer != null) loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Called only after setupContent has checked that actionView is not null. Without frames for
     * the action, the animation view is left empty.
     */
    protected void bindFrames() {
        if (actionFrames != null) {
            actionView.setPlayer(createPlayer(actionFrames));
            actionView.play(actionFrames);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused here but the player is kept until onDestroy releases it.
        if (watchSession != null) {
            watchSession.pausePlayback();
        }
    }


    /**
     * Guarded by isAdded() because onWatchCancelled can run from a late player callback.
     */
    public void hideOverlay() {
        if (!isAdded()) return;
        if (overlay != null) overlay.setVisibility(View.GONE);
    }

    @Override
    protected Animation createAnimation(boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watchSession != null) {
            // Nulling the player after release means a later startWatch builds a new one instead
            // of using a released player.
            watchSession.release();
            watchSession = null;
        }
    }
}
