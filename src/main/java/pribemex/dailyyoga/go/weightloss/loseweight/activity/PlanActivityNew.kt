package pribemex.dailyyoga.go.weightloss.loseweight.activity

import adapter.ActionListAdapter
import ads.AdProvider
import ads.BannerAd
import base2.BaseActivity
import app.paymonth.BillingHelper
import app.cards.ProgressCardHolder
import app.dialog.PlanSwitchDialog
import app.explore.ExploreFiles
import app.calendar.PlanCardVo
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import app.progress.DayProgressByIndex
import app.progress.DayProgressSource
import app.progress.DayProgressUtils
import helper.ActivityHelper
import app.strings.StringDecoder
import app.core.EventLogger
import display.WindowHelper
import data.workout.ResourceUtils
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.text.Regex
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ListItem
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

/**
 * PlanActivityNew：计划/回顾页面。
 * <p>
 * - 托管 DayProgressSource + ActionListAdapter。
 * - 管理 Tab 切换、计划卡片绑定、滚动逻辑。
 * - 与曝光追踪/广告开关联动，配合 ShadowConstraintLayout 展示进度卡。
 */
class PlanActivityNew : BaseActivity() {
    private lateinit var contentView: ViewGroup
    private lateinit var scrollView: NestedScrollView
    private lateinit var bottomBar: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageView
    private lateinit var daysView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var adapter: ActionListAdapter? = null
    private var selectedTab = 0 
    private var tabOne: TextView? = null
    private var tabTwo: TextView? = null
    private var tabThree: TextView? = null
    private var moreLayout: LinearLayout? = null
    private var expandView: TextView? = null
    private var countView: TextView? = null
    private var dialog: PlanSwitchDialog? = null
    private var expanded = false
    private var scrolled = false
    private var loading = false
    private lateinit var shadowLayout: ShadowConstraintLayout
    private lateinit var recyclerView: DataRecyclerView
    private lateinit var viewStub: ViewStub
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var planData: DayProgressSource
    private var introHolder: ProgressCardHolder? = null
    private lateinit var helper: ExposureTracker
    private var dayList: MutableList<ListItem> = mutableListOf()
    private var fullDayList: MutableList<ListItem> = mutableListOf()
    private var lastIndex = -1
    private var sourceId = -1
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_plan_new

