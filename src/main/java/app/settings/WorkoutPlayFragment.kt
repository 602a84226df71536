/*
 * Shows the detail sheet for the current exercise of a workout session: a tabbed preview pager, a
 * frame or video player, a reps-or-time label, and analytics events. onAttach takes the session
 * and the plan day from an ActionActivity or PauseActivity host. onCreateView inflates a portrait
 * or landscape layout into a FrameLayout the fragment creates, and setupContent binds views, sizes
 * the loading overlay, applies window insets and logs an open event. The inherited state field
 * goes from restStage to startStage when the slide-out starts and to finishStage when it ends, and
 * onCloseRequested reads it to choose between animating out and popping the back stack. A rotation
 * rebuilds the layout inside the same FrameLayout instead of recreating the fragment.
 */
package app.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.tabs.TabLayout
import app.action.VideoPreviewFragment
import app.dialog.TabStyler
import app.exercise.ExerciseActivity
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import org.greenrobot.eventbus.EventBus
import event.BusEvent
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PauseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.isFragmentLandscape

class WorkoutPlayFragment : VideoPreviewFragment() {

    /**
     * Set from inflate with attachToRoot true, which returns the root passed in, so it holds the
     * FrameLayout container.
     */
    private var rootView: View? = null
    /**
     * FrameLayout created in onCreateView and returned as the fragment's view;
     * onConfigurationChanged empties and refills it.
     */
    private var container: ViewGroup? = null

    /**
     * The four guidelines are found in bindViews, and updateDetailLayout moves them by the window
     * insets; any guideline the current layout lacks stays null and is skipped.
     */
    private var topGuideline: Guideline? = null
    private var bottomGuideline: Guideline? = null
    private var startGuideline: Guideline? = null
    private var endGuideline: Guideline? = null

    // 加一些横屏的
    private var messageView: TextView? = null
    /**
     * Visible only in landscape, where a click calls onPrimaryClick; portrait hides it and shows
     * messageView instead.
     */
    private var iconView: ImageView? = null

    /**
     * Values of the inherited state field: at restStage a close request starts the slide-out,
     * startStage marks it as running, and finishStage marks it as done so the next close request
     * pops the fragment.
     */
    private val restStage = 0
    private val startStage = 1
    private val finishStage = 2

    /**
     * Plan day of the host, put into event values for main workouts only; it is 0 when the host is
     * neither ActionActivity nor PauseActivity.
     */
    private var sourceType: Int = 0

    /**
     * This runs from onAttach, once the host activity is available; when neither ActionActivity
     * nor PauseActivity matches, sourceType stays 0.
     */
    private fun updateSourceType() {
        if (activity is ActionActivity) {
            sourceType = (activity as ActionActivity).actionParams()!!.day
        } else {
            sourceType = if (activity is PauseActivity) {
                (activity as PauseActivity).getPlanDay()
            } else {
                0
            }
        }
    }

    /**
     * Returns the view stored by onCreateView and replaced in onConfigurationChanged.
     */
    override fun getView(): View? {
        return rootView
    }

    override fun bindViews() {
        super.bindViews()
        // Each cast allows null, so a layout without one of these ids leaves that guideline unset.
        topGuideline = findViewSafe(R.id.top_guideline) as Guideline?
        bottomGuideline = findViewSafe(R.id.bottom_guideline) as Guideline?
        startGuideline = findViewSafe(R.id.start_guideline) as Guideline?
        endGuideline = findViewSafe(R.id.end_guideline) as Guideline?
    }

