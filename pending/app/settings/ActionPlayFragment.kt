/*
 * Plays a workout in which one video file holds every action back to back, and a list of segment
 * boundaries in seconds maps the playback position to the current action. initCountdown picks the
 * segment list and video for the current day or session index, then builds the player and starts a
 * background decode of a preview frame. A one-second resumeRunnable loop then advances progressSec
 * and actionCounter, refreshes the counters, switches actions at boundaries and detects the end.
 * The start button, play toggle, previous/next seeks, host calls and EventBus events all go
 * through setPlayState, pausePlayback and seekToMs, while canShowPlayer keeps playback paused
 * whenever overlays or dialogs cover the view.
 */
package app.settings

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.media3.common.Format
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.base4.DrawableSpan
import app.prefs.TestAbHelper
import app.session.ActionSession
import app.snackbar.SnackbarHelper
import app.strings.StringDecoder
import app.ui.UiUtils
import app.workout.WorkoutParams
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.WorkoutVo
import e1.Q_2
import event.PauseToActionEvent
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.math.abs
import kotlin.math.roundToInt
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import X0.MediaItem
import X0.Player
import X0.Tracks
import X0.VideoSize
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivityV2
import com.google.gson.avo.module.WorkoutData
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LayoutHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LikeDislikeHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThresholdTable
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VideoFileResolver
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ViewVisibilityController
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.views.SegmentedProgressView

/**
 * Most session, logging and finish steps run only when the host activity is an ActionActivity; the
 * host also becomes the listener when it implements ActionPlayListener.
 */
class ActionPlayFragment : Fragment() {

    /**
     * These are bundle keys shared by onSaveInstanceState and onCreate, so each pair must resolve
     * to the same decoded key.
     */
    companion object {
        private val KEY_PROGRESS_SEC = StringDecoder.decode("", "")
        private val KEY_COUNTER = StringDecoder.decode("", "")
        private val KEY_ACTION_INDEX = StringDecoder.decode("", "")
        private val KEY_WAS_PLAYING = StringDecoder.decode("", "")
        private val KEY_PAUSED = StringDecoder.decode("", "")

        /**
         * Only an empty arguments bundle is attached; the fragment reads everything else from the
         * host activity and from saved instance state.
         */
        fun newInstance(): ActionPlayFragment {
            val fragment = ActionPlayFragment()
            fragment.arguments = Bundle()
            return fragment
        }

    }

    private var footerView: View? = null
    private var loadingView: View? = null

    //视频
    private var previewImage: ImageView? = null
    /**
     * The player is created in applyAspectFromVideo, which releases any previous one first. It is
     * released again in onDestroyView, unless the host is still running normally, and in
     * onDestroy.
     */
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var isReleased = false
    /**
     * This is true once the player is believed to be running. resumeRunnable ticks progress only
     * while both this and isPlayRequested are set, so a player that has been asked to play but has
     * not started does not advance the timer.
     */
    private var isPlaybackActive = false
    /**
     * A previous/next seek sets this flag. It is cleared by endSeek once the player reports state
     * 3 within 100 ms of seekTargetMs, or directly by onPause. While it is set, navigation is
     * dimmed and further seeks are refused.
     */
    private var isSeeking = false
    private var seekTargetMs = 0L
    private var countdown: ViewVisibilityController? = null
    private val likeHelper = LikeDislikeHelper()
    /**
     * This flag makes onVideoReady park the first frame only once per player. It is reset whenever
     * applyAspectFromVideo builds a new player.
     */
    private var isStartFrameShown = false
    private var executor: ExecutorService? = null
    private var pendingFuture: Future<*>? = null
    /**
     * This flag makes setVideoSizeFromPlayer fit the layout once per player, although several
     * listener callbacks call it. It is set only after the fit succeeds.
     */
    private var isVideoSized = false
    /**
     * This is set when the preview fade finishes; after that, hidePreview returns at once.
     */
    private var isPreviewHidden = false

    /**
     * These cache the values last written to the UI, and -1 forces the first write. They let the
     * one-second loop skip redundant setText calls and duplicate onNextAction notifications.
     */
    private var lastActionIndex = -1
    private var lastProgressShown = -1
    private var lastCounterShown = -1
    private var lastSecondsShown = -1

    /**
     * This is set when the video runs out before the last segment time. tickProgress then counts
     * seconds itself instead of reading the player position. Seeking, starting playback and
     * finishing the workout clear it.
     */
    private var isEndReached = false
    /**
     * This is the playing state the UI has asked for, as shown by the play/pause icon.
     * isPlaybackActive tracks whether the player has actually started.
     */
    private var isPlayRequested = false
    /**
     * These are exercise seconds shown in timeText and passed to the session's recordTime. It
     * grows only from forward playback in tickProgress, so seconds skipped by a forward seek are
     * not added and a backward seek does not reduce it.
     */
    private var actionCounter = 0
    /**
     * This is the position on the workout timeline in whole seconds. It is compared with
     * segmentTimes to choose the action and to detect the end.
     */
    private var progressSec = 0
    private var actionIndex = 0
    private var workoutVo: WorkoutVo? = null
    private var actionParams: WorkoutParams? = null
    private var listener: ActionPlayListener? = null

    //当前动作的session
    private var session: ActionSession? = null

    private var fragmentView: View? = null
    /**
     * These are segment boundaries in seconds, set in initCountdown. The last entry serves as the
     * total length for the progress bar and as the finish threshold in checkFinished.
     */
    private var segmentTimes: List<Int>? = null
    private var rootContainer: ViewGroup? = null
    /**
     * This table is built from segmentTimes. Its getTimesMs values are used as millisecond seek
     * targets, and indexForSecond maps progressSec to an action index.
     */
    private var thresholdTable: ThresholdTable? = null

    private var videoContainer: View? = null
    private var actionPlayView: ActionPlayView? = null
    private var pausedOverlay: View? = null
    private var playingControls: View? = null
    private var segmentedProgress: SegmentedProgressView? = null

    private var closeButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var rotateButton: ImageView? = null
    private var restartButton: ImageView? = null
    private var likeButton: ImageView? = null
    private var dislikeButton: ImageView? = null
    private var playPauseIcon: ImageView? = null

    private var prevContainer: LinearLayout? = null
    private var nextContainer: LinearLayout? = null
    private var playContainer: LinearLayout? = null

    private var toastContainer: FrameLayout? = null

    private var titleView: TextView? = null
    private var timeText: TextView? = null
    private var titleText: TextView? = null
    private var detailText: TextView? = null
    private var countdownText: TextView? = null
    private var startButton: TextView? = null

    /**
     * Both handlers post to the main looper, so all delayed work here runs on the UI thread.
     * onPause removes every pending callback from both.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val workHandler = Handler(Looper.getMainLooper())

    /**
     * This marks playback that the fragment paused itself: on lost visibility, when hidden, on a
     * host pause or in onPause. resumeRunnable and onHiddenChanged resume when it is set and the
     * player can be shown again.
     */
    private var pausedByUser = false
    /**
     * This is a one-shot guard, so the host's finish call and the time recording in checkFinished
     * happen at most once.
     */
    private var isWorkoutFinished = false
    /**
     * This is true while the start overlay waits for its button. In that phase the first frame is
     * held paused, resumeRunnable only reschedules itself, and taps on the video are ignored. The
     * start button or a restored position clears it.
     */
    private var isAutoStart = true
    /**
     * This is the restore target in milliseconds, because onCreate stores saved seconds × 1000. A
     * non-null value means a restore seek is still outstanding.
     */
    private var initialSec: Int? = null
    /**
     * This counter is shared by seekWhenReady and finishSeek. After 30 attempts 200 ms apart,
     * about 6 seconds, the restore is abandoned.
     */
    private var seekRetries = 0
    /**
     * This holds whether playback was running when state was saved. finishSeek or onResume uses it
     * to resume once the restore seek lands.
     */
    private var pausedFlag = false
    /**
     * While this is true, tickProgress does nothing and resumeRunnable does not start the player.
     * During a restore setPlayState is also ignored, so the timeline cannot move before the seek
     * settles.
     */
    private var seekPending = false
    /**
     * finishSeek sets this when it resumes a restored session. onResume then takes the short path
     * without the start overlay, and the next setPlayState clears it.
     */
    private var isRestoredPlaying = false
    /**
     * This is saved to the bundle. It changes only after the start button has been used, so a
     * player that is merely holding its first frame is never saved as playing.
     */
    private var wasPlaying = false

