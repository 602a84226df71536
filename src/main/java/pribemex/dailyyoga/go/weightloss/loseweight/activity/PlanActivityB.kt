package pribemex.dailyyoga.go.weightloss.loseweight.activity

import adapter.WorkoutListAdapter
import app.ads2.AdManager
import ads.AdProvider
import ads.BannerAd
import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import app.paymonth.BillingHelper
import app.cards.InfoViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import app.dialog.PlanSwitchDialog
import app.dialog.WorkoutFinishDialog
import app.explore.ExploreFiles
import kotlin.math.abs
import app.prefs.ProgressUtils
import app.prefs.TestAbHelper
import app.progress.DayProgressByIndex
import app.progress.DayProgressSource
import app.progress.DayProgressUtils
import app.strings.StringDecoder
import tracking.Tracker
import data.workout.ResourceUtils
import data.workout.TipRepository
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
 * 瑜伽课程计划列表界面
 */
class PlanActivityB : BaseActivity() {

    // 核心视图组件
    private lateinit var recyclerView: DataRecyclerView
    private var planAdapter: WorkoutListAdapter? = null
    private lateinit var planManager: DayProgressSource
    private lateinit var dayPanel: InfoViewHolder
    private var loadingDialog: PlanSwitchDialog? = null

    // 布局相关视图
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var contentContainer2: ViewGroup
    private lateinit var viewStub: ViewStub
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var headerLayout: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageView
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private lateinit var shadowLayout: ShadowConstraintLayout
    private lateinit var workoutHelper: ExposureTracker

    // 数据相关
    private var levelType: Int = -1

    private var lastScrollDay = -1

    // 分组配置
    private val firstGroupSize = 3
    private val secondGroupSize = 7
    private val thirdGroupSize = 10
    private val fourthGroupSize = 10
    private val groupSizes = arrayOf(firstGroupSize, secondGroupSize, thirdGroupSize, fourthGroupSize)

    private var items: MutableList<ListItem> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_course_plan