    override fun setupTabs() {
        if (!isAdded) {
            return
        }
        // With no title for the current exercise, the video page is dropped from previewViews, and
        // the adapter is reassigned so the pager rebuilds without it.
        if (TextUtils.isEmpty(session.getCurrentStat().title)) {
            previewViews.remove(videoView)
            if (viewPager != null) {
                viewPager!!.adapter = pagerAdapter
            }
        }
        if (tabLayout != null) {
            // Clears tabs from an earlier call before the pager is linked again.
            tabLayout!!.removeAllTabs()
        }

        val textSize = resources.getDimensionPixelSize(R.dimen.font_16)
        // TabStyler receives the font_16 size in pixels before any tab is created, so every tab
        // gets that size.
        TabStyler.setTextSize(textSize.toFloat())
        if (tabLayout != null) {
            tabLayout!!.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Styling dereferences the activity with !!, so it runs only while the
                        // fragment is attached.
                        if (!isAdded) {
                            return
                        }
                        val activity = activity
                        TabStyler.applySelectedStyle(activity!!, tab)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        if (!isAdded) {
                            return
                        }
                        val activity = activity
                        TabStyler.applyUnselectedStyle(activity!!, tab)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                }
            )
        }
        tabLayout!!.setupWithViewPager(viewPager)

        // Posted to the main looper, so showTutorial runs after setupWithViewPager has created the
        // tabs and this method has returned.
        Handler(Looper.getMainLooper()).post {
            showTutorial()
        }
    }

    /**
     * Chooses the player for actionView: under an ExerciseActivity host, a player built from
     * actionFrames; otherwise a PageFactory page for the workout id. Nothing happens without an
     * activity or without frames.
     */
    override fun bindFrames() {
        if (activity == null) {
            return
        }

        val frames = actionFrames
        if (frames == null) {
            return
        }

        val activity = activity

        if (activity is ExerciseActivity) {
            actionView!!.setPlayer(createPlayer(frames))
        } else {
            actionView!!.setPlayer(PageFactory.createPage(activity!!, session?.workout?.workoutId))
        }
        // Any exception from reading or flagging the player is ignored, and binding continues.
        try {
            val player = actionView!!.getPlayer()
            if (player is ActionVideoPlayer) {
                player.setSupported(true)
            }
        } catch (e: Exception) {
        }

        // A video player gets the dark background and starts 300 ms later, only if the fragment is
        // still attached then, and it plays whatever actionFrames holds at that time; any other
        // player starts at once on the yoga colour.
        if (actionView!!.getPlayer() is ActionVideoPlayer) {
            actionView!!.setBackgroundResource(R.color.black20)
            Handler(Looper.getMainLooper()).postDelayed({
                if (getActivity() != null && isAdded) {
                    actionView!!.play(actionFrames)
                }
            }, 300)
        } else {
            actionView!!.setBackgroundResource(R.color.tily_yogaColor)
            actionView!!.play(actionFrames)
        }
    }

    /**
     * Reads the orientation at call time; onCreateView and onConfigurationChanged both call it, so
     * a rotation switches between the two layouts.
     */
    override fun getLayoutId(): Int {
            if (isFragmentLandscape(this)) {
                return R.layout.space_workout_detail_landscape
            }
            return R.layout.activity_exercise
        }

    override fun setupContent(savedInstanceState: Bundle?) {
        val v = context
        if (v != null) {
            support.ContextSetup.setup(v)
            shared.ContextSetup.setup(v)
        }

        messageView = findViewSafe(R.id.card_message) as TextView?
        iconView = findViewSafe(R.id.card_icon) as ImageView?

        if (activity != null && activity is PauseActivity) {
            // A PauseActivity host replaces the session with its controller before
            // super.setupContent runs, so the base setup uses that controller with auto-play and
            // looping on.
            session = (activity as PauseActivity?)!!.controller
            session.setAutoPlay(true)
            session.setLooping(true)
        }

        super.setupContent(savedInstanceState)

        // 视频容器的尺寸调整
        val playerContainer = videoView.findViewById<View?>(R.id.player_container)
        // Waits for the player container's layout pass, because width and height read as 0 before
        // it.
        if (playerContainer != null) {
            playerContainer.post {
                if (!isAdded) {
                    return@post
                }
                val videoHeight = playerContainer.getHeight()
                val videoWidth = playerContainer.getWidth()
                // A container wider than 1.5 times its height stretches the loading overlay to
                // full height with a width of 0 (match constraints). For example, 900x500 gives
                // 600 > 500 and stretches, while 900x700 gives 600 < 700 and leaves the overlay
                // unchanged.
                if (videoWidth * 2 / 3.0f > videoHeight) {
                    val layoutParams = loadingContainer?.getLayoutParams() as ConstraintLayout.LayoutParams?
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.width = 0
                    loadingContainer?.setLayoutParams(layoutParams)
                }
            }
        }

        updateDetailLayout()

        if (iconView != null) {
            iconView!!.setOnClickListener(View.OnClickListener { view: View? -> onPrimaryClick() })
        }


        updateTitleAndTime()
        // The event name depends on whether the workout is main, secondary or other. Only main
        // workouts put sourceType in the value: with workoutId 12, sourceType 3, actionIndex 0,
        // actionId 45 and cachedValue "x", the value is "12_3_0_45_x"; otherwise it is
        // "12_0_45_x".
        var action = ""
        if (WorkoutCatalog.isMainWorkout(session.workout!!.workoutId)) {
            action = StringDecoder.decode("I2USXz14D18VaAp3", "76GtXjLx")
        } else if (WorkoutCatalog.isSecondaryWorkout(session.workout!!.workoutId)) {
            action = StringDecoder.decode("Eng9X1x4UF8yaCt3", "wlABlsZY")
        } else {
            action = StringDecoder.decode("U2kKXy54Fl8AaF93", "n0PuQTAT")
        }

        if (WorkoutCatalog.isMainWorkout(session.workout!!.workoutId)) {
            AnalyzeUtils.logEventWithValue(
                context,
                action,
                session.workout.workoutId.toString() + "_" + this.sourceType + "_" + session.actionIndex + "_" + session.getCurrentStat().actionId + "_" + GlobalTextHolder.cachedValue
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                context,
                action,
                session.workout.workoutId.toString() + "_" + session.actionIndex + "_" + session.getCurrentStat().actionId + "_" + GlobalTextHolder.cachedValue
            )
        }
    }

    /**
     * Stages are handled here for an ActionActivity host that is finishing and for any
     * non-ExerciseActivity host. At finishStage the back stack is popped, unless state is already
     * saved, since popping then throws, and a BusEvent is posted. At restStage the sheet animates
     * out first. startStage does nothing. Every other ExerciseActivity host defers to the base.
     */
    override fun onCloseRequested() {
        if (activity == null) {
            return
        }
        val activity = activity
        if (activity is ExerciseActivity) {
            if (activity is ActionActivity && activity.isFinishing) {
                if (state == finishStage) {
                    if (fragmentManager?.isStateSaved != true) {
                        fragmentManager?.popBackStack()
                    }
                    EventBus.getDefault().post(BusEvent())
                } else if (state == restStage) {
                    hideDetail()
                }
            } else {
                super.onCloseRequested()
            }
        } else {
            if (state == finishStage) {
                if (fragmentManager?.isStateSaved != true) {
                    fragmentManager?.popBackStack()
                }
                EventBus.getDefault().post(BusEvent())
            } else if (state == restStage) {
                hideDetail()
            }
        }
    }

    private fun hideDetail() {
        if (!isAdded) {
            return
        }

        // Moving to startStage at once makes repeated close requests during the 300 ms animation
        // do nothing; the end listener sets finishStage and calls onCloseRequested again, and that
        // call pops the fragment.
        state = startStage
        // Fades infoLayout's black overlay from alpha 0x7F (127 of 255, about half) to 0 over the
        // same 300 ms as the slide.
        val valueAnimator = ValueAnimator.ofInt(0x7F, 0)
        valueAnimator.setDuration(300)
        valueAnimator.addUpdateListener { valueAnimator ->
            val alpha = valueAnimator.getAnimatedValue() as Int
            val alphaColor = Color.argb(alpha, 0x00, 0x00, 0x00)
            infoLayout.setBackgroundColor(alphaColor)
        }
        valueAnimator.start()
        // detailView slides down by the offset ScreenUtils.getHiddenOffset gives for the host
        // activity.
        detailView.animate()
            .translationY(ScreenUtils.getHiddenOffset(activity!!))
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    state = finishStage
                    onCloseRequested()
                }
            }).start()
    }

    private fun updateDetailLayout() {
        // Without contentView nothing changes, including the insets.
        val cv = contentView ?: return
        // Landscape: content takes the full constraint width, the icon is shown, the message is
        // hidden, and the background is the flat yoga colour. Portrait: the icon is hidden, the
        // message is shown, and the background is the rounded white drawable.
        if (isFragmentLandscape(this)) {
            val layoutParams = cv.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintPercentWidth = 1f

            if (iconView != null) {
                iconView!!.visibility = View.VISIBLE
            }
            if (messageView != null) {
                messageView!!.visibility = View.GONE
            }

            cv.setBackgroundColor(getResources().getColor(R.color.tily_yogaColor))
        } else {
            if (iconView != null) {
                iconView!!.visibility = View.GONE
            }
            if (messageView != null) {
                messageView!!.visibility = View.VISIBLE
            }

            cv.setBackgroundResource(R.drawable.dialog_round_tope_white)
        }

        // Insets are applied to the FrameLayout root; each guideline is set to the matching bar
        // edge, so content stays clear of the system bars.
        EdgeToEdgeUtils.applyInsetsWithBlock(
            container,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) { v, insets ->
            if (topGuideline != null) {
                topGuideline!!.setGuidelineBegin(insets.top)
            }
            if (bottomGuideline != null) {
                bottomGuideline!!.setGuidelineEnd(insets.bottom)
            }
            if (startGuideline != null) {
                startGuideline!!.setGuidelineBegin(insets.left)
            }
            if (endGuideline != null) {
                endGuideline!!.setGuidelineEnd(insets.right)
            }
        }
    }

    private fun updateTitleAndTime() {
        if (!isAdded) {
            return
        }
        // In timed mode time counts seconds and is converted to milliseconds for formatDuration,
        // so 30 becomes 30000; otherwise the same number is shown as a rep count.
        if (isWatchPlaying) {
            repeatTitleTv.setText(requireActivity().getString(R.string.common_time))
            repeatTv.setText(ProgressUtils.formatDuration(session.getCurrentAction().time * 1000L))
        } else {
            repeatTitleTv.setText(requireActivity().getString(R.string.custom_list_reps))
            repeatTv.setText(session.getCurrentAction().time.toString())
        }
    }

    private fun showTutorial() {
        // Runs from a posted task, so attachment is checked again before the tabs are styled from
        // index 0.
        if (activity == null || !isAdded) {
            return
        }
        TabStyler.setupTabs(activity, tabLayout!!, 0)
    }

    /**
     * Logs a load event split into main, secondary and other workouts, with the same value layout
     * as the open event in setupContent.
     */
    override fun onLoadSuccess() {
        super.onLoadSuccess()
        var action = ""
        if (WorkoutCatalog.isMainWorkout(session.workout!!.workoutId)) {
            action = StringDecoder.decode("UGUiXzJ4DF8QaQFlCV8kaAN3", "7P4DWilb")
        } else if (WorkoutCatalog.isSecondaryWorkout(session.workout!!.workoutId)) {
            action = StringDecoder.decode("UngJXy54Fl8FaVRlIV9HaDh3", "0E7d6vuJ")
        } else {
            action = StringDecoder.decode("U2kKXy54Fl8FaVRlIV9HaDh3", "M5keOf95")
        }
        if (WorkoutCatalog.isMainWorkout(session.workout!!.workoutId)) {
            AnalyzeUtils.logEventWithValue(
                context,
                action,
                session.workout.workoutId.toString() + "_" + this.sourceType + "_" + session.actionIndex + "_" + session.getCurrentStat().actionId + "_" + GlobalTextHolder.cachedValue
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                context,
                action,
                session.workout.workoutId.toString() + "_" + session.actionIndex + "_" + session.getCurrentStat().actionId + "_" + GlobalTextHolder.cachedValue
            )
        }
    }

    /**
     * An ActionActivity host shares its session; any failure while reading it leaves the
     * existing session in place.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (activity is ActionActivity) {
                val currentActivity = activity
                val actionActivity = currentActivity as ActionActivity
                session = actionActivity.exerciseController
            }
        } catch (ignored: Exception) {
        }
        // Runs whether or not reading the session succeeded.
        updateSourceType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The wrapper stays the fragment's view across rotations; only its children are replaced.
        this.container = FrameLayout(requireContext())
        this.container!!.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // With attachToRoot true, the layout is added to the wrapper, and inflate returns the
        // wrapper.
        val view = inflater.inflate(getLayoutId(), this.container, true)
        rootView = view
        return this.container
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAdded) {
            return
        }
        // Rotation is handled in place: the sessions are released, the wrapper is emptied, the
        // layout for the new orientation is inflated, and views are bound and set up again.
        releaseResources()
        if (this.container != null) {
            this.container!!.removeAllViews()
        }
        rootView = layoutInflater.inflate(
            getLayoutId(),
            this.container, true
        )
        // A fresh Bundle is filled from the current state, so setupContent restores it as if the
        // fragment had been recreated.
        val savedInstanceState = Bundle()
        onSaveInstanceState(savedInstanceState)
        bindViews()
        setupContent(savedInstanceState)
    }

    private fun releaseResources() {
        // watchSession is released and cleared; actionView is only released, and the field keeps
        // its reference.
        if (watchSession != null) {
            watchSession!!.release()
            watchSession = null
        }
        if (actionView != null) {
            actionView!!.release()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        val titleInfo = session.getCurrentStat()
        // In right-to-left locales the title passes through NameFormat.formatName before it is
        // stored; otherwise it is stored as is.
        titleValue =
            if (LocaleUtils.isRtl(activity!!)) NameFormat
                .formatName(
                    titleInfo.title
                ) else titleInfo.title
    }
}