    /**
     * This is the one-second heartbeat, first posted by onResume and removed by onPause. Every
     * path ends by rescheduling itself, so it keeps running as long as the fragment is resumed.
     */
    private val resumeRunnable = object : Runnable {
        override fun run() {
            if (!isAdded) {
                return
            }
            // When the fragment is covered or invisible, a requested playback is paused and
            // flagged, so a later tick can resume it.
            if (!canShowPlayer()) {
                if (isPlayRequested) {
                    pausePlayback()
                    pausedByUser = true
                }
                workHandler.postDelayed(this, 1000L)
                return
            }
            // Before the start button is pressed, progress must not advance, so the loop only
            // waits.
            if (isAutoStart) {
                workHandler.postDelayed(this, 1000L)
                return
            }
            // This resumes playback the fragment paused itself. It is skipped while a restore
            // target is pending, because finishSeek decides whether to resume in that case.
            if (!isPlayRequested && pausedByUser && initialSec == null) {
                setPlayState(true)
                pausedByUser = false
            }
            // If play was requested but the player has not started, m() is retried here whenever
            // l() reports 3.
            if (isPlayRequested && !isAutoStart && !seekPending) {
                try {
                    val p = player
                    if (p != null && !p.isPlaying && p.l() == 3) {
                        p.m()
                        isPlaybackActive = true
                    }
                } catch (_: Exception) {
                }
            }
            // The end-reached branch keeps counting after the video has stopped, so the timeline
            // still reaches the last segment time and checkFinished can fire.
            if (isPlayRequested && isPlaybackActive) {
                tickProgress()
                syncActionIndex()
                updateCounterAndProgress()
                checkFinished()
            } else if (isEndReached && canShowPlayer()) {
                tickProgress()
                syncActionIndex()
                updateCounterAndProgress()
                checkFinished()
            }
            workHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * This is the long-side/short-side screen ratio above which initCountdown applies insets.
     * applyInsetsTo then narrows the video container to a 2:1 area.
     */
    private val aspectThreshold = 2.0F

    /**
     * Failures are swallowed so that click handlers calling this still carry out their main
     * action.
     */
    private fun hideControls() {
        try {
            countdown?.hide()
        } catch (_: Exception) {
        }
    }

    /**
     * Returns true only when the fragment's view is attached, visible and has a non-empty
     * on-screen rectangle. For an ActionActivity host, no tagged pause fragment, OverlayFragment
     * or DialogFragment may be visible either. Every pause and resume decision in this class
     * consults it.
     */
    private fun canShowPlayer(): Boolean {
        if (!isAdded) {
            return false
        }
        if (!isVisible) {
            return false
        }
        val root = fragmentView ?: return false
        if (!root.isShown) {
            return false
        }
        try {
            val rect = Rect()
            if (!root.getGlobalVisibleRect(rect) || rect.width() <= 0) {
                return false
            }
            if (rect.height() <= 0) {
                return false
            }
        } catch (_: Exception) {
            return false
        }
        // The host checks run only for an ActionActivity that is neither finishing nor destroyed.
        val host = activity
        if (host is ActionActivity) {
            try {
                if (!host.isFinishing && !host.isDestroyed) {
                    val manager = host.supportFragmentManager
                    val pauseFragment = manager.findFragmentByTag(StringDecoder.decode("", ""))
                    if (pauseFragment != null && pauseFragment.isVisible) {
                        return false
                    }
                    try {
                        // Errors while scanning for overlays are ignored, so the DialogFragment
                        // scan below still runs.
                        for (fragment in manager.fragments) {
                            if (fragment !== this && fragment.isVisible && fragment is OverlayFragment) {
                                return false
                            }
                        }
                    } catch (_: Exception) {
                    }
                    for (fragment in manager.fragments) {
                        if (fragment is DialogFragment && fragment.isVisible) {
                            return false
                        }
                    }
                    // A second tagged fragment is judged by its dialog: a missing fragment, a
                    // missing dialog or a dialog that is not showing all allow playback.
                    val dialogFragment = manager.findFragmentByTag(
                        StringDecoder.decode("", "")
                    ) as? DialogFragment ?: return true
                    val dialog = dialogFragment.dialog ?: return true
                    if (!dialog.isShowing) {
                        return true
                    }
                }
                // This is reached when the host is finishing or destroyed, or when the tagged
                // dialog is showing.
                return false
            } catch (_: Exception) {
            }
        }
        // Hosts other than ActionActivity, and exceptions raised during the host checks, end here
        // and allow playback.
        return true
    }

    /**
     * Moves to the previous or next boundary chosen by findTarget from the current second. The
     * function returns true only when a seek was issued; the prev/next click handlers notify the
     * listener only in that case. Nothing moves without the player, with empty timings or while
     * another seek is in flight.
     */
    private fun seekToAction(isPrevious: Boolean): Boolean {
        var moved = false
        val table = thresholdTable
        if (table != null) {
            val timings = table.getTimesMs()
            if (timings != null) {
                if (player == null) {
                    return false
                }
                if (timings.isEmpty()) {
                    return false
                }
                if (isSeeking) {
                    return false
                }
                // The position comes from progressSec rather than from the player. For example, at
                // 42 s findTarget receives 42000.
                val positionMs = progressSec * 1000
                val target = thresholdTable?.findTarget(isPrevious, positionMs)
                if (target != null) {
                    val targetMs: Int = target
                    try {
                        val previousIndex = actionIndex
                        var actionValue = 0
                        try {
                            // The current action's progress value is read before the index
                            // changes, so a skip is logged against the action being left.
                            actionValue = session?.getProgress()?.value ?: 0
                        } catch (_: Exception) {
                        }
                        // isSeeking is raised before the seek, so the state-3 callback can match
                        // seekTargetMs and call endSeek. Navigation stays dimmed until then.
                        isSeeking = true
                        seekTargetMs = targetMs.toLong()
                        setNavEnabled(false)
                        countdown?.show()
                        seekToMs(targetMs)
                        val sec = targetMs / 1000
                        progressSec = sec
                        // If the table is missing, the previous actionIndex is kept. Setting
                        // lastActionIndex as well stops syncActionIndex from sending a second
                        // onNextAction for this move.
                        val index = thresholdTable?.indexForSecond(sec) ?: actionIndex
                        actionIndex = index
                        lastActionIndex = index
                        // The host session gets the new index and its refresh/reload flags, so the
                        // session and the title refreshed below follow the jump.
                        val host = activity as? ActionActivity
                        if (host != null) {
                            val current = host.getSession()
                            if (current != null) {
                                current.setIndex(index)
                                try {
                                    current.setNeedRefresh(true)
                                    current.setNeedReload(true)
                                } catch (_: Exception) {
                                }
                            }
                        }
                        updateBaseInfo()
                        refreshLikeUi()
                        updateCounterAndProgress()
                        // A skip is logged only for forward moves, and only when the action left
                        // behind had a positive progress value.
                        if (!isPrevious && actionParams != null && actionValue > 0) {
                            WorkoutTracker.logSkip(
                                requireContext(),
                                actionParams!!.getWorkoutId(),
                                actionParams!!.getDay(),
                                previousIndex,
                                actionValue
                            )
                        }
                        // When a forward jump lands on the end of the timeline, the workout
                        // finishes at once instead of waiting for the next tick.
                        if (!isPrevious) {
                            if (thresholdTable?.isAtEnd(targetMs) == true) {
                                checkFinished()
                            }
                        }
                        moved = true
                    } catch (_: Exception) {
                        // If any step fails, navigation is unlocked again so the buttons do not
                        // stay disabled.
                        endSeek()
                    }
                }
            }
        }
        return moved
    }

    /**
     * This is the counterpart of the locking at the start of seekToAction. It is called after a
     * matched state-3 callback or when a seek fails.
     */
    private fun endSeek() {
        isSeeking = false
        setNavEnabled(true)
    }

    /**
     * This is the common pause path: the icon, the player, the countdown controller and the
     * session's recorded time are all updated together.
     */
    private fun pausePlayback() {
        // Only a pause of real playback after the start button counts as "was playing". Pausing
        // the held first frame does not.
        if (isPlayRequested && !isAutoStart) {
            wasPlaying = true
        }
        isPlayRequested = false
        playPauseIcon?.setImageResource(R.drawable.ic_play_progress_play)
        try {
            player?.pause()
        } catch (_: Exception) {
        }
        // The countdown controller is told about the pause, so it can show its paused controls.
        countdown?.onPlaybackPaused()
        if (isAdded) {
            val host = activity as? ActionActivity
            if (host != null) {
                try {
                    // The elapsed counter is handed to the host session on every pause, so time
                    // spent so far is recorded even if the workout is never finished.
                    host.getSession()?.recordTime(actionCounter)
                } catch (_: Exception) {
                }
            }
        }
    }

    // 显示首帧后暂停，等待开始
    private fun onVideoReady() {
        // This only applies during the start-overlay phase, and only once per player.
        if (!isAutoStart) {
            return
        }
        if (isStartFrameShown) {
            return
        }
        // Polling stops if the player is gone. Otherwise it continues every 50 ms until l()
        // reports 3, the start phase ends or the frame has been parked.
        val p = player ?: return
        val ready = try {
            p.l() == 3
        } catch (_: Exception) {
            false
        }
        // Once ready, k(1L) and pause park the video on its opening frame, and the static preview
        // image is faded out.
        if (ready) {
            try {
                p.k(1L)
            } catch (_: Exception) {
            }
            try {
                p.pause()
            } catch (_: Exception) {
            }
            isStartFrameShown = true
            hidePreview()
            return
        }
        workHandler.postDelayed({ onVideoReady() }, 50L)
    }

    /**
     * Fitting is posted to the play view's message queue instead of running inside the size
     * callback.
     */
    private fun applyAspect(w: Int, h: Int) {
        val host = actionPlayView ?: return
        host.post {
            LayoutHelper.fitVideo(host, playerView, w, h)
            try {
                previewImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Any move clears isEndReached, so tickProgress goes back to reading the player position.
     */
    private fun seekToMs(ms: Int) {
        isEndReached = false
        try {
            player?.k(ms.toLong())
        } catch (_: Exception) {
        }
    }

    /**
     * Seeks to the start time of an action index. The caller updates actionIndex only when this
     * returns true. The index is clamped: with 5 timings, 7 becomes 4 and -1 becomes 0.
     */
    private fun applyIndex(index: Int): Boolean {
        val table = thresholdTable ?: return false
        val timings = table.getTimesMs() ?: return false
        if (player == null) {
            return false
        }
        if (timings.isEmpty()) {
            return false
        }
        // For example, with a timing of 63500 ms, progressSec becomes 63 because of integer
        // division.
        val ms = timings[index.coerceIn(0, timings.size - 1)]
        return try {
            seekToMs(ms)
            progressSec = ms / 1000
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Disabled nav buttons are drawn at half opacity while a seek is in progress.
     */
    private fun setNavEnabled(enabled: Boolean) {
        prevContainer?.isEnabled = enabled
        nextContainer?.isEnabled = enabled
        val alpha = if (enabled) 1.0F else 0.5F
        prevContainer?.alpha = alpha
        nextContainer?.alpha = alpha
    }

    /**
     * Sets the requested play state and drives the player and icon to match. Pausing also notifies
     * the listener through onPauseRequested.
     */
    private fun setPlayState(playing: Boolean) {
        // While a restore seek is pending, play requests are dropped, so the timeline stays at the
        // restore point until finishSeek completes.
        if (seekPending && initialSec != null) {
            return
        }
        isPlayRequested = playing
        // As in pausePlayback, wasPlaying is tracked only after the start button has been pressed.
        if (!isAutoStart) {
            wasPlaying = playing
        }
        playPauseIcon?.setImageResource(
            if (playing) R.drawable.ic_play_progress_pause else R.drawable.ic_play_progress_play
        )
        if (playing) {
            isEndReached = false
        }
        if (isRestoredPlaying) {
            isRestoredPlaying = false
        }
        // After m(), isPlaybackActive stays false until awaitPlaybackStart confirms that the
        // player is running. This keeps the loop from ticking against a player that has not
        // started.
        if (isPlayRequested) {
            try {
                player?.m()
            } catch (_: Exception) {
            }
            isPlaybackActive = false
            awaitPlaybackStart()
        } else {
            try {
                player?.pause()
            } catch (_: Exception) {
            }
            // A pause through this path also goes to the listener, as the close button does.
            listener?.onPauseRequested()
            isPlaybackActive = false
        }
    }

    /**
     * Replaces the play view's children with a new PlayerView and swaps in a new ExoPlayer for the
     * file. It also wires the player listener that drives sizing, restore seeks, end handling and
     * preview hiding. All errors are swallowed, which leaves the view without a player.
     */
    private fun applyAspectFromVideo(file: File) {
        try {
            val pv = PlayerView(requireContext())
            pv.useController = false
            pv.resizeMode = 4
            pv.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Removing all children also drops any earlier PlayerView, so only the new one stays
            // attached.
            actionPlayView?.removeAllViews()
            actionPlayView?.addView(pv)
            playerView = pv
            loadPreviewFrame(file)

            // Small buffers and no back buffer keep memory low; the values are the minimum,
            // maximum, playback and rebuffer durations in milliseconds.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(500, 3000, 250, 250)
                .setBackBuffer(0, false)
                .build()

            val exo = ExoPlayer.Builder(requireContext())
                .setLoadControl(loadControl)
                .build()

            // The old player is released before the field is overwritten, so the old instance is
            // not left alive.
            try {
                player?.release()
            } catch (_: Exception) {
            }
            player = exo
            pv.player = exo
            // The new player has not been sized yet, so setVideoSizeFromPlayer may fit the layout
            // again.
            isVideoSized = false
            exo.w(MediaItem.b(Uri.fromFile(file)))
            exo.e(Q_2.c)
            exo.b(2)
            exo.n(0)
            exo.A(false)
            // The listener's callbacks run in the fragment's context and read and change its
            // fields directly.
            exo.R(object : Player.Listener {
                override fun P(i: Int) {
                    when (i) {
                        // State 1 marks playback inactive.
                        1 -> {
                            isPlaybackActive = false
                        }
                        // In state 3 the player is sized once, and any pending restore seek is
                        // attempted. A seek that has landed within 100 ms of its target is also
                        // released.
                        3 -> {
                            isPlaybackActive = player?.isPlaying == true
                            if (!isVideoSized) {
                                setVideoSizeFromPlayer(exo)
                            }
                            // This is the first point at which a restore target from onCreate can
                            // be applied, because seekWhenReady needs a player in state 2 or 3.
                            seekWhenReady()
                            // endSeek is deferred 100 ms and rechecks isSeeking, so a seek that
                            // was already cleared in the meantime is not ended twice.
                            if (isSeeking && abs(exo.currentPosition - seekTargetMs) < 100L) {
                                workHandler.postDelayed({
                                    if (isSeeking) {
                                        endSeek()
                                    }
                                }, 100L)
                            }
                        }
                        // State 4 has two outcomes, depending on whether the timeline still has
                        // seconds left.
                        4 -> {
                            try {
                                val last = segmentTimes?.lastOrNull() ?: progressSec
                                // If the video stops before the last segment time, the fragment
                                // keeps counting on its own (isEndReached) and holds the player on
                                // the final frame at duration − 1 ms. Otherwise progress snaps to
                                // the end and the workout finishes.
                                if (progressSec < last) {
                                    isEndReached = true
                                    isPlaybackActive = true
                                    try {
                                        exo.pause()
                                    } catch (_: Exception) {
                                    }
                                    val duration = try {
                                        exo.duration
                                    } catch (_: Exception) {
                                        0L
                                    }
                                    // The hold seek happens only when a positive duration is
                                    // known, and it is clamped at 0.
                                    if (duration > 0L) {
                                        exo.k((duration - 1L).coerceAtLeast(0L))
                                    }
                                } else {
                                    // Example: with segments ending at 600 and progressSec already
                                    // 600 or more, progressSec is set to 600 and checkFinished
                                    // fires.
                                    progressSec = last
                                    updateCounterAndProgress()
                                    checkFinished()
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }
                }

                // This does nothing once isReleased is set. Otherwise it hides the preview and
                // passes both the start phase and the current isPlaying value to the countdown
                // controller.
                override fun U() {
                    if (isReleased) {
                        return
                    }
                    hidePreview()
                    countdown?.onPlaybackStateChanged(isAutoStart, player?.isPlaying == true)
                }

                // Each call retries sizing from the current tracks. isVideoSized makes repeat
                // calls return at once.
                override fun V(k: Tracks) {
                    setVideoSizeFromPlayer(exo)
                }

                // Non-positive values skip the layout fit, but resizeMode and onVideoReady still
                // run.
                override fun a(o: VideoSize) {
                    val w = o.a
                    val h = o.b
                    if (w > 0 && h > 0) {
                        applyAspect(w, h)
                    }
                    try {
                        playerView?.resizeMode = 4
                    } catch (_: Exception) {
                    }
                    onVideoReady()
                }

                // After the start button is pressed, z is copied into isPlaybackActive. During the
                // start phase it only hides the preview when true.
                override fun r0(z: Boolean) {
                    if (!isAutoStart) {
                        isPlaybackActive = z
                    }
                    if (z) {
                        hidePreview()
                    }
                }
            })
            // isStartFrameShown is reset after the player is set up, so onVideoReady parks the
            // first frame of this new player.
            exo.f()
            isStartFrameShown = false
            countdown?.setStartShown(isAutoStart)
        } catch (_: Exception) {
        }
    }

    /**
     * Puts a full-size ImageView over the play view on first use and queues a frame decode sized
     * to the view on a single worker thread. Any earlier pending decode is cancelled first.
     */
    private fun loadPreviewFrame(file: File) {
        try {
            val context = context ?: return
            val host = actionPlayView ?: return
            if (previewImage == null) {
                val image = ImageView(context)
                image.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                previewImage = image
                host.addView(image)
            }
            // A shut-down or missing executor is replaced, because onDestroyView shuts it down and
            // sets it to null.
            val service = executor
            if (service == null || service.isShutdown) {
                executor = Executors.newSingleThreadExecutor()
            }
            // Width and height come from the view, or from the screen when the view has not been
            // laid out. They fall back to 720×1280 if those lookups throw.
            var w = 720
            try {
                w = host.width.takeIf { it > 0 } ?: UiUtils.getScreenWidth(context)
            } catch (_: Exception) {
            }
            var h = 1280
            try {
                h = host.height.takeIf { it > 0 } ?: UiUtils.getScreenHeight(context)
            } catch (_: Exception) {
            }
            // Cancelling the previous future keeps a stale decode from replacing the image after a
            // newer request.
            pendingFuture?.cancel(true)
            val targetW = w
            val targetH = h
            pendingFuture = executor?.submit(Runnable { decodePreview(file, targetW, targetH) })
        } catch (_: Exception) {
        }
    }

    /**
     * Runs on the worker thread. It grabs a frame at 1000 µs, scales it to cover the target area
     * and centre-crops it. Only the UI update is posted to the main thread, and any failure leaves
     * the preview empty.
     */
    private fun decodePreview(file: File, targetW: Int, targetH: Int) {
        val bitmap = try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(file.absolutePath)
            val frame = retriever.getFrameAtTime(1000L)
            retriever.release()
            if (frame == null) null else {
                // The larger scale factor makes the frame cover both dimensions. For a 1920×1080
                // frame and a 1080×1920 target, the scale is max(0.5625, 1.778) = 1.778, giving
                // 3413×1920.
                val scale = maxOf(targetW.toFloat() / frame.width, targetH.toFloat() / frame.height)
                val scaledW = (frame.width * scale).toInt().coerceAtLeast(1)
                val scaledH = (frame.height * scale).toInt().coerceAtLeast(1)
                val scaled = Bitmap.createScaledBitmap(frame, scaledW, scaledH, true)
                // Continuing that example, x = (3413 − 1080) / 2 = 1166 and y = 0, so the crop is
                // the centre 1080×1920. The width and height are clamped so the crop never passes
                // the bitmap edge.
                val x = ((scaledW - targetW) / 2).coerceAtLeast(0)
                val y = ((scaledH - targetH) / 2).coerceAtLeast(0)
                val cropped = Bitmap.createBitmap(scaled, x, y,
                    targetW.coerceAtMost(scaled.width - x),
                    targetH.coerceAtMost(scaled.height - y))
                // The source frame is recycled only when scaling produced a separate bitmap, so
                // the cropped result is not freed.
                if (scaled != frame) frame.recycle()
                cropped
            }
        } catch (_: Exception) {
            null
        }
        if (bitmap != null) {
            mainHandler.post {
                // The result is discarded if the fragment was detached while decoding.
                if (!isAdded) return@post
                try {
                    previewImage?.setImageBitmap(bitmap)
                } catch (_: Exception) {
                }
                try {
                    previewImage?.visibility = View.VISIBLE
                } catch (_: Exception) {
                }
            }
        }
    }

    //视频准备好了
    private fun seekWhenReady() {
        // The target is in milliseconds, because onCreate multiplies the saved seconds by 1000.
        val target = initialSec ?: return
        // A target of zero or less needs no seek, so the restore state is cleared and normal
        // ticking resumes.
        if (target <= 0) {
            initialSec = null
            seekPending = false
            return
        }
        // seekPending blocks ticking and play requests until finishSeek confirms the position, or
        // until the retries give up.
        seekPending = true
        try {
            val p = player
            if (p != null) {
                val state = try {
                    p.l()
                } catch (_: Exception) {
                    1
                }
                // The seek is issued only when l() reports 2 or 3. finishSeek checks the landed
                // position 150 ms later.
                if (state == 2 || state == 3) {
                    p.k(target.toLong())
                    // finishSeek may call seekWhenReady again, and seekRetries is shared, so the
                    // whole restore is capped at 30 retries.
                    workHandler.postDelayed({ finishSeek(target) }, 150L)
                    return
                }
            }
            // If the player is not ready yet, the attempt repeats every 200 ms. After 30 tries the
            // restore target is dropped and playback proceeds from wherever it is.
            if (seekRetries < 30) {
                seekRetries += 1
                workHandler.postDelayed({ seekWhenReady() }, 200L)
            } else {
                initialSec = null
                seekRetries = 0
                seekPending = false
            }
        } catch (e: Exception) {
            // Exceptions use the same retry budget as a player that is not ready.
            e.printStackTrace()
            if (seekRetries < 30) {
                seekRetries += 1
                workHandler.postDelayed({ seekWhenReady() }, 200L)
            } else {
                initialSec = null
                seekRetries = 0
                seekPending = false
            }
        }
    }

    private fun showControls() {
        try {
            countdown?.show()
        } catch (_: Exception) {
        }
    }

    /**
     * Every click first hides the controls overlay, then performs its action.
     */
    private fun bindClicks() {
        closeButton?.setOnClickListener {
            hideControls()
            listener?.onPauseRequested()
        }

        restartButton?.setOnClickListener {
            hideControls()
            listener?.onRestart()
        }

        // Previous/next are ignored while a seek is in flight. The listener hears about the move
        // only when seekToAction actually seeked, and it receives the new actionIndex.
        prevContainer?.setOnClickListener {
            if (!isSeeking) {
                hideControls()
                if (seekToAction(true)) {
                    listener?.onPreviousAction(actionIndex)
                }
            }
        }

        nextContainer?.setOnClickListener {
            if (!isSeeking) {
                hideControls()
                if (seekToAction(false)) {
                    listener?.onNextAction(actionIndex)
                }
            }
        }

        // Toggles the requested state and reports the resulting value to the listener.
        playContainer?.setOnClickListener {
            hideControls()
            setPlayState(!isPlayRequested)
            listener?.onPlayStateChanged(isPlayRequested)
        }

        dislikeButton?.setOnClickListener {
            hideControls()
            likeHelper.onDislikeClicked(context, session, dislikeButton, likeButton)
            likeHelper.refreshLikeState(session, dislikeButton, likeButton)
        }

        // After the like is recorded, playback is paused and the host opens its feedback screen
        // with the current session's workout, action, progress value, index and day.
        likeButton?.setOnClickListener {
            hideControls()
            likeHelper.onLikeClicked(context, session, dislikeButton, likeButton)
            likeHelper.refreshLikeState(session, dislikeButton, likeButton)
            pauseVideo()
            pauseForDialog()
            // Without an ActionActivity host, a session or action params, the like is still
            // recorded but no feedback screen opens.
            val host = activity as? ActionActivity ?: return@setOnClickListener
            val current = session ?: return@setOnClickListener
            val params = actionParams ?: return@setOnClickListener
            try {
                val vo = current.workoutVo
                val actionId = current.actionListVo.actionId
                val value = current.getProgress().value
                val index = current.getIndex()
                val listVo = current.actionListVo
                host.showActionFeedback(vo, actionId, value, index, listVo, params.getDay())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        rotateButton?.setOnClickListener {
            hideControls()
            toggleOrientation()
        }

        settingsButton?.setOnClickListener {
            hideControls()
            showSettings()
        }
    }

    /**
     * Opens one of two sound option screens depending on the TestAbHelper check, passing the
     * current orientation.
     */
    private fun showSettings() {
        // Auto-resume on the activity is turned off before leaving for the settings screen.
        ActionActivity.setAutoResume(false)
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            SoundOptionsActivityV2.start(activity, 2, true, resources.configuration.orientation, 2277)
        } else {
            SoundOptionsActivity.start(activity, 2, true, resources.configuration.orientation, 2277)
        }
    }

    /**
     * Shows the start overlay with its button, only during the start phase. The button's handler
     * ends that phase, starts playback and logs the start.
     */
    private fun showLoadingState() {
        if (!isAutoStart) {
            return
        }
        // The request is cleared and the player paused, so nothing plays behind the overlay.
        isPlayRequested = false
        try {
            player?.pause()
        } catch (_: Exception) {
        }
        startButton?.text = StringDecoder.decode("", "")
        pausedOverlay?.visibility = View.VISIBLE
        playingControls?.visibility = View.GONE
        countdownText?.visibility = View.GONE
        startButton?.visibility = View.VISIBLE
        loadingView?.visibility = View.VISIBLE
        updateCounterAndProgress()
        // The handler removes itself on first click, so a double tap cannot start playback or log
        // the start twice.
        startButton?.setOnClickListener {
            isAutoStart = false
            try {
                startButton?.setOnClickListener(null)
            } catch (_: Exception) {
            }
            try {
                startButton?.text = ""
            } catch (_: Exception) {
            }
            hideControls()
            setPlayState(true)
            pausedByUser = false
            try {
                loadingView?.visibility = View.GONE
            } catch (_: Exception) {
            }
            try {
                countdownText?.visibility = View.VISIBLE
            } catch (_: Exception) {
            }
            // This second awaitPlaybackStart follows the one setPlayState already scheduled; each
            // polls independently.
            awaitPlaybackStart()
            // The start is logged with the session's current index and progress value only when
            // both the params and the session are loaded.
            if (actionParams != null && session != null) {
                WorkoutTracker.logStart(
                    requireContext(),
                    actionParams!!.getWorkoutId(),
                    actionParams!!.getDay(),
                    session!!.getIndex(),
                    session!!.getProgress().value
                )
            }
        }
    }

    /**
     * Advances progressSec and actionCounter once per tick of resumeRunnable. It reads the player
     * position, unless the video has already ended short of the timeline.
     */
    private fun tickProgress() {
        try {
            // While a restore seek is pending, the position is in flux, so nothing is counted.
            if (seekPending) {
                return
            }
            // After the video has ended early, each one-second tick adds one second to both values
            // until the last segment time is reached.
            if (isEndReached) {
                val last = segmentTimes?.lastOrNull() ?: progressSec
                var sec = progressSec
                if (sec < last) {
                    sec++
                    progressSec = sec
                    actionCounter++
                }
            } else {
                // If the player is missing or throws, the current progressSec stands in, so the
                // tick changes nothing.
                val positionMs = try {
                    player?.currentPosition ?: (progressSec * 1000L)
                } catch (_: Exception) {
                    progressSec * 1000L
                }
                // Example: with previous = 40 and a position of 43200 ms, sec = 43, progressSec
                // becomes 43 and actionCounter grows by 3. A backward jump lowers progressSec but
                // leaves the counter alone.
                val sec = (positionMs / 1000L).toInt().coerceAtLeast(0)
                val previous = progressSec
                if (sec > previous) {
                    progressSec = sec
                    actionCounter += sec - previous
                } else if (sec < previous) {
                    progressSec = sec
                }
            }
            // In state 4 without the early-end flag, progress is pinned to the last segment time,
            // so checkFinished fires on this tick.
            val p = player
            if (p != null && p.l() == 4 && !isEndReached) {
                progressSec = segmentTimes?.lastOrNull() ?: progressSec
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Flips between portrait and landscape based on the current configuration. The activity is
     * then recreated or reconfigured by the system.
     */
    private fun toggleOrientation() {
        val act = activity ?: return
        act.requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Derives display width and height from the player's selected video format and fits the layout
     * to them. It runs once per player.
     */
    private fun setVideoSizeFromPlayer(p: ExoPlayer) {
        val host = actionPlayView ?: return
        if (isVideoSized) {
            return
        }
        var w = 0
        var h = 0
        try {
            // Only groups whose c() is 2 are considered. When several match, the last one
            // processed decides w and h.
            val groups = p.B().a()
            for (group in groups) {
                if (group.c() == 2) {
                    var fmt: Format? = null
                    for (i in 0 until group.a) {
                        // The first format for which g(i) is true is taken; otherwise the group's
                        // first format is used.
                        if (group.g(i)) {
                            fmt = group.b(i)
                            break
                        }
                    }
                    if (fmt == null && group.a > 0) {
                        fmt = group.b(0)
                    }
                    if (fmt != null) {
                        val fw = fmt.v
                        val fh = fmt.w
                        if (fw > 0 && fh > 0) {
                            // A ratio that is not positive, including NaN, is treated as 1. The
                            // width is then stretched by the ratio.
                            var ratio = fmt.B
                            if (!(ratio > 0.0F)) {
                                ratio = 1.0F
                            }
                            val pixel = fw * ratio
                            // When fmt.A is not a multiple of 180, width and height are swapped.
                            // For example, fw 1280, fh 720, ratio 1 and A = 90 give w = 720 and h
                            // = 1280.
                            val rotated = fmt.A % 180 != 0
                            val dw = if (rotated) fh.toFloat() else pixel
                            val dh = if (rotated) pixel else fh.toFloat()
                            w = dw.roundToInt()
                            h = dh.roundToInt()
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
        // Nothing is fitted while no usable size is found, so isVideoSized stays false and later
        // callbacks retry.
        if (w > 0 && h > 0) {
            try {
                LayoutHelper.fitVideo(host, playerView, w, h)
                try {
                    playerView?.resizeMode = 4
                } catch (_: Exception) {
                }
                try {
                    previewImage?.scaleType = ImageView.ScaleType.CENTER_CROP
                } catch (_: Exception) {
                }
                onVideoReady()
                // The flag is set only after the fit and onVideoReady have run without throwing.
                isVideoSized = true
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Finishes the workout once progressSec reaches the last segment time. It records the counted
     * seconds on the session and notifies the host exactly once.
     */
    private fun checkFinished() {
        if (isWorkoutFinished) {
            return
        }
        if (!isAdded) {
            return
        }
        // Without segment times there is no end to reach, so the workout never finishes here.
        val last = segmentTimes?.lastOrNull() ?: return
        if (progressSec >= last) {
            isWorkoutFinished = true
            val host = activity as? ActionActivity
            if (host != null) {
                try {
                    host.getSession()?.recordTime(actionCounter)
                } catch (_: Exception) {
                }
            }
            if (host != null) {
                try {
                    host.onWorkoutFinished()
                } catch (_: Exception) {
                }
            }
            // Clearing isEndReached stops the self-counting branch of tickProgress.
            isEndReached = false
        }
    }

    /**
     * The text is rewritten only when the whole-second countdown changes.
     */
    private fun updateCountdownText() {
        val value = computeCountdown()
        if (value != lastSecondsShown) {
            countdownText?.text = formatTime(value)
            lastSecondsShown = value
        }
    }

    private fun refreshLikeUi() {
        if (!isAdded) {
            return
        }
        likeHelper.refreshLikeState(session, dislikeButton, likeButton)
    }

    /**
     * Called through the insets listener on very wide screens. It centres the video container in a
     * 2:1 area and anchors the close, settings and footer views to it.
     */
    private fun applyInsetsTo(w: Int, h: Int, leftInset: Int) {
        if (!isAdded) return
        // The side margin is (w − h × 2) / 2. For a 2400×1080 screen, that is (2400 − 2160) / 2 =
        // 120 px on each side.
        val lp = videoContainer?.layoutParams as ConstraintLayout.LayoutParams?
        val margin = (w - h * aspectThreshold).toInt() / 2
        lp?.marginStart = margin
        lp?.marginEnd = margin
        videoContainer?.layoutParams = lp

        // The close button is tied to the video container, and its left margin adds the system
        // inset to the standard spacing.
        val params = closeButton?.layoutParams as ConstraintLayout.LayoutParams?
        params?.e = R.id.videoContainer
        params?.t = R.id.videoContainer
        params?.f = -1
        params?.leftMargin = leftInset + resources.getDimensionPixelSize(R.dimen.space_20)
        closeButton?.layoutParams = params

        val settings = settingsButton?.layoutParams as ConstraintLayout.LayoutParams?
        settings?.h = R.id.videoContainer
        settingsButton?.layoutParams = settings

        val footer = footerView?.layoutParams as ConstraintLayout.LayoutParams?
        footer?.h = R.id.iv_settings
        footer?.v = R.id.iv_settings
        footer?.marginEnd = resources.getDimensionPixelSize(R.dimen.space_63)
        footerView?.layoutParams = footer
    }

    /**
     * Writes the elapsed time, the progress bar and the countdown, each only when its value
     * differs from the cached one.
     */
    private fun updateCounterAndProgress() {
        val counter = actionCounter
        if (counter != lastCounterShown) {
            timeText?.text = formatTime(counter)
            lastCounterShown = actionCounter
        }
        try {
            val sec = progressSec
            if (sec != lastProgressShown) {
                segmentedProgress?.setProgressSec(sec)
                lastProgressShown = progressSec
            }
        } catch (_: Exception) {
        }
        updateCountdownText()
    }

    /**
     * Tapping the video toggles the controls overlay, based on whether it is visible now. Taps are
     * ignored during the start phase.
     */
    private fun bindSwipe() {
        updateCounterAndProgress()
        actionPlayView?.setOnClickListener {
            if (isAutoStart) return@setOnClickListener
            if (pausedOverlay?.visibility == View.VISIBLE) {
                hideControls()
            } else {
                showControls()
            }
        }
    }

    /**
     * Verifies a restore seek 150 ms after it was issued. If the position is within 2 s of the
     * target, it commits the timeline, action index and session, then resumes playback when it was
     * running at save time.
     */
    private fun finishSeek(ms: Int) {
        var position = 0L
        try {
            val p = player
            if (p != null) {
                position = p.currentPosition
            }
        } catch (_: Exception) {
        }
        try {
            // A landing more than 2000 ms from the target is retried through seekWhenReady, using
            // the shared budget of 30 retries.
            if (abs(position - ms) > 2000L) {
                if (seekRetries < 30) {
                    seekRetries += 1
                    workHandler.postDelayed({ seekWhenReady() }, 200L)
                } else {
                    initialSec = null
                    seekRetries = 0
                    seekPending = false
                }
                return
            }
            // Example: a target of 125000 ms gives progressSec 125, and the action index comes
            // from indexForSecond(125).
            val sec = (ms / 1000).coerceAtLeast(0)
            progressSec = sec
            val table = thresholdTable
            if (table != null) {
                val index = table.indexForSecond(sec)
                actionIndex = index
                val host = activity as? ActionActivity
                if (host != null) {
                    val current = host.getSession()
                    if (current != null) {
                        current.setIndex(index)
                        current.setNeedRefresh(true)
                        current.setNeedReload(true)
                    }
                }
                updateBaseInfo()
                refreshLikeUi()
            }
            updateCounterAndProgress()
            initialSec = null
            seekRetries = 0
            seekPending = false
            hideControls()
            try {
                val p = player
                if (p != null && p.l() == 3) {
                    workHandler.postDelayed({ hidePreview() }, 50L)
                }
            } catch (_: Exception) {
            }
            // If the saved state was playing and the view is showing, playback restarts through
            // forcePlay. If it is hidden, it is flagged for resumeRunnable to resume later.
            if (pausedFlag && canShowPlayer()) {
                pausedByUser = false
                isPlayRequested = true
                wasPlaying = true
                playPauseIcon?.setImageResource(R.drawable.ic_play_progress_pause)
                isRestoredPlaying = true
                forcePlay()
                pausedFlag = false
            } else if (pausedFlag && !canShowPlayer()) {
                pausedByUser = true
                isPlayRequested = false
            }
            // Session flags and the title are refreshed again 500 ms later, in case the host's
            // session changed after the seek.
            workHandler.postDelayed({
                if (isAdded) {
                    try {
                        val host = activity as? ActionActivity
                        val current = host?.getSession()
                        if (current != null) {
                            current.setNeedRefresh(true)
                            current.setNeedReload(true)
                        }
                    } catch (_: Exception) {
                    }
                    updateBaseInfo()
                }
            }, 500L)
        } catch (e: Exception) {
            e.printStackTrace()
            seekPending = false
        }
    }

    /**
     * Moves actionIndex to whichever action contains progressSec and notifies the listener when it
     * changes. Timelines with fewer than two segment times are skipped.
     */
    private fun syncActionIndex() {
        val table = thresholdTable ?: return
        if ((segmentTimes?.size ?: 0) < 2) {
            return
        }
        val index = table.indexForSecond(progressSec)
        if (index != actionIndex) {
            actionIndex = index
            // lastActionIndex suppresses a second notification when a seek has already reported
            // the same index.
            if (lastActionIndex != index) {
                lastActionIndex = index
                listener?.onNextAction(index)
                updateBaseInfo()
                refreshLikeUi()
            }
        }
    }

    /**
     * Returns whole seconds until the next boundary after the current position, rounded up. It
     * returns 0 with fewer than two timings or after the last one.
     */
    private fun computeCountdown(): Int {
        val table = thresholdTable ?: return 0
        val items = table.getTimesMs() ?: return 0
        if (items.size < 2) return 0
        val now = currentPositionMs()
        val next = items.firstOrNull { it > now } ?: return 0
        // Example: now = 12300 and next = 15000 give (2700 + 999) / 1000 = 3.
        return (((next - now).coerceAtLeast(0L) + 999L) / 1000L).toInt()
    }

    /**
     * Polls every 150 ms, at most 10 times (about 1.5 s), until the player is playing, or until
     * P() is true and l() reports 3. Then it marks playback active. If neither happens,
     * isPlaybackActive stays false and resumeRunnable does not tick.
     */
    private fun awaitPlaybackStart() {
        var attempts = 0
        val check = object : Runnable {
            override fun run() {
                if (isAdded && !isAutoStart) {
                    val playing = try {
                        player?.isPlaying == true
                    } catch (_: Exception) {
                        false
                    }
                    var ready = false
                    try {
                        val p = player
                        // Ready counts as started here, so a player that accepted the request but
                        // has not reported playing still unlocks the tick.
                        if (p != null && p.P()) {
                            val current = player
                            if (current != null && current.l() == 3) {
                                ready = true
                            }
                        }
                    } catch (_: Exception) {
                    }
                    if (!playing && !ready) {
                        if (++attempts < 10) {
                            workHandler.postDelayed(this, 150L)
                        }
                        return
                    }
                    isPlaybackActive = true
                }
            }
        }
        workHandler.postDelayed(check, 150L)
    }

    /**
     * Takes the workout, params and session from an ActionActivity host. For other hosts the
     * fields stay as they were.
     */
    private fun loadSessionState() {
        val host = activity as? ActionActivity ?: return
        workoutVo = host.getWorkoutVo()
        actionParams = host.getActionParams()
        try {
            session = host.getSession()
        } catch (_: Exception) {
        }
    }

    /**
     * initCountdown runs last because it needs the bound views and builds the player inside them.
     */
    private fun bindViews(view: View) {
        videoContainer = view.findViewById(R.id.videoContainer)
        actionPlayView = view.findViewById(R.id.actionPlayView)
        pausedOverlay = view.findViewById(R.id.viewRightLand)
        playingControls = view.findViewById(R.id.controlView)
        segmentedProgress = view.findViewById(R.id.progressView)
        closeButton = view.findViewById(R.id.iv_close)
        settingsButton = view.findViewById(R.id.iv_settings)
        rotateButton = view.findViewById(R.id.iv_rotate)
        restartButton = view.findViewById(R.id.iv_start)
        likeButton = view.findViewById(R.id.iv_like)
        dislikeButton = view.findViewById(R.id.iv_dislike)
        playPauseIcon = view.findViewById(R.id.iv_play)
        prevContainer = view.findViewById(R.id.ll_prev)
        nextContainer = view.findViewById(R.id.ll_next)
        playContainer = view.findViewById(R.id.llPlay)
        toastContainer = view.findViewById(R.id.toastContainer)
        titleView = view.findViewById(R.id.tv_control)
        timeText = view.findViewById(R.id.iv_sita)
        titleText = view.findViewById(R.id.tv_title)
        detailText = view.findViewById(R.id.tv_detail)
        countdownText = view.findViewById(R.id.tv_count)
        startButton = view.findViewById(R.id.iv_skip)
        footerView = view.findViewById(R.id.llProgress)
        loadingView = view.findViewById(R.id.actionLoadingView)
        initCountdown()
    }

    /**
     * Starts playback after a restore, retrying every 200 ms for up to 15 attempts. Each branch
     * depends on what l() reports. The attempts counter belongs to this call, so concurrent calls
     * do not share it.
     */
    private fun forcePlay() {
        var attempts = 0
        // seekPending is raised for 200 ms, so tickProgress and the loop's own start attempt hold
        // off while this starter runs.
        seekPending = true
        workHandler.postDelayed({ seekPending = false }, 200L)
        val starter = object : Runnable {
            override fun run() {
                if (isAdded && isPlayRequested) {
                    val p = player ?: return
                    try {
                        val state = p.l()
                        // A player that is already playing only needs the controls and preview
                        // hidden.
                        if (p.isPlaying) {
                            isPlaybackActive = true
                            hideControls()
                            hidePreview()
                            return
                        }
                        // In state 3 the player is started, and ensurePlaying checks again 300 ms
                        // later.
                        if (state == 3) {
                            p.A(true)
                            p.m()
                            isPlaybackActive = true
                            hideControls()
                            hidePreview()
                            workHandler.postDelayed({ ensurePlaying() }, 300L)
                            return
                        }
                        // In states other than 1 and 2, the player is started and rechecked until
                        // the attempts run out.
                        if (state != 2 && state != 1) {
                            p.A(true)
                            p.m()
                            isPlaybackActive = true
                            if (++attempts < 15) {
                                workHandler.postDelayed(this, 200L)
                            }
                            return
                        }
                        // In state 2 the player is set up with A(true) and left to buffer, then
                        // checked again.
                        if (state == 2) {
                            p.A(true)
                        }
                        if (++attempts < 15) {
                            workHandler.postDelayed(this, 200L)
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (++attempts < 15) {
                            workHandler.postDelayed(this, 200L)
                        }
                        return
                    }
                    // After 15 attempts in states 1 or 2, a final unconditional start is made.
                    try {
                        p.A(true)
                        p.m()
                        isPlaybackActive = true
                    } catch (_: Exception) {
                    }
                }
            }
        }
        workHandler.post(starter)
    }

    /**
     * Runs 300 ms after forcePlay. If play is still requested but the player is not playing, m()
     * is called again. Otherwise a playing player gets the controls and preview hidden.
     */
    private fun ensurePlaying() {
        try {
            if (isPlayRequested) {
                val p = player
                if (p == null || !p.isPlaying) {
                    player?.m()
                    isPlaybackActive = true
                    return
                }
            }
            val p = player
            if (p != null && p.isPlaying) {
                hideControls()
                hidePreview()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Splits seconds into minutes and remainder before formatting; for example, 125 becomes 2 and
     * 5.
     */
    private fun formatTime(seconds: Int): String {
        val min = seconds / 60
        val sec = seconds % 60
        return String.format(StringDecoder.decode("", ""), min, sec)
    }

    /**
     * When there is no player or it throws, progressSec × 1000 stands in for the position.
     */
    private fun currentPositionMs(): Long {
        return try {
            player?.currentPosition ?: (progressSec.toLong() * 1000L)
        } catch (_: Exception) {
            progressSec.toLong() * 1000L
        }
    }

    private fun getLayoutId(): Int {
        return R.layout.fragment_action_play
    }

    /**
     * Fades a visible preview out over 160 ms and then removes it from layout. An already
     * invisible or transparent preview is removed at once.
     */
    private fun hidePreview() {
        val image = previewImage ?: return
        if (isPreviewHidden) {
            return
        }
        try {
            // Until the fade completes, repeated calls cancel and restart the animation rather
            // than start a parallel one.
            if (image.visibility == View.VISIBLE && image.alpha != 0.0F) {
                image.animate()?.cancel()
                image.animate()?.alpha(0.0F)?.setDuration(160L)?.withEndAction {
                    try {
                        image.visibility = View.GONE
                    } catch (_: Exception) {
                    }
                    isPreviewHidden = true
                }?.start()
            } else {
                image.visibility = View.GONE
                isPreviewHidden = true
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Host-requested pause. During the start phase it pauses unconditionally; afterwards it acts
     * only if play was requested. Either way resumeRunnable may resume later through pausedByUser.
     */
    fun pauseByHost() {
        if (!isAdded) {
            return
        }
        if (isAutoStart) {
            pausePlayback()
            pausedByUser = true
            return
        }
        if (isPlayRequested) {
            pausePlayback()
            pausedByUser = true
        }
    }

    /**
     * Resumes only after the start button has been used, when the view can show the player and
     * nothing is already requested.
     */
    fun resumeByHost() {
        if (!isAdded) {
            return
        }
        if (isAutoStart) {
            return
        }
        if (canShowPlayer() && !isPlayRequested) {
            setPlayState(true)
            pausedByUser = false
        }
    }

    /**
     * Chooses one of three paths: a pending restore, a restored session already playing, or a
     * normal resume. Each path restarts resumeRunnable exactly once by removing it before posting.
     */
    override fun onResume() {
        super.onResume()
        // Session state is loaded again here in case the host did not yet provide it in onCreate.
        if (actionParams == null || session == null) {
            loadSessionState()
        }
        // With a restore pending, the requested state follows the saved playing flag and current
        // visibility. The restore seek is then attempted.
        if (initialSec != null) {
            if (pausedFlag && canShowPlayer()) {
                isPlayRequested = true
                wasPlaying = true
                playPauseIcon?.setImageResource(R.drawable.ic_play_progress_pause)
                pausedByUser = false
            } else if (pausedFlag && !canShowPlayer()) {
                pausedByUser = true
                isPlayRequested = false
            }
            try {
                workHandler.removeCallbacks(resumeRunnable)
            } catch (_: Exception) {
            }
            workHandler.post(resumeRunnable)
            seekWhenReady()
            updateBaseInfo()
            return
        }
        // A restored playback that finishSeek has already started just needs the loop back.
        if (isRestoredPlaying) {
            try {
                workHandler.removeCallbacks(resumeRunnable)
            } catch (_: Exception) {
            }
            workHandler.post(resumeRunnable)
            updateBaseInfo()
            return
        }
        // On a normal resume during the start phase, the start overlay is shown again. A covered
        // view is flagged, so the loop resumes it when it becomes visible.
        if (canShowPlayer()) {
            if (isAutoStart) {
                showLoadingState()
                pausedByUser = true
            }
        } else {
            pausedByUser = true
        }
        try {
            workHandler.removeCallbacks(resumeRunnable)
        } catch (_: Exception) {
        }
        workHandler.post(resumeRunnable)
        updateBaseInfo()
    }

    /**
     * Builds the layout-dependent parts: wide-screen insets, the countdown controller, the segment
     * timeline and table for the current day, and the player for that day's video file. It does
     * nothing without a context.
     */
    fun initCountdown() {
        val ctx = context
        if (ctx != null) {
            val w = UiUtils.getScreenWidth(ctx)
            val h = UiUtils.getScreenHeight(ctx)
            val maxDim = maxOf(w, h)
            val minDim = minOf(w, h)
            // Insets are applied only when the screen's long side exceeds twice the short side.
            if (maxDim.toFloat() / minDim > aspectThreshold) {
                EdgeToEdgeUtils.applyInsetsWithBlock(rootContainer, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE, false) { _, insets ->
                    applyInsetsTo(maxDim, minDim, insets.a)
                }
            }
            // The controller's visibility callback writes isPlaybackActive directly, so it can
            // gate ticking as well.
            countdown = ViewVisibilityController(
                pausedOverlay,
                playingControls,
                loadingView,
                mainHandler,
                2131230879,
                15000L
            ) { visible ->
                isPlaybackActive = visible
            }
            try {
                pausedOverlay?.setBackgroundColor(Integer.MIN_VALUE)
            } catch (_: Exception) {
            }
            // The segment list is chosen by day + 1 when action params exist, else by session
            // index + 1, and is at least 1. For example, day 0 selects 1.
            val params = actionParams
            var count = 1
            val actionCount: Int? = if (params != null) {
                params.getDay() + 1
            } else {
                session?.getIndex()?.plus(1)
            }
            if (actionCount != null) {
                count = actionCount.coerceAtLeast(1)
            }
            // If loading the segment times fails, the timeline is empty: no boundaries, no
            // countdown and no finish.
            segmentTimes = try {
                WorkoutData.getSegmentTimes(count)
            } catch (_: Exception) {
                emptyList()
            }
            thresholdTable = ThresholdTable(segmentTimes ?: emptyList())
            try {
                segmentedProgress?.setSegments(segmentTimes ?: emptyList())
            } catch (_: Exception) {
            }
            try {
                segmentedProgress?.setTotalDurationSec(segmentTimes?.lastOrNull() ?: 0)
            } catch (_: Exception) {
            }
            // A player is built only for an existing, non-empty file. Otherwise the view stays
            // without video.
            val file = VideoFileResolver.getVideoFile(requireContext(), count)
            if (file != null && file.exists() && file.length() > 0L) {
                applyAspectFromVideo(file)
            }
            updateBaseInfo()
        }
    }

    /**
     * Saves the timeline position, counter, index and playing flag for onCreate to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            outState.putInt(KEY_PROGRESS_SEC, progressSec)
            outState.putInt(KEY_COUNTER, actionCounter)
            outState.putInt(KEY_ACTION_INDEX, actionIndex)
            outState.putBoolean(KEY_WAS_PLAYING, wasPlaying)
            // This key stores isAutoStart. onCreate reads it back only when the saved progress is
            // zero.
            outState.putBoolean(KEY_PAUSED, isAutoStart)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fragment receives PauseToActionEvent only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (_: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The start overlay is shown right after the views and player are set up, so playback waits
     * for the start button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        bindSwipe()
        bindClicks()
        setNavEnabled(true)
        showLoadingState()
    }

    /**
     * Pauses through the common path, but only once the play view has been bound.
     */
    fun pauseVideo() {
        if (actionPlayView != null) {
            pausePlayback()
        }
    }

    /**
     * Pauses playback unless the fragment is detached.
     */
    fun pauseForDialog() {
        if (!isAdded) {
            return
        }
        val size = UiUtils.dpToPx(activity, 24.0F)
        val drawable = resources.getDrawable(2131232939)
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size)
            DrawableSpan(drawable, 1)
        }
        pauseVideo()
    }

    /**
     * Re-reads the host's session on every call, so the field and the title follow index changes
     * made elsewhere.
     */
    fun updateBaseInfo() {
        if (!isAdded) return
        val host = activity as? ActionActivity ?: return
        val current = host.getSession()
        session = current
        val title = titleText
        if (title != null) {
            title.text = NameFormat.formatName(current?.getActionDetail()?.name ?: "")
        }
    }

    /**
     * Any context implementing ActionPlayListener receives navigation and play-state callbacks
     * until onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionPlayListener) {
            listener = context
        }
    }

    /**
     * Loads the host state and restores saved progress. A positive saved position skips the start
     * overlay and becomes a pending restore seek, to be applied once the player is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSessionState()
        wasPlaying = false
        if (savedInstanceState != null) {
            try {
                progressSec = savedInstanceState.getInt(KEY_PROGRESS_SEC, 0)
                actionCounter = savedInstanceState.getInt(KEY_COUNTER, 0)
                actionIndex = savedInstanceState.getInt(KEY_ACTION_INDEX, 0)
                val playing = savedInstanceState.getBoolean(KEY_WAS_PLAYING, false)
                val pausedInSave = savedInstanceState.getBoolean(KEY_PAUSED, true)
                val sec = progressSec
                // Example: a saved progressSec of 125 sets initialSec to 125000 and isAutoStart to
                // false, and pausedFlag takes the saved playing flag.
                if (sec > 0) {
                    isAutoStart = false
                    initialSec = sec * 1000
                    pausedFlag = playing
                } else {
                    // With no saved progress, the saved start-phase flag is kept, and it defaults
                    // to true.
                    isAutoStart = pausedInSave
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The layout is inflated into a FrameLayout that serves as the root. initCountdown applies
     * window insets to this root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = FrameLayout(requireContext())
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootContainer = layout
        // Inflation attaches to the root, so fragmentView refers to the root as well.
        // canShowPlayer checks its visibility.
        fragmentView = inflater.inflate(getLayoutId(), rootContainer, true)
        return rootContainer
    }

    /**
     * Releases the player only when the host is finishing, destroyed or changing configuration. It
     * always stops the preview worker and recycles the preview bitmap.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val hostActivity = activity
        // 宿主仍在正常运行时保留播放器
        var keepPlayer = false
        if (hostActivity != null) {
            try {
                keepPlayer = !hostActivity.isFinishing && !hostActivity.isDestroyed &&
                        !hostActivity.isChangingConfigurations
            } catch (_: Exception) {
            }
        }
        if (!keepPlayer) {
            try {
                playerView?.player = null
            } catch (_: Exception) {
            }
            try {
                player?.release()
            } catch (_: Exception) {
            }
            player = null
            playerView = null
        }
        // The pending decode is cancelled and the executor shut down, so no frame is posted to a
        // destroyed view.
        try {
            pendingFuture?.cancel(true)
        } catch (_: Exception) {
        }
        try {
            executor?.shutdownNow()
        } catch (_: Exception) {
        }
        pendingFuture = null
        executor = null
        // The preview bitmap is recycled before the image is cleared, so its memory is freed with
        // the view.
        try {
            val drawable = previewImage?.drawable as? BitmapDrawable
            drawable?.bitmap?.recycle()
        } catch (_: Exception) {
        }
        try {
            previewImage?.setImageDrawable(null)
        } catch (_: Exception) {
        }
        previewImage = null
    }

    /**
     * Shows the paused message, pauses the video and informs an ActionActivity host that playback
     * paused.
     */
    fun onPanelReleased() {
        if (!isAdded) return
        showPausedSnackbar()
        pauseVideo()
        val host = activity as ActionActivity? ?: return
        host.onPlaybackPaused()
    }

    private fun showPausedSnackbar() {
        if (!isAdded) {
            return
        }
        SnackbarHelper.show(activity, toastContainer!!, getString(2131951661, ""))
    }

    /**
     * Handles the pause screen's resume event on the main thread. It seeks to the host session's
     * current index and resumes playback when the view can be shown; otherwise it seeks and flags
     * the resume for later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyPauseToActionEvent(event: PauseToActionEvent) {
        if (!isAdded) return
        if (event.resume) {
            val host = activity as? ActionActivity
            val current = host?.getSession()
            session = current
            var index: Int? = null
            if (current != null) {
                try {
                    index = current.getIndex()
                } catch (_: Exception) {
                }
            }
            // If the session or its index is unavailable, the fragment's own actionIndex is used.
            val targetIndex = index ?: actionIndex
            if (canShowPlayer()) {
                setPlayState(true)
                // Playback is requested before the seek. Progress and the index are updated only
                // if applyIndex succeeds.
                if (applyIndex(targetIndex)) {
                    actionIndex = targetIndex
                    pausedByUser = false
                    updateCounterAndProgress()
                }
            } else if (applyIndex(targetIndex)) {
                actionIndex = targetIndex
                pausedByUser = true
                updateCounterAndProgress()
            }
        }
    }

    /**
     * onDestroyView may keep the player alive, so it is released here at the latest.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            player?.release()
        } catch (_: Exception) {
        }
        player = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Hiding pauses a requested playback and flags it. Showing again resumes only playback that
     * was flagged and can be displayed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isPlayRequested) {
                pausePlayback()
                pausedByUser = true
            }
        } else if (canShowPlayer() && pausedByUser) {
            setPlayState(true)
            pausedByUser = false
        }
    }

    /**
     * Saves the last tick, records the playing state for onSaveInstanceState, pauses everything
     * and stops every scheduled callback, including resumeRunnable and any retry loops.
     */
    override fun onPause() {
        super.onPause()
        // One last tick captures the seconds played since the previous one-second tick.
        if (isPlayRequested && isPlaybackActive) {
            tickProgress()
        }
        if (!wasPlaying && isPlayRequested && !isAutoStart) {
            wasPlaying = true
        }
        try {
            player?.pause()
        } catch (_: Exception) {
        }
        if (isPlayRequested) {
            pausePlayback()
            pausedByUser = true
        }
        // isSeeking is cleared here because the delayed endSeek from the state listener is dropped
        // by the callback removal below.
        if (isSeeking) {
            isSeeking = false
        }
        // Removing every message also cancels pending restore retries and start checks. onResume
        // starts seekWhenReady again if a restore target remains.
        mainHandler.removeCallbacksAndMessages(null)
        workHandler.removeCallbacksAndMessages(null)
    }

    /**
     * These callbacks go to the attached context when it implements the interface: action changes
     * from seeks or boundaries, play toggles, restart and pause requests.
     */
    interface ActionPlayListener {
        fun onNextAction(index: Int)

        fun onPreviousAction(index: Int)

        fun onPlayStateChanged(playing: Boolean)

        fun onRestart()

        fun onPauseRequested()
    }

}
