package app.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets

import app.action.FeedbackFragment
import app.dislike.DislikeRecorder
import app.explore.DebouncedClickListener
import app.language.MultiLanguageUtil
import app.music.MusicSettingFragment
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import app.prefs.ThemeResources
import app.util3.MusicConfig

import core.AppContext

import app.strings.StringDecoder

import com.zaldadex.music_lib.player.MusicPlayer

import ui.ClickFeedback
import locale.LocaleUtils
import app.util3.isLandscape
import util.ReadyTimer
import util.SessionReadyTimer

import event.PauseToActionEvent
import event.OverlayEvent

import events.ActivityResultEvent
import event.SwitchFragEvent
import event.TimerEvent

import org.greenrobot.eventbus.ThreadMode

import prefetch.DataPrefetcher
import preload.ResourcePreloader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.notification.SnackbarHelper

import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivityV2
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikeVo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventLogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isFragmentLandscape
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

import kotlin.math.max
import kotlin.math.min

class TimerFragment : FeedbackFragment() {
    private var passedSeconds = 0
    private val scaleFactor = 2f

    private var container: ViewGroup? = null
    private var rootView: View? = null
    private var backButton: ImageView? = null
    private var progressText: TextView? = null
    private var likeView: ImageView? = null
    private var timerText: TextView? = null
    private var hintView: View? = null
    private var dislikeView: ImageView? = null

    private var adContainer: FrameLayout? = null
    private var infoView: ImageView? = null
    override fun getLayoutId(): Int {
        return if (isFragmentLandscape(this)) {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                2131558736
            } else {
                2131558734
            }
        } else {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                2131558737
            } else {
                2131558733
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        rootView = inflater.inflate(getLayoutId(), this.container, true)
        return this.container
    }

