/*
 * Runs the pause screen of a workout action: it plays the current action and switches between a
 * pause page (pageState 1, with playback and the tap area) and a quit-reason page (pageState 0,
 * with one button per reason). setupContent reads the arguments and builds the session and player,
 * wires every listener, then starts playback through loadAndPlay. loadAndPlay downloads missing
 * videos before playing. Closing posts PauseToActionEvent(false) on the EventBus, and restarting
 * posts PauseToActionEvent(true). Each reason button logs, tracks and then asks the host
 * ActionActivity to complete. pageState and tipShown are written by onSaveInstanceState and read
 * by setupContent, and onConfigurationChanged uses the same pair of calls to rebuild the layout in
 * place.
 */
package app.settings

import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads4.DownloadAskHelper
import app.dialog.ActionDetailFragment
import app.dialog.BaseSlideDialog
import app.exercise.PauseScreen
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.FeedbackHelper
import app.remoteconfig.VideoDownloadHelper
import app.strings.StringDecoder
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import core.AppContext
import exercise.ExerciseVo
import event.BusEvent
import event.PauseToActionEvent
import source.WorkoutSource
import download.BunchDownloadListener
import session.ActionSession
import org.greenrobot.eventbus.ThreadMode
import locale.LocaleUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DrawableSpan
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventLogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isFragmentLandscape

/**
 * 动作暂停页：播放当前动作，并提供继续、重新开始和退出选项。
 */
class ActionPlayFragment2 : PauseScreen() {
    /*
     * 定义组件
     */
    private var actionPlayView: ActionPlayView? = null
    private var playerFrame: FrameLayout? = null
    private var closeButton: ImageButton? = null
    private var coverImage: AppCompatImageView? = null
    private var normalScroll: ScrollView? = null
    private var touchLayout: ConstraintLayout? = null
    private var resultScroll: ScrollView? = null
    private var ratingButton: TextView? = null
    private var titleText: TextView? = null
    private var shareButton: TextView? = null
    private var favoriteButton: TextView? = null
    private var quitText: TextView? = null
    private var restartButton: TextView? = null
    private var resumeButton: TextView? = null
    private var finishButton: TextView? = null
    private var feedbackButton: TextView? = null
    private var completeImage: ImageView? = null
    private var controlsLayout: ConstraintLayout? = null
    private var actionLayout: ConstraintLayout? = null
    private var leftStar: ImageView? = null
    private var rightStar: ImageView? = null
    private var resultLayout: ConstraintLayout? = null
    private var tipView: View? = null
    /**
     * Page mode. 1 is the pause page set by showResultPage, 0 is the quit-reason page set by
     * showResultLayout, and -1 is set by finishHostActivity. onCloseClicked, onHelpClicked,
     * onCloseRequested and onPause all branch on it.
     */
    private var pageState: Int = -1
    /**
     * Set by showTip and cleared by onPause only when pageState is -1. It is saved and restored
     * together with pageState.
     */
    private var tipShown: Boolean = false
    /**
     * Read from the arguments with a default of 0. It is passed to WorkoutTracker and to
     * ActionDetailFragment.
     */
    private var planPosition: Int = 0
    /**
     * Created in setupContent only after the exercise lookup succeeds. showRatingDialog
     * dereferences it with !!, so it must not run before then.
     */
    private var playSession: ActionSession? = null
    private var workout: WorkoutVo? = null
    private var actionList: ActionListVo? = null
    private var gestureDetector: GestureDetector? = null
    private var rootView: View? = null
    /**
     * Outer FrameLayout returned from onCreateView. inflate with attachToRoot set to true returns
     * this root, so rootView ends up holding the same FrameLayout.
     */
    private var rootLayout: ViewGroup? = null
    private var toolbarView: View? = null
    /**
     * Reached from a single tap on touchLayout, through the gesture detector built in
     * setupContent.
     */
    private fun onTapShowRating() {
        showRatingDialog()
    }

    /**
     * Closes the screen through onCloseRequested. It is used when setupContent finds missing
     * arguments and when Resume is pressed.
     */
    private fun retryLoad() {
        onCloseRequested()
    }

