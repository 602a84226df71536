package app.settings

import waterplan.DataManagerProvider
import units.UnitAmounts
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import dd.BaseFragment
import app.cards.AnimationController
import app.cards.BannerController
import app.cards.BannerPresenter
import app.cards.MeditationCardHolder
import app.cards.PlanBannerHolder
import app.cards.RecentCardViewHandler
import app.cards.StatusCardHolder
import app.cards.WorkoutHolder
import app.cards.WorkoutListHolder
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import core.AppContext
import app.core.EventLogger
import event.DataChangedEvent
import event.MessageEvent
import app.explore.DimensionUtils
import hint.LoginHint
import app.setup.InitHelper2
import app.language.MultiLanguageUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.paymonth.BillingHelper
import player.PlayerAdManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.DebugPrefs
import app.prefs.TestAbHelper
import prefs.UserPrefs
import app.progress.DayProgressByIndex
import remote.RemoteSwitch
import startup.AppInitializer
import app.strings.StringDecoder
import events.SyncEvents
import data.workout.ResourceUtils
import data.workout.SessionState
import data.workout.TipRepository
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CustomWorkoutDetailActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.DiscountPayActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.MyWaterPlanActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityNew as PlanActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SelectPlanActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.CircleProgressBar
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.views.MyNestedScrollView
import pribemex.dailyyoga.go.weightloss.loseweight.water.WaterHistoryRepository

class HomeFragment2 : BaseFragment() {
    private var addPlanBtn: View? = null
    private var manageBanner: View? = null
    private var placeholderBanner: View? = null
    private var addPlanIcon: ImageView? = null
    private var headerView: View? = null
    private var workoutContainer: ViewGroup? = null
    private var dayList: DataRecyclerView? = null
    private var infoContainer: ViewGroup? = null
    private var actionContainer: ViewGroup? = null
    private var scrollHost: MyNestedScrollView? = null
    private var currentDayText: TextView? = null
    private var statusText: TextView? = null
    private var shareView: ImageView? = null
    private var waterContainer: ViewGroup? = null
    private var weekListHost: RecyclerView? = null
    private var waterTitleText: TextView? = null
    private var waterActionText: TextView? = null
    private var waterPlanBar: CircleProgressBar? = null
    private var waterTimeText: TextView? = null
    private var waterTotalText: TextView? = null
    private var waterMax: TextView? = null
    private var waterCard: CardView? = null
    var adView: View? = null
        private set
    private var scrollTop: View? = null
    private var statusBarSpace: View? = null
    private var lottie: LottieAnimationView? = null
    private var statusController: ExposureTracker? = null
    private var startHost: PlanBannerHolder? = null
    private var initFailOverlay: ImageView? = null
    private var waterProgress: CircleProgressBar? = null
    private var hasShown = false
    private var pendingCheckRunnable: Runnable? = null
    private var currentScaledSizeInSp = 0.0f
    private var isInited = false
    private var currentDayIndex = 0
    private var cachedSummary: String? = null
    private var planIndex: DayProgressByIndex? = null
    private var sphereController: AnimationController? = null
    private var isAnimating = false

    private val headerController: BannerController by lazy { BannerController(this, headerView!!) }
    private val initFailOverlayHelper: BannerPresenter by lazy { BannerPresenter(manageBanner!!) }
    private val fallbackAd: StatusCardHolder by lazy { StatusCardHolder(placeholderBanner!!) }
    private val dayProgressPlan: RecentCardViewHandler by lazy { RecentCardViewHandler(actionContainer!!) }
    private val adHelper: WorkoutListHolder by lazy { WorkoutListHolder(workoutContainer) }
    private val adSpaceHelper: WorkoutHolder by lazy { WorkoutHolder(dayList) }
    private val waterAdHelper: MeditationCardHolder by lazy { MeditationCardHolder(infoContainer!!) }

    private var reportedStates: MutableMap<String, Boolean> = LinkedHashMap()
    private var pendingDayIndex = 1