    private var controlsView: View? = null
    private var tapArea: View? = null
    private var controlGroup: Group? = null
    private var countdownText: TextView? = null
    private var handler = Handler(Looper.getMainLooper())
    private var centerView: View? = null
    private var actionBarView: View? = null
    private var playView: ImageView? = null
    private var fullscreenView: ImageView? = null
    private var titleText3: TextView? = null
    override fun bindViews() {
        super.bindViews()
        backButton = findViewSafe(2131363945) as ImageView
        progressText = findViewSafe(2131363959) as TextView
        timerText = findViewSafe(2131363958) as TextView
        hintView = findViewSafe(2131365094)
        likeView = rootView?.findViewById(2131363946)
        dislikeView = rootView?.findViewById(2131363949)
        adContainer = rootView?.findViewById(2131364584)
        infoView = rootView?.findViewById(2131363948)
        controlsView = rootView?.findViewById(2131363561)
        tapArea = rootView?.findViewById(2131363563)
        controlGroup = rootView?.findViewById(2131361889)
        countdownText = rootView?.findViewById(2131362386)
        centerView = rootView?.findViewById(2131365152)
        actionBarView = rootView?.findViewById(2131362697)
        playView = rootView?.findViewById(2131363952)
        titleText3 = rootView?.findViewById(2131363960)
        fullscreenView = rootView?.findViewById(2131363951)

        if (TestAbHelper.isWorkoutPlayB(requireContext()) && !isFragmentLandscape(this)) {
            showControls(3000)
            tapArea?.setOnClickListener {
                if (controlsView?.visibility == View.VISIBLE) {
                    hideControls()
                } else {
                    showControls(3000)
                }
            }
        } else {
            actionView?.setOnClickListener {
                if (controlsView?.visibility == View.VISIBLE) {
                    hideControls()
                } else {
                    showControls(15000)
                }
            }
        }
        fullscreenView?.setOnClickListener {
            if (!isAdded) return@setOnClickListener
            ThemeResources.refresh()
            val activity = requireActivity()
            var musicSettingDialog = activity.supportFragmentManager.findFragmentByTag(
                StringDecoder.decode("", "")
            )
            if (musicSettingDialog == null) {
                musicSettingDialog = MusicSettingFragment.newInstance(2, !TestAbHelper.isShowBarMode(requireContext()))
            }
            if (!MusicConfig.enableMusic) {
                MusicConfig.enableMusic = true
            }

            val closeListener = object : MusicSettingFragment.OnCloseListener {
                override fun onClose2() {
                    if (activity is MusicSettingFragment.OnCloseListener) {
                        (activity as MusicSettingFragment.OnCloseListener).onClose2()
                    }
                    togglePlayback()
                }
            }
            (musicSettingDialog as MusicSettingFragment).setOnCloseListener(closeListener)

            activity.supportFragmentManager.beginTransaction()
                .replace(2131362359, musicSettingDialog, StringDecoder.decode("", ""))
                .addToBackStack(
                    StringDecoder.decode("", "")
                )
                .commit()
            setPausedState(true)
            EventLogUtils.logRestart(requireContext())
        }
        (findViewSafe(2131363962) as AppCompatTextView).apply {
            val instant = MultiLanguageUtil.getCurrentLocale()
            if (instant.language == StringDecoder.decode("", "") && ScreenUtils.isSmallScreen()) {
                val dimen = this@TimerFragment.context?.resources?.getDimension(2131166785)
                if (dimen != null) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
                    this.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    this.setAutoSizeTextTypeUniformWithConfiguration(1, dimen.toInt(), 2, TypedValue.COMPLEX_UNIT_PX)
                }
            }
        }
    }

    private fun showTip() {
        if (!isAdded) return
        SnackbarHelper.showSuccess(activity, adContainer!!, getString(2131951661, ""))
    }

    private fun togglePlayback() {
        if (!isAdded) return
        setPausedState(false)

        if (MusicPlayer.getInstance().isAutoResumeEnabled) {
            MusicPlayer.getInstance().resume()
        } else {
            LogUtils.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    override fun getView(): View? {
        return rootView
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun createReadyTimer(): ReadyTimer {
        if (progressController == null) {
            progressController = SessionReadyTimer(session)
        }
        return progressController!!
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun getDefaultTime(): Int {
        return 10
    }

    override fun setupCountDown() {
        if (!isAdded || countDownView == null) return

        super.setupCountDown()
        val density = resources.displayMetrics.density
        countDownView.setProgressLineWidth(8 * density)
        if (isLandscape()) {
            countDownView.setBgColor(ContextCompat.getColor(requireActivity(), 2131101088))
            countDownView.setTextColor(ContextCompat.getColor(requireActivity(), 2131099699))
        } else {
            countDownView.setBgColor(ContextCompat.getColor(requireActivity(), 2131101088))
            countDownView.setTextColor(ContextCompat.getColor(requireActivity(), 2131099699))
        }
        countDownView.setColor(ContextCompat.getColor(requireActivity(), 2131099750))
        val textSizeResId = 2131166697
        countDownView.setTextSize(resources.getDimension(textSizeResId))
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            countDownView.setTextColor(ContextCompat.getColor(requireActivity(), 2131099888))
            countDownView.setTextSize(resources.getDimension(2131166698))
        }
        countDownView.setFontId(2131296263)
        countDownView.setGradientColors(
            ContextCompat.getColor(requireActivity(), 2131101078),
            ContextCompat.getColor(requireActivity(), 2131101077)
        )

        playerContainer.post {
            resizeCountDown()
        }
    }

    override fun resizeCountDown() {
        if (!isAdded) return
        val size = resources.getDimensionPixelSize(2131166696)
        countDownView.setWidth(size)
        countDownView.layoutParams.width = size
        countDownView.layoutParams.height = size
    }

    private var lastOrientation: Int = -1
    private var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    fun isSameOrientation(): Boolean {
        return lastOrientation == -1 || lastOrientation == currentOrientation
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showTitle() {
        if (!isAdded) return
        val name = if (LocaleUtils.isFormatNameEnabled(requireActivity())) {
            NameFormat.formatName(session.getCurrentStat().name)
        } else {
            session.getCurrentStat().name
        }


        subtitleText.text = (getString(2131952749)).toTitleCase() + ": " + name

        infoView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                onInfoClick()
            }
        })
        subtitleText.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                onInfoClick()
            }
        })
    }

    override fun scheduleCutoutInsets() {
        EdgeToEdgeUtils.applyInsetsWithBlock(
            container,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) { view, insets ->
            leftGuideline?.setGuidelineBegin(insets.left)
            rightGuideline?.setGuidelineEnd(insets.right)
            topGuideline?.setGuidelineBegin(insets.top)
            bottomGuideline?.setGuidelineEnd(insets.bottom)
        }
    }

    override fun openSettings() {
        if (!isAdded) return
        ActionActivity.setNeedResume(false)
        var hasTaichi = false
        try {
            if (activity is ActionActivity) {
                hasTaichi = WorkoutCatalog.isMainWorkout((activity as ActionActivity).actionParams()!!.getWorkoutId())
            }
        } catch (e: Exception) {
        }
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            SoundOptionsActivityV2.launch(
                activity,
                2,
                hasTaichi,
                resources.configuration.orientation
            )

            (activity as? ActionActivity)?.onSoundOptionsOpened()
        } else {
            SoundOptionsActivity.start3(
                activity,
                2,
                hasTaichi,
                resources.configuration.orientation
            )
        }

        EventLogUtils.logOpen(requireContext())
    }

    override fun hideDislikeFragment() {
        if (!isAdded) return
        showTip()
        setPausedState(false)
        actionView.resume()
        val activity = activity as ActionActivity? ?: return
        activity.onLikeFeedbackClosed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            StringDecoder.decode("", ""), currentOrientation
        )
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        passedSeconds = savedInstanceState.getInt(StringDecoder.decode("", ""))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchFragEvent(fragEvent: SwitchFragEvent) {
        if (!isAdded) return
        if (fragEvent is OverlayEvent) {
            setPausedState(true)
            actionView.pause()
        } else if (fragEvent is PauseToActionEvent) {
            if (actionStatus != statusStarted) {
                setPausedState(false)
                actionView.resume()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTimerEvent(event: TimerEvent) {
        super.onTimerEvent(event)
        if (remainingTime > 0) {
            passedSeconds++
            timerText?.text = WorkoutUtils.formatMinutesSeconds((session.getExerciseTime() + passedSeconds))
            countdownText?.text = (10 - passedSeconds).toString()

            countDownView.start(passedSeconds)
        }
        if (remainingTime == 0 && !isFinished) {
            countDownView.start(totalTime)
            onCountdownFinished()
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (!isAdded) return
        val actionPlayer = (activity as ActionActivity?)?.actionParams()
        if (actionPlayer != null && isSessionReady()) {
            WorkoutTracker.track(
                requireContext(),
                actionPlayer.getWorkoutId(),
                actionPlayer.getDay(),
                session.getActionIndex(),
                actionPlayer.getDay()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(ActivityResultEvent(false))
            }
        }
    }

    override fun onPlayPause() {
        val actionActivity = activity as ActionActivity
        actionActivity.setReadyShowing(false)
        super.onPlayPause()
    }

    override fun onReplayClick() {
        val actionActivity = activity as ActionActivity
        actionActivity.setReadyShowing(false)
        super.onReplayClick()
    }

    private val countdownRunnable = Runnable {
        if (isAdded) {
            countDownView.pause()
        }
    }

    override fun onInfoClick() {
        super.onInfoClick()
        GlobalTextHolder.cachedValue = StringDecoder.decode("", "")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAdded) return
        releasePlayer()
        container?.removeAllViews()
        rootView = layoutInflater.inflate(getLayoutId(), container, true)

        val savedState = Bundle()
        onSaveInstanceState(savedState)

        bindViews()
        setupContent(savedState)

        countDownView.start(passedSeconds)
        if (actionStatus != statusReady) {
            handler.removeCallbacks(countdownRunnable)
            handler.postDelayed(countdownRunnable, 500)
        }
    }

    override fun bindActionButtons() {
        if (!isAdded) return
        val id = session.workout.getWorkoutId()

        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            likeView?.setImageResource(ThemeResources.getLikeIconB())
            dislikeView?.setImageResource(ThemeResources.getDislikeIconB())
        } else {
            likeView?.setImageResource(ThemeResources.getLikeIcon())
            dislikeView?.setImageResource(ThemeResources.getDislikeIcon())
        }
        updateLikeState()
        val actionPlayer = (activity as ActionActivity).actionParams()
        val id1 = actionPlayer!!.getDay()
        likeView?.setOnClickListener {
            hideControls()
            onLikeClicked(id, id1)
        }
        dislikeView?.setOnClickListener {
            hideControls()
            onDislikeClicked(id, id1)
        }
    }

    private fun hideControls() {
        handler.removeCallbacksAndMessages(null)
        controlsView?.visibility = View.INVISIBLE
        controlGroup?.visibility = View.INVISIBLE
    }

    private fun showControls(delay: Long) {
        controlsView?.visibility = View.VISIBLE
        controlGroup?.visibility = View.VISIBLE
        handler.postDelayed({
            controlsView?.visibility = View.INVISIBLE
            controlGroup?.visibility = View.INVISIBLE
        }, delay)
    }

    private fun onLikeClicked(id: Long, pos: Int) {
        if (!isAdded) return
        ClickFeedback.play(likeView)
        if (likeView!!.isSelected) {
            likeView!!.isSelected = false
            DislikeRecorder.recordDislike(id, session.getCurrentExerciseVo().id, 2)
            return
        }
        val s: String
        s = if (WorkoutCatalog.isMainWorkout(session.workout!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(session.workout!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(
            context,
            s,
            session.workout.getWorkoutId().toString() + "_" + session.getActionIndex().toString() + "_" + session.getCurrentExerciseVo().id.toString()
        )
        likeView!!.isSelected = true
        dislikeView!!.isSelected = false
        DislikeRecorder.recordDislike(id, session.getCurrentExerciseVo().id, 1)
        setPausedState(true)
        actionView.pause()
        val activity = activity as ActionActivity? ?: return
        activity.showLikeFeedback(
            session.workout,
            session.currentAction.actionId,
            session.getCurrentExerciseVo().id,
            session.getActionIndex(),
            session.currentAction,
            pos
        )
    }

    private fun onDislikeClicked(id: Long, pos: Int) {
        if (!isAdded) return
        ClickFeedback.play(dislikeView)
        if (dislikeView!!.isSelected) {
            dislikeView!!.isSelected = false
            DislikeRecorder.recordDislike(id, session.getCurrentExerciseVo().id, 2)
            return
        }
        val s: String
        s = if (WorkoutCatalog.isMainWorkout(session.workout!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(session.workout!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(
            context,
            s,
            session.workout.getWorkoutId().toString() + "_" + session.getActionIndex().toString() + "_" + session.getCurrentExerciseVo().id.toString()
        )
        likeView!!.isSelected = false
        dislikeView!!.isSelected = true
        DislikeRecorder.recordDislike(id, session.getCurrentExerciseVo().id, 0)
    }

    private fun releasePlayer() {
        actionView?.release()
    }

    private fun updateLikeState() {
        if (!isAdded) return

        val matched: DislikeVo? = DislikePref.dislikes.firstOrNull { dislikeVo: DislikeVo ->
            dislikeVo.workoutId == session.workout.getWorkoutId() && dislikeVo.exerciseId == session.getCurrentExerciseVo().id
        }
        if (matched == null) {
            likeView?.setSelected(false)
            dislikeView?.setSelected(false)
            return
        }
        when (matched.type) {
            2 -> {
                likeView?.setSelected(false)
                dislikeView?.setSelected(false)
            }

            0 -> {
                dislikeView?.setSelected(true)
                likeView?.setSelected(false)
            }

            1 -> {
                likeView?.setSelected(true)
                dislikeView?.setSelected(false)
            }
        }
    }

    // Re-anchors the views to the center guideline on very wide landscape screens
    private fun applyAdMargins(screenWidth: Int, mainWidth: Int, sideWidth: Int) {
        if (!isAdded) return

        val playCountParams = centerView?.layoutParams as ConstraintLayout.LayoutParams?
        val smallPlayWidth = (screenWidth - mainWidth * scaleFactor).toInt() / 2
        playCountParams?.marginStart = smallPlayWidth
        playCountParams?.marginEnd = smallPlayWidth
        centerView?.layoutParams = playCountParams


        val back2Params = backButton?.layoutParams as ConstraintLayout.LayoutParams?
        back2Params?.leftToLeft = 2131365152
        back2Params?.startToStart = 2131365152
        back2Params?.leftToRight = -1
        back2Params?.leftMargin = sideWidth + resources.getDimensionPixelSize(2131165745)
        backButton?.layoutParams = back2Params


        val titleParams = titleText?.layoutParams as ConstraintLayout.LayoutParams?
        titleParams?.rightToRight = 2131365152
        titleText?.layoutParams = titleParams


        val tvDescParams = actionBarView?.layoutParams as ConstraintLayout.LayoutParams?
        tvDescParams?.rightToRight = 2131363950
        tvDescParams?.endToEnd = 2131363950
        tvDescParams?.setMarginEnd(resources.getDimensionPixelSize(2131165855))
        actionBarView?.layoutParams = tvDescParams


        val progressParams = progressBar3?.layoutParams as ConstraintLayout.LayoutParams?
        progressParams?.leftToLeft = 2131365152
        progressParams?.rightToRight = 2131365152
        progressBar3?.layoutParams = progressParams
    }

    private fun fitTitleText() {
        if (!isAdded) {
            return
        }

        val screenWidth = ScreenUtils.getScreenWidth(requireContext()) - resources.getDimensionPixelSize(2131165859)
        val screenHeight = ScreenUtils.getScreenWidth(requireContext()) - resources.getDimensionPixelSize(2131165943)


        val textExercise = titleText
        val exerciseWidth = textExercise?.paint?.measureText(textExercise.text.toString()) ?: 0f

        val textTimeCost = subtitleText
        val timeCostWidth = textTimeCost?.paint?.measureText(textTimeCost.text.toString()) ?: 0f


        if (exerciseWidth > 0f && exerciseWidth > screenWidth) {
            val limit = screenWidth.toFloat()
            val scaledSize = (titleText!!.textSize * limit / exerciseWidth)
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize)
        }


        if (timeCostWidth > 0f && timeCostWidth > screenHeight * 1.6f) {
            val limit = (screenHeight * 1.6f)
            subtitleText?.let { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize * limit / timeCostWidth) }
        }
    }


    companion object {
        private fun applyMarginsCallback(target: TimerFragment, width: Int, minorWidth: Int, view: View, insets: Insets) {
            target.applyAdMargins(width, minorWidth, insets.left)
        }

        private fun updateProgressBar(target: TimerFragment) {
            if (target.isSessionReady()) {
                target.progressBar3?.setMax(target.session.actionList.size)
                target.progressBar3?.setProgress(target.session.getActionIndex())
            }
        }

        private fun onRotateClick(target: TimerFragment, v: View) {
            if (!target.isAdded) return
            target.hideControls()

            when (target.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    target.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    if (TestAbHelper.isWorkoutPlayB(target.requireContext())) {
                        target.orientationButton?.setImageResource(2131232228)
                    } else {
                        target.orientationButton?.setImageResource(2131232953)
                    }
                    EventLogUtils.logBack(target.requireContext())
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    target.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    if (TestAbHelper.isWorkoutPlayB(target.requireContext())) {
                        target.orientationButton?.setImageResource(2131232229)
                    } else {
                        target.orientationButton?.setImageResource(2131232952)
                    }
                    EventLogUtils.logClose(target.requireContext())
                }
            }
        }
    }

    override fun setupContent(bundle: Bundle?) {
        currentOrientation = resources.configuration.orientation

        if (bundle != null) {
            lastOrientation = bundle.getInt(
                StringDecoder.decode("", "")
            )
        }

        super.setupContent(bundle)
        updateOrientationIcon()
        context?.apply { ResourcePreloader.init(this); DataPrefetcher.init(this) }

        countDownView?.apply {
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                countDownView?.apply {
                    this.setColor(Color.TRANSPARENT)
                    this.setBgColor(Color.TRANSPARENT)
                    this.setGradientColors(Color.TRANSPARENT, Color.TRANSPARENT)
                    requestLayout()
                    invalidate()
                }
            } else {
                this.setColor(ThemeResources.getThemeColor())
                this@TimerFragment.context?.resources?.let { resources ->
                    this.setBgColor(resources.getColor(2131101002))
                }
                ThemeResources.getThemeColor().let { gradientColor ->
                    this.setGradientColors(gradientColor, gradientColor)
                }
                requestLayout()
                invalidate()
            }
        }

        updateHintText()
        backButton?.setOnClickListener {
            hideControls()
            showExitDialog()
        }
        context?.apply {
            hintView?.visibility = View.GONE
            val workoutVo = session?.workout
            if (workoutVo != null) {
                if (!ResourceGate.isEnabled(this, workoutVo.getWorkoutId())) {
                    val pauseParams = actionView?.layoutParams as ConstraintLayout.LayoutParams?
                    pauseParams?.topToTop = 2131365152
                    actionView?.layoutParams = pauseParams
                } else if (isFragmentLandscape(this@TimerFragment)) {
                    val width = ScreenUtils.getScreenWidth(requireContext())
                    val height = ScreenUtils.getScreenHeight(requireContext())
                    val maxLength = max(width, height)
                    val minLength = min(width, height)
                    if (maxLength.toFloat() / minLength > 2f) {
                        EdgeToEdgeUtils.applyInsetsWithBlock(container, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE, false) { view, insets ->
                            applyMarginsCallback(this@TimerFragment, maxLength, minLength, view, insets)
                        }
                        playerContainer?.setBackgroundColor(ContextCompat.getColor(this, 2131099699))
                    }
                }
            }
        }
        val progress = session.getActionIndex() + 1
        val total = session.actionList.size
        val action = activity as ActionActivity?
        action?.setCurrentIndex(session.getActionIndex())
        progressText?.text = if (TestAbHelper.isWorkoutPlayB(requireContext()) && !isFragmentLandscape(this)) {
            "$progress/$total ${getString(2131953027)}"
        } else {
            "$progress/$total"
        }
        scheduleProgressUpdate()
        progressBar3?.setProgressDrawable(
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                AppContext.getContext().getDrawable(2131232968)
            } else {
                AppContext.getContext().getDrawable(ThemeResources.getProgressDrawable())
            }
        )
        if (isFragmentLandscape(this)) {
            showControls(15000)
            fitTitleText()
        }
        countDownView.setOnCountdownEndListener(null)
    }

    private fun scheduleProgressUpdate() {
        progressBar3?.post {
            updateProgressBar(this)
        }
    }

    private fun updateOrientationIcon() {
        if (!isAdded) return

        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            if (isFragmentLandscape(this)) {
                orientationButton?.setImageResource(2131232229)
            } else {
                orientationButton?.setImageResource(2131232228)
            }
        } else {
            if (isFragmentLandscape(this)) {
                orientationButton?.setImageResource(2131232952)
            } else {
                orientationButton?.setImageResource(2131232953)
            }
        }
        orientationButton?.setOnClickListener { view ->
            onRotateClick(this, view)
        }
    }

    private fun updateHintText() {
        if (!isAdded) return
        val textView = backView as TextView
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            textView.setText(getString(2131953111))
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            val drawable = if (isFragmentLandscape(this)) {
                ContextCompat.getDrawable(requireActivity(), 2131232060)
            } else {
                ContextCompat.getDrawable(requireActivity(), 2131232955)
            }
            textView.text = ""
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
    }
}
