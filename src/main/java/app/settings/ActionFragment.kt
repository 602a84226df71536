package app.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment

import sj.ActionParams
import action.ActionFragment as BaseActionFragment
import app.base4.CenteredImageSpan
import locale.LocaleUtils
import util.ReadyTimer
import app.prefs.ScreenUtils
import ui.ClickFeedback
import app.dislike.DislikeRecorder
import events.ActivityResultEvent
import event.SwitchFragEvent
import event.TimerEvent
import app.explore.DebouncedClickListener
import app.music.MusicSettingFragment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DebugPrefs
import app.prefs.TestAbHelper
import app.prefs.ThemeResources
import workout.progress.ActionTitleInfo
import app.notification.SnackbarHelper
import app.callback.SpeechCallback
import preload.ResourcePreloader
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import app.tts2.ActivityStack
import app.tts2.SpeechCache
import voice.VoiceServiceHolder
import app.tts2.SoundEffectPlayer
import app.util3.MusicConfig
import prefetch.DataPrefetcher
import workout.WorkoutRepository

import com.zaldadex.music_lib.player.MusicPlayer
import com.google.gson.avo.ActionListVo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.PauseToActionEvent
import event.OverlayEvent

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SoundOptionsActivityV2
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugToast
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventLogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isFragmentLandscape

class ActionFragment : BaseActionFragment() {
    private var likeButton: ImageView? = null
    private var hintView: ImageView? = null
    private var dislikeButton: ImageView? = null
    private var soundButton: ImageView? = null
    private var feedbackButton: Button? = null
    private var adContainer: FrameLayout? = null
    private var actionIdText: TextView? = null
    private var controlsView: View? = null
    private var tapHintView: View? = null
    private var controlsGroup: Group? = null
    private var pauseIcon: ImageView? = null
    private var bottomBarView: View? = null
    private var rootView: View? = null
    private var containerLayout: ViewGroup? = null
    private var nextButton2: ImageView? = null
    private var progressCountText: TextView? = null
    private var timeText: TextView? = null
    private var videoContainer: View? = null
    private var contentView: View? = null
    private var footerView: View? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val ratioThreshold = 2.0f
    private var savedOrientation = -1
    private var currentOrientation = 1
    private val maxPercent = 100
    private var ignoreResume = true

    private fun isResumeBlocked(): Boolean {
        if (!isAdded) {
            return false
        }
        return false
    }

    private fun onDislikeClick(workoutId: Long, actionId: Int) {
        if (!isAdded) {
            return
        }
        ClickFeedback.play(dislikeButton)
        // feedback type: 0 = dislike, 1 = like, 2 = none
        if (dislikeButton!!.isSelected) {
            dislikeButton!!.isSelected = false
            DislikeRecorder.recordDislike(workoutId, session.currentAction.actionId, 2)
        } else {
            val eventName =
                if (WorkoutCatalog.isMainWorkout(session.workout!!.workoutId)) StringDecoder.decode(
                    "",
                    "") else if (WorkoutCatalog.isSecondaryWorkout(session.workout!!.workoutId)) StringDecoder.decode(
                    "",
                    "") else StringDecoder.decode("",
                    "")
            val eventValue = session.workout.workoutId
                .toString() + "_" + session.actionIndex + "_" + session.currentAction.actionId
            AnalyzeUtils.logEventWithValue(context, eventName, eventValue)
            likeButton!!.isSelected = false
            dislikeButton?.isSelected = true
            DislikeRecorder.recordDislike(workoutId, session.currentAction.actionId, 0)
        }
    }