    /*
     * 显示结果页逻辑
     */
    private fun showResultPage() {
        normalScroll?.visibility = View.VISIBLE
        resultLayout?.visibility = View.GONE
        actionLayout?.visibility = View.GONE
        quitText?.visibility = View.GONE
        touchLayout?.visibility = View.VISIBLE
        controlsLayout?.visibility = View.VISIBLE
        resultScroll?.visibility = View.GONE
        leftStar?.visibility = View.GONE
        rightStar?.visibility = View.GONE
        coverImage?.visibility = View.VISIBLE
        completeImage?.visibility = View.VISIBLE
        pageState = 1
        // Playback restarts only when there is no play view or it is not already playing, so going
        // back to the pause page does not restart a running action.
        var shouldPlay = false
        val playView = actionPlayView
        if (playView == null || !playView.isPlaying) {
            shouldPlay = true
        }
        if (shouldPlay) {
            val frames = getActionFrames()
            loadAndPlay(actionIndex, frames)
        }
    }

    /*
     * 播放视频逻辑
     */
    private fun loadAndPlay(index: Int, frames: ActionFrames?) {
        // Returns without playing when there is no workout or no frames for the index.
        val workoutVo = workout ?: return
        val frameVo = frames ?: return
        val indices = listOf(index)
        val context = requireContext().applicationContext
        // Stays true unless the videos for this index are missing and ResourceGate enables them
        // for the workout. For example, missing videos with the gate disabled still play the
        // frames at once.
        var hasVideos = true
        if (!VideoDownloadHelper.hasAllVideos(
                context,
                indices,
                false,
                ResourceGate.getConfig(workoutVo.workoutId),
            )
        ) {
            val appContext = AppContext.get()
            if (ResourceGate.isEnabled(appContext, workoutVo.workoutId)) {
                hasVideos = false
            }
        }
        if (hasVideos) {
            LogUtils.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            getActionPlayView()?.play(frameVo)
            return
        }

        // The player is captured before the download starts, and onComplete checks this captured
        // instance, not whatever player is assigned later.
        val player = actionPlayView?.player
        if (player is ActionVideoPlayer) {
            LogUtils.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            player.seekToStart()
        }
        val context2 = requireContext()
        VideoDownloadHelper.downloadVideos(
            indices,
            ResourceGate.isSupportedOnDevice(context2),
            ResourceGate.getConfig(workoutVo.workoutId),
            object : BunchDownloadListener {
                override fun onFailure(id: Long, msg: String) {
                    LogUtils.info(StringDecoder.decode("", ""), "视频下载失败: " + msg)
                    // A failed download still plays the frames, so the screen never stays blank.
                    getActionPlayView()?.play(frameVo)
                }

                override fun onStatus(msg: String, code: Int) {
                    super.onStatus(msg, code)
                }

                override fun onComplete(id: Long) {
                    LogUtils.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    // Playback after the download only happens when the captured player was a
                    // video player.
                    if (player is ActionVideoPlayer) {
                        getActionPlayView()?.play(frameVo)
                    }
                }

                override fun onItemStatus(taskId: Long, source: String, target: String, progress: Int, total: Int) {
                }
            },
        )
    }

    /**
     * Resets the download-ask flag and sets pageState to -1 so that onPause hides the tip. It then
     * disables back and completes the action, but only when the host is an ActionActivity; any
     * other host gets no call.
     */
    private fun finishHostActivity() {
        DownloadAskHelper.setAskShown(requireContext(), false)
        pageState = -1
        activity?.let { host ->
            if (host is ActionActivity) {
                host.setBackEnabled(false)
            }
            if (host is ActionActivity) {
                host.onCompleteAction()
            }
        }
    }

    private fun noOpClick(view: View) {
        // 空实现
    }

    private fun getActionFrames(): ActionFrames? {
        // Looked up by actionIndex. It returns null when the workout is not set or the index has
        // no entry.
        return workout?.actionFramesMap?.get(actionIndex)
    }

    private fun getExercise(): ExerciseVo? {
        return workout?.exerciseVoMap?.get(actionIndex)
    }