    private fun getCachedSummaryArray(): List<String> {
        val index = AppPrefs.getPlanIndexOrZero(hostActivity)
        val list = ArrayList<String>()
        for (num in TipRepository.getTipIds(hostActivity, index)) {
            val i = num.toInt()
            val string = context?.getString(i) ?: ""
            list.add(string)
        }
        return list
    }

    private fun setupAdController() {
        this.adHelper
    }

    private fun setupAdHelpers() {
        this.initFailOverlayHelper.setOnBannerClickListener(View.OnClickListener {
            AnalyzeUtils.logPayEvent(
                requireContext(),
                StringDecoder.decode("", "")
            )
            this.startActivityForResult(
                Intent(
                    requireContext(),
                    DiscountPayActivity::class.java
                ), 1002
            )
            activity?.overridePendingTransition(
                2130772032,
                2130772031
            )
        })
        this.fallbackAd.setClickListener { view: View? ->
            val context = requireActivity()
            AnalyzeUtils.logPayEvent(
                context,
                StringDecoder.decode("", "")
            )
            PaywallGuard.showCoupon(context, StringDecoder.decode("", ""))
        }
    }

    private fun setupWaterHelper() {
        this.adSpaceHelper
    }

    private fun setupAdTracking() {
        val screenWidth = WorkoutUtils.getScreenWidth(requireContext())
        val constraint = resources.getDimension(2131166439).toInt()
        val params = actionContainer?.layoutParams as ConstraintLayout.LayoutParams?
        if (params != null) {
            params.matchConstraintMinWidth =
                DimensionUtils.dpToPx(requireContext(), 120f)
        }
        actionContainer?.setLayoutParams(params)
        val height =
            ((screenWidth - constraint * 2 - resources.getDimension(2131165285).toInt()) / 2 * 1.05f).toInt()
        val params0 = dayList?.layoutParams as ConstraintLayout.LayoutParams?
        if (params0 != null) {
            params0.matchConstraintMinWidth = height
        }
        dayList?.setLayoutParams(params0)
    }

    private fun setupSyncHelper() {
        this.waterAdHelper
    }

    private fun setupAddPlanButton() {
        updateIconState()

        addPlanBtn?.setOnClickListener {
            startActivityForResult(Intent(requireContext(), SelectPlanActivity::class.java), 1001)
            activity?.run {
                overridePendingTransition(2130772034, 2130772036)
            }
            AppPrefs.setClickMorePlan(requireContext(), true)
            updateIconState()
            AnalyzeUtils.logEvent(requireContext(), StringDecoder.decode("", ""))
        }
    }

    private fun setupSwitchLogic() {
        this.headerController
    }

    private fun initStatsController() {
        this.dayProgressPlan
    }

    private fun initReportTrigger() {
        val tHome =
            adView ?: return
        if (startHost == null) startHost = PlanBannerHolder(tHome)
    }

