/*
 * Runs one exercise action on screen: it binds the views, turns timer ticks into a countdown and
 * then into per-second progress, shows a paused or playing label, handles like and dislike with a
 * dislike-reason child fragment, and rebuilds the layout when the orientation changes. Type-1
 * timer events go to onTimerEvent. That method advances countdownValue, then secCounter and
 * currentActionTime, and pushes them to updateProgress, the progress bar and progressLayout; the
 * last tick calls pauseSession and then postFinishAction. pausePage is shared state: previous and
 * skip set it so that onPause and onStop leave the label alone, and setupContent clears it.
 * Because isFullscreenMode returns false, only the non-fullscreen branches run.
 */
package action

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import com.google.android.ui.BaseSetting3DActivity
import com.google.android.ui.BtnProgressLayout
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import com.google.gson.avo.LikeAndDislikeHelper
import event.ActionRequestEvent
import event.SwitchFragEvent
import event.SwitchFragHideEvent
import event.TimerEvent
import app.action.DislikeReasonFragment
import app.action.ViewIds
import app.action.LayoutIds
import app.action.StringIds
import app.action.DimenIds
import app.action.Drawables as DrawableIds
import app.action.Colors as ColorIds
import app.exercise.DoActionFragment
import app.guide.TipPlayer
import app.guide.VisibilityStore
import app.core.EventLogger
import app.core.setThrottledClickListener
import org.greenrobot.eventbus.ThreadMode
import app.base4.CenteredImageSpan
import app.callback.SpeechCallback
import app.util3.isLandscape
import app.tts2.ActivityStack
import ui.ClickFeedback
import ui.PreviewInfo
import util.ReadyTimer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils
import app.prefs.ScreenUtils
import voice.VoiceServiceHolder
import kotlin.math.max

/**
 * Every view field is filled in bindViews and is nullable. Uses go through safe calls, except the
 * fullscreen branch of onTimerEvent, which checks for null first.
 */
open class ActionFragment : DoActionFragment() {

    /**
     * The setters are private, so subclasses can read these views but only bindViews assigns them.
     */
    protected var actionTextView: TextView? = null
        private set
    protected var actionContainerLy: View? = null
        private set
    protected var progressLayout: BtnProgressLayout? = null
        private set
    protected var progressBar: ProgressBar? = null
        private set
    protected var clickView: View? = null
        private set
    protected var orientationImage: ImageView? = null
        private set
    protected var exitTipTextView: TextView? = null
        private set
    protected var skipTipTextView: TextView? = null
        private set
    private var likeImage: ImageView? = null
    private var dislikeImage: ImageView? = null
    protected var leftEdge: Guideline? = null
        private set
    protected var rightEdge: Guideline? = null
        private set
    protected var topEdge: Guideline? = null
        private set
    protected var bottomEdge: Guideline? = null
        private set
    private var helpIcon: View? = null
    /**
     * Set by onPreviousClicked and postSkipEvent so that onPause and onStop skip showPromptLabel
     * while the user moves to another action. setupContent resets it for each new action.
     */
    private var pausePage = false

    // Never updated in this class.
    private var pauseTimer = 0
    /**
     * Holds child visibilities across applyConfiguration. Applying a cloned ConstraintSet also
     * applies the visibilities from the layout file, so the live ones are captured first and
     * restored afterwards.
     */
    private var layoutSnapshot = VisibilityStore()

    /**
     * Left empty on purpose: progress is shown through progressLayout and progressBar, not through
     * per-container views.
     */
    override fun setupProgressContainer(containerLy: ViewGroup) {
    }