    override fun initData() {
        WindowHelper.setup(this)
        ActivityHelper.setup(this)
        appBarLayout.setExpanded(true, false)
        setupFeedbackButton()
        updateHeaderMargins()
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            scrolled = true
        })
        val state = BillingHelper.getUnlockAllState()
        state.observe(this) { _ ->
            if (BillingHelper.hasRemoveAds(this)) {
                AdProvider.getInstance().destroy(this)
            }
        }
    }

    override fun initViews() {
        shadowLayout = findViewById(R.id.shadowView)
        coordinatorLayout = findViewById(R.id.coordinator)
        recyclerView = findViewById(R.id.recyclerView)
        contentView = findViewById(R.id.contentView)
        viewStub = findViewById(R.id.badgeViewStub)
        scrollView = findViewById(R.id.scrollView)
        scrollView = findViewById(R.id.scrollView)
        viewStub.setLayoutResource(R.layout.layout_header_item)
        appBarLayout = findViewById(R.id.appBarLayout)
        bottomBar = findViewById(R.id.blockBottom)
        titleView = findViewById(R.id.titleView)
        countView = findViewById(R.id.countView)
        backButton = findViewById(R.id.trainBack)
        daysView = findViewById(R.id.view_days)
        collapsingToolbar = findViewById(R.id.collapsingToolbar)
        progressBar = findViewById(R.id.progress)
        progressText = findViewById(R.id.progress_text)
        helper = ExposureTracker(this)
        tabOne = findViewById(R.id.tabOne)
        tabTwo = findViewById(R.id.tabTwo)
        tabThree = findViewById(R.id.tabThree)
        moreLayout = findViewById(R.id.view_more)
        expandView = findViewById(R.id.view_more2)
    }

    override fun initListeners() {
        backButton.setOnClickListener { closePage() }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (appBarLayout == null) {
                    return
                }
                val progress = Math.abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
                bottomBar.alpha = progress
                introHolder?.getItemView()?.alpha = 1.0f - progress
                
                if (progress > 0.01f) {
                    if (bottomBar.visibility != View.VISIBLE) {
                        bottomBar.visibility = View.VISIBLE
                    }
                } else if (bottomBar.visibility != View.GONE) {
                    bottomBar.visibility = View.GONE
                }
            }
        })
        collapsingToolbar?.let { EdgeToEdgeUtils.clearInsetsListener(it) }
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false)
        EdgeToEdgeUtils.applyInsetsPaddingListener(bottomBar, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE, false)
        bottomBar.visibility = View.GONE
    }

    override fun handleBack() {
        closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        if (!intent.hasExtra(StringDecoder.decode("", ""))) {
            finish()
            return
        }
        sourceId = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val eventValue: String
        if (sourceId == 4) {
            eventValue = StringDecoder.decode("", "")
            expandView?.text = getString(R.string.plan_intro_type4)
        } else if (sourceId == 5) {
            eventValue = StringDecoder.decode("", "")
            expandView?.text = getString(R.string.plan_intro_type5)
        } else {
            eventValue = ""
        }
        bindExpandClick()
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), eventValue)
        loadPlanAsync()
        AdProvider.getInstance().setListener(object : BannerAd.Listener() {
            override fun onLoaded() {
                if (!BaseActivity.adHiddenByListener) {
                    AdProvider.getInstance().show(
                        this@PlanActivityNew,
                        contentView,
                        R.drawable.ad_placeholder,
                        StringDecoder.decode("", "")
                    )
                }
            }
        })
        AdProvider.getInstance().attach(this)
        if (!BillingHelper.hasRemoveAds(this)) {
            contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (contentView.height > 0) {
                        // Keep the list clear of the ad container at the bottom.
                        recyclerView.setPadding(
                            0,
                            resources.getDimension(R.dimen.ellipse_corner_base).toInt(),
                            0,
                            (contentView.height + resources.getDimension(R.dimen.plan_list_bottom_extra)).toInt()
                        )
                        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!scrolled) {
                            recyclerView.post { scrollToCurrent(true) }
                        }
                    }
                }
            })
        }
        EventLogger.logEvent(this, StringDecoder.decode("", ""), null as Bundle?)
        helper.bindCoordinator(coordinatorLayout, recyclerView, sourceId, sourceData)
    }

    /**
     * 绑定 Tab 切换 -> 更新列表数据。
     */
    private fun initDayList() {
        buildDayLists()
        adapter = ActionListAdapter(planData)
        adapter?.setItems(dayList)
        adapter?.setListener(object : ActionListAdapter.ActionClickListener {
            override fun onActionClicked(item: ListItem.DayItem) {
                openWorkout(item)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                try {
                    this@PlanActivityNew.currentFocus?.clearFocus()
                } catch (_: Exception) {
                }
            }

            override fun onScrolled(rcv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rcv, dx, dy)
                if (dx != 0 || dy != 0) {
                    scrolled = true
                }
            }
        })
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
        tabOne?.setOnClickListener { selectTab(0) }
        tabTwo?.setOnClickListener { selectTab(1) }
        tabThree?.setOnClickListener { selectTab(2) }
        planData.getNextDayIndex()
        if (planData.getNextDayIndex() >= 14) {
            selectTab(2)
        } else if (planData.getNextDayIndex() >= 7) {
            selectTab(1)
        } else if (planData.getNextDayIndex() >= 0) {
            selectTab(0)
        } else if (fullDayList.size > 7) {
            selectTab(2)
        } else {
            selectTab(0)
        }
        scrollToCurrent(false)
    }

    private fun selectTab(index: Int) {
        selectedTab = index
        updateTabStyles()
        refreshList(false)
        recyclerView.scrollToPosition(0)
    }

    private fun updateTabStyles() {
        val tabs = listOf(tabOne, tabTwo, tabThree)
        val bgRes = intArrayOf(R.drawable.shape_corner_orange_80, R.drawable.shape_corner_orange_20, R.drawable.shape_corner_orange_30)
        val regular = ResourcesCompat.getFont(this, R.font.roboto_regular)
        val medium = ResourcesCompat.getFont(this, R.font.roboto_medium)
        for (i in tabs.indices) {
            val tab = tabs[i]
            if (tab != null) {
                tab.setBackgroundResource(if (i == selectedTab) bgRes[i] else android.R.color.transparent)
                tab.typeface = if (i == selectedTab) medium else regular
            }
        }
    }

    /**
     * 构建计划卡片数据。
     */
    private fun buildProgressInfo(): PlanCardVo? {
        return try {
            val pattern = StringDecoder.decode("", "")
            val numberFormat = DecimalFormat(pattern, DecimalFormatSymbols(Locale.ENGLISH))
            val progressText = numberFormat.format(planData.getProgress().toLong())
                .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val remaining = planData.getRemainingDays()
            val description = if (remaining == 0) {
                getString(R.string.intro_bar_total)
            } else if (remaining > 1) {
                getString(R.string.intro_bar_days2, "" + remaining)
            } else {
                getString(R.string.intro_bar_day, "" + remaining)
            }
            PlanCardVo(planData.getProgress(), "$progressText%", description, planData.getLevel(), "", planData.getNextDayIndex(), false)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun updateHeaderMargins() {
        val layoutParams = shadowLayout.layoutParams as ViewGroup.MarginLayoutParams
        if (TestAbHelper.isAlwaysEnabled(this)) {
            val radius = resources.getDimension(R.dimen.ellipse_corner_always)
            shadowLayout.setCornerRadii(radius, radius, 0.0f, 0.0f)
            layoutParams.setMargins(0, -(resources.getDimension(R.dimen.plan_header_base_top_always_ab).toInt()), 0, 0)
        } else {
            val radius = resources.getDimension(R.dimen.ellipse_corner_base)
            shadowLayout.setCornerRadii(radius, radius, 0.0f, 0.0f)
            layoutParams.setMargins(0, -(resources.getDimension(R.dimen.plan_header_base_top).toInt()), 0, 0)
        }
        shadowLayout.setLayoutParams(layoutParams)
    }

    private fun buildDayLists() {
        val dayVoList = planData.getDayList()
        val total = dayVoList.size
        dayList.clear()
        fullDayList.clear()
        val progressList = ArrayList<Int>()
        for (dayVo in dayVoList) {
            progressList.add(planData.getDayProgress(dayVo))
        }
        val start = (selectedTab * 7).coerceAtMost(total)
        val end = (start + 7).coerceAtMost(total) - 1
        if (start <= end) {
            for (index in start..end) {
                val position = when (index) {
                    start -> 0
                    end -> 2
                    else -> 1
                }
                val dayVo = dayVoList[index]
                val hasPrev = progressList.hasPrevCompleted(position, index)
                val hasNext = progressList.hasNextCompleted(position, index)
                dayList.add(ListItem.DayItem(dayVo, position, hasPrev, hasNext))
            }
        }
        for (index in 0 until planData.getDayList().size) {
            val position = when (index) {
                start -> 0
                end -> 2
                else -> 1
            }
            val dayVo = dayVoList[index]
            val hasPrev = progressList.hasPrevCompleted(position, index)
            val hasNext = progressList.hasNextCompleted(position, index)
            fullDayList.add(ListItem.DayItem(dayVo, position, hasPrev, hasNext))
        }
    }

    /**
     * 加载计划数据（后台线程）。
     */
    private fun loadPlanAsync() {
        if (loading) {
            return
        }
        loading = true
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        executor.execute { loadPlanInBackground() }
    }

    private fun loadPlanInBackground() {
        try {
            val data = DayProgressByIndex(sourceId, this)
            mainHandler.post { onPlanLoaded(data) }
        } catch (ex: Exception) {
            ex.printStackTrace()
            mainHandler.post { onPlanLoadFailed() }
        }
    }

    private fun onPlanLoaded(data: DayProgressByIndex) {
        try {
            planData = data
            bindPlanViews()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            loading = false
        }
    }

    private fun onPlanLoadFailed() {
        loading = false
        finish()
    }

    /**
     * 绑定 ViewStub -> 初始化顶部卡片。
     */
    private fun bindPlanViews() {
        val inflate = viewStub.inflate()
        val holder = ProgressCardHolder(inflate, planData)
        introHolder = holder
        holder.setListener(object : ProgressCardHolder.Listener {
            override fun onClick() {
                closePage()
            }
        })
        introHolder?.getItemView()?.findViewById<ImageView>(R.id.iv_expand)?.setOnClickListener { view -> toggleExpand(view) }
        introHolder?.getItemView()?.findViewById<ImageView>(R.id.iv_expand)?.rotation = if (expanded) 0.0f else 180.0f
        titleView.text = ResourceUtils.getLevelLabel(this, planData.getLevel())
        if (planData.getRemainingDays() == 0) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")
        }
        initDayList()
        val totalDays = planData.getDayList().size
        val remainingDays = planData.getRemainingDays()
        val completedDays = if (remainingDays > 0) totalDays - remainingDays else totalDays
        val planInfo = buildProgressInfo()
        countView?.text = "$completedDays/$totalDays"
        if (planInfo != null) {
            progressBar.progress = planInfo.progress
            val display = planInfo.progressString
                .replace(Regex(StringDecoder.decode("", "")), "")
                .replace(Regex(StringDecoder.decode("", "")), "")
            progressText.text = display
        } else {
            progressBar.progress = 0
            progressText.text = StringDecoder.decode("", "")
        }
        val nextDayIndex = planData.getNextDayIndex()
        val nextIndex = if (nextDayIndex >= 0) nextDayIndex else totalDays - 1
        val displayDay = if (nextDayIndex >= 0) nextDayIndex + 1 else totalDays
        daysView.text = getString(R.string.plan_report_view_days, displayDay.toString())
        
        val fNextIndex = nextIndex
        daysView.setOnClickListener { v -> onDayItemClick(fNextIndex, v) }

        if (fullDayList.size <= 7) {
            moreLayout?.visibility = View.GONE
        }
    }

    private fun onDayItemClick(index: Int, view: View) {
        if (index >= 0 && index < fullDayList.size) {
            val item = fullDayList[index]
            if (item is ListItem.DayItem) {
                openWorkout(item)
            }
        }
    }

    /**
     * 点击展开/收起详情。
     */
    private fun bindExpandClick() {
        expandView?.setOnClickListener { view ->
            val textView = view as? TextView ?: return@setOnClickListener
            val layout: Layout? = textView.layout
            if (!expanded) {
                if (layout == null) {
                    textView.post { collapseIfEllipsized(textView) }
                } else {
                    collapseIfEllipsized(textView)
                }
            } else {
                collapseText(textView)
            }
        }
    }

    private fun toggleExpand(view: View) {
        val textView = expandView ?: return
        if (expanded) {
            collapseText(textView)
        } else {
            expandText(textView)
        }
        val target = if (expanded) 0.0f else 180.0f
        (view as? ImageView)?.animate()?.rotation(target)?.setDuration(120L)?.start()
    }

    private fun collapseIfEllipsized(textView: TextView) {
        val layout = textView.layout ?: return
        val lineCount = textView.lineCount
        if (lineCount <= 0) {
            return
        }
        if (layout.getEllipsisCount(lineCount - 1) > 0) {
            expandText(textView)
        }
    }

    private fun collapseText(textView: TextView) {
        textView.maxLines = 3
        textView.ellipsize = TextUtils.TruncateAt.END
        expanded = false
        introHolder?.getItemView()?.findViewById<ImageView>(R.id.iv_expand)
            ?.animate()?.rotation(180.0f)?.setDuration(120L)?.start()
    }

    private fun expandText(textView: TextView) {
        textView.maxLines = Int.MAX_VALUE
        textView.ellipsize = null
        expanded = true
        introHolder?.getItemView()?.findViewById<ImageView>(R.id.iv_expand)
            ?.animate()?.rotation(0.0f)?.setDuration(120L)?.start()
    }

    private fun openWorkout(item: ListItem.DayItem) {
        val dayIndex = item.dayIndex
        item.dayList
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), ExposureTracker.getSourceLabel(sourceId) + "_day" + (dayIndex + 1) + "_click")
        AnalyzeUtils.logDayClick(this, StringDecoder.decode("", ""), dayIndex, sourceId, sourceData)
        ProgressUtils.setTagDayPos(this, dayIndex)
        val dayData = WorkoutData()
        dayData.id = DayProgressUtils.getLevelId(this, planData.getLevel())
        dayData.setDay(dayIndex)
        dayData.setLevelType(planData.getLevel())
        dayData.setVideoLockType(0)
        dayData.setName(WorkoutCatalog.getDayText(this, dayIndex))
        dayData.setContent(getString(WorkoutCatalog.getCourseNameRes(dayData.id)))
        val isWom = ProgressUtils.isTagLevelOne(this)
        dayData.setCoverImage(ExploreFiles.getAndroidResourcePath(this, ResourceUtils.getLevelImage(this, planData.getLevel())))
        val listData = WorkoutListData()
        listData.name = ResourceUtils.getLevelLabel(this, planData.getLevel())
        listData.workoutDataList.add(dayData)
        LWActionIntroActivity.start(this, 0, listData, 1, "", StringDecoder.decode("", ""), sourceData)
    }

    fun List<Int>.hasPrevCompleted(position: Int, index: Int): Boolean {
        if (index < 1 || index >= size) {
            return false
        }
        if (position == 0) {
            return false
        }
        val current = this[index]
        val prev = this[index - 1]
        return current >= 100 && prev >= 100
    }

    fun List<Int>.hasNextCompleted(position: Int, index: Int): Boolean {
        if (index < 0 || index >= size - 1) {
            return false
        }
        if (position == 2) {
            return false
        }
        val current = this[index]
        val next = this[index + 1]
        return current >= 100 && next >= 100
    }

    /**
     * 滚动到当前 Day。
     */
    private fun scrollToCurrent(force: Boolean) {
        if (adapter == null || dayList.isEmpty()) {
            return
        }
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val nextIndex = planData.getNextDayIndex()
        if (nextIndex == -1) {
            appBarLayout.setExpanded(false, false)
            scrollView.post { scrollToEnd() }
            lastIndex = planData.getDayList().size
            return
        }
        if (force || lastIndex != nextIndex) {
            val target = getDayIndex(nextIndex)
            if (target > 1) {
                appBarLayout.setExpanded(false, false)
            }
            scrollView.post { scrollToItemTop(manager, target) }
            lastIndex = nextIndex
        }
    }

    private fun getDayIndex(dayIndex: Int): Int {
        for (item in dayList) {
            if (item is ListItem.DayItem && item.dayIndex == dayIndex) {
                return dayList.indexOf(item)
            }
        }
        return 0
    }

    private fun scrollToEnd() {
        scrollToOffset(getScrollTarget())
    }

    private fun getScrollTarget(): Int {
        return (recyclerView.bottom - scrollView.height).coerceAtLeast(0)
    }

    private fun scrollToItemTop(manager: LinearLayoutManager, position: Int) {
        val child = manager.findViewByPosition(position)
        if (child == null) {
            return
        }
        scrollToOffset(getItemOffset(child))
    }

    private fun getItemOffset(child: View): Int {
        val bottom = recyclerView.top + child.top + child.height / 2
        return (bottom - scrollView.height / 2).coerceAtLeast(0)
    }

    private fun scrollToOffset(offset: Int) {
        val target = offset.coerceAtMost(getScrollTarget())
        if (scrollView.scrollY == target) {
            return
        }
        scrollView.smoothScrollTo(0, target)
    }

    override fun onAdClosed() {
        BaseActivity.adHiddenByListener = false
        if (BillingHelper.hasRemoveAds(this)) {
            return
        }
        contentView.visibility = View.VISIBLE
    }

    override fun onAdShown() {
        BaseActivity.adHiddenByListener = true
        contentView.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        helper.reset()
        val window = dialog?.window
        window?.setWindowAnimations(-1)
    }

    override fun onResume() {
        super.onResume()
        WorkoutTracker.trackPage(this, ExposureTracker.getSourceLabel(sourceId))
        if (BillingHelper.hasRemoveAds(this)) {
            AdProvider.getInstance().destroy(this)
        }
        helper.onResume()
        reloadPlan(false)
    }

    companion object {
        private fun loadDataInBackground(self: PlanActivityNew, forceRefresh: Boolean) {
            try {
                self.planData.reload()
                self.mainHandler.post { self.refreshSafely(forceRefresh) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun closePage() {
        finish()
        overridePendingTransition(R.anim.keep_anim, R.anim.zoom_out_anim)
    }

    private fun reloadPlan(forceRefresh: Boolean) {
        if (!this::planData.isInitialized) {
            return
        }
        executor.execute { loadDataInBackground(this, forceRefresh) }
    }

    fun refreshList(forceScroll: Boolean) {
        try {
            introHolder?.refresh()
            buildDayLists()
            adapter?.setItems(dayList)
            recyclerView.dataList = dayList
            adapter?.notifyDataSetChanged()
            if (forceScroll) {
                recyclerView.scrollToPosition(0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun refreshSafely(forceScroll: Boolean) {
        try {
            refreshList(forceScroll)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        executor.shutdown()
        mainHandler.removeCallbacksAndMessages(null)
        helper.onPause()
        AdProvider.getInstance().destroy(this)
        super.onDestroy()
    }

    override fun getPageTag(): String = StringDecoder.decode("", "")

    override fun getPageName(): String = StringDecoder.decode("", "")
}
