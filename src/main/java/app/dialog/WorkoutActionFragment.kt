package app.dialog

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
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.Gson
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import app.listener.DownloadCallback
import app.firebase.WebVideoPlayer
import locale.LocaleUtils
import exercise.ExerciseTip
import exercise.ExerciseVo
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.remoteconfig.VideoDownloadHelper
import app.strings.StringDecoder
import touch.RepeatTouchListener
import java.util.concurrent.TimeUnit
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExerciseInfoActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExceptionLogger
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NoScrollViewPager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory

/**
 * 训练动作详情页
 */
class WorkoutActionFragment : Fragment(), View.OnClickListener {
    private var actionIndex = 0
    private var currentTime = 0
    private var totalTime = 0
    private var maxTime = 0
    private var minValue = 1
    private var controlsView: View? = null
    private var playMode = 0
    private var listener: ActionListener? = null
    private var holdRepeatEnabled = false
    private var workoutId: Long = -1

    private var timerLayout: LinearLayout? = null
    private var doneLayout: LinearLayout? = null

    private var prevButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var currentPageText: TextView? = null
    private var totalPageText: TextView? = null

    private var dataLoaded = false

    private var infoPageView: View? = null
    private var actionPageView: View? = null
    private var titleText: TextView? = null

    private var workout: WorkoutVo? = null
    private var actionPlayView: ActionPlayView? = null

    private var dayIndex = -1
    private var currentAction: ActionListVo? = null

    private var nameText: TextView? = null
    private var descText: TextView? = null
    private var tipsTitleText: TextView? = null
    private var tipsLayout: LinearLayout? = null
    private var tipsDivider: TextView? = null
    private var tipsHeader: TextView? = null
    private var descSeparator: TextView? = null
    private var infoLayout: LinearLayout? = null