    /**
     * The base class binds its own views first. Each cast is to a nullable type, so a view missing
     * from the layout leaves its field null.
     */
    override fun bindViews() {
        super.bindViews()
        actionTextView = findViewSafe(ViewIds.actionText) as TextView?
        actionContainerLy = findViewSafe(ViewIds.actionContainer)
        progressLayout = (findViewSafe(ViewIds.progressLayout) as BtnProgressLayout?)
        progressBar = findViewSafe(ViewIds.progressBar) as ProgressBar?
        clickView = findViewSafe(ViewIds.clickArea)
        orientationImage = findViewSafe(ViewIds.orientationButton) as ImageView?
        leftEdge = findViewSafe(ViewIds.leftGuideline) as Guideline?
        rightEdge = findViewSafe(ViewIds.rightGuideline) as Guideline?
        topEdge = findViewSafe(ViewIds.topGuideline) as Guideline?
        bottomEdge = findViewSafe(ViewIds.bottomGuideline) as Guideline?
        helpIcon = findViewSafe(ViewIds.helpIcon)
        exitTipTextView = findViewSafe(ViewIds.exitTip) as TextView?
        skipTipTextView = findViewSafe(ViewIds.skipTip) as TextView?
        likeImage = findViewSafe(ViewIds.like) as ImageView?
        dislikeImage = findViewSafe(ViewIds.dislike) as ImageView?
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragmentAction
    }

    override fun isStartEnabled() = false

    // Fullscreen progress mode is switched off.
    private fun isFullscreenMode(): Boolean {
        return false
    }


    /**
     * pausePage is cleared first so lifecycle callbacks for the new action show labels again.
     * Visibility is set before the progress layout is configured. Because isFullscreenMode is
     * false, the else branch runs and updateProgressLayout is called every time.
     */
    override fun setupContent(bundle: Bundle?) {
        super.setupContent(bundle)
        pausePage = false
        updateActionVisibility()
        if (isFullscreenMode()){
            if (session.isTimed()) {
                updateProgressLayout()
            }
        } else {
            updateProgressLayout()
        }
        bindLikeDislikeButtons()
        bindActionClickArea()
        applyCutoutGuidelines()
        bindOrientationIcon()
    }