    override fun initViews() {
        // 绑定视图
        shadowLayout = findViewById(R.id.plan_recyclerView)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        recyclerView = findViewById(R.id.recyclerView2)
        contentContainer2 = findViewById(R.id.ad_content_container2)
        viewStub = findViewById(R.id.vs_today_card)
        viewStub.layoutResource = if (TestAbHelper.isAlwaysEnabled(this)) {
            R.layout.ad_cardview_course_today_v2
        } else {
            R.layout.ad_cardview_course_today
        }
        appBarLayout = findViewById(R.id.app_bar_layout)
        headerLayout = findViewById(R.id.cl_header)
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.iv_back)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        workoutHelper = ExposureTracker(this)
    }

    override fun initData() {
        //增加页面打点
        Analytics.trackPage(this)
        Tracker.trackPage(this)

        //展开AppBar
        appBarLayout.setExpanded(true, false)
        // 设置反馈按钮
        setupFeedbackButton()

        // 调整头部布局
        adjustHeaderLayout()
    }

    /**
     * 获取分组标题列表
     */
    private fun buildDayTitles(): List<String> {
        val titleIds = TipRepository.getTipIds(this, levelType)
        return titleIds.map { getString(it.toInt()) }
    }

    override fun initListeners() {
        backButton.setOnClickListener { view: View? -> this.onBackClick(view) }

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                if (layout == null) return

                val scrollRatio = abs(i.toFloat() / layout.getTotalScrollRange())

                headerLayout.setAlpha(scrollRatio)

                // 更新DayPanel整体背景透明度
                dayPanel.getItemView()?.setAlpha(1 - scrollRatio)
            }
        })

        // 设置 Edge-to-Edge 边距处理
        applyEdgeToEdgePadding()
    }

    private fun applyEdgeToEdgePadding() {
        EdgeToEdgeUtils.clearInsetsListener(collapsingToolbar)
        EdgeToEdgeUtils.applyPaddingToContent(
            this,
            EdgeToEdgeUtils.NAVIGATION_BARS_TYPE,
            false
        )
        EdgeToEdgeUtils.applyInsetsPaddingListener(
            headerLayout,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        )
    }

    private fun onBackClick(view: View?) {
        closeActivity()
    }

    protected override fun getPageTag(): String = StringDecoder.decode("", "")

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!initializeFromIntent()) {
            return
        }
        initializeDataModules()
        initializeAdModule()
        initRecyclerView()
    }

    /**
     * 初始化Intent参数
     */
    private fun initializeFromIntent(): Boolean {
        val intent = getIntent()
        if (intent == null) {
            finish()
            return false
        }

        if (!intent.hasExtra(StringDecoder.decode("", ""))) {
            finish()
            return false
        }

        levelType = intent.getIntExtra(StringDecoder.decode("", ""), 0)

        val levelStr: String
        if (levelType == 0) {
            levelStr = StringDecoder.decode("", "")
            AnalyzeUtils.logNewPlan(
                this,
                StringDecoder.decode("", "")
            )
        } else {
            levelStr = when(levelType) {
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                else -> ""
            }
        }
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            levelStr
        )

        return true
    }

    /**
     * 初始化数据模块
     */
    private fun initializeDataModules() {
        planManager = DayProgressByIndex(levelType, this)
        val dayView = viewStub.inflate()
        dayPanel = InfoViewHolder(dayView, planManager)
        dayPanel.setListener(object : InfoViewHolder.ActionListener {
            override fun onActionClick() {
                closeFromPanel()
            }
        })
        titleView.setText(ResourceUtils.getLevelLabel(this, planManager.getLevel()))
    }

    private fun closeFromPanel() {
        closeActivity()
    }

    fun onPanelAdClosed() {
        closeActivity()
    }

    /**
     * 初始化广告模块
     */
    private fun initializeAdModule() {
        // 注册广告回调，广告未被隐藏时展示横幅
        AdProvider.getInstance().setListener(object : BannerAd.Listener() {
            override fun onLoaded() {
                if (BaseActivity.adHiddenByListener) {
                    return
                }
                AdProvider.getInstance().show(
                    this@PlanActivityB,
                    contentContainer2,
                    R.drawable.native_banner_ad_admob_listitem_metal_top,
                    StringDecoder.decode("", "")
                )
            }
        })
        AdProvider.getInstance().attach(this)

        if (planManager.getRemainingDays() == 0) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")
        }

        // 如果不是remove ad，监听广告容器高度并设置recyclerView底部padding
        if (!BillingHelper.hasRemoveAds(this)) {
            contentContainer2.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val height = contentContainer2.getHeight()
                    if (height > 0) {
                        val extraPadding = getResources().getDimension(R.dimen.dp_30).toInt()
                        val bottomPadding = extraPadding + height
                        recyclerView.setPadding(0, 0, 0, bottomPadding)
                        contentContainer2.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }

        AdManager.showInterstitialWithCallback(this, StringDecoder.decode("", ""), null, null)
        workoutHelper.bindCoordinator(coordinatorLayout, recyclerView, levelType, sourceData)
    }

    /**
     * 初始化RecyclerView和Adapter
     */
    private fun initRecyclerView() {
        buildItemList()
        planAdapter = WorkoutListAdapter(planManager)
        planAdapter!!.setItems(items)

        planAdapter?.setOnItemClickListener(object : WorkoutListAdapter.OnItemClickListener {
            public override fun onItemClick(item: ListItem.DayItem) {
                onDayClicked(item)
            }

            public override fun onFooterClick() {
                if (loadingDialog == null) {
                    loadingDialog = PlanSwitchDialog(this@PlanActivityB, levelType)
                }
                var window: Window? = loadingDialog?.getWindow()
                window?.setWindowAnimations(R.style.BottomToCenter)
                loadingDialog?.show()
            }

        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                try {
                    val focusedView: View = this@PlanActivityB.getCurrentFocus()
                        ?: return
                    focusedView.clearFocus()
                } catch (e: Exception) {
                }
            }

        })

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(planAdapter)

        // 滚动到当前课程天
        scrollToCurrentDay()
    }

    /**
     * 滚动到当前课程天
     */
    private fun scrollToCurrentDay() {
        if (planAdapter == null || items.isEmpty()) {
            return
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val targetDayIndex = planManager.getNextDayIndex()

        if (targetDayIndex == -1) {
            appBarLayout.setExpanded(false)
            layoutManager.setStackFromEnd(true)
            recyclerView.scrollToPosition(planAdapter!!.getItemCount() - 1)
            lastScrollDay = planManager.getDayList().size
            return
        }
        if (lastScrollDay == targetDayIndex) {
            return
        }
        var targetPosition = findItemIndexByDay(targetDayIndex)
        if (targetPosition > 0){
            targetPosition--
        }
        if (targetPosition > planAdapter!!.getItemCount() -5){
            appBarLayout.setExpanded(false)
        }
        layoutManager.scrollToPositionWithOffset(targetPosition, 0)
        lastScrollDay = targetDayIndex
    }

    /**
     * 构建列表项
     */
    private fun buildItemList() {
        val dayList = planManager.getDayList()
        items.clear()

        val dayTitles = buildDayTitles()
        val progressList = ArrayList<Int>()
        for (dayVo in dayList) {
            progressList.add(planManager.getDayProgress(dayVo))
        }

        var currentDayIndex = 0
        for (groupIndex in groupSizes.indices) {
            val nextDayIndex = currentDayIndex + groupSizes[groupIndex]
            val groupEndIndex = nextDayIndex - 1

            val period = (groupIndex + 1).toString()
            val headerTitle = getString(R.string.phase_period_title, period) + (dayTitles.getOrNull(groupIndex) ?: "")
            items.add(ListItem.PhaseHeader(headerTitle, groupIndex == 0))

            if (currentDayIndex > groupEndIndex) {
                currentDayIndex = nextDayIndex
                continue
            }

            var i = currentDayIndex
            while (i < dayList.size) {
                val position = if (i == currentDayIndex) {
                    0
                } else if (i == groupEndIndex) {
                    2
                } else {
                    1
                }

                val day = dayList[i]
                val isCollapse = hasCompletedPrevious(progressList, position, i)
                val isUnfold = hasCompletedNext(progressList, position, i)
                items.add(ListItem.DayItem(day, position, isCollapse, isUnfold))

                if (i == groupEndIndex) {
                    break
                }
                i++
            }

            currentDayIndex = nextDayIndex
        }

        items.add(ListItem.ResetItem(planManager.getLevel()))
    }

    fun getLevelType(): Int = levelType

    /**
     * 当前天与后一天是否都已完成（组内最后一天除外）
     */
    fun hasCompletedNext(progressList: List<Int>, position: Int, dayIndex: Int): Boolean {
        if (dayIndex < 0 || dayIndex >= (progressList.size - 1)) {
            return false
        }
        if (position == 2) {
            return false
        }
        val curDay = progressList[dayIndex]
        val followingDay = progressList[dayIndex + 1]
        return curDay >= 100 && followingDay >= 100
    }

    /**
     * 当前天与前一天是否都已完成（组内第一天除外）
     */
    fun hasCompletedPrevious(progressList: List<Int>, position: Int, dayIndex: Int): Boolean {
        if (dayIndex < 1 || dayIndex >= progressList.size) {
            return false
        }
        if (position == 0) {
            return false
        }
        val curDay = progressList[dayIndex]
        val previousDay = progressList[dayIndex - 1]
        return curDay >= 100 && previousDay >= 100
    }

    /**
     * 根据天数查找对应的项索引
     */
    private fun findItemIndexByDay(dayIndex: Int): Int {
        for (item in items) {
            if (item is ListItem.DayItem && (item as ListItem.DayItem).dayIndex == dayIndex) {
                return items.indexOf(item)
            }
        }
        return 0
    }

    private fun onDayClicked(dayItem: ListItem.DayItem) {
        val day: Int = dayItem.dayIndex
        val dayList = dayItem.dayList

        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), ExposureTracker.getSourceLabel(levelType) + "_day" + (day + 1) + "_click")
        AnalyzeUtils.logNewListDay(this, StringDecoder.decode("", ""), day, levelType, sourceData)
        ProgressUtils.setTagDayPos(this, day)
        if (dayList != null && !dayList.isEmpty()) {
            val intent = WorkoutData()
            intent.setId(DayProgressUtils.getLevelId(this, planManager.getLevel()))
            intent.setDay(day)
            intent.setLevelType(planManager.getLevel())
            intent.setVideoLockType(0)
            intent.setName(WorkoutCatalog.getDayText(this, day))
            intent.setContent(getString(WorkoutCatalog.getCourseNameRes(intent.id)))
            val isTagLevelOne: Boolean = ProgressUtils.isTagLevelOne(this)
            intent.setCoverImage(ExploreFiles.getAndroidResourcePath(this, ResourceUtils.getLevelImage(this, planManager.getLevel())))

            val workoutListData = WorkoutListData()
            workoutListData.name = ResourceUtils.getLevelLabel(this, planManager.getLevel())
            workoutListData.workoutDataList.add(intent)
            LWActionIntroActivity.start(
                this,
                0,
                workoutListData,
                1,
                "",
                StringDecoder.decode("", ""),
                sourceData
            )
        } else {
            val workoutVo = WorkoutData()
            workoutVo.setId(DayProgressUtils.getLevelId(this, planManager.getLevel()))
            workoutVo.setDay(day)
            workoutVo.setLevelType(planManager.getLevel())
            val finishDialog = WorkoutFinishDialog(this, workoutVo, StringDecoder.decode("", ""))
            finishDialog.setOwnerActivity(this)
            finishDialog.show()
        }
    }

    /**
     * 刷新Item列表
     */
    fun refreshItems(scrollToCurrentDay: Boolean) {
        try {
            planManager.reload()
            dayPanel.refresh()
            buildItemList()

            if (planAdapter != null) {
                planAdapter?.setItems(items)
            }

            recyclerView.dataList = items
            planAdapter?.notifyDataSetChanged()
            // 展开AppBar
            appBarLayout.post(object : Runnable {
                public override fun run() {
                    expandAppBar()
                }
            })
            // 可选：滚动到顶部
            if (scrollToCurrentDay) {
                recyclerView.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭Activity
     */
    private fun closeActivity() {
        finish()
        overridePendingTransition(
            R.anim.c_card_alpha_in,
            R.anim.c_card_alpha_out
        )
    }

    private fun expandAppBar() {
        appBarLayout.setExpanded(true, false)
    }
    /**
     * 调整头部布局
     */
    private fun adjustHeaderLayout() {
        val cornerRadius: Float
        val viewLayoutParams: ViewGroup.LayoutParams? = shadowLayout.getLayoutParams()
        val params: ViewGroup.MarginLayoutParams = viewLayoutParams as ViewGroup.MarginLayoutParams
        if (TestAbHelper.isAlwaysEnabled(this)) {
            cornerRadius = getResources().getDimension(R.dimen.dp_42)

            shadowLayout.setCornerRadii(cornerRadius, cornerRadius, 0f, 0f)

            val margin = getResources().getDimension(R.dimen.dp_20).toInt()
            params.setMargins(0, -margin, 0, 0)
        } else {
            cornerRadius = getResources().getDimension(R.dimen.dp_25)

            shadowLayout.setCornerRadii(cornerRadius, cornerRadius, 0f, 0f)

            val margin = getResources().getDimension(R.dimen.dp_9).toInt()
            params.setMargins(0, -margin, 0, 0)
        }
        shadowLayout.setLayoutParams(params)
    }

    override fun onDestroy() {
        workoutHelper.onPause()
        AdProvider.getInstance().destroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        WorkoutTracker.recordPlanView(this, ExposureTracker.getSourceLabel(levelType))
        workoutHelper.onResume()
        refreshItems(false)
    }

    override fun onStop() {
        super.onStop()
        workoutHelper.reset()
        loadingDialog?.getWindow()?.setWindowAnimations(-1)
    }

    override fun onAdClosed() {
        BaseActivity.adHiddenByListener = false
        if (BillingHelper.hasRemoveAds(this)) {
            return
        }
        contentContainer2.setVisibility(View.VISIBLE)
    }

    override fun onAdShown() {
        BaseActivity.adHiddenByListener = true
        contentContainer2.setVisibility(View.GONE)
    }
}