    /**
     * 各种状态点击事件
     */
    private fun onRestartClicked(view: View) {
        // The event value has the form prefix_workoutId_workoutIndex_actionIndex. For example,
        // workout 12, workoutIndex 3 and actionIndex 5 give "rst_12_3_5". The !! throws if workout
        // is still null.
        AnalyzeUtils.logEventWithValue(context, backEventName, "rst_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        EventLogUtils.logDelete(requireContext())
        postMainEvent()
    }

    /**
     * Bound to favoriteButton. It does not quit; it only switches to the quit-reason page.
     */
    private fun onQuitClicked(view: View) {
        EventLogUtils.logSubmit(requireContext())
        AnalyzeUtils.logEventWithValue(context, backEventName, "quit_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        showResultLayout()
        EventLogUtils.logView(requireContext())
    }

    /**
     * Resumes through onCloseRequested. From the pause page that posts PauseToActionEvent(false).
     */
    private fun onResumeClicked(view: View) {
        AnalyzeUtils.logEventWithValue(context, backEventName, "resm_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        EventLogUtils.logSave(requireContext())
        retryLoad()
    }

    private fun onTouchGesture(view: View, event: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(event) ?: false
    }

    /**
     * Lazy, so it is computed once at first read and keeps that value even after setupContent
     * reloads the workout. isSpecial is checked before isLocked.
     */
    private val quitEventName: String by lazy {
        val vo = workout
        if (vo == null) "" else when {
            WorkoutCatalog.isSpecial(vo.workoutId) -> StringDecoder.decode("", "")
            WorkoutCatalog.isLocked(vo.workoutId) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    private val tipEventName: String by lazy {
        val vo = workout
        if (vo == null) "" else when {
            WorkoutCatalog.isSpecial(vo.workoutId) -> StringDecoder.decode("", "")
            WorkoutCatalog.isLocked(vo.workoutId) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    private fun releasePlayers() {
        // Called before the layout is torn down in onConfigurationChanged.
        actionView?.release()
        actionPlayView?.release()
    }

    private fun postMainEvent() {
        // true marks a restart. onCloseRequested posts false for a plain return to the action.
        EventBus.getDefault().post(PauseToActionEvent(true))
    }

    private val backEventName: String by lazy {
        val vo = workout
        if (vo == null) "" else when {
            WorkoutCatalog.isSpecial(vo.workoutId) -> StringDecoder.decode("", "")
            WorkoutCatalog.isLocked(vo.workoutId) -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * Removes a WorkoutPlayFragment found under fragmentTag in the activity's manager. It returns
     * true when one was removed, so that onCloseRequested stops there.
     */
    private fun dismissFragment(): Boolean {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(fragmentTag)
        if (fragment is WorkoutPlayFragment) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
            return true
        }
        return false
    }

    private val fragmentTag: String = StringDecoder.decode("", "")
    private fun setTitleWithLogo(s: String): SpannableStringBuilder {
        // Two spaces plus four letters are appended, and the span from s.length+2 to s.length+6
        // covers exactly those four letters with the drawable. For example, "Cat" becomes "Cat
        // logo" with the span over 5..9.
        val title = s + "  logo"
        // When the fragment is not attached, it returns plain text without touching titleText or
        // resources.
        if (!isAdded) {
            return SpannableStringBuilder(title)
        }
        var spannable = SpannableStringBuilder(title)
        if (LocaleUtils.isRtl(context)) {
            spannable = SpannableStringBuilder(NameFormat.instance.format(title))
        }
        val drawable = resources.getDrawable(2131232056)
        // The drawable needs bounds, or the span would draw it with zero size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        spannable.setSpan(DrawableSpan(drawable), s.length + 2, s.length + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        titleText?.text = spannable
        return spannable
    }

    /*
     * 设置点击事件
     */
    private fun onCloseClicked(view: View) {
        // On the pause page, close logs one of two values depending on the AppPrefs flag and then
        // leaves. On any other page it only returns to the pause page.
        if (pageState == 1) {
            if (AppPrefs.isClickPauseToQuit(context)) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            } else {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            onCloseRequested()
        } else {
            showResultPage()
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    /**
     * Bound to shareButton. The logged value depends on the page, and then the feedback flow
     * starts.
     */
    private fun onHelpClicked(view: View) {
        if (pageState == 1) {
            AnalyzeUtils.logEventWithValue(context, tipEventName, StringDecoder.decode("", ""))
        } else {
            AnalyzeUtils.logEventWithValue(context, tipEventName, StringDecoder.decode("", ""))
        }
        EventLogUtils.logLastAction(requireContext())
        openShare()
    }

    /**
     * Each reason handler follows the same order: log with the quitEventName prefix, track with
     * the matching TrackingType, reset the pay flag, then finishHostActivity.
     */
    private fun onQuitOptionClicked(view: View) {
        AnalyzeUtils.logEventWithValue(context, quitEventName, "quit_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        WorkoutTracker.trackAction(requireContext(), workout!!.workoutId, planPosition, WorkoutTracker.TrackingType.QUIT, workoutIndex, actionIndex)
        AnalyzeUtils.resetPayFlag()
        EventLogUtils.logTap(requireContext())
        finishHostActivity()
    }

    private fun onOptionOneClicked(view: View) {
        AnalyzeUtils.logEventWithValue(context, quitEventName, "1_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        WorkoutTracker.trackAction(requireContext(), workout!!.workoutId, planPosition, WorkoutTracker.TrackingType.OPTION_ONE, workoutIndex, actionIndex)
        AnalyzeUtils.resetPayFlag()
        EventLogUtils.logAnswer(requireContext(), StringDecoder.decode("", ""))
        finishHostActivity()
    }

    private fun onOptionTwoClicked(view: View) {
        AnalyzeUtils.logEventWithValue(context, quitEventName, "2_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        WorkoutTracker.trackAction(requireContext(), workout!!.workoutId, planPosition, WorkoutTracker.TrackingType.OPTION_TWO, workoutIndex, actionIndex)
        AnalyzeUtils.resetPayFlag()
        EventLogUtils.logAnswer(requireContext(), StringDecoder.decode("", ""))
        finishHostActivity()
    }

    private fun onOptionThreeClicked(view: View) {
        AnalyzeUtils.logEventWithValue(context, quitEventName, "3_" + workout!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        WorkoutTracker.trackAction(requireContext(), workout!!.workoutId, planPosition, WorkoutTracker.TrackingType.OPTION_THREE, workoutIndex, actionIndex)
        EventLogUtils.logAnswer(requireContext(), StringDecoder.decode("", ""))
        AnalyzeUtils.resetPayFlag()
        finishHostActivity()
    }

    private fun onLogoClicked(view: View) {
        LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    /**
     * Attaches a dismiss listener that does nothing.
     */
    private fun registerDialogListener(dialog: ActionDetailFragment) {
        dialog.setDismissListener(
            object : BaseSlideDialog.OnDismissListener {
                override fun onDismiss() {
                    // 空实现
                }
            },
        )
    }

    private fun openShare() {
        context?.let { FeedbackHelper.sendFeedback(it, "") }
    }

    /**
     * Requires playSession and actionList to be set, because both are dereferenced with !!. The
     * last argument is true only when ResourceGate's mode is 0.
     */
    private fun showRatingDialog() {
        val workoutVo = workout
        val session = playSession
        val currentIndex = session!!.currentIndex
        val planPosition = planPosition
        val actionListVo = actionList
        val dialog =
            ActionDetailFragment.newInstance(
                workoutVo,
                currentIndex,
                planPosition,
                actionListVo!!.time,
                ResourceGate.getMode(AppContext.get()) == 0,
            )
        registerDialogListener(dialog)
        dialog.show(parentFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * The mirror of showResultPage. It swaps visibility and sets pageState to 0 but leaves
     * playback running.
     */
    private fun showResultLayout() {
        resultScroll?.visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE
        actionLayout?.visibility = View.VISIBLE
        quitText?.visibility = View.VISIBLE
        touchLayout?.visibility = View.GONE
        controlsLayout?.visibility = View.GONE
        coverImage?.visibility = View.GONE
        completeImage?.visibility = View.GONE
        normalScroll?.visibility = View.GONE
        pageState = 0
    }

    /*
     * 生命周期
     */
    override fun onPause() {
        super.onPause()
        // The tip is hidden only after finishHostActivity has run. Playback pauses here and
        // resumes in onResume.
        if (pageState == -1) {
            tipShown = false
            tipView?.visibility = View.GONE
        }
        actionPlayView?.pause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the two keys that setupContent reads back. onConfigurationChanged also calls this
        // directly to carry the state over.
        outState.putInt(StringDecoder.decode("", ""), pageState)
        outState.putBoolean(StringDecoder.decode("", ""), tipShown)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        actionPlayView?.resume()
    }

    /*
     * 绑定控件
     */
    override fun getView(): View? {
        // Returns the inflated layout so that PauseScreen code calling getView sees this
        // fragment's root.
        return rootView
    }

    fun getActionPlayView(): ActionPlayView? {
        return actionPlayView
    }

    /**
     * The nullable casts give null when an id is absent from the current layout, but a view of
     * another type throws ClassCastException. Both layouts from getLayoutId must provide these ids
     * with matching types.
     */
    override fun bindViews() {
        super.bindViews()
        toolbarView = findView(2131363544)
        actionPlayView = findView(2131361915) as ActionPlayView?
        playerFrame = findView(2131362895) as FrameLayout?
        closeButton = findView(2131363192) as ImageButton?
        coverImage = findView(2131363289) as AppCompatImageView?
        normalScroll = findView(2131363808) as ScrollView?
        touchLayout = findView(2131363816) as ConstraintLayout?
        resultScroll = findView(2131363908) as ScrollView?
        ratingButton = findView(2131364748) as TextView?
        titleText = findView(2131364761) as TextView?
        shareButton = findView(2131364763) as TextView?
        favoriteButton = findView(2131364910) as TextView?
        quitText = findView(2131364911) as TextView?
        restartButton = findView(2131364925) as TextView?
        resumeButton = findView(2131364927) as TextView?
        finishButton = findView(2131364996) as TextView?
        feedbackButton = findView(2131365016) as TextView?
        completeImage = findView(2131363290) as ImageView?
        controlsLayout = findView(2131363805) as ConstraintLayout?
        actionLayout = findView(2131363907) as ConstraintLayout?
        leftStar = findView(2131363909) as ImageView?
        rightStar = findView(2131363910) as ImageView?
        resultLayout = findView(2131363911) as ConstraintLayout?
        tipView = findView(2131363561)
        // A click listener makes the toolbar clickable, so taps on it are consumed and do not
        // reach the views beneath.
        toolbarView?.setOnClickListener { view: View -> noOpClick(view) }
        activity?.supportFragmentManager?.findFragmentByTag(fragmentTag)
    }

    override fun getLayoutId(): Int {
        // Called again in onConfigurationChanged, so a rotation picks the other layout.
        return if (isFragmentLandscape(this)) {
            2131558732
        } else {
            2131558731
        }
    }

    override fun setupContent(bundle: Bundle?) {
        // A null bundle gives the pause page and a hidden tip. A page state of 0 switches straight
        // to the quit-reason page.
        pageState = bundle?.getInt(StringDecoder.decode("", "")) ?: 1
        tipShown = bundle?.getBoolean(StringDecoder.decode("", "")) ?: false
        if (pageState == 0) {
            showResultLayout()
            EventLogUtils.logView(requireContext())
        } else {
            EventLogUtils.logRetry(requireContext())
        }
        planPosition = arguments?.getInt(StringDecoder.decode("", ""), 0) ?: 0
        workout = arguments?.getSerializable(StringDecoder.decode("", "")) as WorkoutVo?
        actionList = arguments?.getSerializable(StringDecoder.decode("", "")) as ActionListVo?
        if (workout == null) {
            // Without a workout, a valid actionIndex or an exercise, the screen closes through
            // retryLoad before any session or player is built.
            retryLoad()
            return
        }

        workoutIndex = arguments?.getInt(StringDecoder.decode("", ""), -1) ?: -1
        actionIndex = arguments?.getInt(StringDecoder.decode("", ""), -1) ?: -1
        if (actionIndex == -1) {
            retryLoad()
            return
        }

        val exercise = getExercise()
        if (exercise == null) {
            retryLoad()
            return
        } else {
            val workoutVo = workout
            if (workoutVo != null) {
                // The session wraps this workout in a WorkoutSource of type 0 and is positioned at
                // workoutIndex.
                playSession =
                    ActionSession.create(
                        context,
                        object : WorkoutSource() {
                            override fun getType(): Int {
                                return 0
                            }

                            override fun getWorkout(): WorkoutVo {
                                return workoutVo
                            }
                        },
                    )
                playSession?.setWorkoutIndex(workoutIndex)
            }
            // Restart is shown only when the boolean argument is true.
            restartButton?.visibility = if (arguments?.getBoolean(StringDecoder.decode("", ""), false) == true) View.VISIBLE else View.GONE
            setTitleWithLogo(exercise.title)
            val frames = getActionFrames()
            val playView = actionPlayView
            if (playView != null) {
                // The player comes from PageFactory, and the background and audio setting depend
                // on whether that player is a video player. onDestroyView turns the audio off
                // again.
                playView.player =
                    PageFactory.createPage(
                        requireContext(),
                        workout?.workoutId,
                        ResourceGate.getMode(AppContext.get()) == 0,
                    )
            }
            if (actionPlayView?.player is ActionVideoPlayer) {
                actionPlayView?.setBackgroundResource(2131099863)
                try {
                    val player = actionPlayView?.player
                    val videoPlayer = player as? ActionVideoPlayer
                    videoPlayer?.audioEnabled = true
                } catch (e: Exception) {
                }
            } else {
                actionPlayView?.setBackgroundResource(2131101002)
            }
            // This must run after the player is assigned, because loadAndPlay checks the player's
            // type.
            loadAndPlay(actionIndex, frames)
            restartButton?.setOnClickListener { view: View -> onRestartClicked(view) }
            favoriteButton?.setOnClickListener { view: View -> onQuitClicked(view) }
            resumeButton?.setOnClickListener { view: View -> onResumeClicked(view) }
            gestureDetector =
                GestureDetector(
                    context,
                    object : GestureDetector.SimpleOnGestureListener() {
                        // Returning true from onDown lets GestureDetector keep receiving the rest
                        // of the gesture, so onSingleTapUp can fire.
                        override fun onDown(e: MotionEvent): Boolean {
                            return true
                        }

                        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                            return super.onScroll(e1, e2, distanceX, distanceY)
                        }

                        override fun onSingleTapUp(e: MotionEvent): Boolean {
                            AnalyzeUtils.logEventWithValue(this@ActionPlayFragment2.context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                            // The rating dialog opens only while the fragment is attached, because
                            // it needs parentFragmentManager.
                            if (this@ActionPlayFragment2.isAdded) {
                                onTapShowRating()
                            }
                            return true
                        }
                    },
                )
            touchLayout?.setOnTouchListener { view, motionEvent -> onTouchGesture(view, motionEvent) }
            closeButton?.setOnClickListener { view: View -> onCloseClicked(view) }
            shareButton?.setOnClickListener { view: View -> onHelpClicked(view) }
            quitText?.setOnClickListener { view: View -> onQuitOptionClicked(view) }
            finishButton?.setOnClickListener { view: View -> onOptionOneClicked(view) }
            feedbackButton?.setOnClickListener { view: View -> onOptionTwoClicked(view) }
            ratingButton?.setOnClickListener { view: View -> onOptionThreeClicked(view) }
            tipView?.setOnClickListener { view: View -> onLogoClicked(view) }
            val paint = shareButton!!.paint
            // Assigning flags replaces every existing paint flag with the underline flag, which is
            // why anti-aliasing is turned back on afterwards.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
        }
    }

    override fun onCloseRequested() {
        // Order matters. An overlay is removed first, then the quit-reason page steps back to the
        // pause page, and only from the pause page does the screen log "back_..." and post
        // PauseToActionEvent(false).
        if (dismissFragment()) {
            return
        }
        if (pageState == 0) {
            showResultPage()
            return
        }
        val context = context
        if (context != null && workout != null) {
            val workoutVo = workout
            AnalyzeUtils.logEventWithValue(context, backEventName, "back_" + workoutVo!!.workoutId + "_" + workoutIndex + "_" + actionIndex)
        }
        EventBus.getDefault().post(PauseToActionEvent(false))
    }

    fun showTip() {
        LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // Public entry point that shows the tip view and records it in tipShown.
        tipShown = true
        tipView?.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is wrapped in a FrameLayout so that onConfigurationChanged can swap the inner
        // layout without replacing the fragment's root view.
        val frameLayout = FrameLayout(requireContext())
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout = frameLayout
        rootView = inflater.inflate(getLayoutId(), rootLayout, true)
        return rootLayout
    }

    override fun onDestroyView() {
        // Exceptions while switching the audio off are swallowed so that the release and
        // super.onDestroyView still run.
        try {
            val player = actionPlayView?.player
            val videoPlayer = player as? ActionVideoPlayer
            videoPlayer?.audioEnabled = false
        } catch (e: Exception) {
        }
        actionPlayView?.release()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAdded) {
            return
        }
        // Rebuilds in place: release players, reinflate for the new orientation, save state into a
        // fresh bundle, rebind views, then rerun setupContent. That rebuilds the session and
        // player and restarts playback on the same page.
        releasePlayers()
        rootLayout?.removeAllViews()
        rootView = layoutInflater.inflate(getLayoutId(), rootLayout, true)
        val bundle = Bundle()
        onSaveInstanceState(bundle)
        bindViews()
        setupContent(bundle)
    }

    /**
     * Any BusEvent received on the main thread removes the WorkoutPlayFragment overlay if there is
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BusEvent) {
        dismissFragment()
    }

    /**
     * Both indices stay -1 until setupContent reads the arguments. An actionIndex of -1 makes
     * setupContent close the screen.
     */
    private var workoutIndex: Int = -1
    private var actionIndex: Int = -1

    override fun onDestroy() {
        super.onDestroy()
    }
}
