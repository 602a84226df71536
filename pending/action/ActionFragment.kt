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
import bus.EventHandler
import com.google.android.ui.BaseSetting3DActivity
import com.google.android.ui.BtnProgressLayout
import com.google.android.ui.CommonDoAction3DActivity
import com.google.gson.avo.LikeAndDislikeHelper
import events.ActionRequestEvent
import events.SwitchFragEvent
import events.SwitchFragHideEvent
import events.TimerEvent
import app.exercise.DoActionFragment
import app.guide.TipPlayer
import app.guide.VisibilityStore
import helpers.EventLogger
import helpers.clickWithDebounce
import org.greenrobot.eventbus.ThreadMode
import spans.CenteredImageSpan
import app.tts2.ActivityStack
import utils.ClickFeedback
import utils.PreviewInfo
import utils.ReadyTimer
import utils.ResetHelper
import utils.ResourceUtils
import utils.UiUtils
import voice.VoiceServiceHolder
import kotlin.math.max

open class ActionFragment : DoActionFragment() {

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
    private var pausePage = false

    // Never updated in this class.
    private var pauseTimer = 0
    private var layoutSnapshot = VisibilityStore()

    override fun setupProgressContainer(containerLy: ViewGroup) {
    }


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


    override fun setupContent(bundle: Bundle?) {
        super.setupContent(bundle)
        pausePage = false
        updateActionVisibility()
        if (isFullscreenMode()){
            if (sharedData.isTimed()) {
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

    override fun onTimerEvent(timerEvent: TimerEvent?) {
        Log.d(javaClass.simpleName, "onTimerEvent: " + timerEvent?.value.toString())
        timerEvent?.let {
            try {
                // Only timer events of type 1 drive this fragment; all other types are ignored.
                if (it.type != 1) {
                    return
                }
                // Returns early while actionState is STATE_STARTED, so neither the counters nor
                // the progress layout advance in that state.
                if (actionState == STATE_STARTED) {
                    return
                }
                if (timed || isTimerEnabled) {
                    // Countdown before the action: each tick shows and decrements startCounter; at
                    // zero it is set to -1 so the start sound and onCountdownEnd run exactly once.
                    if (startCounter > 0) {
                        showCountdownAnim(startCounter)
                        startCounter--
                        return
                    } else if (startCounter == 0) {
                        startCounter = -1
                        countdownText.visibility = View.GONE
                        progressController.playStart(activity) { onCountdownEnd() }
                    }
                }

                secCounter++
                if (timed) {
                    // Timed branch: advances one second while currentActionTime is at most time -
                    // 1, so with time = 30 the last tick that increments goes from 29 to 30; the
                    // next tick finishes the action.
                    if (currentActionTime <= sharedData.currentAction().time - 1) {
                        updateProgress()
                        sharedData.currentTime = (++currentActionTime)
                        progressController.playSecond(activity, currentActionTime, timeBased, isHostAltFlagSet)
                    } else {
                        updateProgress()
                        pauseSession()
                        postFinishAction()
                    }
                } else {
                    progressController.playRepetition(activity, secCounter, timeBased, repeatMode, isHostAltFlagSet) { increaseCounter: Int ->
                        if (!isFullscreenMode()) {
                            if (timeBased) {
                                // Stores the count as zero-based so updateProgress and the
                                // progress layout see the repetition already completed.
                                currentActionTime = increaseCounter - 1
                                updateProgress()
                                // Finishes once the repetition count reaches time + 1, i.e. after
                                // the last repetition has been shown; with time = 12 the action
                                // ends when increaseCounter is 13.
                                if (increaseCounter >= sharedData.currentAction().time + 1) {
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

            // Runs after the try block, so the progress layout is started on every accepted tick
            // even when the counting code threw.
            if (isFullscreenMode()) {
                if (progressLayout != null && sharedData.isTimed()) {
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

    override fun createController(): ReadyTimer {
        return TipPlayer(sharedData)
    }

    override fun postExitEvent() {
        notifyActivityAction()
    }

    override fun updateProgress() {
        if (actionState == STATE_STARTED) return
        if (!isSessionReady()) {
            return
        }
        if (sharedData.currentAction() != null) {
            // For untimed actions pauseTimer is passed, which is never updated here, so the
            // remaining-time text is built from 0.
            updateRemainingTime(if (sharedData.isTimed()) currentActionTime else pauseTimer)
        }

        actionProgressBar?.let {
            // Secondary progress is the current progress plus the share of this action done, in
            // percent; with progress 40, currentActionTime 15 and time 30 it becomes 40 + 50 = 90.
            // A time of zero would throw here.
            it.secondaryProgress = it.progress + currentActionTime * 100 / (sharedData.currentAction().time)
        }

        if (!isAutoProgress()) {
            progressLayout?.setCurrentProgress(currentActionTime)
        }
    }

    override fun updateRemainingTime(elapsed: Int) {
        val totalTime = sharedData.currentAction().time
        if (timed) {
            // Timed actions show a countdown of remaining seconds, totalTime - elapsed.
            remainingText.text = ResourceUtils.formatSeconds(totalTime - elapsed)
        } else {
            if (startCounter <= 0 && timeBased) {
                var displayElapsed = elapsed
                // Clamps the shown count so it never exceeds the total, e.g. 13 of 12 is shown as
                // "12/12".
                if (elapsed > totalTime) {
                    displayElapsed = totalTime
                }
                val displayTime = displayElapsed.toString() + "/" + totalTime
                remainingText.text = displayTime
            } else {
                // Before the countdown has finished, or for repetition actions that are not time
                // based, only the target count is shown.
                remainingText.text = "x $totalTime"
            }
        }
    }

    open fun updateProgressLayout() {
        if (isFullscreenMode()) {
            progressLayout?.setAutoProgress(isAutoProgress())

            // Time-based repetitions: the maximum is the animation length in seconds times the
            // repetition count, halved-rate actions counting 2000 ms per second; with a 2000 ms
            // clip, rate 1000 and time 10 the maximum is 20, or 19 in auto-progress mode.
            if (timeBased && !timed) {
                val durationInMs = actionView.duration
                val divisor = if (sharedData.currentInfo().halfRate) 2000f else 1000f
                val maxTime = (durationInMs / divisor) * sharedData.currentAction().time
                val adjustedMaxTime = maxTime.toInt() - if (isAutoProgress()) 1 else 0
                progressLayout?.setMaxProgress(adjustedMaxTime)
            } else {
                progressLayout?.setMaxProgress(sharedData.currentAction().time - 1)
            }
            // secCounter is one-based once ticking, so one is subtracted and the result is kept at
            // zero or above.
            progressLayout?.setCurrentProgress(max(0, secCounter - 1))
        } else {
            progressLayout?.setAutoProgress(isAutoProgress())
            if (timeBased && !timed) {
                // Outside fullscreen mode a time-based repetition action gets four progress steps
                // per repetition, e.g. time 10 gives a maximum of 40.
                progressLayout?.setMaxProgress(sharedData.currentAction().time * 4)
            } else {
                progressLayout?.setMaxProgress(sharedData.currentAction().time)
            }
            progressLayout?.setCurrentProgress(max(0, secCounter - 1))
        }
    }

    override fun pauseSession() {
        super.pauseSession()
        progressLayout?.let {
            if (it.isRunning()) {
                it.stop()
            }
        }
    }

    override fun resumeSession() {
        super.resumeSession()
        // The progress layout is restarted only after the start countdown has ended; during the
        // countdown it stays stopped.
        if (startCounter <= 0) {
            if (timeBased && !timed) {
                if (!isFullscreenMode()) {
                    // No clamp here, unlike updateProgressLayout, so secCounter 0 passes -1.
                    progressLayout?.setCurrentProgress(secCounter - 1)
                }
            } else {
                progressLayout?.setCurrentProgress(currentActionTime - 1)
            }
            progressLayout?.start()
        }
    }

    override fun G1() {
        super.G1()
        // pausePage is set by previous and skip clicks, so the paused label is not shown while
        // leaving this action.
        if (!pausePage) {
            showPromptLabel()
        }
    }

    override fun y1() {
        super.y1()
        if (!pausePage) {
            showPromptLabel()
        }
    }

    override fun D1() {
        super.D1()
        // No playing label once the action is done.
        if (actionState == STATE_DONE) return
        showDismissLabel()
    }

    override fun n1() {
        super.n1()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPreviousClicked() {
        pausePage = true

        ResetHelper.reset()
        if (isAdded) {
            EventLogger.log(activity, "exe_click_prev", "${PreviewInfo.pageName(this)}->${sharedData.currentIndex() + 1}->${sharedData.info.id}}")
        }
    }

    open fun showPromptLabel() {
        if (!isAdded) {
            return
        }
        val rightIconSize = UiUtils.dpToPx(activity, 24f)
        val leftArrow = resources.getDrawable(DrawableIds.pausedLabelIcon)
        leftArrow?.let {
            it.setBounds(0, 0, rightIconSize, rightIconSize)
            val centerText = CenteredImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE)
            val text = getString(StringIds.pausedLabel)
            // The two leading spaces give the span a character to replace; the icon span covers
            // index 0 only, leaving one space before the text.
            val textWithPadding = "  " + text.uppercase()
            val spannableString = SpannableString(textWithPadding)
            spannableString.setSpan(centerText, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            actionTextView?.text = spannableString
        }
        stopActionPlayer()
    }

    open fun showDismissLabel() {
        val iconSize = UiUtils.dpToPx(activity, 24f)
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
            // The click can arrive after the fragment is detached; activity!! below depends on
            // this check.
            if (!isAdded) return@setOnClickListener
            // Requests the opposite orientation and shows the icon for the orientation the user
            // can switch back to.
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

    private fun bindActionClickArea() {
        if (!isAdded) {
            return
        }
        clickView?.setOnClickListener {
            openSettings()
        }
    }

    override fun setupClickListeners() {
        if (!isAdded) {
            return
        }
        super.setupClickListeners()
        prevContainer.visibility = View.VISIBLE
        skipBtnLy.visibility = View.VISIBLE

        val currentIndex = sharedData.currentIndex()

        // The first action has no previous one, so the previous control is dimmed and made
        // unclickable.
        if (currentIndex == 0) {
            prevContainer.isClickable = false
            prevContainer.alpha = 0.3f
        }

        val orientation = resources.configuration.orientation
        val skipIcon = resources.getDrawable(DrawableIds.skip)
        val previousIcon = resources.getDrawable(DrawableIds.previous)

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val paddingPx = UiUtils.dpToPx(activity, 14f)
            prevContainer.setPadding(paddingPx, prevContainer.paddingTop, paddingPx, prevContainer.paddingBottom)
            // Uses the top and bottom padding of prevContainer for both controls so they stay
            // aligned.
            skipBtnLy.setPadding(paddingPx, prevContainer.paddingTop, paddingPx, prevContainer.paddingBottom)
            skipIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintLandscape), PorterDuff.Mode.MULTIPLY)
            previousIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintLandscape), PorterDuff.Mode.MULTIPLY)
            exitTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintLandscape))
            skipTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintLandscape))
        } else {
            prevContainer.setPadding(0, 0, 0, 0)
            skipBtnLy.setPadding(0, 0, 0, 0)
            skipIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintPortrait), PorterDuff.Mode.MULTIPLY)
            previousIcon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintPortrait), PorterDuff.Mode.MULTIPLY)
            exitTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintPortrait))
            skipTipTextView?.setTextColor(ContextCompat.getColor(activity!!, ColorIds.tintPortrait))
        }

        exitTipTextView?.setCompoundDrawablesWithIntrinsicBounds(previousIcon, null, null, null)
        skipTipTextView?.setCompoundDrawablesWithIntrinsicBounds(skipIcon, null, null, null)
    }