    /**
     * Handles only events of type 1, and ignores them while actionStatus is statusStarted. An
     * exception in the tick logic is printed and swallowed. The block after the try still runs, so
     * progressLayout is started even after a failed tick.
     */
    override fun onTimerEvent(timerEvent: TimerEvent?) {
        Log.d(javaClass.simpleName, "onTimerEvent: " + timerEvent?.type.toString())
        timerEvent?.let {
            try {
                if (it.type != 1) {
                    return
                }
                if (actionStatus == statusStarted) {
                    return
                }
                if (timed || isTimerEnabled) {
                    // Countdown before the action: each tick shows and decrements countdownValue; at
                    // zero it is set to -1 so the start sound and onCountdownEnd run exactly once.
                    if (countdownValue > 0) {
                        showCountdownAnim(countdownValue)
                        countdownValue--
                        return
                    } else if (countdownValue == 0) {
                        // There is no return in this branch, so the tick that ends the countdown
                        // also goes on to count secCounter below.
                        countdownValue = -1
                        countdownText.visibility = View.GONE
                        progressController.speak(activity, SpeechCallback { onCountdownEnd() })
                    }
                }

                // Counts every tick after the countdown. resumeSession and updateProgressLayout
                // use secCounter - 1 as the progress position.
                secCounter++
                if (timed) {
                    // With time 30: the tick at currentActionTime 29 shows 29 and then stores 30
                    // in both currentActionTime and exercisedTime. On the next tick, 30 <= 29 is
                    // false, so progress shows 30 elapsed and the action finishes one tick after
                    // its last second.
                    if (currentActionTime <= session.getCurrentAction().time - 1) {
                        updateProgress()
                        session.exercisedTime = (++currentActionTime).toLong()
                        progressController.updateTimedProgress(activity, currentActionTime, timeBased, isHostAltFlagSet)
                    } else {
                        updateProgress()
                        pauseSession()
                        postFinishAction()
                    }
                } else {
                    // progressController reports the count through the callback. In time-based
                    // mode, the action with time 10 finishes when the callback gets 11:
                    // currentActionTime becomes 10 and 11 >= 10 + 1. When timeBased is false, the
                    // callback changes nothing here.
                    progressController.updateCounted(activity, secCounter, timeBased, repeatMode, isHostAltFlagSet) { increaseCounter: Int ->
                        if (!isFullscreenMode()) {
                            if (timeBased) {
                                currentActionTime = increaseCounter - 1
                                updateProgress()
                                if (increaseCounter >= session.getCurrentAction().time + 1) {
                                    pauseSession()
                                    postFinishAction()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Keeps the progress animation running once ticks arrive. Only the else branch is
            // reachable while fullscreen mode is off.
            if (isFullscreenMode()) {
                if (progressLayout != null && session.isTimed()) {
                    if (!progressLayout!!.isRunning()) {
                        progressLayout!!.start()
                    }
                }
            } else {
                progressLayout?.let {
                    if (!it.isRunning()) {
                        it.start()
                    }
                }
            }
        }
    }

    /**
     * The ready-phase controller is a TipPlayer built on the shared session.
     */
    override fun createController(): ReadyTimer {
        return TipPlayer(session)
    }

    /**
     * Exit requests go straight to the host's exit dialog through notifyActivityAction.
     */
    override fun postExitEvent() {
        notifyActivityAction()
    }

    /**
     * Does nothing while the action is started or before the session is ready, so early ticks do
     * not touch views that depend on the current action.
     */
    override fun updateProgress() {
        if (actionStatus == statusStarted) return
        if (!isSessionReady()) {
            return
        }
        if (session.getCurrentAction() != null) {
            // Both timed and untimed actions pass currentActionTime, so the remaining-time text
            // follows the current second or repetition count.
            updateRemainingTime(currentActionTime)
        }

        // Integer arithmetic on top of the bar's progress, which buildProgressBars sets to the
        // action index. With progress 2, currentActionTime 15 and time 30, the result is 2 + 1500
        // / 30 = 52.
        progressBar?.let {
            it.secondaryProgress = it.progress + currentActionTime * 100 / (session.getCurrentAction().time)
        }

        // In auto-progress mode progressLayout animates on its own, so the current value is pushed
        // only when progress is driven manually.
        if (!isAutoProgress()) {
            progressLayout?.setCurrentProgress(currentActionTime)
        }
    }

    /**
     * Timed actions show the remaining time formatted from milliseconds: total 30 and elapsed 12
     * give 18000 ms. Counted, time-based actions show elapsed/total after the countdown, capped so
     * that 12 of 10 appears as 10/10. Any other case shows "x" followed by the total.
     */
    override fun updateRemainingTime(elapsed: Int) {
        val totalTime = session.getCurrentAction().time
        if (timed) {
            remainingText.text = TimeUtils.formatTime((totalTime - elapsed) * 1000)
        } else {
            if (countdownValue <= 0 && timeBased) {
                var displayElapsed = elapsed
                if (elapsed > totalTime) {
                    displayElapsed = totalTime
                }
                val displayTime = displayElapsed.toString() + "/" + totalTime
                remainingText.text = displayTime
            } else {
                remainingText.text = "x $totalTime"
            }
        }
    }

    /**
     * Sets up the maximum and the start position of progressLayout for the current action. The
     * start position is secCounter - 1, floored at 0, so a fresh action starts at 0.
     */
    open fun updateProgressLayout() {
        if (isFullscreenMode()) {
            progressLayout?.setAutoProgress(isAutoProgress())

            if (timeBased && !timed) {
                // Reached only when isFullscreenMode returns true. For example, a frame delay of
                // 1000 ms on an alternate action gives 1000 / 2000 * time 10 = 5.0; minus 1 in
                // auto-progress mode, that makes a maximum of 4.
                val durationInMs = (actionView.getPlayer()?.getFrameDelay() ?: 0L)
                val divisor = if (session.getCurrentStat().alternate) 2000f else 1000f
                val maxTime = (durationInMs / divisor) * session.getCurrentAction().time
                val adjustedMaxTime = maxTime.toInt() - if (isAutoProgress()) 1 else 0
                progressLayout?.setMaxProgress(adjustedMaxTime)
            } else {
                progressLayout?.setMaxProgress(session.getCurrentAction().time - 1)
            }
            progressLayout?.setCurrentProgress(max(0, secCounter - 1))
        } else {
            progressLayout?.setAutoProgress(isAutoProgress())
            if (timeBased && !timed) {
                // Counted, time-based actions use four steps per unit of time: time 10 gives a
                // maximum of 40. Other actions use time directly.
                progressLayout?.setMaxProgress(session.getCurrentAction().time * 4)
            } else {
                progressLayout?.setMaxProgress(session.getCurrentAction().time)
            }
            progressLayout?.setCurrentProgress(max(0, secCounter - 1))
        }
    }

    /**
     * The base class pauses first, and then the progress animation is stopped if it is running.
     */
    override fun pauseSession() {
        super.pauseSession()
        progressLayout?.let {
            if (it.isRunning()) {
                it.stop()
            }
        }
    }

    /**
     * While the countdown is still going (countdownValue > 0), nothing is restarted. After it
     * ends, the layout is moved back one step from the current counter and started again.
     */
    override fun resumeSession() {
        super.resumeSession()
        if (countdownValue <= 0) {
            if (timeBased && !timed) {
                if (!isFullscreenMode()) {
                    progressLayout?.setCurrentProgress(secCounter - 1)
                }
            } else {
                progressLayout?.setCurrentProgress(currentActionTime - 1)
            }
            progressLayout?.start()
        }
    }

    /**
     * Shows the paused label, which also stops the action player, unless the fragment is stopping
     * because the user went to the previous or next action.
     */
    override fun onStop() {
        super.onStop()
        if (!pausePage) {
            showPromptLabel()
        }
    }

    /**
     * Same rule as onStop. Both may run on one trip to the background, which rebuilds the same
     * label twice.
     */
    override fun onPause() {
        super.onPause()
        if (!pausePage) {
            showPromptLabel()
        }
    }

    /**
     * A finished action keeps its label. Otherwise the playing label is shown and the player
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        if (actionStatus == statusDone) return
        showDismissLabel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * pausePage is set before the base call, so the label stays unchanged while the fragment
     * leaves. The logged position is 1-based.
     */
    override fun onPreviousClicked() {
        pausePage = true

        super.onPreviousClicked()
        if (isAdded) {
            EventLogger.logEvent(activity, "exe_click_prev", "${PreviewInfo.logPrefix(this)}->${session.getActionIndex() + 1}->${session.getCurrentStat().actionId}}")
        }
    }

    /**
     * Builds two spaces plus the upper-cased label. A 24 dp icon span replaces the first space,
     * and the second space is a gap before the text. Returns early when the fragment is detached.
     */
    open fun showPromptLabel() {
        if (!isAdded) {
            return
        }
        val rightIconSize = ScreenUtils.dpToPx(activity!!, 24f)
        val leftArrow = resources.getDrawable(DrawableIds.pausedLabelIcon)
        leftArrow?.let {
            it.setBounds(0, 0, rightIconSize, rightIconSize)
            val centerText = CenteredImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE)
            val text = getString(StringIds.pausedLabel)
            val textWithPadding = "  " + text.uppercase()
            val spannableString = SpannableString(textWithPadding)
            spannableString.setSpan(centerText, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            actionTextView?.text = spannableString
        }
        // Runs even if the drawable could not be loaded, so pausing the player does not depend on
        // the label.
        stopActionPlayer()
    }

    /**
     * Counterpart of showPromptLabel, with the playing icon and text. It resumes the action
     * player.
     */
    open fun showDismissLabel() {
        val iconSize = ScreenUtils.dpToPx(activity!!, 24f)
        val rightIcon = resources.getDrawable(DrawableIds.playingLabelIcon)
        rightIcon?.let {
            it.setBounds(0, 0, iconSize, iconSize)
            val centerTextSpan = CenteredImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE)
            val text = getString(StringIds.playingLabel)
            val formattedText = "  " + text.uppercase()
            val spannableString = SpannableString(formattedText)
            spannableString.setSpan(centerTextSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            actionTextView?.text = spannableString
        }
        resumeActionPlayer()
    }

    /**
     * The icon shows the current orientation. A click requests the other orientation and sets the
     * icon of the orientation being left. applyConfiguration calls this method again after the
     * change, which resets the icon. Orientations other than portrait and landscape leave the icon
     * unset and ignore clicks.
     */
    open fun bindOrientationIcon() {
        val orientation = resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                orientationImage?.setImageResource(DrawableIds.orientationLandscape)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                orientationImage?.setImageResource(DrawableIds.orientationPortrait)
            }
        }

        orientationImage?.setOnClickListener {
            if (!isAdded) return@setOnClickListener
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    orientationImage?.setImageResource(DrawableIds.orientationPortrait)
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    orientationImage?.setImageResource(DrawableIds.orientationLandscape)
                }
            }
        }
    }

    /**
     * The click area opens the settings screen. The listener is bound only while the fragment is
     * attached.
     */
    private fun bindActionClickArea() {
        if (!isAdded) {
            return
        }
        clickView?.setOnClickListener {
            openSettings()
        }
    }

    /**
     * Previous and skip are always shown. On the first action, previous is made unclickable and
     * dimmed to 0.3. For later actions this method leaves clickable and alpha as they are.
     */
    override fun setupClickListeners() {
        if (!isAdded) {
            return
        }
        super.setupClickListeners()
        previousButton.visibility = View.VISIBLE
        skipButton.visibility = View.VISIBLE

        val currentIndex = session.getActionIndex()

        if (currentIndex == 0) {
            previousButton.isClickable = false
            previousButton.alpha = 0.3f
        }

        val orientation = resources.configuration.orientation
        // The icons are loaded on each call and tinted with MULTIPLY for the current orientation.
        // They are then set as the left drawables of the two tip texts.
        val skipIcon = resources.getDrawable(DrawableIds.skip)
        val previousIcon = resources.getDrawable(DrawableIds.previous)

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape adds 14 dp of horizontal padding to both buttons. Portrait clears all
            // padding.
            val paddingPx = ScreenUtils.dpToPx(activity!!, 14f)
            previousButton.setPadding(paddingPx, previousButton.paddingTop, paddingPx, previousButton.paddingBottom)
            // Uses the top and bottom padding of previousButton for both controls so they stay
            // aligned.
            skipButton.setPadding(paddingPx, previousButton.paddingTop, paddingPx, previousButton.paddingBottom)
            skipIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintLandscape), PorterDuff.Mode.MULTIPLY)
            previousIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintLandscape), PorterDuff.Mode.MULTIPLY)
            exitTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintLandscape))
            skipTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintLandscape))
        } else {
            previousButton.setPadding(0, 0, 0, 0)
            skipButton.setPadding(0, 0, 0, 0)
            skipIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintPortrait), PorterDuff.Mode.MULTIPLY)
            previousIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintPortrait), PorterDuff.Mode.MULTIPLY)
            exitTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintPortrait))
            skipTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintPortrait))
        }

        exitTipTextView?.setCompoundDrawablesWithIntrinsicBounds(previousIcon, null, null, null)
        skipTipTextView?.setCompoundDrawablesWithIntrinsicBounds(skipIcon, null, null, null)
    }

    /**
     * Icons are refreshed from the stored state before the listeners are bound, so the first frame
     * matches that state.
     */
    open fun bindLikeDislikeButtons() {
        updateLikeDislikeIcons()

        dislikeImage?.setOnClickListener {
            onDislikeClick()
        }
        likeImage?.setOnClickListener {
            onLikeClick()
        }
    }

    /**
     * Adds two spaces after the action name and puts the info icon span over the last character.
     * For "Squat" the text is "Squat  " with length 7, and the span covers 6 to 7. Both
     * orientations give the name the same colour; only the icon tint differs.
     */
    override fun updateActionName() {
        if (!isAdded) {
            return
        }

        val iconSize = resources.getDimensionPixelSize(DimenIds.actionInfoIcon)
        val icon = resources.getDrawable(DrawableIds.actionInfo)
        icon.setBounds(0, 0, iconSize, iconSize)

        if (isLandscape()) {
            icon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintLandscape), PorterDuff.Mode.MULTIPLY)
            nameText.setTextColor(ContextCompat.getColor(activity!!, ColorIds.actionName))
        } else {
            icon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintPortrait), PorterDuff.Mode.MULTIPLY)
            nameText.setTextColor(ContextCompat.getColor(activity!!, ColorIds.actionName))
        }

        val centeredSpan = CenteredImageSpan(icon,
            DynamicDrawableSpan.ALIGN_BASELINE)
        val text = session.getCurrentStat().name + "  "
        val textLength = text.length
        val spannableString = SpannableString(text)
        spannableString.setSpan(centeredSpan, textLength - 1, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        nameText.setText(spannableString)
        // Name clicks post a music event through a throttled listener.
        nameText.setThrottledClickListener {
            postMusicEvent()
        }
    }

    /**
     * The like states follow updateLikeDislikeIcons: 2 means disliked. A new dislike pauses the
     * action and puts DislikeReasonFragment into dislikeContainer under the tag that
     * isDislikeShowing and showDislikeFragment look up. If the action is already disliked, dislike
     * is called again and only the icons are refreshed, with no pause and no fragment.
     */
    open fun onDislikeClick() {
        ClickFeedback.play(dislikeImage)
        val likeState = LikeAndDislikeHelper.getLikeState(session.getActionIndex())
        if (likeState == null || likeState != 2) {
            LikeAndDislikeHelper.dislike(session.getActionIndex())
            updateLikeDislikeIcons()
            onActionConfirmed()
            val transaction = childFragmentManager.beginTransaction()

            transaction.replace(ViewIds.dislikeContainer, DislikeReasonFragment.newInstance(session.getCurrentAction().actionId), "DislikeFragment")
            transaction.commit()
        } else {
            LikeAndDislikeHelper.dislike(session.getActionIndex())
            updateLikeDislikeIcons()
        }
    }

    /**
     * Records the like for the current action index and redraws both icons.
     */
    open fun onLikeClick() {
        ClickFeedback.play(likeImage)
        LikeAndDislikeHelper.like(session.getActionIndex())
        updateLikeDislikeIcons()
    }

    /**
     * Pauses the session state and shows the paused label, which also stops the action player.
     */
    open fun onActionConfirmed() {
        setPausedState(true)
        showPromptLabel()
    }

    override fun onCountdownEnd() {
        super.onCountdownEnd()
        session.isTimed()
    }


    /**
     * Runs on the main thread. An action request pauses the action. A hide request resumes it only
     * when no dislike-reason fragment is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(switchFragEvent: SwitchFragEvent) {
        if (switchFragEvent is ActionRequestEvent) {
            setPausedState(true)
        } else if (switchFragEvent is SwitchFragHideEvent) {
            if (!isDislikeShowing()) {
                hideDislikeFragment()
            }
        }
    }

    /**
     * Leaves the child fragment in place. It clears the paused state and shows the playing label,
     * which resumes the player.
     */
    open fun hideDislikeFragment() {
        setPausedState(false)
        showDismissLabel()
    }

    /**
     * Resumes through hideDislikeFragment, resets the player, and removes the tagged child
     * fragment. The transaction is committed only when that fragment exists.
     */
    open fun showDislikeFragment() {
        hideDislikeFragment()
        actionView.getPlayer()?.reset()

        val transaction = childFragmentManager.beginTransaction()
        val dislikeFrag = childFragmentManager.findFragmentByTag("DislikeFragment")
        dislikeFrag?.let {
            transaction.remove(dislikeFrag)
            transaction.commit()
        }
    }

    /**
     * State 0 shows both icons unselected, 1 selects like, and 2 selects dislike. Null or any
     * other value leaves the icons as they are.
     */
    private fun updateLikeDislikeIcons() {
        val likeState = LikeAndDislikeHelper.getLikeState(session.getActionIndex())
        if (likeState == null || likeState != 0) {
            if (likeState == null || likeState != 1) {
                if (likeState != null && likeState == 2) {
                    likeImage?.setImageResource(DrawableIds.likeNormal)
                    dislikeImage?.setImageResource(DrawableIds.dislikeSelected)
                }
            } else {
                likeImage?.setImageResource(DrawableIds.likeSelected)
                dislikeImage?.setImageResource(DrawableIds.dislikeNormal)
            }
        } else {
            likeImage?.setImageResource(DrawableIds.likeNormal)
            dislikeImage?.setImageResource(DrawableIds.dislikeNormal)
        }
    }

    /**
     * True while a child fragment tagged "DislikeFragment" is in the child fragment manager,
     * including right after onDislikeClick commits it.
     */
    fun isDislikeShowing(): Boolean {
        val dislikeFrag = childFragmentManager.findFragmentByTag("DislikeFragment")
        return dislikeFrag != null
    }

    // Moves the edge guidelines inside the display cutout's safe area.
    open fun applyCutoutGuidelines() {
        // Runs only on API 28 and later. The work is posted to the decor view so that
        // rootWindowInsets are read after the current frame. Null insets or no cutout leave the
        // guidelines where they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = activity?.window
            val rootView = window?.decorView
            rootView?.post {
                val insets = rootView.rootWindowInsets
                val cutout = insets?.displayCutout

                cutout?.let {
                    val top = it.safeInsetTop
                    val bottom = it.safeInsetBottom
                    val left = it.safeInsetLeft
                    val right = it.safeInsetRight
                    leftEdge?.setGuidelineBegin(left)
                    rightEdge?.setGuidelineEnd(right)
                    topEdge?.setGuidelineBegin(top)
                    bottomEdge?.setGuidelineEnd(bottom)
                }
            }
        }
    }


    /**
     * Time-based or timed actions show progressLayout and a coloured cover over the action.
     * Tapping the cover on a finished action removes the dislike fragment; at any other time it
     * shows the paused label and opens the exit dialog. Other actions hide the progress, the cover
     * and the label, and show remainingText instead.
     */
    open fun updateActionVisibility() {
        if (timeBased || timed) {
            progressLayout?.visibility = View.VISIBLE
            actionContainerLy?.setBackgroundColor(ContextCompat.getColor(activity!!, ColorIds.actionCover))
            actionContainerLy?.setOnClickListener {
                if (!isAdded) {
                    return@setOnClickListener
                }
                if (actionStatus == statusDone) {
                    showDislikeFragment()
                    return@setOnClickListener
                }
                showPromptLabel()
                postExitEvent()
            }
        } else {
            progressLayout?.visibility = View.GONE
            actionContainerLy?.visibility = View.INVISIBLE
            actionTextView?.visibility = View.INVISIBLE
            remainingText.visibility = View.VISIBLE
        }
    }

    /**
     * Captures visibilities before anything else, even when detached. It then re-applies the
     * layout's constraints with the activity's current resources, sets gravity and the help
     * colour, rebuilds the name, and restores visibilities. The player is reset only while the
     * action is ready, and is paused on the next frame. Click listeners, cutout guidelines and the
     * orientation icon are bound again at the end.
     */
    open fun applyConfiguration(newConfig: Configuration) {
        layoutSnapshot.captureVisibilities(rootLayout)
        if (isAdded) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(activity, getLayoutId())
                constraintSet.applyTo(rootLayout)
                remainingText.gravity = Gravity.LEFT
                nameText.gravity = Gravity.LEFT
                helpIcon?.setBackgroundColor(ContextCompat.getColor(activity!!, ColorIds.helpLandscape))
            } else {
                val constraintSet = ConstraintSet()
                constraintSet.clone(activity, getLayoutId())
                constraintSet.applyTo(rootLayout)
                remainingText.gravity = Gravity.CENTER
                nameText.gravity = Gravity.CENTER
                helpIcon?.setBackgroundColor(ContextCompat.getColor(activity!!, ColorIds.helpPortrait))
            }
            updateActionName()
            layoutSnapshot.applyVisibilities(rootLayout)
            try {
                if (actionStatus == statusReady) {
                    actionView.getPlayer()?.reset()
                }
                actionView.post {
                    actionView.pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setupClickListeners()
            applyCutoutGuidelines()
            bindOrientationIcon()
        }
    }

    /**
     * Runs when the activity handles configuration changes itself. All the relayout work is in
     * applyConfiguration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfiguration(newConfig)
    }

    /**
     * Reads the saved status from "state_action_status" and falls back to statusReady when the key
     * is absent.
     */
    override fun restoreActionStatus(bundle: Bundle) {
        actionStatus = bundle.getInt("state_action_status", statusReady)
    }

    /**
     * Ignores both parameters and sets up progressBar on its next frame: max is the number of
     * actions and progress is the current index. For 12 actions at index 3, the bar reads 3 of 12.
     */
    override fun buildProgressBars(progressView: ProgressBar, containerLy: ViewGroup) {
        progressBar?.post {
            if (isSessionReady()) {
                progressBar?.max = session.actionList.size
                progressBar?.progress = session.getActionIndex()
            }
        }
    }

    /**
     * Acts only when the host is ActionActivity. On a finished action it removes the dislike
     * fragment first, then shows the paused label and opens the host's exit dialog.
     */
    override fun showExitDialog() {
        if (isAdded && activity is ActionActivity) {
            if (actionStatus == statusDone) {
                showDislikeFragment()
            }
            showPromptLabel()
            val workoutActivity = activity as ActionActivity
            workoutActivity.openExitDialog()

        }
    }

    /**
     * Opens the same dialog as showExitDialog, but without changing the label or the dislike
     * fragment.
     */
    open fun notifyActivityAction() {
        if (isAdded && activity is ActionActivity) {
            val workoutActivity = activity as ActionActivity
            workoutActivity.openExitDialog()
        }
    }

    /**
     * Launches the settings activity. Nothing happens when the fragment has no activity.
     */
    open fun openSettings() {
        val context = activity
        context?.startActivity(Intent(activity, BaseSetting3DActivity::class.java))
    }

    /**
     * Unlike onPreviousClicked, pausePage is set after the base call. The skip is logged with a
     * 1-based position only while the fragment is attached.
     */
    override fun postSkipEvent() {
        super.postSkipEvent()
        pausePage = true
        if (isAdded) {
            EventLogger.logEvent(activity, "exe_click_next", "${PreviewInfo.logPrefix(this)}->${session.getActionIndex() + 1}->${session.getCurrentStat().actionId}}")
        }
    }

    /**
     * The base animation always runs. Speech is skipped when the activity stack blocks it, and
     * only positive values are spoken.
     */
    override fun showCountdownAnim(countdownValue: Int) {
        super.showCountdownAnim(countdownValue)
        if (ActivityStack.isSpeechBlocked(activity)) {
            return
        }
        if (countdownValue > 0) {
            // The value countdownValue == 3 is passed as a flag, so only the first number of a
            // three-second countdown sets it.
            VoiceServiceHolder.speak(activity!!, "" + countdownValue, countdownValue == 3, null)
        }
    }
}