    private var lastPageIndex = -1
    private var scrollView: ScrollView? = null
    private var decreaseButton: View? = null
    private var increaseButton: View? = null
    private var countText: TextView? = null
    private var doneButton: TextView? = null
    private var resetButton: TextView? = null
    private var skipButton: TextView? = null

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(StringDecoder.decode("", ""), actionIndex)
        outState.putInt(StringDecoder.decode("", ""), this.currentTime)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            animateIn()
        } else {
            overlayView?.visibility = View.VISIBLE
        }
    }

    private var overlayView: View? = null

    private var bottomView: View? = null

    private var panelView: View? = null

    fun animateIn() {
        val v = ValueAnimator.ofInt(0, (255 * 0.5f).toInt())
        v.duration = 300
        v.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Int
            val bgColor = Color.argb(alpha, 0, 0, 0)
            overlayView?.setBackgroundColor(bgColor)
        }
        v.start()
        panelView?.y = getPeekHeight().toFloat()
        panelView?.visibility = View.VISIBLE
        panelView?.animate()?.translationY(0f)?.setDuration(300)?.start()
    }

    fun animateOut() {
        val v = ValueAnimator.ofInt((255 * 0.5f).toInt(), 0)
        v.duration = 300
        v.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Int
            val bgColor = Color.argb(alpha, 0, 0, 0)
            overlayView?.setBackgroundColor(bgColor)
        }
        v.start()
        panelView?.animate()
            ?.translationY(getPeekHeight().toFloat())
            ?.setDuration(300)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissSafely()
                }
            })?.start()
    }

    fun getPeekHeight(): Int {
        val config = requireContext().resources.configuration
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return requireContext().resources.displayMetrics.heightPixels
        }
        return requireContext().resources.displayMetrics.widthPixels
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is ActionListener) {
            listener = requireActivity() as ActionListener
        }
    }

    private var videoHelper: WebVideoPlayer? = null

    private var videoContainer: ViewGroup? = null

    private var stepSize = 1

    interface ActionListener {
        fun onActionComplete(position: Int, actionId: Int, count: Int)
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        fun newInstance(
            workout: WorkoutVo?,
            actionIndex: Int,
            dayIndex: Int,
            playMode: Int,
            holdRepeatEnabled: Boolean,
            workoutId: Long = -1
        ): WorkoutActionFragment {
            val args = Bundle()
            args.putSerializable(StringDecoder.decode("", ""), workout)
            args.putInt(StringDecoder.decode("", ""), actionIndex)
            args.putInt(StringDecoder.decode("", ""), playMode)
            args.putBoolean(StringDecoder.decode("", ""), holdRepeatEnabled)
            args.putLong(StringDecoder.decode("", ""), workoutId)
            args.putInt(StringDecoder.decode("", ""), dayIndex)
            val fragment = WorkoutActionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface Host {
        fun attachFragment(fragment: Fragment)
    }

    private var host: Host? = null

    private var clickEnabled = false

    private var transitioning = false

    fun showIn(manager: FragmentManager, container: Int, tag: String) {
        try {
            manager.beginTransaction().add(container, this, tag).addToBackStack(null).commit()
            transitioning = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isTransitioning: Boolean
        get() = transitioning

    private var onDismiss: (() -> Unit)? = null

    fun setOnDismiss(callback: () -> Unit) {
        onDismiss = callback
    }

    fun finishDismiss() {
        onDismiss?.invoke()
        releaseVideo()
        parentFragmentManager.popBackStack()
    }

    fun dismissSafely() {
        try {
            finishDismiss()
            transitioning = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun releaseVideo() {
        if (videoHelper != null) {
            videoHelper?.release()
            videoHelper = null
        }
    }

    private var selectedAction: ActionListVo? = null
    private var bannerView: View? = null

    fun loadCurrentAction() {
        if (!isAdded) return
        val workout = workout ?: return
        val actions = workout.dataList
        if (actions != null && actionIndex < actions.size) {
            val action = actions[actionIndex]
            selectedAction = action
            currentAction = action

            val eventId = if (WorkoutCatalog.isMainWorkout(workout.workoutId)) {
                StringDecoder.decode("", "")
            } else if (WorkoutCatalog.isSecondaryWorkout(workout.workoutId)) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
            if (WorkoutCatalog.isMainWorkout(workout.workoutId)) {
                AnalyzeUtils.logEventWithValue(
                    context,
                    eventId,
                    workout.workoutId.toString() + "_" + dayIndex + "_" + actionIndex + "_" + action.actionId + "_list"
                )
            } else {
                AnalyzeUtils.logEventWithValue(
                    context,
                    eventId,
                    workout.workoutId.toString() + "_" + actionIndex + "_" + action.actionId + "_list"
                )
            }

            bindCurrentAction()
            setupCountControls()
            updateBottomButtons()
            updateNavButtons()
            if (restored) {
                updateFinishState()
            }

            timerLayout!!.setOnClickListener(this)
            controlsView!!.setOnClickListener(this)
            if (resources.displayMetrics.widthPixels <= 480) {
                scrollView!!.isScrollbarFadingEnabled = false
            }
            scrollView!!.scrollTo(0, 0)

            if (dataLoaded) {
                updateNavArrows()
            }
            updateTitle()
            setupPager()
        }
    }

    private fun bindCurrentAction() {
        if (!isAdded) return
        if (currentAction == null) return

        val workout = workout!!
        val exerciseVoMap = workout.exerciseVoMap
        var exercise: ExerciseVo? = exerciseVoMap[currentAction!!.actionId] ?: return

        try {
            val json = Gson().toJson(exercise)
            exercise = Gson().fromJson(json, ExerciseVo::class.java)
        } catch (ignored: Exception) {
        }
        currentExercise = exercise
        currentExercise!!.unit = currentAction!!.unit

        val unit = currentAction!!.unit
        val actionId = currentAction!!.actionId

        if (unit == StringDecoder.decode("", "")) {
            currentExercise!!.isBilateral = false
        }

        if (currentExercise!!.isTimeBased()) {
            stepSize = 5
            minValue = 10
        } else {
            stepSize = 1
            minValue = 1
        }

        val actionFramesMap = workout.actionFramesMap
        val actionFrames = actionFramesMap[actionId] ?: return

        val actions = workout.dataList
        if (actionPlayView?.getPlayer() is ActionVideoPlayer) {
            actionPlayView?.release()
            actionPlayView?.removeAllViews()
            actionPlayView?.setBackgroundResource(R.color.workout_cover_bg)
            if (actionPlayView != null) {
                val id = if (workoutId == -1L) workout.workoutId else workoutId
                val page = PageFactory.createPage(requireContext(), id)
                actionPlayView!!.setPlayer(page)
            }
        } else {
            actionPlayView?.setBackgroundResource(R.color.white)
        }

        val ctx = context
        if (ctx != null) {
            var prepared = true
            try {
                run prepare@{
                    if (actionPlayView?.getPlayer() is ActionVideoPlayer) {
                        val ids = listOf(currentAction!!.actionId)
                        val isNewUi = ResourceGate.isSupportedOnDevice(ctx)
                        val allVideosDownloaded = VideoDownloadHelper.hasAllVideos(ctx, ids, isNewUi, ResourceGate.getConfig(workout.workoutId))

                        // 视频未下载时先下载，下载成功后再播放
                        if (!allVideosDownloaded) {
                            if (actionPlayView?.getPlayer() is ActionVideoPlayer) {
                                (actionPlayView?.getPlayer() as ActionVideoPlayer).reset()
                            }
                            val id = if (currentAction != null) currentAction!!.actionId else 0
                            val isNewUi2 = ResourceGate.isSupportedOnDevice(requireContext())
                            VideoDownloadHelper.downloadVideo(id, isNewUi2, ResourceGate.getConfig(workout.workoutId),
                                object : DownloadCallback {
                                    override fun onSuccess(url: String, filePath: String) {
                                        if (actionPlayView?.getPlayer() is ActionVideoPlayer) {
                                            (actionPlayView?.getPlayer() as ActionVideoPlayer).restart()
                                        }
                                        actionPlayView?.play(actionFrames)
                                    }

                                    override fun onError(url: String, filePath: String, error: String?) {}
                                })
                            return@prepare
                        }
                    }

                    val delay = Handler(Looper.getMainLooper())
                    delay.postDelayed({
                        if (activity != null && isAdded) {
                            actionPlayView?.play(actionFrames)
                        }
                    }, 300L)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e, TAG)
                prepared = false
            }

            if (prepared) {
                try {
                    val player = actionPlayView!!.getPlayer()
                    if (player is ActionVideoPlayer) {
                        player.setMuted(true)
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        val name = currentExercise?.name
        val displayName = if (name == null) {
            ""
        } else if (LocaleUtils.isRtl(requireContext())) {
            NameFormat.formatName(currentExercise?.name ?: "")
        } else {
            currentExercise?.name ?: ""
        }
        nameText?.text = displayName
        ProgressUtils.setTextOrEmpty(currentPageText, "" + (actionIndex + 1))
        ProgressUtils.setTextOrEmpty(totalPageText, "/" + actions.size)

        infoLayout!!.setOnClickListener(this)
        nextButton!!.setOnClickListener(this)
        prevButton!!.setOnClickListener(this)

        updateDescription()
    }

    private var currentExercise: ExerciseVo? = null

    private fun initViews(view: View) {
        val inflater = LayoutInflater.from(activity)
        infoPageView = inflater.inflate(R.layout.fragment_action_info, null)
        val createPage = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_action_play_video, null) as View
        actionPageView = createPage
        videoContainer = infoPageView!!.findViewById<View>(R.id.video_container) as ViewGroup
        overlayView = view.findViewById(R.id.main_overlay)
        panelView = view.findViewById(R.id.bottom_panel)
        nameText = view.findViewById(R.id.action_name_text)
        descText = view.findViewById(R.id.tips_desc_text)
        tipsTitleText = view.findViewById(R.id.tips_title_text)
        tipsLayout = view.findViewById(R.id.tips_layout)
        tipsDivider = view.findViewById(R.id.tips_divider)
        tipsHeader = view.findViewById(R.id.tips_header)
        descSeparator = view.findViewById(R.id.desc_separator)
        scrollView = view.findViewById(R.id.content_scroll)
        infoLayout = view.findViewById(R.id.action_info_layout)
        decreaseButton = view.findViewById(R.id.btn_count_decrease)
        increaseButton = view.findViewById(R.id.btn_count_increase)
        countText = view.findViewById(R.id.count_text)
        doneButton = view.findViewById(R.id.btn_done)
        resetButton = view.findViewById(R.id.btn_reset)
        skipButton = view.findViewById(R.id.btn_skip)
        controlsView = view.findViewById(R.id.controls_layout)
        timerLayout = view.findViewById(R.id.timer_layout)
        doneLayout = view.findViewById(R.id.done_layout)
        currentPageText = view.findViewById(R.id.page_indicator_text)
        totalPageText = view.findViewById(R.id.total_page_text)
        prevButton = view.findViewById(R.id.btn_prev)
        nextButton = view.findViewById(R.id.btn_next)
        pager = view.findViewById(R.id.content_pager)
        titleText = view.findViewById(R.id.page_title_text)
        bottomView = view.findViewById(R.id.top_bar_layout)
        bannerView = view.findViewById(R.id.banner_layout)
        actionPlayView = actionPageView!!.findViewById<View>(R.id.action_play_view) as ActionPlayView
        if (actionPlayView != null) {
            val id = if (workoutId == -1L) workout?.workoutId else workoutId
            actionPlayView!!.setPlayer(PageFactory.createPage(requireActivity(), id))
        }
        overlayView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!clickEnabled) return
                animateOut()
            }
        })
        EdgeToEdgeUtils.applyInsetsPaddingListener(bannerView, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false, true)
    }

    private fun addTipView(container: LinearLayout?, content: String) {
        if (container == null) return
        val itemView = LayoutInflater.from(requireContext()).inflate(R.layout.item_info_tips, null)
        val contentView = itemView.findViewById<TextView>(R.id.tips_content_text)
        contentView.text = content
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        itemView.layoutParams = layoutParams
        container.addView(itemView)
    }

    private fun updateDescription() {
        val exercise = currentExercise
        val description = exercise?.description
        val tips = exercise?.tips

        if (description != null && !description.isNullOrEmpty()) {
            descText?.visibility = View.VISIBLE
            descText?.text = description
            descSeparator?.visibility = View.VISIBLE
        } else {
            descText?.visibility = View.GONE
            descSeparator?.visibility = View.GONE
        }

        if (tips != null && !tips.isEmpty()) {
            tipsHeader?.visibility = View.VISIBLE
            tipsLayout?.visibility = View.VISIBLE
            tipsLayout?.removeAllViews()
            tipsTitleText?.visibility = View.GONE
            tipsDivider?.visibility = View.GONE

            for (tip in tips) {
                if (tip.type == ExerciseTip.TYPE_CUSTOM) {
                    val text = tip.text
                    if (text != null && !text.isEmpty()) {
                        tipsTitleText?.visibility = View.VISIBLE
                        tipsTitleText?.text = tip.text
                        tipsDivider?.visibility = View.VISIBLE
                    }
                } else {
                    val text = tip.text
                    if (text != null && !text.isEmpty()) {
                        addTipView(tipsLayout, tip.text)
                    }
                }
            }
        } else {
            tipsHeader?.visibility = View.GONE
            tipsLayout?.visibility = View.GONE
            tipsTitleText?.visibility = View.GONE
            tipsDivider?.visibility = View.GONE
        }
    }

    private var screenWidth = 0

    private fun readArguments() {
        val args = arguments ?: return
        workout = args.getSerializable(StringDecoder.decode("", "")) as WorkoutVo
        actionIndex = args.getInt(StringDecoder.decode("", ""))
        playMode = args.getInt(StringDecoder.decode("", ""))
        dayIndex = args.getInt(StringDecoder.decode("", ""))
        holdRepeatEnabled = args.getBoolean(StringDecoder.decode("", ""))
        workoutId = args.getLong(StringDecoder.decode("", ""))
        dataLoaded = true
    }

    private val pageViews = ArrayList<View>()
    private val pagerAdapter = PageAdapter()
    private var pager: NoScrollViewPager? = null
    private var currentPage = 0

    private fun setupPager() {
        pageViews.clear()
        pageViews.add(actionPageView!!)
        pager!!.adapter = pagerAdapter
        pager!!.pageMargin = ScreenUtils.dpToPx(requireContext(), 16f)
        pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    currentPage = 0
                    if (videoHelper != null) {
                        videoHelper!!.pausePlayback()
                    }
                } else {
                    currentPage = 1
                    showVideo()
                }
            }
        })
    }

    private inner class PageAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            if (position >= 0 && position < pageViews.size) {
                (container as ViewPager).removeView(pageViews[position])
            }
        }

        override fun getCount(): Int = pageViews.size

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) {
                activity!!.getString(R.string.tab_exercise)
            } else {
                activity!!.getString(R.string.title_video)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(pageViews[position])
            return pageViews[position]
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
    }

    private fun showVideo() {
        if (!isAdded || activity == null) return
        if (videoHelper != null) return

        val exercise = currentExercise!!
        videoHelper = WebVideoPlayer(activity, exercise.id, exercise.videoId, TAG)
        LogUtils.log(StringDecoder.decode("", ""), "onWatchVideoClick: " + exercise.videoId)
        videoHelper!!.load(videoContainer, object : WebVideoPlayer.PlayerCallback {
            override fun onLoaded() {}

            override fun onFailed() {
                stopVideo()
            }
        })

        val workout = workout!!
        val eventId = if (WorkoutCatalog.isMainWorkout(workout.workoutId)) {
            StringDecoder.decode("", "")
        } else if (WorkoutCatalog.isSecondaryWorkout(workout.workoutId)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        if (WorkoutCatalog.isMainWorkout(workout.workoutId)) {
            AnalyzeUtils.logEventWithValue(
                context,
                eventId,
                workout.workoutId.toString() + "_" + dayIndex + "_" + actionIndex + "_" + currentAction!!.actionId + "_list"
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                context,
                eventId,
                workout.workoutId.toString() + "_" + actionIndex + "_" + currentAction!!.actionId + "_list"
            )
        }
    }

    protected fun stopVideo() {
        currentPage = 0
        if (videoHelper != null) {
            videoHelper!!.openInYoutube()
            videoHelper!!.release()
            videoHelper = null
        }
    }

    private var restored = false

    private fun setupCountControls() {
        if (!isAdded) return
        if (currentAction == null) return
        val exercise = currentExercise ?: return
        minValue *= if (exercise.isBilateral) 2 else 1

        if (!restored) {
            currentTime = currentAction!!.time
        }
        totalTime = currentAction!!.time

        maxTime = if (TextUtils.equals(exercise.unit, StringDecoder.decode("", ""))) {
            TimeUnit.HOURS.toSeconds(1L).toInt()
        } else {
            1000
        }

        updateCountText()

        if (holdRepeatEnabled) {
            decreaseButton!!.setOnTouchListener(
                RepeatTouchListener(400, 100) { adjustCount(false) }
            )
            increaseButton!!.setOnTouchListener(
                RepeatTouchListener(400, 100) { adjustCount(true) }
            )
        } else {
            decreaseButton!!.visibility = View.GONE
            increaseButton!!.visibility = View.GONE
        }
    }

    private fun updateCountText() {
        if (currentTime == totalTime) {
            countText!!.setTextColor(resources.getColor(R.color.color_0AE387))
        } else {
            countText!!.setTextColor(resources.getColor(R.color.color_0B1C33))
        }
        val exercise = currentExercise
        val text = if (exercise != null) {
            if (exercise.isTimeBased()) {
                ProgressUtils.formatDuration(currentTime * 1000L)
            } else if (exercise.isBilateral) {
                (currentTime / 2).toString()
            } else {
                currentTime.toString()
            }
        } else {
            ""
        }
        countText!!.text = text
    }

    private fun adjustCount(increase: Boolean) {
        val exercise = currentExercise ?: return
        if (increase) {
            currentTime += if (exercise.isBilateral) stepSize * 2 else stepSize
            if (currentTime > maxTime) currentTime = maxTime
        } else {
            currentTime -= if (exercise.isBilateral) stepSize * 2 else stepSize
            if (currentTime < minValue) currentTime = minValue
        }
        updateCountText()
        updateFinishState()
    }

    private fun updateBottomButtons() {
        if (!isAdded) return
        skipButton!!.visibility = View.GONE
        resetButton!!.visibility = View.GONE
        doneButton!!.visibility = View.GONE
        doneLayout!!.visibility = View.GONE
        timerLayout!!.visibility = View.INVISIBLE

        if (playMode == 0) {
            skipButton!!.visibility = View.VISIBLE
            timerLayout!!.visibility = View.VISIBLE
        } else {
            doneLayout!!.visibility = View.VISIBLE
        }

        skipButton!!.setOnClickListener(this)
        resetButton!!.setOnClickListener(this)
        doneButton!!.setOnClickListener(this)
    }

    private fun updateFinishState() {
        if (playMode == 0) return
        if (currentTime == totalTime) {
            doneButton!!.visibility = View.GONE
            resetButton!!.visibility = View.GONE
            doneLayout!!.visibility = View.VISIBLE
            timerLayout!!.visibility = View.INVISIBLE
        } else {
            doneButton!!.visibility = View.VISIBLE
            resetButton!!.visibility = View.VISIBLE
            doneLayout!!.visibility = View.GONE
            timerLayout!!.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        readArguments()
        restored = savedInstanceState != null

        if (savedInstanceState != null) {
            actionIndex = savedInstanceState.getInt(StringDecoder.decode("", ""))
            currentTime = savedInstanceState.getInt(StringDecoder.decode("", ""))
        }

        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_action_header_container, container, false)
        initViews(contentView)
        loadCurrentAction()

        host = activity as Host
        host!!.attachFragment(this)
        restored = false

        try {
            val player = actionPlayView!!.getPlayer()
            if (player is ActionVideoPlayer) {
                player.setMuted(true)
            }
        } catch (ignored: Exception) {
        }

        return contentView
    }

    override fun onDestroyView() {
        actionPlayView?.release()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        if (!isAdded) return
        val actions = workout!!.dataList
        if (actions == null || currentAction == null) return

        if (view.id == R.id.btn_prev) {
            AnalyzeUtils.logEventWithValue(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            if (actionIndex == 0) return
            actionIndex--
            updateNavArrows()
            releaseVideo()
            loadCurrentAction()
        } else if (view.id == R.id.btn_next) {
            AnalyzeUtils.logEventWithValue(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            if (actionIndex >= actions.size - 1) return
            actionIndex++
            updateNavArrows()
            releaseVideo()
            loadCurrentAction()
        } else if (view.id == R.id.btn_skip || view.id == R.id.btn_done) {
            AnalyzeUtils.logEventWithValue(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            listener?.onActionComplete(actionIndex, currentAction!!.actionId, currentTime)
            animateOut()
        } else if (view.id == R.id.action_info_layout) {
            AnalyzeUtils.logEventWithValue(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            if (currentAction == null || currentExercise == null) return
            ExerciseInfoActivity.launch(activity, workout, currentAction)
        } else if (view.id == R.id.btn_reset) {
            AnalyzeUtils.logEventWithValue(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            currentTime = totalTime
            updateCountText()
            updateFinishState()
        } else if (view.id == R.id.btn_close || view.id == R.id.controls_layout) {
            animateOut()
        }
    }

    private fun updateTitle() {
        if (!isAdded) return
        val exercise = currentExercise
        if (exercise != null) {
            if (exercise.isTimeBased()) {
                titleText!!.text = requireActivity().getString(R.string.seconds)
            } else if (exercise.isBilateral) {
                titleText!!.text = requireActivity().getString(R.string.reps) + "(" +
                    requireActivity().getString(R.string.each_side) + ")"
            } else {
                titleText!!.text = requireActivity().getString(R.string.reps)
            }
        }
    }

    private fun setRippleBackground(view: ImageView) {
        val ctx = context ?: return
        val typedValue = TypedValue()
        if (ctx.theme != null) {
            ctx.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)
        }
        view.background = ContextCompat.getDrawable(ctx, typedValue.resourceId)
    }

    private fun updateNavButtons() {
        if (!dataLoaded) {
            prevButton!!.isClickable = false
            prevButton!!.setImageResource(R.drawable.ic_nav_prev_disabled)
            nextButton!!.isClickable = false
            nextButton!!.setImageResource(R.drawable.selector_nav_next)
        } else {
            updateNavArrows()
        }
    }

    private fun updateNavArrows() {
        if (actionIndex <= 0) {
            actionIndex = 0
            lastPageIndex = 0
            prevButton!!.setImageResource(R.drawable.ic_nav_prev_disabled)
            prevButton!!.setBackgroundResource(R.color.transparent)
        } else {
            prevButton!!.setImageResource(R.drawable.selector_nav_prev)
            if (lastPageIndex == 0) {
                setRippleBackground(prevButton!!)
            }
        }

        val workout = workout!!
        val actions = workout.dataList
        if (actionIndex >= actions.size - 1) {
            actionIndex = actions.size - 1
            lastPageIndex = actions.size - 1
            nextButton!!.setImageResource(R.drawable.ic_nav_next_disabled)
            nextButton!!.setBackgroundResource(R.color.transparent)
        } else {
            nextButton!!.setImageResource(R.drawable.selector_nav_next)
            if (lastPageIndex == actions.size - 1) {
                setRippleBackground(nextButton!!)
            }
        }
        lastPageIndex = actionIndex
    }
}
