package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import base2.BaseActivity
import app.paymonth.BillingHelper
import app.ui.adapter.MeditationCardAdapter
import com.google.android.material.appbar.AppBarLayout
import app.strings.StringDecoder
import app.guard.TamperGuard
import kotlin.math.abs
import listener.ItemClickListener
import app.meditation.MeditationCacheStore
import app.meditation.MeditationImages
import com.drakeet.multitype.MultiTypeAdapter
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import theme.ThemeInitializer
import meditation.MeditationViewModel
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.NoArgViewModelFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker2
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView
import pribemex.dailyyoga.go.weightloss.loseweight.views.GridSpacingDecoration
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationActivity : BaseActivity() {
    private var recyclerView: DataRecyclerView? = null
    private var coverView: GlideCoverView? = null
    private var tabShort: AppCompatTextView? = null
    private var tabMedium: AppCompatTextView? = null
    private var tabLong: AppCompatTextView? = null
    private var adapter: MultiTypeAdapter? = null

    private var coordinatorLayout: CoordinatorLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var contentLayout: ConstraintLayout? = null

    private lateinit var itemBinder: MeditationCardAdapter
    private val viewModel: MeditationViewModel by lazy {
        createViewModel()
    }

    private fun createViewModel(): MeditationViewModel {
        return ViewModelProvider(
            this,
            NoArgViewModelFactory()
        ).get(MeditationViewModel::class.java)
    }

    private var pageHelper: ExposureTracker2? = null

    private fun setupTabs() {
        if (ProgressUtils.isTagLevelOne(this)) {
            tabShort?.setBackgroundResource(R.drawable.shape_meditation_tag_bg)
            tabMedium?.setBackgroundResource(R.drawable.shape_meditation_tag_bg)
            tabLong?.setBackgroundResource(R.drawable.shape_meditation_tag_bg)
        } else {
            tabShort?.setBackgroundResource(R.drawable.shape_meditation_tag_bg_morning)
            tabMedium?.setBackgroundResource(R.drawable.shape_meditation_tag_bg_morning)
            tabLong?.setBackgroundResource(R.drawable.shape_meditation_tag_bg_morning)
        }
        tabShort?.setOnClickListener(View.OnClickListener { onShortTabClicked(it) })
        tabMedium?.setOnClickListener(View.OnClickListener { onMediumTabClicked(it) })
        tabLong?.setOnClickListener(View.OnClickListener { onLongTabClicked(it) })
    }

    private fun onShortTabClicked(view: View) {
        updateTabSelection(view.id, !view.isSelected)
    }

    private fun onMediumTabClicked(view: View) {
        updateTabSelection(view.id, !view.isSelected)
    }

    private fun onLongTabClicked(view: View) {
        updateTabSelection(view.id, !view.isSelected)
    }

    private fun setupRecyclerView() {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val paddingHor = resources.getDimension(R.dimen.dp_12).toInt()
        val colSpacing = resources.getDimension(R.dimen.dp_15).toInt()
        // Two columns: screen width minus both side paddings and the gap between columns
        val mCardWidth = (screenWidth - paddingHor * 2 - colSpacing) / 2

        val itemClickListener = object : ItemClickListener<MeditationData> {
            override fun onItemClick(`object`: MeditationData, position: Int) {
                AnalyzeUtils.logEventWithValue(this@MeditationActivity, StringDecoder.decode("", ""), `object`.id?.toLong(),)
                AnalyzeUtils.logEventWithValue(this@MeditationActivity, StringDecoder.decode("", ""),
                    AnalyzeUtils.mapDayCode(`object`.id) + "_click")
                MeditationDetailActivity.launch(
                    this@MeditationActivity, `object`,
                    4, StringDecoder.decode("", "")
                )
            }

            override fun onItemChildClick(`object`: MeditationData, childPosition: Int,view: View, ) {
            }
        }
        itemBinder = MeditationCardAdapter(R.layout.item_meditation_card, mCardWidth, itemClickListener)
        adapter = MultiTypeAdapter()
        adapter?.register(MeditationData::class.java, itemBinder)
        recyclerView?.setLayoutManager(GridLayoutManager(this, 2))
        val spacing = resources.getDimension(R.dimen.dp_15).toInt()
        val paddingVer = resources.getDimension(R.dimen.dp_16).toInt()
        recyclerView?.addItemDecoration(GridSpacingDecoration(2, spacing, paddingVer))
        recyclerView?.setAdapter(adapter)
    }

    private fun onMeditationsLoaded(fullList: List<MeditationData>) {
        recyclerView?.dataList = fullList
        adapter?.items = fullList
        adapter?.notifyDataSetChanged()
    }

    private fun onFilteredListLoaded(filteredList: List<MeditationData>) {
        recyclerView?.dataList = filteredList
        adapter?.items = filteredList
        adapter?.notifyDataSetChanged()
    }

    private fun onNetworkStateChanged(state: Boolean) {
        if (BillingHelper.hasRemoveAds(this)) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun filterByDuration(id: Int) {
        when (id) {
            R.id.tab_short -> {
                var temp1: MutableList<MeditationData>? = null
                val fullList: List<MeditationData>? = viewModel.localList.value
                if (fullList != null) {
                    temp1 = ArrayList()
                    for (meditationData in fullList) {
                        if (meditationData.timeInMin == 5) {
                            temp1.add(meditationData)
                        }
                    }
                }
                (viewModel.fullList as MutableLiveData).value = temp1
            }
            R.id.tab_medium -> {
                var temp2: MutableList<MeditationData>? = null
                val fullList: List<MeditationData>? = viewModel.localList.value
                if (fullList != null) {
                    temp2 = ArrayList()
                    for (meditationData in fullList) {
                        if (meditationData.timeInMin >= 6 && meditationData.timeInMin < 16) {
                            temp2.add(meditationData)
                        }
                    }
                }
                (viewModel.fullList as MutableLiveData).value = temp2
            }
            R.id.tab_long -> {
                var temp3: MutableList<MeditationData>? = null
                val fullList: List<MeditationData>? = viewModel.localList.value
                if (fullList != null) {
                    temp3 = ArrayList()
                    for (meditationData in fullList) {
                        if (meditationData.timeInMin > 15) {
                            temp3.add(meditationData)
                        }
                    }
                }
                (viewModel.fullList as MutableLiveData).value = temp3
            }
        }
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val percent = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange.toFloat())
        toolbar!!.alpha = percent
        contentLayout?.alpha = 1 - percent
    }

    private fun updateTabSelection(clickId: Int, selected: Boolean) {
        when (clickId) {
            R.id.tab_short -> {
                tabShort?.isSelected = selected
                tabMedium?.isSelected = false
                tabLong?.isSelected = false
            }

            R.id.tab_medium -> {
                tabMedium?.isSelected = selected
                tabShort?.isSelected = false
                tabLong?.isSelected = false
            }

            R.id.tab_long -> {
                tabLong?.isSelected = selected
                tabShort?.isSelected = false
                tabMedium?.isSelected = false
            }
        }
        if (selected) {
            filterByDuration(clickId)
        } else {
            (viewModel.fullList as MutableLiveData).value = viewModel.localList.value

        }
    }

    override fun initViews() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_meditation
    }

    override fun onDestroy() {
        super.onDestroy()
        pageHelper?.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        pageHelper?.onResume()
    }

    override fun onStop() {
        super.onStop()
        pageHelper?.reset()
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        ThemeInitializer.setup(this)
        TamperGuard.verifySignature(this)
        pageHelper = ExposureTracker2(this)

        appBarLayout = findViewById(R.id.appbar)
        contentLayout = findViewById(R.id.content_layout)
        tabShort = findViewById(R.id.tab_short)
        tabMedium = findViewById(R.id.tab_medium)
        tabLong = findViewById(R.id.tab_long)
        recyclerView = findViewById(R.id.recyclerview)
        coverView = findViewById(R.id.iv_cover)
        coordinatorLayout = findViewById(R.id.coordinator_layout)
        setupFeedbackButton()
        MeditationCacheStore.setAllCached(this, false)
        appBarLayout?.setExpanded(true, false)
        setupTabs()
        setupRecyclerView()
        coverView?.setImage(
            MeditationImages.buildImageUrl(
                this,
                StringDecoder.decode("", "")
            )
        )
        val actionBar = getSupportActionBar()
        actionBar?.setTitle(getResources().getString(R.string.meditation))
        viewModel.loadLocalData()
        viewModel.localList.observe(this) { meditationDataList ->
            onMeditationsLoaded(
                meditationDataList
            )
        }
        viewModel.fullList.observe(this) { meditationDataList ->
            onFilteredListLoaded(
                meditationDataList
            )
        }
        BillingHelper.getUnlockAllState().observe(this) { state ->
            onNetworkStateChanged(
                state
            )
        }
        pageHelper?.bindCoordinator(coordinatorLayout, recyclerView)
    }

    override fun initListeners() {
        val supportActionBar = getSupportActionBar()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            onAppBarOffsetChanged(appBarLayout!!, verticalOffset)
        })
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        EdgeToEdgeUtils.applyPaddingToContent(
            this,
            EdgeToEdgeUtils.NAVIGATION_BARS_TYPE,
            false
        )
        EdgeToEdgeUtils.clearInsetsListener(findViewById(R.id.fb_feedback))
        val feedbackButtonDefaultHeight =
            getResources().getDimension(R.dimen.meditation_threads_height)
        EdgeToEdgeUtils.applyTopInsetMargin(toolbar)
        EdgeToEdgeUtils.applyTopInsetMarginWithOffset(
            contentLayout, feedbackButtonDefaultHeight
        )
    }

    companion object {
        fun start(context: Activity, day: Int) {
            val intent = Intent(context, MeditationActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), day)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.anim_slide_enter, R.anim.anim_hold)
        }
    }
}
