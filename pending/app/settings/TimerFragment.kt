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
import androidx.core.graphics.b_2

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

import common.ClickEffect
import common.DisplayUtils
import locale.LocaleUtils
import common.PreviewInfo
import common.ReadyTimer

import event.PauseToActionEvent
import event.SwitchToPauseEvent

import events.ActivityResultEvent
import events.SwitchFragEvent
import events.TimerEvent

import org.greenrobot.eventbus.ThreadMode

import prefetch.DataPrefetcher
import preload.ResourcePreloader

import sd.c_2
import org.greenrobot.eventbus.Subscribe

import snackbar.SnackbarHelper

import timeutil.TimeFormatter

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
        return if (isFragmentLandscape()) {
            if (TestAbHelper.isWorkoutPlayB(o2())) {
                2131558736
            } else {
                2131558734
            }
        } else {
            if (TestAbHelper.isWorkoutPlayB(o2())) {
                2131558737
            } else {
                2131558733
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = FrameLayout(o2()).apply {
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
        backButton = findView(2131363945) as ImageView
        progressText = findView(2131363959) as TextView
        timerText = findView(2131363958) as TextView
        hintView = findView(2131365094)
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

        if (TestAbHelper.isWorkoutPlayB(o2()) && !isFragmentLandscape()) {
            showControls(3000)
            tapArea?.setOnClickListener {
                if (controlsView?.visibility == View.VISIBLE) {
                    hideControls()
                } else {
                    showControls(3000)
                }
            }
        } else {
            actionPlayView?.setOnClickListener {
                if (controlsView?.visibility == View.VISIBLE) {
                    hideControls()
                } else {
                    showControls(15000)
                }
            }
        }
        fullscreenView?.setOnClickListener {
            if (!O0()) return@setOnClickListener
            ThemeResources.refresh()
            val activity = m2()
            var musicSettingDialog = activity.supportFragmentManager.j0(
                StringDecoder.decode("", "")
            )
            if (musicSettingDialog == null) {
                musicSettingDialog = MusicSettingFragment.newInstance(2, !TestAbHelper.isShowBarMode(o2()))
            }
            if (!MusicConfig.getEnableMusic2()) {
                MusicConfig.setEnableMusic2(true)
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

            activity.supportFragmentManager.n()
                .q(2131362359, musicSettingDialog, StringDecoder.decode("", ""))
                .g(
                    StringDecoder.decode("", "")
                )
                .h()
            setPaused(true)
            EventLogUtils.logRestart(o2())
        }
        (findView(2131363962) as AppCompatTextView).apply {
            val instant = MultiLanguageUtil.getCurrentLocale()
            if (instant.language == StringDecoder.decode("", "") && ScreenUtils.isSmallScreen()) {
                val dimen = Z()?.resources?.getDimension(2131166785)
                if (dimen != null) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
                    this.setAutoSizeTextTypeWithDefaults(1)
                    this.setAutoSizeTextTypeUniformWithConfiguration(1, dimen.toInt(), 2, 0)
                }
            }
        }
    }

    private fun showTip() {
        if (!O0()) return
        SnackbarHelper.show(Q(), adContainer!!, D0(2131951661, ""))
    }

    private fun togglePlayback() {
        if (!O0()) return
        setPaused(false)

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

    override fun I0(): View? {
        return rootView
    }

    override fun p1() {
        handler.removeCallbacksAndMessages(null)
        super.p1()
    }

    override fun createReadyTimer(): ReadyTimer {
        if (readyTimer == null) {
            readyTimer = SessionReadyTimer(actionSession)
        }
        return readyTimer!!
    }

    override fun q1() {
        super.q1()
    }

    override fun getReadyTime(): Int {
        return 10
    }

    override fun initCountDownView() {
        if (!O0() || countDownView == null) return

        super.initCountDownView()
        val density = v0().displayMetrics.density
        countDownView.setProgressLineWidth(8 * density)
        if (PreviewInfo.isPreview(this)) {
            countDownView.setBgColor(ContextCompat.getColor(m2(), 2131101088))
            countDownView.setTextColor(ContextCompat.getColor(m2(), 2131099699))
        } else {
            countDownView.setBgColor(ContextCompat.getColor(m2(), 2131101088))
            countDownView.setTextColor(ContextCompat.getColor(m2(), 2131099699))
        }
        countDownView.setColor(ContextCompat.getColor(m2(), 2131099750))
        val textSizeResId = 2131166697
        countDownView.setTextSize(v0().getDimension(textSizeResId))
        if (TestAbHelper.isWorkoutPlayB(o2())) {
            countDownView.setTextColor(ContextCompat.getColor(m2(), 2131099888))
            countDownView.setTextSize(v0().getDimension(2131166698))
        }
        countDownView.setFontId(2131296263)
        countDownView.setGradientColors(
            ContextCompat.getColor(m2(), 2131101078),
            ContextCompat.getColor(m2(), 2131101077)
        )

        contentView.post {
            resizeCountDown()
        }
    }

    override fun resizeCountDown() {
        if (!O0()) return
        val size = v0().getDimensionPixelSize(2131166696)
        countDownView.setWidth(size)
        countDownView.layoutParams.width = size
        countDownView.layoutParams.height = size
    }

    private var lastOrientation: Int = -1
    private var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    override fun isSameOrientation(): Boolean {
        return lastOrientation == -1 || lastOrientation == currentOrientation
    }

    override fun D1() {
        super.D1()
    }

    override fun showTitle() {
        if (!O0()) return
        val name = if (LocaleUtils.shouldFormat(Q())) {
            NameFormat.formatName(actionSession.getActionInfo().name)
        } else {
            actionSession.getActionInfo().name
        }


        tv_time_cost.text = (C0(2131952749)).toTitleCase() + ": " + name

        infoView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                showActionInfo()
            }
        })
        tv_time_cost.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                showActionInfo()
            }
        })
    }

    override fun scheduleCutoutInsets() {
        EdgeToEdgeUtils.applyInsetsWithBlock(
            container,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) { view, insets ->
            getStartGuideline()?.setGuidelineBegin(insets.a)
            getEndGuideline()?.setGuidelineEnd(insets.c)
            getTopGuideline()?.setGuidelineBegin(insets.b)
            getBottomGuideline()?.setGuidelineEnd(insets.d)
        }
    }

    override fun openSoundSettings() {
        if (!O0()) return
        ActionActivity.setNeedResume(false)
        var hasTaichi = false
        try {
            if (Q() is ActionActivity) {
                hasTaichi = WorkoutCatalog.isTaichiWorkout((Q() as ActionActivity).getActionParams()!!.getWorkoutId())
            }
        } catch (e: Exception) {
        }
        if (TestAbHelper.isWorkoutPlayB(o2())) {
            SoundOptionsActivityV2.launch(
                Q(),
                2,
                hasTaichi,
                v0().configuration.orientation
            )

            (Q() as? ActionActivity)?.onSoundOptionsOpened()
        } else {
            SoundOptionsActivity.start3(
                Q(),
                2,
                hasTaichi,
                v0().configuration.orientation
            )
        }

        EventLogUtils.logOpen(o2())
    }

    override fun hideDislikeFragment() {
        if (!O0()) return
        showTip()
        setPaused(false)
        actionPlayView.resume()
        val activity = Q() as ActionActivity? ?: return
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
        if (!O0()) return
        if (fragEvent is SwitchToPauseEvent) {
            setPaused(true)
            actionPlayView.pause()
        } else if (fragEvent is PauseToActionEvent) {
            if (!isPausedByUser()) {
                setPaused(false)
                actionPlayView.resume()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTimerEvent(event: TimerEvent) {
        super.onTimerEvent(event)
        if (remainSeconds > 0) {
            passedSeconds++
            timerText?.text = TimeFormatter.formatSeconds((actionSession.getTotalTime() + passedSeconds))
            countdownText?.text = (10 - passedSeconds).toString()

            countDownView.start(passedSeconds)
        }
        if (remainSeconds == 0 && !isCountdownFinished) {
            countDownView.start(totalSeconds)
            onReadyFinished()
        }
    }

    override fun c1(bundle: Bundle?) {
        super.c1(bundle)
        if (!O0()) return
        val actionPlayer = (Q() as ActionActivity?)?.getActionParams()
        if (actionPlayer != null && isViewReady()) {
            WorkoutTracker.track(
                o2(),
                actionPlayer.getWorkoutId(),
                actionPlayer.getDay(),
                actionSession.getCurrentIndex(),
                actionSession.dayData.day
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                c_2.c().l(ActivityResultEvent(false))
            }
        }
    }

    override fun onNextClick() {
        val actionActivity = Q() as ActionActivity
        actionActivity.setReadyShowing(false)
        super.onNextClick()
    }

    override fun onPreviousClick() {
        val actionActivity = Q() as ActionActivity
        actionActivity.setReadyShowing(false)
        super.onPreviousClick()
    }

    private val countdownRunnable = Runnable {
        if (O0()) {
            countDownView.pause()
        }
    }

    override fun showActionInfo() {
        super.showActionInfo()
        GlobalTextHolder.set(StringDecoder.decode("", ""))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!O0()) return
        releasePlayer()
        container?.removeAllViews()
        rootView = k0().inflate(getLayoutId(), container, true)

        val savedState = Bundle()
        onSaveInstanceState(savedState)

        bindViews()
        setupContent(savedState)

        countDownView.start(passedSeconds)
        if (currentState != initialState) {
            handler.removeCallbacks(countdownRunnable)
            handler.postDelayed(countdownRunnable, 500)
        }
    }

    override fun bindActionButtons() {
        if (!O0()) return
        val id = actionSession.workoutVo.getWorkoutId()

        if (TestAbHelper.isWorkoutPlayB(o2())) {
            likeView?.setImageResource(ThemeResources.getLikeIconB())
            dislikeView?.setImageResource(ThemeResources.getDislikeIconB())
        } else {
            likeView?.setImageResource(ThemeResources.getLikeIcon())
            dislikeView?.setImageResource(ThemeResources.getDislikeIcon())
        }
        updateLikeState()
        val actionPlayer = (Q() as ActionActivity).getActionParams()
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
        if (!O0()) return
        ClickEffect.play(likeView)
        if (likeView!!.isSelected) {
            likeView!!.isSelected = false
            DislikeRecorder.recordDislike(id, actionSession.getCurrentExercise().id, 2)
            return
        }
        val s: String
        s = if (WorkoutCatalog.isTaichiWorkout(actionSession.workoutVo!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isCourseWorkout(actionSession.workoutVo!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(
            Z(),
            s,
            actionSession.workoutVo.getWorkoutId().toString() + "_" + actionSession.getCurrentIndex().toString() + "_" + actionSession.getCurrentExercise().id.toString()
        )
        likeView!!.isSelected = true
        dislikeView!!.isSelected = false
        DislikeRecorder.recordDislike(id, actionSession.getCurrentExercise().id, 1)
        setPaused(true)
        actionPlayView.pause()
        val activity = Q() as ActionActivity? ?: return
        activity.showLikeFeedback(
            actionSession.workoutVo,
            actionSession.actionListVo.actionId,
            actionSession.getCurrentExercise().id,
            actionSession.getCurrentIndex(),
            actionSession.actionListVo,
            pos
        )
    }

    private fun onDislikeClicked(id: Long, pos: Int) {
        if (!O0()) return
        ClickEffect.play(dislikeView)
        if (dislikeView!!.isSelected) {
            dislikeView!!.isSelected = false
            DislikeRecorder.recordDislike(id, actionSession.getCurrentExercise().id, 2)
            return
        }
        val s: String
        s = if (WorkoutCatalog.isTaichiWorkout(actionSession.workoutVo!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isCourseWorkout(actionSession.workoutVo!!.getWorkoutId())) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        AnalyzeUtils.logEventWithValue(
            Z(),
            s,
            actionSession.workoutVo.getWorkoutId().toString() + "_" + actionSession.getCurrentIndex().toString() + "_" + actionSession.getCurrentExercise().id.toString()
        )
        likeView!!.isSelected = false
        dislikeView!!.isSelected = true
        DislikeRecorder.recordDislike(id, actionSession.getCurrentExercise().id, 0)
    }

    private fun releasePlayer() {
        actionPlayView?.release()
    }

    private fun updateLikeState() {
        if (!O0()) return

        val matched: DislikeVo? = DislikePref.getDislikes().firstOrNull { dislikeVo: DislikeVo ->
            dislikeVo.getWorkoutId() == actionSession.workoutVo.getWorkoutId() && dislikeVo.getExerciseId() == actionSession.getCurrentExercise().id
        }
        if (matched == null) {
            likeView?.setSelected(false)
            dislikeView?.setSelected(false)
            return
        }
        when (matched.getType()) {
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
        if (!O0()) return

        val playCountParams = centerView?.layoutParams as ConstraintLayout.b_2?
        val smallPlayWidth = (screenWidth - mainWidth * scaleFactor).toInt() / 2
        playCountParams?.marginStart = smallPlayWidth
        playCountParams?.marginEnd = smallPlayWidth
        centerView?.layoutParams = playCountParams


        val back2Params = backButton?.layoutParams as ConstraintLayout.b_2?
        back2Params?.e = 2131365152
        back2Params?.t = 2131365152
        back2Params?.f = -1
        back2Params?.leftMargin = sideWidth + v0().getDimensionPixelSize(2131165745)
        backButton?.layoutParams = back2Params


        val titleParams = getActionTitleView()?.layoutParams as ConstraintLayout.b_2?
        titleParams?.h = 2131365152
        getActionTitleView()?.layoutParams = titleParams


        val tvDescParams = actionBarView?.layoutParams as ConstraintLayout.b_2?
        tvDescParams?.h = 2131363950
        tvDescParams?.v = 2131363950
        tvDescParams?.setMarginEnd(v0().getDimensionPixelSize(2131165855))
        actionBarView?.layoutParams = tvDescParams


        val progressParams = getProgressBar()?.layoutParams as ConstraintLayout.b_2?
        progressParams?.e = 2131365152
        progressParams?.h = 2131365152
        getProgressBar()?.layoutParams = progressParams
    }

    private fun fitTitleText() {
        if (!O0()) {
            return
        }

        val screenWidth = ScreenUtils.getScreenWidth(Z()) - v0().getDimensionPixelSize(2131165859)
        val screenHeight = ScreenUtils.getScreenWidth(Z()) - v0().getDimensionPixelSize(2131165943)


        val textExercise = tv_exercise
        val exerciseWidth = textExercise?.paint?.measureText(textExercise.text.toString()) ?: 0f

        val textTimeCost = tv_time_cost
        val timeCostWidth = textTimeCost?.paint?.measureText(textTimeCost.text.toString()) ?: 0f


        if (exerciseWidth > 0f && exerciseWidth > screenWidth) {
            val limit = screenWidth.toFloat()
            val scaledSize = (tv_exercise!!.textSize * limit / exerciseWidth)
            tv_exercise?.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize)
        }


        if (timeCostWidth > 0f && timeCostWidth > screenHeight * 1.6f) {
            val limit = (screenHeight * 1.6f)
            tv_time_cost?.let { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize * limit / timeCostWidth) }
        }
    }


    companion object {
        private fun applyMarginsCallback(target: TimerFragment, width: Int, minorWidth: Int, view: View, insets: b_2) {
            target.applyAdMargins(width, minorWidth, insets.a)
        }

        private fun updateProgressBar(target: TimerFragment) {
            if (target.isViewReady()) {
                target.getProgressBar()?.setMax(target.actionSession.actionList.size)
                target.getProgressBar()?.setProgress(target.actionSession.getCurrentIndex())
            }
        }

        private fun onRotateClick(target: TimerFragment, v: View) {
            if (!target.O0()) return
            target.hideControls()

            when (target.v0().configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    target.m2().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    if (TestAbHelper.isWorkoutPlayB(target.o2())) {
                        target.getRotateButton()?.setImageResource(2131232228)
                    } else {
                        target.getRotateButton()?.setImageResource(2131232953)
                    }
                    EventLogUtils.logBack(target.o2())
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    target.m2().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    if (TestAbHelper.isWorkoutPlayB(target.o2())) {
                        target.getRotateButton()?.setImageResource(2131232229)
                    } else {
                        target.getRotateButton()?.setImageResource(2131232952)
                    }
                    EventLogUtils.logClose(target.o2())
                }
            }
        }
    }

    override fun setupContent(bundle: Bundle?) {
        currentOrientation = v0().configuration.orientation

        if (bundle != null) {
            lastOrientation = bundle.getInt(
                StringDecoder.decode("", "")
            )
        }

        super.setupContent(bundle)
        updateOrientationIcon()
        Z()?.apply { ResourcePreloader.init(this); DataPrefetcher.init(this) }

        countDownView?.apply {
            if (TestAbHelper.isWorkoutPlayB(o2())) {
                countDownView?.apply {
                    this.setColor(Color.TRANSPARENT)
                    this.setBgColor(Color.TRANSPARENT)
                    this.setGradientColors(Color.TRANSPARENT, Color.TRANSPARENT)
                    requestLayout()
                    invalidate()
                }
            } else {
                this.setColor(ThemeResources.getThemeColor())
                Z()?.resources?.let { resources ->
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
            goBack()
        }
        Z()?.apply {
            hintView?.visibility = View.GONE
            val workoutVo = actionSession?.workoutVo
            if (workoutVo != null) {
                if (!ResourceGate.isEnabled(this, workoutVo.getWorkoutId())) {
                    val pauseParams = actionPlayView?.layoutParams as ConstraintLayout.b_2?
                    pauseParams?.i = 2131365152
                    actionPlayView?.layoutParams = pauseParams
                } else if (this@TimerFragment.isFragmentLandscape()) {
                    val width = DisplayUtils.getWidth(Z())
                    val height = DisplayUtils.getHeight(Z())
                    val maxLength = max(width, height)
                    val minLength = min(width, height)
                    if (maxLength.toFloat() / minLength > 2f) {
                        EdgeToEdgeUtils.applyInsetsWithBlock(container, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE, false) { view, insets ->
                            applyMarginsCallback(this@TimerFragment, maxLength, minLength, view, insets)
                        }
                        contentView?.setBackgroundColor(ContextCompat.getColor(this, 2131099699))
                    }
                }
            }
        }
        val progress = actionSession.getCurrentIndex() + 1
        val total = actionSession.actionList.size
        val action = Q() as ActionActivity?
        action?.setCurrentIndex(actionSession.getCurrentIndex())
        progressText?.text = if (TestAbHelper.isWorkoutPlayB(o2()) && !isFragmentLandscape()) {
            "$progress/$total ${C0(2131953027)}"
        } else {
            "$progress/$total"
        }
        scheduleProgressUpdate()
        getProgressBar()?.setProgressDrawable(
            if (TestAbHelper.isWorkoutPlayB(o2())) {
                AppContext.getContext().getDrawable(2131232968)
            } else {
                ThemeResources.getProgressDrawable()
            }
        )
        if (isFragmentLandscape()) {
            showControls(15000)
            fitTitleText()
        }
        countDownView.setOnCountdownEndListener(null)
    }

    private fun scheduleProgressUpdate() {
        getProgressBar()?.post {
            updateProgressBar(this)
        }
    }

    private fun updateOrientationIcon() {
        if (!O0()) return

        if (TestAbHelper.isWorkoutPlayB(o2())) {
            if (isFragmentLandscape()) {
                getRotateButton()?.setImageResource(2131232229)
            } else {
                getRotateButton()?.setImageResource(2131232228)
            }
        } else {
            if (isFragmentLandscape()) {
                getRotateButton()?.setImageResource(2131232952)
            } else {
                getRotateButton()?.setImageResource(2131232953)
            }
        }
        getRotateButton()?.setOnClickListener { view ->
            onRotateClick(this, view)
        }
    }

    private fun updateHintText() {
        if (!O0()) return
        val textView = menuTextView as TextView
        if (TestAbHelper.isWorkoutPlayB(o2())) {
            textView.setText(C0(2131953111))
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            val drawable = if (isFragmentLandscape()) {
                ContextCompat.getDrawable(m2(), 2131232060)
            } else {
                ContextCompat.getDrawable(m2(), 2131232955)
            }
            textView.text = ""
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
    }
}