    private fun setupWaterCard() {
        if (TestAbHelper.isShowDrinkModule(requireContext()) && RemoteSwitch.isWaterCardEnabled()) {
            waterContainer?.visibility = View.VISIBLE
            if (DimensionUtils.pxToDp(context, DimensionUtils.getScreenWidth(hostActivity).toFloat()) < 360) {
                waterCard?.layoutParams?.height = DimensionUtils.dpToPx(hostActivity, 130f)
            }
            val title = waterTitleText?.text.toString()
            waterTitleText?.text = title.toTitleCase()
            waterCard?.setOnClickListener {
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                if (SessionState.getInstance().isExtraReport) {
                    AnalyzeUtils.logEventWithValue(
                        hostActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else if (SessionState.getInstance().isAltReport) {
                    AnalyzeUtils.logEventWithValue(
                        hostActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
                AnalyzeUtils.logEventWithValue(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                MyWaterPlanActivity.start(hostActivity, 8)
            }
            waterActionText?.setOnClickListener {
                AnalyzeUtils.logEventWithValue(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logEventWithValue(
                    context,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                if (SessionState.getInstance().isExtraReport) {
                    AnalyzeUtils.logEventWithValue(
                        hostActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else if (SessionState.getInstance().isAltReport) {
                    AnalyzeUtils.logEventWithValue(
                        hostActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
                MyWaterPlanActivity.start(hostActivity, 7)
            }
            if (!DataManagerProvider.get(hostActivity).isLoggedIn) {
                waterTimeText?.text = LoginHint.getText()
            }
            updateWaterVisibility()
            return
        }
        waterContainer?.visibility = View.GONE
    }

    private fun openPlanDetail() {
        AnalyzeUtils.logEvent(hostActivity, StringDecoder.decode("", ""))
        val index = AppPrefs.getPlanIndexOrZero(hostActivity)
        val intent = if (TestAbHelper.isPlanListB(hostActivity)) {
            Intent(context, PlanActivityB::class.java)
        } else {
            Intent(context, PlanActivity::class.java)
        }
        intent.putExtra(StringDecoder.decode("", ""), index)
        startActivity(intent)
        activity?.overridePendingTransition(2130772029, 2130772027)
    }

    fun getReplacedSummary(i: Int, dayIndex: Int) {
        if (!isDetached && isAdded && !isRemoving && view != null) {
            val context = context ?: return
            val (numTimeInt, tipIndex) = when {
                i >= 20 -> 4 to 3
                i >= 10 -> 3 to 2
                i >= 3 -> 2 to 1
                else -> 1 to 0
            }
            currentDayIndex = dayIndex
            refreshPlanState()

            var text = context.getString(2131952849, numTimeInt.toString())
            text = text.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            val tip = getCachedSummaryArray().getOrNull(tipIndex)
            text += tip ?: ""

            if (text == cachedSummary) return
            statusText?.text = text
            statusText?.post {
                // Rebuild the text with explicit line breaks where the layout wrapped it
                if (!isDetached && isAdded && !isRemoving && view != null) {
                    val textView = statusText ?: return@post
                    val layout: Layout = textView.layout ?: return@post

                    if (layout.lineCount > 1) {
                        val text = textView.text?.toString() ?: return@post
                        val textLength = text.length
                        val fixedText = StringBuilder()

                        for (line in 0 until layout.lineCount) {
                            val lineStart = layout.getLineStart(line)
                            val lineEnd = layout.getLineEnd(line)

                            val safeStart = lineStart.coerceIn(0, textLength)
                            val safeEnd = lineEnd.coerceIn(safeStart, textLength)

                            if (safeStart >= safeEnd) continue

                            val lineText = text.substring(safeStart, safeEnd)
                            fixedText.append(lineText)
                            if (line < layout.lineCount - 1) {
                                fixedText.append("\n") // Keep line breaks between actual lines
                            }
                        }

                        val finalFixedText = fixedText.toString()
                        if (finalFixedText != text) {
                            textView.setText(finalFixedText)
                        }
                    }
                }
            }
            cachedSummary = text
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View = inflater.inflate(2131558748, viewGroup, false)

    private fun checkAndLog(delay: Long = 120L) {
        if (hasShown) return
        val rootView = view ?: return

        // Cancel the previously scheduled check
        pendingCheckRunnable?.let {
            try {
                rootView.removeCallbacks(it)
            } catch (e: Exception) {
            }
        }

        val checkRunnable = Runnable { reportAdExposure() }

        pendingCheckRunnable = checkRunnable
        try {
            rootView.postDelayed(checkRunnable, delay)
        } catch (e: Exception) {
        }
    }

    private fun reportAdExposure() {
        if (hasShown) return
        val view = adView ?: return
        val scrollViewHome2 = scrollTop ?: return
        if (view.measuredHeight > 0 && view.measuredWidth > 0) {
            val adViewRect = Rect()
            val forYouViewRect = Rect()

            if (view.getGlobalVisibleRect(adViewRect) && scrollViewHome2.getGlobalVisibleRect(
                    forYouViewRect
                ) && forYouViewRect.contains(adViewRect)
            ) {
                try {
                    val position = startHost?.getCurrentPage()
                    val value: String
                    val id: Long
                    if (position == null || position != 0) {
                        value = StringDecoder.decode("", "")
                        id = 2276L
                    } else {
                        value = StringDecoder.decode("", "")
                        id = 2277L
                    }
                    AnalyzeUtils.logEventWithValue(
                        hostActivity, StringDecoder.decode("", ""),
                        value
                    )
                    WorkoutTracker.track(context, id)
                    WorkoutTracker.markTracked(context, id)

                    hasShown = true
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onDestroy() {
        this.statusController?.reset()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DataChangedEvent) {
        refreshAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: MessageEvent) {
        if (DataManagerProvider.get(hostActivity).isLoggedIn) {
            refreshWaterProgress()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncEvent(event: SyncEvents) {
        if (event is SyncEvents.Success) {
            refreshAll()
        }
    }

    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        if (z) {
            this.statusController?.onPause()
        } else {
            this.initFailOverlayHelper.refresh()
            this.statusController?.onResume()
            EventLogger.log(
                requireContext(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            refreshPlanState()
            hasShown = false
            view?.post { reportAdExposure() }
            headerController.onVisible()
        }
    }

    fun updateIconState() {
        if (AppPrefs.isClickMorePlan(requireContext())) {
            addPlanIcon?.visibility = View.GONE
        } else {
            addPlanIcon?.visibility = View.VISIBLE
        }
    }

    private fun refreshAll() {
        if (!isDetached && isAdded && !isRemoving && view != null) {
            adSpaceHelper.refresh()
            adHelper.refresh()
            dayProgressPlan.refresh()
            headerController.refresh()
            startHost?.refresh()
            updateTitle()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        try {
            initFailOverlay?.let { PlayerAdManager.instance().release(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshWaterProgress() {
        var progressCurrent = 0
        context?.let {
            val current = WaterHistoryRepository.getInstance(it).todayDrinkCapacity
            val progressTarget = WaterHistoryRepository.getInstance(it).drinkTarget.intensity
            progressCurrent = UnitAmounts.percentOf(current, progressTarget).toInt()
            val goalText = WaterHistoryRepository.getInstance(requireContext())
                .formatCapacityText(requireContext(), progressTarget.toString())
            waterTotalText?.text = WaterHistoryRepository.getInstance(requireContext())
                .formatCapacityText(requireContext(), current.toString())

            waterMax?.text = getString(2131952331, goalText)
        }
        waterProgress?.setProgress(progressCurrent.toFloat())
        waterPlanBar?.setProgress(progressCurrent.toFloat())
    }

    fun refreshPlanState() {
        if (!isDetached && isAdded && !isRemoving) {
            val activity =
                activity ?: return
            val index = AppPrefs.getPlanIndexOrZero(activity)
            planIndex = DayProgressByIndex(index, activity)
            Handler(Looper.getMainLooper()).postDelayed({
                if (isVisible && isAdded) {
                    val host = this.activity ?: return@postDelayed
                    if (DebugPrefs.isEnabled(host) && DebugPrefs.getBoolean(
                            host,
                            StringDecoder.decode("", ""),
                            false
                        )
                    ) {
                        scheduleLottieAnimation(2)
                    } else if (AppPrefs.shouldShowPlanGuide(host)) {
                        scheduleLottieAnimation(2)
                        AppPrefs.setShowPlanGuide(host, false)
                        AnalyzeUtils.logEvent(host, StringDecoder.decode("", ""))
                    }
                }
            }, 1000L)
        }
    }

    private fun scheduleLottieAnimation(level: Int) {
        val target =
            addPlanBtn ?: return

        target.post {

            if (!isAdded || view == null) return@post

            pendingDayIndex = level

            if (sphereController == null) {
                sphereController = AnimationController(
                    target
                ) { hideLottie() }
            }
            lottie?.apply {
                setAnimation(StringDecoder.decode("", ""))
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
                visibility = View.VISIBLE
            }
            sphereController?.play(level)
            isAnimating = true
        }
    }

    private fun hideLottie() {
        lottie?.visibility = View.GONE
        lottie?.cancelAnimation()
        isAnimating = false
    }

    private fun applyInsets() {
        updateTitle()
        statusBarSpace?.let { view ->
            EdgeToEdgeUtils.applyInsetsWithBlock(
                view, ignoringVisibility = false
            ) { v, insets ->
                // Size the status bar space to the top system inset
                val params =
                    view.layoutParams as ConstraintLayout.LayoutParams
                params.height = insets.top
                view.layoutParams = params
            }
        }
    }

    private fun setupScrollListeners() {
        scrollHost?.viewTreeObserver?.addOnScrollChangedListener {
            if (!isAdded) return@addOnScrollChangedListener
            val rect = Rect()
            val minVisibleHeight = DimensionUtils.dpToPx(activity, 50f)
            val isExtraReport = SessionState.getInstance().isExtraReport
            val isAltReport = SessionState.getInstance().isAltReport
            if (!reportedStates.containsKey(StringDecoder.decode("", ""))) {
                if (dayList!!.getGlobalVisibleRect(rect)) {
                    if (rect.height() > dayList!!.measuredHeight / 2) {
                        val value = StringDecoder.decode("", "")
                        val value2 = StringDecoder.decode("", "")
                        AnalyzeUtils.logEventWithValue(
                            hostActivity,
                            StringDecoder.decode("", ""), value
                        )
                        AnalyzeUtils.logEventWithValue(
                            hostActivity,
                            StringDecoder.decode("", ""), value2
                        )
                        if (isExtraReport) {
                            AnalyzeUtils.logEventWithValue(
                                hostActivity,
                                StringDecoder.decode("", ""), value
                            )
                            AnalyzeUtils.logEventWithValue(
                                hostActivity,
                                StringDecoder.decode("", ""), value2
                            )
                        } else if (isAltReport) {
                            AnalyzeUtils.logEventWithValue(
                                hostActivity,
                                StringDecoder.decode("", ""), value
                            )
                            AnalyzeUtils.logEventWithValue(
                                hostActivity,
                                StringDecoder.decode("", ""), value2
                            )
                        }
                        reportedStates[StringDecoder.decode("", "")] = true
                        LogUtils.log(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            if (!reportedStates.containsKey("body_focus_1_" + UserPrefs.isBodyFocusVariant(hostActivity))) {
                if (weekListHost!!.getGlobalVisibleRect(rect)) {
                    if (rect.height() > weekListHost!!.measuredHeight / 4) {
                        val value = if (UserPrefs.isBodyFocusVariant(hostActivity)) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                        val value2 = if (UserPrefs.isBodyFocusVariant(hostActivity)) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                        AnalyzeUtils.logEventWithValue(
                            hostActivity,
                            StringDecoder.decode("", ""), value
                        )
                        AnalyzeUtils.logEventWithValue(
                            hostActivity,
                            StringDecoder.decode("", ""), value2
                        )
                        if (isExtraReport) {
                            AnalyzeUtils.logEventWithValue(
                                hostActivity,
                                StringDecoder.decode("", ""), value
                            )
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value2
                            )
                        } else if (isAltReport) {
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value
                            )
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value2
                            )
                        }
                        reportedStates["body_focus_1_" + UserPrefs.isBodyFocusVariant(hostActivity)] = true
                        LogUtils.log(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            if (!reportedStates.containsKey("body_focus_2_" + UserPrefs.isBodyFocusVariant(hostActivity))) {
                if (weekListHost!!.getGlobalVisibleRect(rect)) {
                    if (rect.height() > weekListHost!!.measuredHeight * 3 / 4) {
                        val value = if (UserPrefs.isBodyFocusVariant(hostActivity)) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                        val value2 = if (UserPrefs.isBodyFocusVariant(hostActivity)) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                        EventLogger.log(
                            hostActivity,
                            StringDecoder.decode("", ""), value
                        )
                        EventLogger.log(
                            hostActivity,
                            StringDecoder.decode("", ""), value2
                        )
                        if (isExtraReport) {
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value
                            )
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value2
                            )
                        } else if (isAltReport) {
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value
                            )
                            EventLogger.log(
                                hostActivity,
                                StringDecoder.decode("", ""), value2
                            )
                        }
                        reportedStates["body_focus_2_" + UserPrefs.isBodyFocusVariant(hostActivity)] = true
                        LogUtils.log(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                }
            }
            if (!reportedStates.containsKey(StringDecoder.decode("", ""))) {
                if (waterContainer!!.getGlobalVisibleRect(rect) && rect.height() > minVisibleHeight) {
                    EventLogger.log(
                        hostActivity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    if (isExtraReport) {
                        EventLogger.log(
                            hostActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    } else if (isAltReport) {
                        EventLogger.log(
                            hostActivity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                        )
                    }
                    reportedStates[StringDecoder.decode("", "")] = true
                    LogUtils.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
            checkAndLog()
        }
        if (isInited) {
            currentDayText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentScaledSizeInSp)
        }
        // Shrink the title text as the content scrolls up
        scrollHost!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            try {
                if (isInited) {
                    isInited = false
                    return@OnScrollChangeListener
                }
                val threshold = requireView().height / 2
                if (threshold == 0) return@OnScrollChangeListener
                if (scrollY > threshold) return@OnScrollChangeListener
                currentScaledSizeInSp = 30 - 10 * Math.abs(scrollY.toFloat() / threshold)
                currentDayText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentScaledSizeInSp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        if (CustomWorkoutDetailActivity.isWorkoutRemoved()) {
            CustomWorkoutDetailActivity.setWorkoutRemoved(false)
            dayProgressPlan.refresh()
        }
        if (isHidden) return
        checkPlanState()

        statusController?.onResume()

        initFailOverlayHelper.resume()
        headerController.onVisible()
        EventLogger.log(
            requireContext(), StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        refreshPlanState()
    }

    override fun onVisible() {
        super.onVisible()
        updateWaterVisibility()
        hasShown = false
        view?.post { reportAdExposure() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putFloat(StringDecoder.decode("", ""), currentScaledSizeInSp)
        outState.putBoolean(StringDecoder.decode("", ""), isAnimating)
        outState.putInt(StringDecoder.decode("", ""), pendingDayIndex)
        outState.putInt(StringDecoder.decode("", ""), pendingDayIndex)
        outState.putInt(
            StringDecoder.decode("", ""),
            currentDayIndex
        )
        try {
            val pos: Int = headerController.getCurrentIndex()
            if (pos >= 0) {
                outState.putInt(StringDecoder.decode("", ""), pos)
            }
        } catch (_: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        statusController?.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context
        if (context != null) {
            AppInitializer.init(context)
            InitHelper2.init(context)
        }

        statusBarSpace = view.findViewById(2131364610)
        headerView = view.findViewById(2131363855)
        addPlanBtn = view.findViewById(2131363630)
        addPlanIcon = view.findViewById(2131363976)
        workoutContainer = view.findViewById(2131362066)
        dayList = view.findViewById(2131362431)
        infoContainer = view.findViewById(2131363600)
        actionContainer = view.findViewById(2131363965)
        scrollHost = view.findViewById(2131364134)
        currentDayText = view.findViewById(2131364580)
        statusText = view.findViewById(2131364893)
        lottie = view.findViewById(2131363857)
        waterContainer = view.findViewById(2131365204)
        shareView = view.findViewById(2131363309)
        weekListHost = workoutContainer?.findViewById(2131362795)
        waterTitleText = waterContainer?.findViewById(2131362654)
        waterActionText = waterContainer?.findViewById(2131362651)
        waterPlanBar = waterContainer?.findViewById(2131362652)
        waterTimeText = waterContainer?.findViewById(2131362653)
        waterTotalText = waterContainer?.findViewById(2131362657)
        waterMax = waterContainer?.findViewById(2131362658)
        waterCard = waterContainer?.findViewById(2131362659)

        adView = view.findViewById(2131364608)
        manageBanner = view.findViewById(2131362079)
        placeholderBanner = view.findViewById(2131362080)
        scrollTop = view.findViewById(2131365184)

        statusController = ExposureTracker(hostActivity)

        currentScaledSizeInSp = 30f
        val isMatchingLanguage =
            StringDecoder.decode("", "") == MultiLanguageUtil.getCurrentLocale().language
        if (isMatchingLanguage) {
            adView?.visibility = View.VISIBLE
        } else {
            adView?.visibility = View.GONE
        }

        val s = PaywallGuard.getPayStatus(AppContext.get())
        if (s != 1 && s != 2) {
            placeholderBanner?.visibility = View.GONE
            manageBanner?.visibility = View.VISIBLE
        } else {
            placeholderBanner?.visibility = View.VISIBLE
            manageBanner?.visibility = View.GONE
        }

        if (savedInstanceState != null) {
            currentScaledSizeInSp = savedInstanceState.getFloat(
                StringDecoder.decode("", ""),
                30f
            )

            isInited = true

            val mPendingLottie = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                false
            )
            val pLevel = savedInstanceState.getInt(StringDecoder.decode("", ""), 1)

            val mDay = savedInstanceState.getInt(StringDecoder.decode("", ""), 0)
            if (mPendingLottie) {
                pendingDayIndex = pLevel
                view.post { scheduleLottieAnimation(pendingDayIndex) }
            }

            val lastPos = savedInstanceState.getInt(StringDecoder.decode("", ""), -1)

            if (lastPos >= 0) {
                view.post { headerController.restorePosition(lastPos, mDay) }
            }
        }

        EventBus.getDefault().register(this@HomeFragment2)

        setupAdTracking()
        applyInsets()
        setupAdHelpers()
        setupSwitchLogic()
        setupWaterHelper()
        setupSyncHelper()
        setupAdController()
        initStatsController()
        initReportTrigger()
        setupWaterCard()
        setupScrollListeners()
        setupAddPlanButton()
        refreshAll()

        // Check ad exposure once the ad view has been laid out
        adView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val slot = adView ?: return
                // Layout is complete and view has valid dimensions
                if (slot.measuredWidth > 0 && slot.measuredHeight > 0) {
                    view.post { checkAndLog() }
                    try {
                        slot.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    } catch (_: Exception) {
                    }
                }
            }
        })

        BillingHelper.getUnlockAllState()
            .observe(viewLifecycleOwner) {
                if (it) {
                    manageBanner?.visibility = View.GONE
                    initFailOverlayHelper.hide()
                    placeholderBanner?.visibility = View.GONE
                }
            }

        this.statusController?.bindViews(
            scrollTop, headerView, actionContainer, dayList, infoContainer, workoutContainer, waterContainer
        )
        this.statusController?.setExposureListener(object : ExposureTracker.ExposureListener {
            override fun onShow() {
                headerController.onExposed()
            }
        })

        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
        statusText?.maxWidth = (widthPixels * 0.75f).toInt()
        for (clickable in listOf(statusText, currentDayText, shareView)) {
            clickable?.setOnClickListener { openPlanDetail() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (isDetached || !isAdded || isRemoving || view == null) {
            return
        }
        if (requestCode == 1001) {
            headerController.refresh()

            updateTitle()
        }
        if (requestCode == 1002) {
            this.initFailOverlayHelper.refresh()
        }
    }

    private fun updateTitle() {
        val planIndex = AppPrefs.getPlanIndexOrZero(hostActivity)
        currentDayText?.text = ResourceUtils.getLevelTitle(hostActivity, planIndex).toTitleCase()
    }

    fun checkPlanState() {
        if (isAdded && isVisible && PaywallGuard.getPayStatus(AppContext.get()) == 0) {
            this.initFailOverlayHelper.show()
        }
    }

    private fun updateWaterVisibility() {
        if (TestAbHelper.isShowDrinkModule(hostActivity) && RemoteSwitch.isWaterCardEnabled()) {
            if (DataManagerProvider.get(hostActivity).isLoggedIn) {
                waterContainer?.visibility = View.VISIBLE
                WaterHistoryRepository.getInstance(hostActivity)
                refreshWaterProgress()
            } else {
                waterContainer?.visibility = View.GONE
                waterProgress?.setProgress(0.0f)
            }
        } else {
            waterContainer?.visibility = View.GONE
        }
    }

    fun noOp() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            sphereController?.stop()
        } catch (_: Throwable) {
        }
        sphereController = null

        dayProgressPlan.release()

        initFailOverlayHelper.hide()
        headerController.release()

        EventBus.getDefault().unregister(this@HomeFragment2)
    }

    companion object
}