    private fun resumeMusic() {
        if (!isAdded) {
            return
        }
        setPausedState(false)
        ignoreResume = false
        if (MusicPlayer.getInstance().isAutoResumeEnabled) {
            MusicPlayer.getInstance().resume()
        } else {
            LogUtils.logError(
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    private fun releasePlayer() {
        actionView?.release()
    }

    private fun clearSoundCache() {
        SpeechCache.get(requireContext()).clear()
    }

    private fun resetActionText() {
        if (!isAdded) {
            return
        }
        val actionActivity = activity as ActionActivity?
        actionActivity!!.setPauseShowing(false)
        countdownText.text = ""
        countdownText.visibility = View.VISIBLE
    }

    private fun showAdBanner() {
        if (!isAdded) {
            return
        }
        SnackbarHelper.showSuccess(activity,
            adContainer!!,
            getString(R.string.hint_ava_dislike, ""))
    }

    private fun showControlsTemporarily(delayMillis: Long = 15000L) {
        controlsView?.visibility = View.VISIBLE
        controlsGroup?.visibility = View.VISIBLE
        if (!timeBased && !timed) {
            pauseIcon?.visibility = View.GONE
        } else {
            pauseIcon?.visibility = View.VISIBLE
        }
        mainHandler.postDelayed({
            controlsView?.visibility = View.INVISIBLE
            controlsGroup?.visibility = View.INVISIBLE
        }, delayMillis)
    }

    private fun updateLikeState() {
        if (!isAdded) {
            return
        }
        val dislike = DislikePref.dislikes.firstOrNull {
            it.workoutId == session.workout.workoutId && it.exerciseId == session.currentAction.actionId
        }
        if (dislike == null) {
            // 无点赞或点踩
            likeButton!!.isSelected = false
            dislikeButton!!.isSelected = false
            return
        }
        when (dislike.type) {
            0 -> {
                dislikeButton!!.isSelected = true
                likeButton!!.isSelected = false
            }

            1 -> {
                likeButton!!.isSelected = true
                dislikeButton!!.isSelected = false
            }

            2 -> {
                likeButton!!.isSelected = false
                dislikeButton!!.isSelected = false
            }
        }
    }

    private fun updateLayoutMargins(screenWidth: Int, screenHeight: Int, leftInsets: Int) {
        if (!isAdded) {
            return
        }

        val videoContainerParams = videoContainer?.layoutParams as ConstraintLayout.LayoutParams?

        val margin = (screenWidth - screenHeight * ratioThreshold).toInt() / 2

        videoContainerParams?.marginStart = margin
        videoContainerParams?.marginEnd = margin

        videoContainer?.layoutParams = videoContainerParams


        val nextButton2Params = nextButton2?.layoutParams as ConstraintLayout.LayoutParams?
        nextButton2Params?.leftToLeft = R.id.video_container
        nextButton2Params?.startToStart = R.id.video_container
        nextButton2Params?.leftToRight = ConstraintLayout.LayoutParams.UNSET
        nextButton2Params?.leftMargin =
            leftInsets + resources.getDimensionPixelSize(R.dimen.dp_10)

        nextButton2?.layoutParams = nextButton2Params

        val centerGuidelineParams = titleText?.layoutParams as ConstraintLayout.LayoutParams?
        centerGuidelineParams?.rightToRight = R.id.video_container

        titleText?.layoutParams = centerGuidelineParams


        val bottomParams = bottomBarView?.layoutParams as ConstraintLayout.LayoutParams?
        bottomParams?.rightToRight = 2131361900
        bottomParams?.endToEnd = 2131361900
        bottomParams?.marginEnd = resources.getDimensionPixelSize(R.dimen.dp_17)

        bottomBarView?.layoutParams = bottomParams


        val progressBarParams = progressBar?.layoutParams as ConstraintLayout.LayoutParams?
        progressBarParams?.leftToLeft = R.id.video_container
        progressBarParams?.rightToRight = R.id.video_container

        progressBar?.layoutParams = progressBarParams
    }

    private fun onLikeClick(workoutId: Long, actionId: Int) {
        if (!isAdded) {
            return
        }
        ClickFeedback.play(likeButton)
        if (likeButton!!.isSelected) {
            likeButton!!.isSelected = false
            DislikeRecorder.recordDislike(workoutId, session.currentAction.actionId, 2)
        } else {
            val eventName =
                if (WorkoutCatalog.isMainWorkout(session.workout!!.workoutId)) StringDecoder.decode(
                    "",
                    "") else if (WorkoutCatalog.isSecondaryWorkout(session.workout!!.workoutId)) StringDecoder.decode(
                    "",
                    "") else StringDecoder.decode("",
                    "")
            val eventValue = session.workout.workoutId
                .toString() + "_" + session.actionIndex + "_" + session.currentAction.actionId
            AnalyzeUtils.logEventWithValue(context, eventName, eventValue)
            likeButton!!.isSelected = true
            dislikeButton!!.isSelected = false
            DislikeRecorder.recordDislike(workoutId, session.currentAction.actionId, 1)
            onActionConfirmed()
            ignoreResume = true
            val activity = activity as ActionActivity? ?: return
            activity.showLikeFeedback(
                session.workout,
                session.currentAction.actionId,
                session.currentAction.actionId,
                session.actionIndex,
                session.currentAction,
                actionId
            )
        }
    }

    private fun isFullscreenMode(): Boolean {
        return false
    }

    private fun findActionInfo(): ActionParams? {
        if (!isAdded) {
            return null
        }
        return (activity as ActionActivity).actionParams()
    }

    private fun formatTime(time: Int): String {
        if (!isAdded) {
            return WorkoutUtils.formatMinutesSeconds(time)
        }
        return if (isFragmentLandscape(this)) {
            if (time < 0) StringDecoder.decode("", "") else time.toString()
        } else {
            WorkoutUtils.formatMinutesSeconds(time)
        }
    }

    private fun hideControlsNow() {
        mainHandler.removeCallbacksAndMessages(null)
        controlsView?.visibility = View.INVISIBLE
        controlsGroup?.visibility = View.INVISIBLE
    }

    override fun postExitEvent() {
        if (!isAdded) {
            return
        }
        hideControlsNow()
        onCloseRequested()
    }

    override fun applyCutoutGuidelines() {
        EdgeToEdgeUtils.applyInsetsWithBlock(containerLayout, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false) { v: View, insets: Insets ->
            leftEdge?.setGuidelineBegin(insets.left)
            rightEdge?.setGuidelineEnd(insets.right)
            topEdge?.setGuidelineBegin(insets.top)
            bottomEdge?.setGuidelineEnd(insets.bottom)
        }
    }

    override fun bindLikeDislikeButtons() {
        if (!isAdded) {
            return
        }
        val workoutId = session.workout.workoutId
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            likeButton?.setImageResource(ThemeResources.getLikeIconLight())
            dislikeButton?.setImageResource(ThemeResources.getDislikeIconLight())
        } else {
            likeButton?.setImageResource(ThemeResources.getLikeIconDark())
            dislikeButton?.setImageResource(ThemeResources.getDislikeIconDark())
        }
        val actionId = (activity as ActionActivity).actionParams()!!.day
        updateLikeState()
        likeButton?.setOnClickListener { view: View? ->
            hideControlsNow()
            onLikeClick(workoutId, actionId)
        }
        dislikeButton?.setOnClickListener { view: View? ->
            hideControlsNow()
            onDislikeClick(workoutId, actionId)
        }
    }

    override fun onResume() {
        super.onResume()
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            if (ignoreResume) {
                ignoreResume = false
            } else if (actionStatus == statusReady) {
                showPromptLabel()
                pauseSession()
                actionStatus = statusStarted
            }
        }
        if (actionStatus == statusDone) {
            showPromptLabel()
            stopActionPlayer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), currentOrientation)
        outState.putBoolean(StringDecoder.decode("", ""), ignoreResume)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun updateActionName() {
        if (!isAdded) {
            return
        }
        DebugToast.show("currentActionId:" + session.getCurrentExerciseVo().id)
        nameText.text = if (LocaleUtils.isRtl(requireActivity())) NameFormat.formatName(session.getCurrentStat().name)
            else session.getCurrentStat().name
        nameText.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                postMusicEvent()
            }
        })
        hintView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View) {
                postMusicEvent()
            }
        })
    }

    override fun updateActionVisibility() {
        if (timeBased || timed) {
            // 计时
            progressLayout?.visibility = View.VISIBLE
            actionContainerLy?.setBackgroundColor(ContextCompat.getColor(requireActivity(),
                R.color.wp_a_primary))
            actionContainerLy?.setOnClickListener {
                if (!isAdded) {
                    return@setOnClickListener
                }

                if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                    if (actionStatus == statusReady) {
                        showPromptLabel()
                        pauseSession()
                        EventLogUtils.logResume(requireContext())
                        actionStatus = statusStarted
                    } else {
                        EventLogUtils.logSkip(requireContext())
                        hideDislikeFragment()
                        actionStatus = statusReady
                    }
                } else {
                    EventLogUtils.logResume(requireContext())
                    if (actionStatus == statusDone) {
                        showDislikeFragment()
                    } else {
                        AppPrefs.setClickPauseToQuit(requireContext(), true)
                        showPromptLabel()
                        postExitEvent()
                    }
                }
            }
        } else {
            // 计数
            progressLayout?.visibility = View.GONE
            actionContainerLy?.visibility = View.INVISIBLE
            actionTextView?.visibility = View.INVISIBLE
            remainingText.visibility = View.VISIBLE
        }
    }

    override fun getView(): View? {
        return rootView
    }

    override fun updateRemainingTime(curTime: Int) {
        if (!isAdded) {
            return
        }
        val timeLimit = session.getCurrentAction().time
        if (timed) {
            remainingText.text = formatTime(timeLimit - curTime)
        } else {
            if (countdownValue <= 0 && timeBased) {
                val displayTime = if (curTime > timeLimit) timeLimit else curTime
                remainingText.text = "$displayTime/$timeLimit"
            } else {
                remainingText.text = "×$timeLimit"
            }
        }
    }

    override fun showPromptLabel() {
        if (!isAdded) {
            return
        }
        hideControlsNow()
        pauseIcon?.setImageResource(R.drawable.ic_start)
        val padding = ScreenUtils.dpToPx(requireActivity(), 24.0f)
        val mDrawableTTS: Drawable?
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            val color = Color.parseColor(StringDecoder.decode("", ""))
            progressLayout?.setLoadedEndColor(color)
            progressLayout?.setLoadedStartColor(color)
            mDrawableTTS = resources.getDrawable(R.drawable.color_left_start)
        } else {
            mDrawableTTS = resources.getDrawable(R.drawable.ic_left_start)
        }
        if (mDrawableTTS != null) {
            try {
                mDrawableTTS.setBounds(0, 0, padding, padding)
                val span = CenteredImageSpan(mDrawableTTS, DynamicDrawableSpan.ALIGN_BASELINE)
                if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                    val strRes = " "
                    val sp = SpannableString(strRes)
                    sp.setSpan(span, 0, strRes.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    actionTextView?.setText(sp)
                } else {
                    val strRes = getString(R.string.start)
                    if (LocaleUtils.isRtlLocale(requireActivity())) {
                        val s2 = "$strRes  "
                        val sp = SpannableString(s2)
                        sp.setSpan(span,
                            s2.length - 1,
                            s2.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        actionTextView?.setText(sp)
                    } else {
                        val s2 = "  $strRes"
                        val sp = SpannableString(s2)
                        sp.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        actionTextView?.setText(sp)
                    }
                }
            } catch (exception: Exception) {
            }
        }
        stopActionPlayer()
    }

    override fun showDismissLabel() {
        if (!isAdded) {
            return
        }
        AppPrefs.setClickPauseToQuit(requireContext(), false)
        if (isResumeBlocked()) {
            return
        }
        val padding = ScreenUtils.dpToPx(requireActivity(), 24.0f)
        val mDrawableTTS: Drawable?
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            val color = Color.parseColor(StringDecoder.decode("", ""))
            progressLayout?.setLoadedEndColor(color)
            progressLayout?.setLoadedStartColor(color)
            mDrawableTTS = resources.getDrawable(R.drawable.color_left_dismiss)
        } else {
            mDrawableTTS = resources.getDrawable(R.drawable.ic_left_dismiss)
        }
        pauseIcon?.setImageResource(R.drawable.ic_dismiss)
        if (mDrawableTTS != null) {
            try {
                mDrawableTTS.setBounds(0, 0, padding, padding)
                val span = CenteredImageSpan(mDrawableTTS, DynamicDrawableSpan.ALIGN_BASELINE)
                if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                    val strRes = " "
                    val sp = SpannableString(strRes)
                    sp.setSpan(span, 0, strRes.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    actionTextView?.setText(sp)
                } else {
                    val strRes = getString(R.string.pause)
                    if (LocaleUtils.isRtlLocale(requireActivity())) {
                        val s2 = "$strRes  "
                        val sp = SpannableString(s2)
                        sp.setSpan(span,
                            s2.length - 1,
                            s2.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        actionTextView?.setText(sp)
                    } else {
                        val s2 = "  $strRes"
                        val sp = SpannableString(s2)
                        sp.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        actionTextView?.setText(sp)
                    }
                }
            } catch (exception: Exception) {
            }
        }
        resumeActionPlayer()
        try {
            val currentActionView = actionView
            if (currentActionView != null) {
                val player = currentActionView.getPlayer()
                (player as? ActionVideoPlayer)?.pause()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun updateExtraText(
        info: ActionTitleInfo?,
        title: ActionListVo?,
    ) {
        if (!isAdded) {
            return
        }
        if (AppSettings.isVibrateOn) {
            extraText.visibility = View.VISIBLE
            val prefix = this.extraLabel
            val body = " x " + (title!!.time / 2)
            extraText.text = prefix + body
        } else {
            super.updateExtraText(info, title)
        }
    }

    override fun bindOrientationIcon() {
        if (!isAdded) {
            return
        }
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            if (isFragmentLandscape(this)) {
                orientationImage?.setImageResource(R.drawable.color_portrait_orientation)
            } else {
                orientationImage?.setImageResource(R.drawable.color_land_orientation)
            }
        } else if (isFragmentLandscape(this)) {
            orientationImage?.setImageResource(R.drawable.ic_portrait_orientation)
        } else {
            orientationImage?.setImageResource(R.drawable.ic_land_orientation)
        }
        orientationImage?.setOnClickListener { view: View? ->
            if (isAdded) {
                hideControlsNow()
                Log.d(StringDecoder.decode("", ""),
                    "onConfigurationChanged:click  : is land scape:" + isFragmentLandscape(this) +
                        "  is orention landscape:" + (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) +
                        "  orientation:" + resources.configuration.orientation
                )
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        requireActivity().requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                            orientationImage?.setImageResource(R.drawable.color_land_orientation)
                        } else {
                            orientationImage?.setImageResource(R.drawable.ic_land_orientation)
                        }
                        EventLogUtils.logBack(requireContext())
                    }

                    Configuration.ORIENTATION_LANDSCAPE -> {
                        requireActivity().requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                            orientationImage?.setImageResource(R.drawable.color_portrait_orientation)
                        } else {
                            orientationImage?.setImageResource(R.drawable.ic_portrait_orientation)
                        }
                        EventLogUtils.logLastAction(requireContext())
                    }
                }
            }
        }
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        if (session.actionIndex == 0) {
            previousTextButton.setOnClickListener { v: View? -> }
            previousTextButton.alpha = 0.6f
        }
        if (!isAdded) {
            return
        }
        if (isFragmentLandscape(this) && context != null) {
            val next = ContextCompat.getDrawable(requireContext(), R.drawable.ic_right_start)
            val prevIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_next)
            exitTipTextView?.setCompoundDrawablesWithIntrinsicBounds(prevIcon, null, null, null)
            skipTipTextView?.setCompoundDrawablesWithIntrinsicBounds(next, null, null, null)
        }
    }

    override fun bindViews() {
        super.bindViews()
        videoContainer = findViewSafe(R.id.video_container)
        contentView = findViewSafe(R.id.content_layout)
        footerView = findViewSafe(R.id.footer_layout)
        likeButton = rootView?.findViewById(R.id.like_button_goback)
        hintView = rootView?.findViewById(R.id.hint_detail)
        dislikeButton = rootView?.findViewById(R.id.dislike_goback)
        feedbackButton = rootView?.findViewById(R.id.btn_feedback)
        adContainer = rootView?.findViewById(R.id.ad_container)
        actionIdText = rootView?.findViewById(R.id.tv_debug_action_id)
        controlsView = rootView?.findViewById(R.id.controls_container)
        tapHintView = rootView?.findViewById(R.id.tap_hint_group)
        controlsGroup = rootView?.findViewById(R.id.controls_group)
        pauseIcon = rootView?.findViewById(R.id.ic_pause)
        bottomBarView = rootView?.findViewById(R.id.bottom_bar_layout)
        soundButton = rootView?.findViewById(R.id.sound_button_goback)
        if (TestAbHelper.isWorkoutPlayB(requireContext()) && !isFragmentLandscape(this)) {
            tapHintView?.setOnClickListener { v: View? ->
                val controls = controlsView
                if (controls != null && controls.visibility == View.VISIBLE) {
                    hideControlsNow()
                } else {
                    showControlsTemporarily(3000L)
                }
            }
        } else {
            actionView?.setOnClickListener { view: View? ->
                val controls = controlsView
                if (controls != null && controls.visibility == View.VISIBLE) {
                    hideControlsNow()
                } else {
                    showControlsTemporarily()
                }
            }
        }
        soundButton?.setOnClickListener { view: View? ->
            if (!isAdded) {
                return@setOnClickListener
            }
            ignoreResume = true

            // refresh theme
            ThemeResources.refresh()

            val activity = requireActivity()
            var musicSettingFragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(
                StringDecoder.decode("", ""))
            if (musicSettingFragment == null) {
                musicSettingFragment = MusicSettingFragment.newInstance(
                    2,
                    !TestAbHelper.isShowBarMode(requireContext())
                )
            }

            // enable music in general settings
            if (!MusicConfig.enableMusic) {
                MusicConfig.enableMusic = true
            }

            (musicSettingFragment as MusicSettingFragment).setOnCloseListener(object :
                MusicSettingFragment.OnCloseListener {
                override fun onClose2() {
                    // forward event to parent
                    if (activity is MusicSettingFragment.OnCloseListener) {
                        (activity as MusicSettingFragment.OnCloseListener).onClose2()
                    }
                    // resume music
                    resumeMusic()
                }
            })
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.flayout_music_settings,
                    musicSettingFragment,
                    StringDecoder.decode("", ""))
                .addToBackStack(StringDecoder.decode(
                    "",
                    ""))
                .commit()

            setPausedState(true)

            EventLogUtils.logRestart(requireContext())
        }
    }

    override fun getLayoutId(): Int {
        val layoutId: Int
        if (isFragmentLandscape(this)) {
            layoutId = if (TestAbHelper.isWorkoutPlayB(requireContext())) 2131558708 else 2131558706
        } else {
            layoutId = if (TestAbHelper.isWorkoutPlayB(requireContext())) 2131558709 else 2131558705
        }
        return layoutId
    }

    override fun setupContent(bundle: Bundle?) {
        currentOrientation = resources.configuration.orientation
        if (bundle != null) {
            savedOrientation = bundle.getInt(StringDecoder.decode("", ""))
            ignoreResume = bundle.getBoolean(StringDecoder.decode("", ""),
                false)
            if (TestAbHelper.isWorkoutPlayB(requireContext())) {
                if (actionStatus == statusReady) {
                    showDismissLabel()
                } else {
                    showPromptLabel()
                    actionView?.postDelayed({ stopActionPlayer() }, 500)
                }
            }
        }
        super.setupContent(bundle)

        val context = this.context
        if (context != null) {
            ResourcePreloader.init(context)
            DataPrefetcher.init(context)
        }

        if (bundle != null && TestAbHelper.isWorkoutPlayB(requireContext())) {
            if (actionStatus == statusReady) {
                showDismissLabel()
            } else {
                showPromptLabel()
                if (!ignoreResume) {
                    actionView?.postDelayed({ stopActionPlayer() }, 500)
                }
            }
        }
        nextButton2 = findViewSafe(R.id.next_button2) as ImageView
        progressCountText = findViewSafe(R.id.progress_count_tv) as TextView
        timeText = findViewSafe(R.id.time_tv) as TextView
        val currentActionCount = session.actionIndex + 1
        val totalActionCount = session.actionList.size
        progressCountText?.text = if (TestAbHelper.isWorkoutPlayB(requireContext())
            && !isFragmentLandscape(this)
        ) "$currentActionCount/$totalActionCount ".plus(
            getString(R.string.round)) else "$currentActionCount/$totalActionCount"
        timeText?.text = WorkoutUtils.formatMinutesSeconds(session.getExerciseTime() + secCounter)
        nextButton2?.setOnClickListener { v: View? ->
            hideControlsNow()
            onCloseRequested()
        }
        progressBar?.progressDrawable = if (TestAbHelper.isWorkoutPlayB(requireContext())) requireContext().getDrawable(
            R.drawable.wp_a_progress_horizontal) else requireContext().getDrawable(ThemeResources.getProgressDrawable())

        // speaks the longest and the shortest non-empty tip
        feedbackButton?.setOnClickListener { view: View ->
            val map = WorkoutRepository.getInstance().getExerciseVoMap(requireContext())
            var maxLengthTip =
                StringDecoder.decode("", "")
            var maxLength = ""

            map!!.forEach { (_, vo) ->
                vo.tips!!.forEach {
                    if (it.text.isNotEmpty()) {
                        if (it.text.length > maxLength.length) {
                            maxLength = it.text
                        }
                        if (it.text.length < maxLengthTip.length) {
                            maxLengthTip = it.text
                        }
                    }
                }
            }
            VoiceServiceHolder.speak(requireContext(),
                maxLength,
                false,
                object : SpeechCallback {
                    override fun onUtterance(text: String) {
                    }
                })
            VoiceServiceHolder.speak(requireContext(),
                maxLengthTip,
                false,
                object : SpeechCallback {
                    override fun onUtterance(text: String) {
                    }
                })
        }

        val context1 = this.context
        if (context1 != null) {
            footerView?.visibility = View.GONE
            val currentSession = this.session
            if (currentSession != null) {
                val workout = currentSession.workout
                if (workout != null) {
                    if (!ResourceGate.isEnabled(context1, workout.workoutId)) {
                        val params = actionView?.layoutParams as ConstraintLayout.LayoutParams?
                        params?.topToTop = R.id.video_container
                        actionView?.layoutParams = params
                    } else if (this.context != null && isFragmentLandscape(this)) {
                        val screenWidth = ScreenUtils.getScreenWidth(requireContext())
                        val screenHeight = ScreenUtils.getScreenHeight(requireContext())
                        val maxSize = screenWidth.coerceAtLeast(screenHeight)
                        val minSize = screenWidth.coerceAtMost(screenHeight)
                        if (maxSize.toFloat() / minSize > ratioThreshold) {
                            EdgeToEdgeUtils.applyInsetsWithBlock(containerLayout,
                                EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
                                false) { v: View, insets: Insets ->
                                updateLayoutMargins(maxSize, minSize, insets.left)
                            }
                            rootLayout?.setBackgroundColor(ContextCompat.getColor(requireContext(),
                                R.color.wp_a_over_background))
                        }
                    }
                }
            }
        }

        if (DebugFlags.enabled && DebugPrefs.getBoolean3(requireContext(),
                StringDecoder.decode("", ""), false)) {
            actionIdText?.text = session.getCurrentExerciseVo().id.toString()
            actionIdText?.visibility = View.VISIBLE
        } else {
            actionIdText?.visibility = View.GONE
        }
        if (isFragmentLandscape(this)) {
            previousTextButton?.visibility = View.GONE
            skipTextButton?.visibility = View.GONE
        }

        try {
            if (timed || isTimerEnabled) {
                val countdown = countdownValue
                if (countdown > 0) {
                    // show countdown animation
                    showCountdownAnim(countdown)
                    countdownValue--
                } else if (countdown == 0) {
                    // countdown finished
                    countdownValue = -1
                    countdownText.visibility = View.GONE
                    progressController.speak(activity, SpeechCallback { this.onCountdownEnd() })
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun showDislikeFragment() {
        if (!isAdded) {
            return
        }
        ignoreResume = false
        showAdBanner()
        hideDislikeFragment()
        actionView.getPlayer()?.stop()
        val actionActivity = activity as ActionActivity? ?: return
        actionActivity.onLikeFeedbackClosed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) {
            val actionInfo = findActionInfo() ?: return
            val actionActivity = activity as ActionActivity?
            if (actionActivity != null) {
                if (actionActivity.actionParams()?.actionIndex == session.actionIndex) {
                    return
                }
                // track workout start
                if (isSessionReady()) {
                    WorkoutTracker.trackStart(requireContext(),
                        actionInfo.workoutId,
                        actionInfo.day,
                        session.actionIndex,
                        session.currentAction.actionId)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ignoreResume = false
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(ActivityResultEvent(false))
            } else if (resultCode == 1000) {
                resetActionText()
                setPausedState(false)
                clearSoundCache()
            } else if (resultCode == 1001) {
                setPausedState(false)
                postMusicEvent()
            } else {
                setPausedState(false)
            }
        }
    }

    override fun setPausedState(paused: Boolean) {
        if (paused) {
            actionStatus = statusDone
            pauseSession()
            showPromptLabel()
        } else {
            resumeSession()
            showDismissLabel()
            actionStatus = statusReady
        }
    }

    override fun buildProgressBars(bar: ProgressBar, group: ViewGroup) {
        progressBar?.post {
            if (isSessionReady()) {
                progressBar?.max = session.actionList.size
                progressBar?.progress = session.actionIndex
            }
        }
    }

    override fun showExitDialog() {
        if (isAdded && activity is ActionActivity) {
            ignoreResume = true
            if (actionStatus == statusDone &&
                !TestAbHelper.isWorkoutPlayB(requireContext())
            ) {
                showDislikeFragment()
            }
            showPromptLabel()
            (activity as ActionActivity).openExitDialog()
        }
    }

    override fun isStartEnabled(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = FrameLayout(requireContext())
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        containerLayout = layout
        rootView = inflater.inflate(getLayoutId(), containerLayout, true)
        return containerLayout
    }

    override fun isTimerRequired(): Boolean {
        if ((activity as ActionActivity?)!!.isFinishing) {
            if (!(activity as ActionActivity?)!!.isPauseEnabled()) {
                return false
            }
        }
        return true
    }

    fun isNotStopped(): Boolean {
        return actionStatus != statusDone
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(StringDecoder.decode("", ""),
            "onConfigurationChanged: do action:is land scape:" + isFragmentLandscape(this) +
                "  is orention landscape:" + (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) +
                "  orientation:" + resources.configuration.orientation + " ")
        if (!isAdded) {
            return
        }
        releasePlayer()
        containerLayout?.removeAllViews()
        rootView = layoutInflater.inflate(getLayoutId(), containerLayout, true)
        val bundle = Bundle()
        onSaveInstanceState(bundle)
        bindViews()
        setupContent(bundle)
    }

    override fun onTimerEvent(event: TimerEvent?) {
        try {
            if (event == null || event.type != 1) {
                return
            }
            if (actionStatus == statusStarted) {
                return
            }
            if (timed || isTimerEnabled) {
                val countdown = countdownValue
                if (countdown > 0) {
                    // show countdown animation
                    showCountdownAnim(countdown)
                    countdownValue--
                    return
                }
                if (countdown == 0) {
                    // countdown finished
                    countdownValue = -1
                    countdownText.visibility = View.GONE
                    progressController.speak(activity, SpeechCallback { this.onCountdownEnd() })
                }
            }
            secCounter++
            if (timed) {
                if (currentActionTime <= session.getCurrentAction().time - 1) {
                    // update progress bar animation
                    updateProgress()
                    currentActionTime++
                    session.exercisedTime = currentActionTime.toLong()
                    progressController.updateTimedProgress(activity,
                        currentActionTime,
                        timeBased,
                        isHostAltFlagSet)
                } else if (currentActionTime <= session.getCurrentAction().time) {
                    updateProgress()
                    SoundEffectPlayer.playSound(1)
                    currentActionTime++
                } else {
                    updateProgress()
                    pauseSession()
                    postFinishAction()
                }
            } else {
                progressController.updateCounted(activity,
                    secCounter,
                    timeBased,
                    repeatMode,
                    isHostAltFlagSet) { value: Int ->
                    if (!isFullscreenMode() && timeBased) {
                        currentActionTime = value - 1
                        updateProgress()
                        if (value >= session.getCurrentAction().time + 1) {
                            pauseSession()
                            postFinishAction()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isFullscreenMode()) {
            val progressLayout = progressLayout
            if (progressLayout != null && session.isTimed() && !progressLayout.isRunning) {
                progressLayout.start()
            }
        } else {
            val progressLayout = progressLayout
            if (progressLayout != null && !progressLayout.isRunning) {
                progressLayout.start()
            }
        }
        if (!timed || secCounter <= session.getCurrentAction().time) {
            timeText?.text = WorkoutUtils.formatMinutesSeconds(session.getExerciseTime() + secCounter)
        }
    }

    override fun onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun createController(): ReadyTimer {
        if (progressController == null) {
            progressController = InterstitialLoader(session)
        }
        return progressController
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun isSameOrientation(): Boolean {
        val saved = savedOrientation
        return saved == -1 || saved == currentOrientation
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchFragEvent(event: SwitchFragEvent) {
        if (event is OverlayEvent) {
            setPausedState(true)
        } else if (event is PauseToActionEvent) {
            ignoreResume = false
            if (event.resume) {
                resetActionText()
                setPausedState(false)
                clearSoundCache()
            }
            if (!isDislikeShowing()) {
                hideDislikeFragment()
            }
        }
    }

    override fun openSettings() {
        ignoreResume = true
        hideControlsNow()
        ActionActivity.setNeedResume(false)
        var isTts = false
        if (activity is ActionActivity) {
            try {
                val actionInfo = (activity as ActionActivity).actionParams()
                isTts = WorkoutCatalog.isMainWorkout(actionInfo!!.workoutId)
            } catch (unused: Exception) {
            }
        }
        if (TestAbHelper.isWorkoutPlayB(requireContext())) {
            SoundOptionsActivityV2.launch(activity,
                2,
                isTts,
                resources.configuration.orientation)
            val actionActivity = activity as? ActionActivity
            actionActivity?.onSoundOptionsOpened()
        } else {
            SoundOptionsActivity.start3(activity,
                2,
                isTts,
                resources.configuration.orientation)
        }
        EventLogUtils.logOpen(requireContext())
    }

    override fun showCountdownAnim(count: Int) {
        if (!isAdded) {
            return
        }
        if (VoiceServiceHolder.isRunning(requireContext())) {
            SoundEffectPlayer.playSound(0)
        }
        super.showCountdownAnim(count)
    }

    override fun postFinishAction() {
        hideControlsNow()
        super.postFinishAction()
    }

    override fun postMusicEvent() {
        if (!isAdded) {
            return
        }
        ignoreResume = true
        hideControlsNow()
        if (countdownValue > 1) {
            ActivityStack.instance().stopSpeaking(context)
        }
        LogUtils.log(StringDecoder.decode("", ""))
        super.postMusicEvent()
        ignoreResume = false
    }

    override fun postSkipEvent() {
        if (!isAdded) {
            return
        }
        val actionInfo = findActionInfo()
        if (actionInfo != null && isSessionReady()) {
            WorkoutTracker.trackEnd(requireContext(),
                actionInfo.workoutId,
                actionInfo.day,
                session.actionIndex,
                session.getCurrentExerciseVo().id)
        }
        super.postSkipEvent()
    }
}