    open fun bindLikeDislikeButtons() {
        updateLikeDislikeIcons()

        dislikeImage?.setOnClickListener {
            onDislikeClick()
        }
        likeImage?.setOnClickListener {
            onLikeClick()
        }
    }

    override fun updateActionName() {
        if (!isAdded) {
            return
        }

        val iconSize = resources.getDimensionPixelSize(DimenIds.actionInfoIcon)
        val icon = resources.getDrawable(DrawableIds.actionInfo)
        icon.setBounds(0, 0, iconSize, iconSize)

        if (PreviewInfo.isLandscape(this)) {
            icon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintLandscape), PorterDuff.Mode.MULTIPLY)
            nameText.setTextColor(ContextCompat.getColor(activity!!, ColorIds.actionName))
        } else {
            icon.setColorFilter(ContextCompat.getColor(activity!!, ColorIds.tintPortrait), PorterDuff.Mode.MULTIPLY)
            nameText.setTextColor(ContextCompat.getColor(activity!!, ColorIds.actionName))
        }

        val centeredSpan = CenteredImageSpan(icon,
            DynamicDrawableSpan.ALIGN_BASELINE)
        val text = sharedData.currentInfo().name + "  "
        val textLength = text.length
        val spannableString = SpannableString(text)
        // The icon span replaces the last of the two trailing spaces, placing it one space after
        // the name.
        spannableString.setSpan(centeredSpan, textLength - 1, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        nameText.setText(spannableString)
        nameText.clickWithDebounce {
            postMusicEvent()
        }
    }

    open fun onDislikeClick() {
        ClickFeedback.play(dislikeImage)
        val likeState = LikeAndDislikeHelper.d(sharedData.currentIndex())
        // State 2 is the selected dislike. Any other state records a dislike, pauses and opens the
        // reason fragment; a second dislike click only toggles the stored state.
        if (likeState == null || likeState != 2) {
            LikeAndDislikeHelper.b(sharedData.currentIndex())
            updateLikeDislikeIcons()
            onActionConfirmed()
            val transaction = childFragmentManager.beginTransaction()

            // The tag "DislikeFragment" is what isDislikeShowing and showDislikeFragment look up.
            transaction.q(ViewIds.dislikeContainer, DislikeReasonFragment.newInstance(sharedData.action.actionId), "DislikeFragment")
            transaction.i()
        } else {
            LikeAndDislikeHelper.b(sharedData.currentIndex())
            updateLikeDislikeIcons()
        }
    }

    open fun onLikeClick() {
        ClickFeedback.play(likeImage)
        LikeAndDislikeHelper.c(sharedData.currentIndex())
        updateLikeDislikeIcons()
    }

    open fun onActionConfirmed() {
        setPausedState(true)
        showPromptLabel()
    }

    override fun onCountdownEnd() {
        super.onCountdownEnd()
        sharedData.isTimed()
    }


    @EventHandler(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(switchFragEvent: SwitchFragEvent) {
        if (switchFragEvent is ActionRequestEvent) {
            setPausedState(true)
        } else if (switchFragEvent is SwitchFragHideEvent) {
            // Only resumes when no dislike fragment is attached, so the reason screen keeps the
            // action paused.
            if (!isDislikeShowing()) {
                hideDislikeFragment()
            }
        }
    }

    open fun hideDislikeFragment() {
        setPausedState(false)
        showDismissLabel()
    }

    open fun showDislikeFragment() {
        // Despite the name, this resumes playback and removes the attached dislike fragment, if
        // any.
        hideDislikeFragment()
        actionView.reset()

        val transaction = childFragmentManager.beginTransaction()
        val dislikeFrag = childFragmentManager.findFragmentByTag("DislikeFragment")
        dislikeFrag?.let {
            transaction.o(dislikeFrag)
            transaction.i()
        }
    }

    private fun updateLikeDislikeIcons() {
        val likeState = LikeAndDislikeHelper.d(sharedData.currentIndex())
        // State 0 clears both icons, 1 selects like, 2 selects dislike; null or any other value
        // leaves the icons as they are.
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

    fun isDislikeShowing(): Boolean {
        val dislikeFrag = childFragmentManager.findFragmentByTag("DislikeFragment")
        return dislikeFrag != null
    }

    // Moves the edge guidelines inside the display cutout's safe area.
    open fun applyCutoutGuidelines() {
        // Display cutout insets exist from API 28; earlier versions keep the layout guidelines as
        // defined.
        if (Build.VERSION.SDK_INT >= 28) {
            val window = activity?.window
            val rootView = window?.decorView
            // Posted so the insets are read after the decor view is attached; before that
            // rootWindowInsets can be null.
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


    open fun updateActionVisibility() {
        // Only time-based or timed actions show the progress layout and a tappable cover; plain
        // repetition actions hide both and keep the remaining text visible.
        if (timeBased || timed) {
            progressLayout?.visibility = View.VISIBLE
            actionContainerLy?.setBackgroundColor(ContextCompat.getColor(activity!!, ColorIds.actionCover))
            actionContainerLy?.setOnClickListener {
                if (!isAdded) {
                    return@setOnClickListener
                }
                // A tap on a finished action opens the dislike handling instead of pausing.
                if (actionState == STATE_DONE) {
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

    open fun applyConfiguration(newConfig: Configuration) {
        // Visibilities are captured before the layout is replaced from the resource and restored
        // afterwards, so runtime show and hide states survive the rotation.
        layoutSnapshot.captureVisibilities(actionLy)
        if (isAdded) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(activity, getLayoutId())
                constraintSet.c(actionLy)
                remainingText.gravity = Gravity.LEFT
                nameText.gravity = Gravity.LEFT
                helpIcon?.setBackgroundColor(ContextCompat.getColor(activity!!, ColorIds.helpLandscape))
            } else {
                val constraintSet = ConstraintSet()
                constraintSet.clone(activity, getLayoutId())
                constraintSet.c(actionLy)
                remainingText.gravity = Gravity.CENTER
                nameText.gravity = Gravity.CENTER
                helpIcon?.setBackgroundColor(ContextCompat.getColor(activity!!, ColorIds.helpPortrait))
            }
            updateActionName()
            layoutSnapshot.applyVisibilities(actionLy)
            try {
                // Resets the animation only when the action has not started; the stop is posted so
                // it runs after the new layout pass.
                if (actionState == STATE_READY) {
                    actionView.reset()
                }
                actionView.post {
                    actionView.stop()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Listeners, cutout guidelines and orientation icon are rebound because paddings,
            // tints and insets depend on orientation.
            setupClickListeners()
            applyCutoutGuidelines()
            bindOrientationIcon()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfiguration(newConfig)
    }

    override fun restoreActionStatus(bundle: Bundle) {
        // A missing saved state falls back to STATE_READY.
        actionState = bundle.getInt("state_action_status", STATE_READY)
    }

    override fun buildProgressBars(progressView: ProgressBar, containerLy: ViewGroup) {
        // Posted so the overall progress is set after layout; max is the number of actions and
        // progress the zero-based index.
        progressBar?.post {
            if (isSessionReady()) {
                progressBar?.max = sharedData.actions.size
                progressBar?.progress = sharedData.currentIndex()
            }
        }
    }

    override fun showExitDialog() {
        if (isAdded && activity is CommonDoAction3DActivity) {
            if (actionState == STATE_DONE) {
                showDislikeFragment()
            }
            showPromptLabel()
            val workoutActivity = activity as CommonDoAction3DActivity
            workoutActivity.U0()

        }
    }

    open fun notifyActivityAction() {
        if (isAdded && activity is CommonDoAction3DActivity) {
            val workoutActivity = activity as CommonDoAction3DActivity
            workoutActivity.T0()
        }
    }

    open fun openSettings() {
        val context = activity
        context?.startActivity(Intent(activity, BaseSetting3DActivity::class.java))
    }

    override fun postSkipEvent() {
        super.postSkipEvent()
        pausePage = true
        if (isAdded) {
            EventLogger.log(activity, "exe_click_next", "${PreviewInfo.pageName(this)}->${sharedData.currentIndex() + 1}->${sharedData.info.id}}")
        }
    }

    override fun showCountdownAnim(startCounter: Int) {
        super.showCountdownAnim(startCounter)
        // No spoken count when this activity is on top of the stack; the count is voiced only when
        // it is not.
        if (ActivityStack.get().isTop(activity)) {
            return
        }
        if (startCounter > 0) {
            // The value startCounter == 3 is passed as a flag, so only the first number of a
            // three-second countdown sets it.
            VoiceServiceHolder.get().speak(activity!!, "" + startCounter, startCounter == 3, null, false)
        }
    }
}
