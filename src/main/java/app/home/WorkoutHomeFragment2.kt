package app.home

import android.app.Activity
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.cards.SingleCardBinder
import app.cards.TopCardBinder
import app.feedback2.ClickListener
import locale.LocaleUtils
import app.coupon.CourseListController
import app.coupon.ExploreWorkoutSection
import app.coupon.MeditationListView
import app.prefs.ScreenUtils as DeviceUtils
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.security.AppIntegrity
import app.startup.StartupHelper
import app.strings.StringDecoder
import kotlin.concurrent.thread
import kotlin.math.abs
import meditation.MeditationViewModel
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CustomWorkoutActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.CustomWorkoutsActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation.MeditationActivity
import pribemex.dailyyoga.go.weightloss.loseweight.base.NoArgViewModelFactory
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExposureTracker3
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.MyNestedScrollView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class WorkoutHomeFragment2 : BaseFragment() {

    private var freeCardLayout: ViewGroup? = null
    private var freeBinderTop: ViewGroup? = null
    private var freeExploreList: ViewGroup? = null
    private var freeBinderBottom: ViewGroup? = null
    private var freeTipGroup: ViewGroup? = null
    private var freeExploreListB: ViewGroup? = null
    private var freeExploreListC: ViewGroup? = null
    private var freeExploreListD: ViewGroup? = null
    private var freeExploreListE: ViewGroup? = null
    private var freeExploreListF: ViewGroup? = null
    private var freeExploreListG: ViewGroup? = null

    private var freeMeditationTitle: ViewGroup? = null
    private var freeFooterA: ViewGroup? = null
    private var freeFooterB: ViewGroup? = null
    private var freeFooterC: ViewGroup? = null
    private var freeFooterD: ViewGroup? = null
    private var freeCustomGroup: ViewGroup? = null
    private lateinit var meditationList: MeditationListView<MeditationData?>

    private var paidCardLayout: ViewGroup? = null
    private var paidBinderTop: ViewGroup? = null
    private var paidExploreList: ViewGroup? = null
    private var paidBinderBottom: ViewGroup? = null
    private var paidTipGroup: ViewGroup? = null
    private var paidExploreListB: ViewGroup? = null
    private var paidExploreListC: ViewGroup? = null
    private var paidExploreListD: ViewGroup? = null
    private var paidExploreListE: ViewGroup? = null
    private var paidMeditationTitle: ViewGroup? = null
    private var paidFooterA: ViewGroup? = null
    private var paidFooterB: ViewGroup? = null
    private var paidFooterC: ViewGroup? = null
    private var paidFooterD: ViewGroup? = null
    private var paidCustomGroup: ViewGroup? = null

    private var freeContainer: LinearLayout? = null
    private var paidContainer: LinearLayout? = null

    private var scrollView: MyNestedScrollView? = null

    private var mBannerLayout: RelativeLayout? = null

    private var textTitle: TextView? = null


    private fun bindBottomCards() {
        paidCardLayout = view?.findViewById(R.id.paidCardLayout)
        paidBinderTop = view?.findViewById(R.id.paidBinderTop)
        paidExploreList = view?.findViewById(R.id.paidExploreList)
        paidBinderBottom = view?.findViewById(R.id.paidBinderBottom)
        paidTipGroup = view?.findViewById(R.id.paidTipGroup)
        paidExploreListB = view?.findViewById(R.id.paidExploreListB)
        paidExploreListC = view?.findViewById(R.id.paidExploreListC)
        paidExploreListD = view?.findViewById(R.id.paidExploreListD)
        paidExploreListE = view?.findViewById(R.id.paidExploreListE)

        paidMeditationTitle = view?.findViewById(R.id.paidMeditationTitle)
        paidFooterA = view?.findViewById(R.id.paidFooterA)
        paidFooterB = view?.findViewById(R.id.paidFooterB)
        paidFooterC = view?.findViewById(R.id.paidFooterC)
        paidFooterD = view?.findViewById(R.id.paidFooterD)
        paidCustomGroup = view?.findViewById(R.id.paidCustomGroup)
    }

    private fun bindTopCards() {
        freeCardLayout = view?.findViewById(R.id.freeCardLayout)
        freeBinderTop = view?.findViewById(R.id.freeBinderTop)
        freeExploreList = view?.findViewById(R.id.freeExploreList)
        freeBinderBottom = view?.findViewById(R.id.freeBinderBottom)
        freeTipGroup = view?.findViewById(R.id.freeTipGroup)
        freeExploreListB = view?.findViewById(R.id.freeExploreListB)
        freeExploreListC = view?.findViewById(R.id.freeExploreListC)
        freeExploreListD = view?.findViewById(R.id.freeExploreListD)
        freeExploreListE = view?.findViewById(R.id.freeExploreListE)
        freeExploreListF = view?.findViewById(R.id.freeExploreListF)
        freeExploreListG = view?.findViewById(R.id.freeExploreListG)

        freeMeditationTitle = view?.findViewById(R.id.freeMeditationTitle)
        freeFooterA = view?.findViewById(R.id.freeFooterA)
        freeFooterB = view?.findViewById(R.id.freeFooterB)
        freeFooterC = view?.findViewById(R.id.freeFooterC)
        freeFooterD = view?.findViewById(R.id.freeFooterD)
        freeCustomGroup = view?.findViewById(R.id.freeCustomGroup)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_workout_home_2
    }

    override fun initViews() {
        (findCachedViewById(R.id.toolbar) as Toolbar).title = " "

        bindBottomCards()
        bindTopCards()

        freeContainer = view?.findViewById(R.id.freeContainer)
        paidContainer = view?.findViewById(R.id.paidContainer)
        scrollView = view?.findViewById(R.id.scrollView)

        headerView = view?.findViewById(R.id.headerView)

        mBannerLayout = view?.findViewById(R.id.mBannerLayout)
        textTitle = view?.findViewById(R.id.textTitle)
        textTitle?.text = getString(R.string.this_season)

        findCachedViewById(R.id.appbar).outlineProvider = null

        EdgeToEdgeUtils.applyInsetsToFragment(this)

        exposureTracker = ExposureTracker3(context)

        if (AppPrefs.getRemoteWorkoutIds(requireContext()).isNullOrEmpty()) {
            paidTipGroup?.visibility = View.GONE
            freeTipGroup?.visibility = View.GONE
        } else {
            paidTipGroup?.visibility = View.VISIBLE
            freeTipGroup?.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        context?.let {
            AppIntegrity.verifySignature(it)
            StartupHelper.initialize(it)
        }

        if (!isAdded) return

        val titlePaddingTop = resources.getDimension(R.dimen.dp_65).toInt()
        val titlePaddingBottom = resources.getDimension(R.dimen.dp_25).toInt()
        textTitle?.setPadding(0, titlePaddingTop, 0, titlePaddingBottom)
        val titleHeight = measureTitleHeight() + titlePaddingTop + titlePaddingBottom
        var nsvPaddingTop = DeviceUtils.dpToPx(requireContext(), 90f)
        LogUtils.debug(
            StringDecoder.decode("", ""),
            "nsvPaddingTop:" + nsvPaddingTop + " titleHeight:" + titleHeight
        )
        if (nsvPaddingTop <= titleHeight) {
            nsvPaddingTop = titleHeight + resources.getDimension(R.dimen.dp_8).toInt()
        }
        if (skipNextScroll) {
            textTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
            textTitle?.setPadding(0, this.titlePaddingTop, 0, this.titlePaddingBottom)
        }
        scrollView?.setPadding(0, nsvPaddingTop, 0, 0)
        val listener = NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            updateTitlePadding(titlePaddingTop, titlePaddingBottom, scrollY)
        }
        scrollView?.setOnScrollChangeListener(listener)

        if (ProgressUtils.isTagLevelOne(context)) {
            bindPaidWorkoutCards()
        } else {
            bindFreeWorkoutCards()
        }

        viewModel.loadLocalData()
        viewModel.localList.observe(this, Observer { meditationData: List<MeditationData?> ->
            this.updateMeditationList(
                meditationData
            )
        })
        BillingHelper.getUnlockAllState().observe(this, Observer { unlockAll: Boolean ->
            this.updateVipState(
                unlockAll
            )
        })

        if (shouldScrollToTop()) {
            scrollView?.postDelayed({ scrollToTop() }, 200)
            setShouldScrollToTop(false)
        }
    }


    private fun bindFreeWorkoutCards() {
        freeContainer?.visibility = View.VISIBLE
        paidContainer?.visibility = View.GONE

        if (MultiLanguageUtil.getCurrentLocale().language.equals(
                StringDecoder.decode("", ""),
                ignoreCase = true
            )
        ) {
            freeMeditationTitle?.visibility = View.VISIBLE
        } else {
            freeMeditationTitle?.visibility = View.GONE
        }

        TopCardBinder(freeBinderTop)

        SingleCardBinder(freeBinderBottom)

        freeCardLayout?.let { bindCardLayout(it) }
        ExploreWorkoutSection(
            freeExploreList,
            813,
            listOf(969L, 980L, 979L, 1172L, 1173L),
            true,
            true,
            getString(R.string.editors_choice_title)
        )


        ExploreWorkoutSection(
            freeTipGroup,
            -100,
            AppPrefs.getRemoteWorkoutIds(requireContext()),
            false,
            false,
            getString(R.string.cool_down)
        )
        ExploreWorkoutSection(
            freeExploreListB,
            994,
            listOf(1647L, 1649L, 1867L, 1743L, 1651L, 1652L, 1506L, 1507L),
            true,
            false,
            getString(R.string.fitness_goals)
        )
        ExploreWorkoutSection(
            freeExploreListC,
            995,
            listOf(1749L, 1770L, 1771L, 1774L, 1772L, 1773L, 1775L),
            true,
            false,
            getString(R.string.workout_focus)
        )
        ExploreWorkoutSection(
            freeExploreListD,
            997,
            listOf(1176L, 978L, 39L, 42L, 69L),
            true,
            false,
            getString(R.string.too_busy)
        )
        ExploreWorkoutSection(
            freeExploreListE,
            959,
            listOf(1447L, 1451L, 1455L, 1448L, 1452L, 1456L),
            true,
            false,
            getString(R.string.group_workouts)
        )
        ExploreWorkoutSection(
            freeExploreListF,
            996,
            listOf(1752L, 1753L, 1754L, 1868L),
            true,
            false,
            getString(R.string.light_sta)
        )
        ExploreWorkoutSection(
            freeExploreListG,
            817,
            listOf(1304L, 1125L, 1126L),
            false,
            false,
            getString(R.string.body_mak)
        )

        meditationList = MeditationListView(
            freeMeditationTitle!!,
            emptyList(),
            isVisible = true,
            isExpanded = false,
            title = getString(R.string.meditation)
        ) { openMeditationFromFree(it) }

        ExploreWorkoutSection(
            freeFooterA,
            1005,
            listOf(1338L, 1177L, 971L, 1150L, 1151L),
            true,
            false,
            getString(R.string.others)
        )
        ExploreWorkoutSection(
            freeFooterB,
            815,
            listOf(976L, 972L, 1111L, 57L, 58L),
            true,
            false,
            getString(R.string.personal)
        )
        ExploreWorkoutSection(
            freeFooterC,
            998,
            listOf(1174L, 1175L, 977L, 973L, 974L),
            true,
            false,
            getString(R.string.work)
        )
        ExploreWorkoutSection(
            freeFooterD,
            819,
            listOf(970L, 2004L, 75L, 45L, 34L),
            true,
            false,
            getString(R.string.discover)
        )

        if (LocaleUtils.isLanguageSupported(requireContext())) {
            freeCustomGroup?.visibility = View.VISIBLE
            CourseListController(freeCustomGroup!!)
        } else {
            freeCustomGroup?.visibility = View.GONE
        }

        exposureTracker?.bindLayout(
            headerView,
            freeBinderBottom,
            freeCardLayout,
            freeMeditationTitle,
            freeExploreListB,
            freeExploreListE,
            freeExploreList,
            freeExploreListD,
            freeFooterB,
            freeFooterA,
            freeExploreListG,
            freeFooterC,
            freeFooterD,
            freeCustomGroup,
            freeTipGroup,
            freeExploreListC,
            freeExploreListF,
            freeBinderTop
        )
    }

    private fun openMeditationFromFree(view: View) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            ""
        )
        AnalyzeUtils.logDisOldNew(
            context,
            StringDecoder.decode("", "")
        )
        markFirstVisit()
        val context = getContext()
        if (context is Activity) {
            MeditationActivity.start(context, 1)
        }
    }

    private fun bindPaidWorkoutCards() {
        freeContainer?.visibility = View.GONE
        paidContainer?.visibility = View.VISIBLE
        if (MultiLanguageUtil.getCurrentLocale().language.equals(
                StringDecoder.decode("", ""),
                ignoreCase = true
            )
        ) {
            paidMeditationTitle?.visibility = View.VISIBLE
        } else {
            paidMeditationTitle?.visibility = View.GONE
        }

        TopCardBinder(paidBinderTop)
        SingleCardBinder(paidBinderBottom)
        bindCardLayout(paidCardLayout!!)

        ExploreWorkoutSection(
            paidExploreList,
            820,
            listOf(1092L, 1094L, 1093L, 1182L, 1183L),
            true,
            true,
            getString(R.string.editors_choice_title)
        )

        ExploreWorkoutSection(
            paidTipGroup,
            -100,
            AppPrefs.getRemoteWorkoutIds(requireContext()),
            false,
            false,
            getString(R.string.cool_down)
        )
        ExploreWorkoutSection(
            paidExploreListB,
            994,
            listOf(1647L, 1649L, 1867L, 1743L, 1651L, 1652L, 1506L, 1507L),
            true,
            false,
            getString(R.string.fitness_goals)
        )
        ExploreWorkoutSection(
            paidExploreListC,
            995,
            listOf(1749L, 1770L, 1771L, 1774L, 1772L, 1773L, 1775L),
            true,
            false,
            getString(R.string.workout_focus)
        )
        ExploreWorkoutSection(
            paidExploreListD,
            959,
            listOf(1447L, 1451L, 1455L, 1448L, 1452L, 1456L),
            true,
            false,
            getString(R.string.group_workouts)
        )
        ExploreWorkoutSection(
            paidExploreListE,
            996,
            listOf(1752L, 1753L, 1754L, 1868L),
            true,
            false,
            getString(R.string.light_sta)
        )

        meditationList = MeditationListView(
            paidMeditationTitle!!,
            emptyList(),
            isVisible = true,
            isExpanded = false,
            title = getString(R.string.meditation)
        ) { openMeditationFromPaid(it) }

        ExploreWorkoutSection(
            paidFooterA,
            822,
            listOf(1338L, 1187L, 1156L, 1157L, 1158L),
            true,
            false,
            getString(R.string.others)
        )
        ExploreWorkoutSection(
            paidFooterB,
            1006,
            listOf(1154L, 1155L, 282L, 283L, 1112L),
            true,
            false,
            getString(R.string.personal)
        )
        ExploreWorkoutSection(
            paidFooterC,
            1003,
            listOf(1184L, 1185L, 1161L, 1162L, 1160L),
            true,
            false,
            getString(R.string.work)
        )
        ExploreWorkoutSection(
            paidFooterD,
            824,
            listOf(1163L, 2005L, 1141L, 1149L, 1147L),
            true,
            false,
            getString(R.string.discover)
        )

        if (LocaleUtils.isLanguageSupported(requireContext())) {
            paidCustomGroup?.visibility = View.VISIBLE
            CourseListController(paidCustomGroup!!)
        } else {
            paidCustomGroup?.visibility = View.GONE
        }

        exposureTracker?.bindLayoutShort(
            headerView,
            paidBinderBottom,
            paidCardLayout,
            paidMeditationTitle,
            paidExploreListB,
            paidExploreListD,
            paidExploreList,
            paidFooterB,
            paidFooterA,
            paidFooterC,
            paidFooterD,
            paidCustomGroup,
            paidTipGroup,
            paidExploreListC,
            paidExploreListE,
            paidBinderTop
        )
    }

    private fun openMeditationFromPaid(view: View) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            ""
        )
        AnalyzeUtils.logDisOldNew(
            context,
            StringDecoder.decode("", "")
        )
        markFirstVisit()
        val context = getContext()
        if (context is Activity) {
            MeditationActivity.start(context, 1)
        }
    }


    private fun bindCardLayout(recommendView: View) {
        val bgLayout = recommendView.findViewById<ImageView>(R.id.home_frag_bg_layout)
        val title = recommendView.findViewById<TextView>(R.id.training_sub_title)

        val bgLayoutParams = bgLayout.layoutParams as ConstraintLayout.LayoutParams

        val suitableWidth: Float = DeviceUtils.getScreenWidth(requireContext()) * 0.346f
        if (DeviceUtils.isTablet(requireContext())) {
            bgLayoutParams.dimensionRatio = StringDecoder.decode("", "")
            bgLayout.layoutParams = bgLayoutParams
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimension(R.dimen.sp_15))
        }

        val imageRealWidth = 476f
        val imageRealHeight = 688f
        val suitableHeight = suitableWidth / imageRealWidth * imageRealHeight

        val maxHeight: Float =
            DeviceUtils.getScreenWidth(requireContext()) * 0.9f * 175 / 338 + context!!.resources.getDimensionPixelOffset(
                R.dimen.dp_35
            )
        if (suitableHeight > maxHeight) {
            bgLayoutParams.width = (imageRealWidth * (maxHeight / imageRealHeight)).toInt()
            bgLayout.layoutParams = bgLayoutParams
        }


        recommendView.findViewById<View>(R.id.wrap).visibility = View.GONE

        val ftWord = recommendView.findViewById<Space>(R.id.sp_des_bottom)

        val bs = ftWord.layoutParams as ConstraintLayout.LayoutParams

        bs.circleAngle = 28f

        ftWord.layoutParams = bs


        val currentContext = context
        if (currentContext != null && DeviceUtils.isLargeScreen(currentContext)) {
            val calorie = recommendView.findViewById<TextView>(R.id.cardTvCalorie)

            calorie.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this.resources.getDimension(R.dimen.sp_20)
            )

            if (MultiLanguageUtil.getCurrentLocale().language.equals(
                    StringDecoder.decode("", ""),
                    ignoreCase = true
                )
            ) {
                calorie.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.resources.getDimension(R.dimen.sp_16)
                )
            }
        }

        val totalFlags = ((DeviceUtils.getScreenWidth(requireContext()) - this.resources.getDimension(R.dimen.dp_400)) * 0.346).toDouble()
        val ivBaseline = this.resources.getDimension(R.dimen.dp_200).toDouble()

        if (totalFlags < ivBaseline) {
            val viewFT = recommendView.findViewById<View>(R.id.vw_start_bg_ft)
            val fts = viewFT.layoutParams as ConstraintLayout.LayoutParams
            fts.height = (ivBaseline - totalFlags).toInt()
            viewFT.layoutParams = fts
        }


        recommendView.findViewById<View>(R.id.btnCustom)
            .setOnClickListener(object : ClickListener() {
                override fun onSingleClick(v: View) {
                    AnalyzeUtils.logDisOldNew(
                        context,
                        StringDecoder.decode("", "")
                    )
                    AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""))
                    markFirstVisit()
                    activity?.let {
                        CustomWorkoutActivity.start(
                            it,
                            3,
                            StringDecoder.decode("", "")
                        )
                    }
                }
            })
    }

    private var exposureTracker: ExposureTracker3? = null
    private var headerView: View? = null


    private fun updateMeditationList(meditationData: List<MeditationData?>) {
        if (!isAdded) return
        meditationList.setDataList(meditationData)
    }

    private fun updateVipState(unlockAll: Boolean) {
        if (!isAdded) return
        if (BillingHelper.hasRemoveAds(context)) {
            meditationList.refresh()
        }
    }


    private var titleTextSize: Float = 0f
    private var titlePaddingTop: Int = 0

    private var titlePaddingBottom: Int = 0

    private val viewModel: MeditationViewModel by lazy {
        ViewModelProvider(this, NoArgViewModelFactory()).get(MeditationViewModel::class.java)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(StringDecoder.decode("", ""), titleTextSize)
        outState.putInt(StringDecoder.decode("", ""), titlePaddingTop)
        outState.putInt(StringDecoder.decode("", ""), titlePaddingBottom)
    }


    // Shrinks the title padding and text size while the first half of the view is scrolled
    private fun updateTitlePadding(paddingTop: Int, paddingBottom: Int, scrollY: Int) {
        try {
            if (skipNextScroll) {
                skipNextScroll = false
                return
            }
            val height = requireView().height / 2
            if (height == 0) return
            if (scrollY > height) return
            val f = abs((scrollY / height.toFloat()))
            titlePaddingTop = paddingTop - (paddingTop * f).toInt()
            titlePaddingBottom = paddingBottom - (paddingBottom * f).toInt()
            titleTextSize = 34 - 14 * f
            textTitle?.post {
                applyTitleStyle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun applyTitleStyle() {
        textTitle?.setPadding(0, titlePaddingTop, 0, titlePaddingBottom)
        textTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.titleTextSize)
    }

    private fun measureTitleHeight(): Int {
        val title = textTitle ?: return 0
        val paint = title.paint
        val s = StaticLayout(
            title.text,
            paint,
            DeviceUtils.getScreenWidth(requireContext()) - resources.getDimensionPixelSize(R.dimen.dp_30),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        return s.height
    }

    private var skipNextScroll = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleTextSize = 34f
        titlePaddingTop = resources.getDimension(R.dimen.dp_65).toInt()
        titlePaddingBottom = resources.getDimension(R.dimen.dp_25).toInt()
        if (savedInstanceState != null) {
            titleTextSize = savedInstanceState.getFloat(StringDecoder.decode("", ""), 34f)
            titlePaddingTop = savedInstanceState.getInt(
                StringDecoder.decode("", ""),
                resources.getDimension(R.dimen.dp_65).toInt()
            )
            titlePaddingBottom = savedInstanceState.getInt(
                StringDecoder.decode("", ""),
                resources.getDimension(R.dimen.dp_25).toInt()
            )
            skipNextScroll = true
        }
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        @JvmField
        val EXTRA_KEY_1: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_KEY_2: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_KEY_3: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_KEY_4: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_KEY_5: String = StringDecoder.decode("", "")


        fun isPremiumWorkout(id: Long): Boolean {
            return WorkoutCatalog.isPaidCourse((id))
        }
    }

    override fun onDestroyView() {
        exposureTracker?.pause()
        super.onDestroyView()
    }


    // Counts the custom workouts off the main thread
    private fun loadCustomWorkoutCount() {
        thread {
            queryCustomWorkoutCount()
        }
    }

    private fun queryCustomWorkoutCount() {
        val activity = activity ?: return

        val repository =
            CustomWorkoutRepository.getInstance(activity)

        val count = repository.workoutDao().getLogCount()

        activity.runOnUiThread {
            showCustomWorkoutCount(count)
        }
    }

    private fun showCustomWorkoutCount(count: Int) {
        if (!isAdded) return

        updateCustomWorkoutBadge(count)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            exposureTracker?.reset()
        } else {
            AnalyzeUtils.logDisEvent(requireContext(), StringDecoder.decode("", ""))
            AnalyzeUtils.logDisOldNew(requireContext(), StringDecoder.decode("", ""))
            exposureTracker?.resume()
        }
    }

    fun scrollToTop() {
        if (isRemoving || isStateSaved || activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }
        val y = freeExploreListE!!.top
        scrollView?.scrollTo(0, y)
    }


    override fun onStop() {
        super.onStop()
        exposureTracker?.reset()
    }

    private fun markFirstVisit() {
        AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""))

        AnalyzeUtils.logDisOldNew(context, StringDecoder.decode("", ""))
    }

    override fun onResume() {
        super.onResume()

        val currentCardLayout = if (ProgressUtils.isTagLevelOne(context)) paidCardLayout else freeCardLayout

        currentCardLayout?.findViewById<View>(R.id.wrap)?.visibility = View.GONE

        val ftWord = currentCardLayout?.findViewById<Space>(R.id.sp_des_bottom)

        val bs = ftWord?.layoutParams as ConstraintLayout.LayoutParams

        bs.circleAngle = 28f

        ftWord!!.layoutParams = bs


        loadCustomWorkoutCount()

        if (!this.isHidden) {
            AnalyzeUtils.logDisEvent(requireContext(), StringDecoder.decode("", ""))
            AnalyzeUtils.logDisOldNew(requireContext(), StringDecoder.decode("", ""))
            exposureTracker?.resume()
        }
    }


    private fun updateCustomWorkoutBadge(count: Int) {
        val view: View? = if (ProgressUtils.isTagLevelOne(context)) paidCardLayout else freeCardLayout
        val tvCreateCustom = view?.findViewById<TextView>(R.id.cardTvCalorie)
        val tvCustomHint = view?.findViewById<TextView>(R.id.training_sub_title)
        val customArrow = view?.findViewById<ImageView>(R.id.customArrow)
        val tvCustomCount = view?.findViewById<TextView>(R.id.tvCustomCount)
        val customContainer = view?.findViewById<View>(R.id.customContainer)
        val context = requireContext()
        if (MultiLanguageUtil.isRightToLeft(context) && tvCreateCustom != null

            && tvCustomCount != null && customArrow != null) {
            val countParams = tvCustomCount.layoutParams as ConstraintLayout.LayoutParams
            countParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            countParams.endToEnd = tvCreateCustom.id
            tvCustomCount.layoutParams = countParams

            val arrowParams = customArrow.layoutParams as ConstraintLayout.LayoutParams
            arrowParams.endToStart = tvCustomCount.id
            arrowParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            arrowParams.setMarginStart(0)
            arrowParams.setMarginEnd(context.resources.getDimensionPixelSize(R.dimen.dp_8))
            customArrow.layoutParams = arrowParams
            customArrow.rotationY = 180f
        }
        if (count <= 0) {
            tvCustomHint?.visibility = View.VISIBLE
            tvCustomCount?.visibility = View.GONE
            customArrow?.visibility = View.GONE
            customContainer?.visibility = View.GONE
            customContainer?.setOnClickListener(null)
        } else {
            tvCustomHint?.visibility = View.INVISIBLE
            tvCustomCount?.visibility = View.VISIBLE
            customArrow?.visibility = View.VISIBLE
            customContainer?.visibility = View.VISIBLE
            if (count > 1) {
                tvCustomCount?.text = getString(R.string.custom_workouts_count, count.toString())
            } else {
                tvCustomCount?.text = getString(R.string.custom_workout, count.toString())
            }
            customContainer?.setOnClickListener { openCustomWorkouts(it) }
        }
    }

    private fun openCustomWorkouts(view: View?) {
        AnalyzeUtils.logDisOldNew(
            context,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logDisEvent(context, StringDecoder.decode("", ""))
        markFirstVisit()
        CustomWorkoutsActivity.start(requireActivity())
    }


}
