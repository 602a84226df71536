package pribemex.dailyyoga.go.weightloss.loseweight.iap

import billing.BillingQueryCallback
import catalog.ProductCatalog
import locale.LocaleUtils
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import app.ads.AdHelper
import app.analytics.AnalyticsHelper
import app.cards.LayoutHelper
import base2.BaseActivity
import billing.BillingManager
import app.error.PurchaseError
import app.billing.listener.PurchaseListener
import click.BaseClickListener
import core.AppContext
import billing.ConversionRate
import app.exercise.ui.SoundDialogBuilder
import app.eventbus.EventBusHelper
import app.language.MultiLanguageUtil
import listener.ItemClickListener
import app.log.LogWriter2
import app.paymonth.BillingHelper
import app.paymonth.PayMonthAdapter2
import app.calendar.PayMonthItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.prefs.SettingAbWriter
import app.reminder.NotificationStats
import app.startup.StartupHelper
import app.strings.StringDecoder
import app.viewevents.ViewEventHelper
import app.viewsetup.ViewSetupHelper
import com.android.billingclient.api.Purchase
import kotlin.concurrent.thread
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LotteryActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyticsEvents
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeoutConfig
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker

class NewPayActivity2 : BaseActivity() {
    private lateinit var closeView: ImageView
    private lateinit var purchaseCard: CardView
    private lateinit var titleView: TextView
    
    private var priceLayout: LinearLayout? = null
    private lateinit var priceView: TextView
    private lateinit var originalPriceView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var shineView: ImageView
    private lateinit var spacer: Space
    private lateinit var planList: RecyclerView

    private lateinit var scrollView: NestedScrollView
    private lateinit var contentLayout: ConstraintLayout
    private var bannerContainer: FrameLayout? = null

    private var couponView: IapCouponView? = null
    private lateinit var couponText: TextView

    private var shineAnimator: ValueAnimator? = null

    private var bottomBar: ConstraintLayout? = null
    private lateinit var divider: View
    private var arrowView: ImageView? = null
    
    private var planAdapter: MultiTypeAdapter? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pauseHandler = Handler(Looper.getMainLooper())
    private var delayedTask = DelayedTask()

    private var bannerController: LayoutHelper? = null

    private var selectedPlan: Int = 2
    private var entryType: Int = 1
    private var planVariant: Int = 1
    private var entryPosition: Int = -1
    private var pageTag: String = ""
    private var productId: Long = -1L

    private var showDiscount = true
    private var delayedShowDone = false
    private var paymentInProgress = false
    private var purchasing = false
    private var couponVisible = false
    private var lotteryLaunched = false
    private var launchedFromPush = false
    private var dayNumber = 0

    private val planItems = mutableListOf<PayMonthItem>()

    override fun getLayoutId(): Int {
        entryType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        planVariant = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        showDiscount = AppPrefs.hasShowHolidayDialog(this)
        return if (MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "")
            && MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "")
        ) {
            2131558472
        } else {
            2131558476
        }
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {}

    // 初始化视图
    override fun initViews() {
        ViewSetupHelper.register(this)
        ViewEventHelper.register(this)
        closeView = findViewById(2131363292)
        purchaseCard = findViewById(2131362289)
        titleView = findViewById(2131364889)
        priceLayout = findViewById(2131363539)
        priceView = findViewById(2131364886)
        originalPriceView = findViewById(2131364887)
        subtitleView = findViewById(2131364885)
        shineView = findViewById(2131364947)
        spacer = findViewById(2131364268)
        planList = findViewById(2131364111)
        scrollView = findViewById(2131363685)
        contentLayout = findViewById(2131362268)
        bottomBar = findViewById(2131363400)
        couponText = findViewById(2131362926)
        couponView = findViewById(2131365140)
        bannerContainer = findViewById(2131362362)
        divider = findViewById(2131362871)
        arrowView = findViewById(2131363233)
        if (isSaleMode()) {
            trackEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            trackEvent(StringDecoder.decode("", ""), "iap1_show_" + getPlanSuffix())
        } else if (isSpecialMode()) {
            trackEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            trackEvent(StringDecoder.decode("", ""), "iap1_show_" + getPlanSuffix())
        } else {
            trackEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logNewPlan2(this, "show_" + getEntryName())
        if (AppPrefs.isRecentHomeClick(this)) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        if (StringDecoder.decode("", "") == MultiLanguageUtil.getCurrentLocale().language) {
            subtitleView.maxLines = 1
        }
        val closeParams = closeView.layoutParams as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.doOnApplyInsets(closeView, EdgeToEdgeUtils.STATUS_BARS_TYPE) { view, insets ->
            closeParams.topMargin = insets.top + ScreenUtils.dpToPx(this, 8f)
            view.layoutParams = closeParams
        }
        bannerContainer?.let {
            bannerController = LayoutHelper(it)
        }
        bannerController?.start()
        titleView.text = getString(2131951872)
        init()
        purchaseCard.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                if (purchasing) return
                val productId: String
                val logPlanName: String
                val sceneTag: String

                when (selectedPlan) {
                    1 -> {
                        logPlanName = StringDecoder.decode("", "")
                        sceneTag = StringDecoder.decode("", "")
                        productId = StringDecoder.decode("", "")
                        launchPurchase(productId)
                    }

                    2 -> {
                        logPlanName = StringDecoder.decode("", "")
                        sceneTag = StringDecoder.decode("", "")
                        productId = StringDecoder.decode("", "")
                        launchPurchase(productId)
                    }

                    3 -> {
                        logPlanName = StringDecoder.decode("", "")
                        sceneTag = StringDecoder.decode("", "")
                        productId = StringDecoder.decode("", "")
                        launchPurchase(productId)
                    }

                    else -> {
                        productId = ""; sceneTag = ""; logPlanName = ""
                    }
                }

                AnalyzeUtils.logNewPlan2(
                    this@NewPayActivity2,
                    "click_" + AnalyzeUtils.getSubPriceName(productId) + "_" + getEntryName()
                )
                val convName = AnalyzeUtils.getPlanDayMode2(
                    this@NewPayActivity2,
                    this@NewPayActivity2.productId
                )
                if (convName.isNotEmpty()) {
                    AnalyzeUtils.logEventWithValue(
                        this@NewPayActivity2,
                        StringDecoder.decode("", ""),
                        convName + "_day" + dayNumber + "_" + sceneTag
                    )
                    AnalyzeUtils.logEventWithValue(
                        this@NewPayActivity2,
                        StringDecoder.decode("", ""),
                        convName + "_all_" + sceneTag
                    )
                }
                if (isSaleMode()) {
                    trackEvent(
                        StringDecoder.decode("", ""),
                        "iap1_" + logPlanName + "_" + getPlanSuffix()
                    )
                    trackEvent(
                        StringDecoder.decode("", ""),
                        "iap_" + getClickPlanTag(productId)
                    )
                } else if (isSpecialMode()) {
                    trackEvent(
                        StringDecoder.decode("", ""),
                        "iap1_" + logPlanName + "_" + getPlanSuffix()
                    )
                    trackEvent(
                        StringDecoder.decode("", ""),
                        "iap_" + getClickPlanTag(productId)
                    )
                } else {
                    trackEvent(StringDecoder.decode("", ""), "iap2_" + logPlanName)
                }
                if (entryType == 1) {
                    SettingAbWriter.saveSettingA("click_" + mapPlanTag(productId))
                    SettingAbWriter.saveSettingB("click_" + mapPlanTag(productId))
                }
                if (entryType == 5 || entryType == 8 || entryType == 99) {
                    AnalyticsEvents.logClickSku(
                        this@NewPayActivity2,
                        mapPlanTag(productId)
                    )
                }
            }
        })
        closeView.setOnClickListener {
            when {
                isSaleMode() -> trackEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                isSpecialMode() -> trackEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                else -> trackEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
            AnalyzeUtils.logEventWithValue(
                this@NewPayActivity2,
                StringDecoder.decode("", ""),
                getEntryKey()
            )
            handleBackAction()
        }
        if (isSaleMode() || isSpecialMode()) {
            setupCoupon()
            arrowView?.visibility = View.GONE
        }
        val timeoutDuration = TimeoutConfig.getShortTimeout(this)
        if (timeoutDuration > 0L && (isSaleMode() || isSpecialMode())) {
            if (!delayedShowDone) {
                closeView.visibility = View.GONE
                mainHandler.postDelayed({
                    delayedShowDone = true
                    closeView.visibility = View.VISIBLE
                }, timeoutDuration)
            } else {
                closeView.visibility = View.VISIBLE
            }
        } else {
            closeView.visibility = View.VISIBLE
        }
    }
    //加载默认的价格
    private fun loadDefaultPlans() {
        planItems.add(
            PayMonthItem(
                1,
                1,
                BillingHelper.getMonthOriginWeekPrice(),
                getString(2131952633, ""),
                false,
                false,
                selectedPlan == 1,
                getString(2131952650, BillingHelper.getMonthOrigin())
            )
        )

        planItems.add(
            PayMonthItem(
                2,
                12,
                BillingHelper.getYearOriginWeekPrice(),
                getString(2131952633, ""),
                true,
                true,
                selectedPlan == 2,
                getString(2131952634, BillingHelper.getYearlyHasFree())
            )
        )

        planItems.add(
            PayMonthItem(
                3,
                3,
                BillingHelper.getThreeMonthOriginWeekPrice(),
                getString(2131952633, ""),
                false,
                false,
                selectedPlan == 3,
                getString(2131953715, BillingHelper.getThreeMonthOrigin())
            )
        )
    }
    //加载当地的价格
    private fun loadLocalizedPlans() {
        planItems.add(
            PayMonthItem(
                1,
                1,
                BillingHelper.getMonthOriginWeekPrice(),
                getString(2131952633, ""),
                false,
                false,
                selectedPlan == 1,
                getString(2131953163, BillingHelper.getMonthOrigin())
            )
        )

        planItems.add(
            PayMonthItem(
                2,
                12,
                BillingHelper.getYearOriginWeekPrice(),
                getString(2131952633, ""),
                true,
                true,
                selectedPlan == 2,
                getString(2131953166, BillingHelper.getYearlyHasFree())
            )
        )

        planItems.add(
            PayMonthItem(
                3,
                3,
                BillingHelper.getThreeMonthOriginWeekPrice(),
                getString(2131952633, ""),
                false,
                false,
                selectedPlan == 3,
                getString(2131953162, BillingHelper.getThreeMonthOrigin())
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            Log.e(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            delayedShowDone = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false)
            BillingManager.getInstance().observePurchases(this, object : PurchaseListener {
                override fun onSetupFailed(message: String) {}

                override fun onPurchasesUpdated(purchases: List<Purchase>) {
                    Log.e(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    queryPurchases()
                }

                override fun onError(message: String) {}
            })
        }
        entryType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        planVariant = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        pageTag = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        entryPosition = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        productId = intent.getLongExtra(StringDecoder.decode("", ""), -1L)
        dayNumber = intent.getIntExtra(StringDecoder.decode("", ""), 0) + 1
        launchedFromPush = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (savedInstanceState != null) {
            selectedPlan = savedInstanceState.getInt(StringDecoder.decode("", ""), 2)
        }
        super.onCreate(savedInstanceState)
        StartupHelper.register(this)
        EventBusHelper.register(this)
        if (savedInstanceState == null) showPageTrack()
        val planModeLabel = AnalyzeUtils.getPlanDayMode2(this, productId)
        if (planModeLabel.isNotEmpty()) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                planModeLabel + "_day" + dayNumber
            )
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                planModeLabel + "_all"
            )
        }
    }
    //初始化
    private fun init() {
        val closeParams = closeView.layoutParams as ConstraintLayout.LayoutParams
        if (LocaleUtils.isRtl(this)) {
            closeParams.startToStart = -1
            closeParams.endToEnd = 0
        } else {
            closeParams.startToStart = 0
            closeParams.endToEnd = -1
        }
        closeView.layoutParams = closeParams

        val spacerParams = spacer.layoutParams as ConstraintLayout.LayoutParams
        planAdapter = MultiTypeAdapter()
        spacerParams.verticalBias = 0.48f
        if (MultiLanguageUtil.getCurrentLocale().language == StringDecoder.decode("", "")) {
            loadLocalizedPlans()
        } else {
            loadDefaultPlans()
        }
        val itemClickListener = object : ItemClickListener<PayMonthItem> {
            override fun onItemClick(item: PayMonthItem, position: Int) {
                selectPlanItem(item)
            }

            override fun onItemViewClick(item: PayMonthItem, position: Int, view: View) {}
        }
        val userCardIapAdapter = PayMonthAdapter2(itemClickListener)
        planAdapter?.register(
            PayMonthItem::class.java, userCardIapAdapter
        )
        planAdapter?.items = planItems
        planList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildAdapterPosition(view)
                if (pos == 0) {
                    outRect.left = ScreenUtils.getScreenWidth(this@NewPayActivity2) * 16 / 375
                } else if (pos == planItems.size - 1) {
                    outRect.right = ScreenUtils.getScreenWidth(this@NewPayActivity2) * 16 / 375
                    outRect.left = ScreenUtils.getScreenWidth(this@NewPayActivity2) * 4 / 375
                } else {
                    outRect.left = ScreenUtils.getScreenWidth(this@NewPayActivity2) * 4 / 375
                }
            }
        })
        selectPlan(selectedPlan)
        spacer.layoutParams = spacerParams
        planList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        planList.adapter = planAdapter
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollableHeight = scrollView.getChildAt(0).height - scrollView.height
                val animator = ObjectAnimator.ofInt(
                    scrollView,
                    StringDecoder.decode("", ""),
                    scrollableHeight
                )
                animator.duration = 1000L
                animator.start()
                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        showDiscount = AppPrefs.hasShowHolidayDialog(this)
    }
    //修改选择按钮
    private fun selectPlan(planId: Int) {
        updatePriceLabels(planId)
        selectedPlan = planId
    }

    private fun selectPlanItem(item: PayMonthItem) {
        if (item.isSelected) return
        selectPlan(item.id)
        planItems.forEach {
            if (it.id == item.id) {
                it.isSelected = !item.isSelected
            } else {
                it.isSelected = false
            }
        }
        planAdapter?.notifyDataSetChanged()
    }

    private fun planToCode(plan: Int): Int {
        return when (plan) {
            1 -> 7
            5 -> 4
            99 -> 5
            8 -> 6
            else -> 2
        }
    }

    fun getPlanSuffix(): String {
        return when (planVariant) {
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    fun getEntryKey(): String {
        return when (entryType) {
            1 -> StringDecoder.decode("", "")
            5 -> "b_" + intent.getLongExtra(StringDecoder.decode("", ""), -1L)
            8 -> StringDecoder.decode("", "")
            99 -> "e_" + intent.getLongExtra(StringDecoder.decode("", ""), -1L)
            else -> ""
        }
    }

    fun getEntryName(): String {
        return when (entryType) {
            1 -> StringDecoder.decode("", "")
            5, 99 -> StringDecoder.decode("", "")
            8 -> StringDecoder.decode("", "")
            else -> entryType.toString()
        }
    }

    // Product id to the tag used in error logs
    private fun getErrorPlanTag(productId: String): String {
        return when (productId) {
            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            else -> ""
        }
    }

    // Product id to the tag used in click events
    private fun getClickPlanTag(productId: String): String {
        return when (productId) {
            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            else -> ""
        }
    }

    // Product id to the plan tag used in analytics
    private fun mapPlanTag(productId: String): String {
        return when (productId) {
            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            else -> ""
        }
    }

    // Product id to the tag used in success events
    private fun getSuccessPlanTag(productId: String): String {
        return when (productId) {
            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            StringDecoder.decode("", "") ->
                StringDecoder.decode("", "")

            else -> ""
        }
    }

    private fun isSaleMode(): Boolean = entryType == 9

    private fun isSpecialMode(): Boolean = entryType == 2

    fun isPaymentInProgress(): Boolean = paymentInProgress

    fun isCouponVisible(): Boolean = couponVisible

    fun setPaymentInProgress(value: Boolean) {
        paymentInProgress = value
    }

    fun setCouponShown(value: Boolean) {
        couponVisible = value
    }

    fun trackEvent(eventName: String, value: String) {
        AnalyzeUtils.logEventWithValue(this, eventName, value)
    }

    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }

    /**
     * 界面消失
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        pauseHandler.removeCallbacksAndMessages(null)
        bannerController?.release()
        CouponCountdownManager.obtain(this).release()
    }

    /**
     * 焦点切换
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) startShineAnimation()
    }

    /**
     * 移除
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainHandler.removeCallbacks(delayedTask)
        mainHandler.removeCallbacksAndMessages(null)
        bannerController?.release()
        shineAnimator?.cancel()
    }

    /**
     * 暂停
     */
    override fun onPause() {
        super.onPause()
        pauseHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 打开
     */
    override fun onResume() {
        super.onResume()
        if (isSaleMode() || isSpecialMode()) CouponCountdownManager.obtain(this).resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), selectedPlan)
        outState.putBoolean(StringDecoder.decode("", ""), delayedShowDone)
    }

    /**
     * 绑定窗口
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mainHandler.postDelayed(delayedTask, 2000L)
    }

    /**
     * 查询支付回复
     */
    private fun queryPurchases() {
        LogWriter2.logIap(StringDecoder.decode("", ""))
        thread(name = StringDecoder.decode("", "")) {
            BillingManager.getInstance().queryPurchases(
                AppContext.get(),
                pribemex.dailyyoga.go.weightloss.loseweight.iap.RestoreCallback(this)
            )
        }
    }

    class RestoreCallback(private val activity: NewPayActivity2) : PurchaseListener {
        override fun onSetupFailed(message: String) {}

        override fun onPurchasesUpdated(purchases: List<Purchase>) {
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.onPaySuccess()
                }
            }
        }

        override fun onError(message: String) {}
    }

    private fun showErrorDialog() {
        try {
            val builder = SoundDialogBuilder(this)
            builder.setMessage(2131952339)
            builder.setPositiveButton(2131953254, null)
            val dialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPayError(error: PurchaseError) {
        showErrorDialog()
    }

    private fun launchPurchase(productId: String) {
        AdHelper.register(this)
        AnalyticsHelper.register(this)
        trackClick(productId)
        PurchaseHelper.purchase(
            this,
            productId,
            planToCode(entryType),
            object : PurchaseHelper.PurchaseListener {
                override fun onCancel() {
                    if (isFinishing || isDestroyed) return
                    if (AppSettings.isUpdated) {
                        AppSettings.isReady = true
                        trackPurchaseSuccess(productId)
                        onPaySuccess()
                    }
                    if (isCouponVisible() && isPaymentInProgress()) openNextPage()
                    purchasing = false
                    setPaymentInProgress(false)
                }

                override fun onBeforePurchase() {
                    purchasing = true
                    setPaymentInProgress(true)
                }

                override fun onPurchased(purchases: List<Purchase>?) {
                    if (isFinishing || isDestroyed) return
                    purchasing = false
                    val source: String
                    val logPlanName: String
                    when (selectedPlan) {
                        1 -> {
                            source = StringDecoder.decode("", "")
                            logPlanName = StringDecoder.decode("", "")
                        }

                        2 -> {
                            source = StringDecoder.decode("", "")
                            logPlanName = StringDecoder.decode("", "")
                        }

                        3 -> {
                            source = StringDecoder.decode("", "")
                            logPlanName = StringDecoder.decode("", "")
                        }

                        else -> {
                            logPlanName = ""; source = ""
                        }
                    }

                    val convName = AnalyzeUtils.getPlanDayMode2(
                        this@NewPayActivity2,
                        this@NewPayActivity2.productId
                    )
                    if (convName.isNotEmpty()) {
                        AnalyzeUtils.logEventWithValue(
                            this@NewPayActivity2,
                            StringDecoder.decode("", ""),
                            convName + "_day" + dayNumber + "_" + logPlanName
                        )
                        AnalyzeUtils.logEventWithValue(
                            this@NewPayActivity2,
                            StringDecoder.decode("", ""),
                            convName + "_all_" + logPlanName
                        )
                    }
                    if (isSaleMode()) {
                        val iapSource = TimeoutConfig.getSourceTag(this@NewPayActivity2)
                        AnalyzeUtils.logEventWithValue(
                            this@NewPayActivity2,
                            iapSource,
                            "unensuccessiap_" + AnalyzeUtils.getSubName2(productId)
                        )
                        trackEvent(
                            StringDecoder.decode("", ""),
                            "iap1_" + source + "_" + getPlanSuffix()
                        )
                        trackEvent(
                            StringDecoder.decode("", ""),
                            "iap_" + getSuccessPlanTag(productId)
                        )
                    } else if (isSpecialMode()) {
                        val iapSource = TimeoutConfig.getSourceTag(this@NewPayActivity2)
                        AnalyzeUtils.logEventWithValue(
                            this@NewPayActivity2,
                            iapSource,
                            "unensuccessiap_" + AnalyzeUtils.getSubName2(productId)
                        )
                        trackEvent(
                            StringDecoder.decode("", ""),
                            "iap1_" + source + "_" + getPlanSuffix()
                        )
                        trackEvent(
                            StringDecoder.decode("", ""),
                            "iap_" + getSuccessPlanTag(productId)
                        )
                    } else {
                        trackEvent(StringDecoder.decode("", ""), "iap2_" + source)
                        if (entryType == 1) {
                            SettingAbWriter.saveSettingA("success_" + mapPlanTag(productId))
                            SettingAbWriter.saveSettingB("success_" + mapPlanTag(productId))
                        }
                        SettingAbWriter.saveSettingA("iapsuccess_" + mapPlanTag(productId))
                        SettingAbWriter.saveSettingB("iapsuccess_" + mapPlanTag(productId))
                    }
                    AnalyzeUtils.logClickEvent(
                        this@NewPayActivity2,
                        "success_" + AnalyzeUtils.getSubName2(productId)
                    )
                    AnalyzeUtils.logIapNewUser(
                        this@NewPayActivity2,
                        "success_" + AnalyzeUtils.getSubName2(productId)
                    )
                    AnalyzeUtils.logNewPlan2(
                        this@NewPayActivity2,
                        "success_" + AnalyzeUtils.getSubPriceName(productId) + "_" + getEntryName()
                    )
                    AnalyzeUtils.logNewPlan2(
                        this@NewPayActivity2,
                        "success_all_" + AnalyzeUtils.getSubPriceName(productId)
                    )
                    if (AppPrefs.isRecentHomeClick(this@NewPayActivity2)) {
                        AnalyzeUtils.logEventWithValue(
                            this@NewPayActivity2,
                            StringDecoder.decode("", ""),
                            "clickto_success_" + AnalyzeUtils.getSubPriceName(productId)
                        )
                    }
                    if (entryType == 5 || entryType == 8 || entryType == 99) {
                        AnalyticsEvents.logPaySku(
                            this@NewPayActivity2,
                            mapPlanTag(productId)
                        )
                    }
                    trackPurchaseSuccess(productId)
                    onPaySuccess()
                }

                override fun onError(error: PurchaseError) {
                    if (isFinishing || isDestroyed) return
                    purchasing = false
                    AnalyzeUtils.logEventWithValue(
                        this@NewPayActivity2,
                        StringDecoder.decode("", ""),
                        getErrorPlanTag(productId) + " Pay onError " + error
                    )
                    onPayError(error)
                }

                override fun onAlreadyOwned() {
                    if (isFinishing || isDestroyed) return
                    purchasing = false
                    onPaySuccess()
                }

                override fun onFailed(message: String?) {
                    if (isFinishing || isDestroyed) return
                    if (AppSettings.isUpdated) {
                        AppSettings.isReady = true
                        trackPurchaseSuccess(productId)
                        onPaySuccess()
                    }
                    if (isCouponVisible() && isPaymentInProgress()) openNextPage()
                    purchasing = false
                    setPaymentInProgress(false)
                }
            }
        )
    }

    private fun setupCoupon() {
        couponView?.visibility = View.VISIBLE
        couponView?.setObserver(object : IapCouponView.IapCouponObserver {
            override fun onAction() {
                setCouponShown(true)
                if (!isDestroyed && !isFinishing && !isPaymentInProgress() && !lotteryLaunched) {
                    openNextPage()
                }
            }
        })
    }

    private fun trackClick(productId: String) {
        if (this.productId != -1L) {
            val planMode = AnalyzeUtils.getPlanDayMode(this, this.productId)
            if (AnalyzeUtils.isPayCourse(this.productId)) {
                if (WorkoutCatalog.isFreeCourse(this.productId)) {
                    AnalyzeUtils.logCourseAll(
                        this,
                        this.productId.toString() + "_click_" + AnalyzeUtils.getSubOrgName(productId)
                    )
                } else {
                    AnalyzeUtils.logCourseAll(
                        this,
                        this.productId.toString() + "_click_" + AnalyzeUtils.getSubOrgName(productId) + "_" + planMode
                    )
                    AnalyzeUtils.logCourseAll(
                        this,
                        this.productId.toString() + "_click_" + AnalyzeUtils.getSubOrgName(productId) + "_alld"
                    )
                }
                AnalyzeUtils.logCourseDetail(
                    this,
                    pageTag + "_" + this.productId + "_click_" + AnalyzeUtils.getSubOrgName(productId)
                )
            }
            if (AnalyzeUtils.isMedType(entryPosition)) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    AnalyzeUtils.mapDayCode(this.productId.toString()) + "_iapclick_" + AnalyzeUtils.getSubOrgName(
                        productId
                    )
                )
            }
        }
        AnalyzeUtils.logDisSourceEvent(
            this,
            pageTag,
            "iapclick_" + AnalyzeUtils.getSubOrgName(productId)
        )
        if (AnalyzeUtils.isDisSource(pageTag)) {
            if (entryPosition == AnalyzeUtils.getTypeCourse()) {
                AnalyzeUtils.logDisOldNew(
                    this,
                    "course_iapclick_" + AnalyzeUtils.getSubOrgName(productId)
                ); AnalyzeUtils.logDisOldNew(
                this,
                "iapclick_" + AnalyzeUtils.getSubOrgName(productId)
            )
            } else if (entryPosition == AnalyzeUtils.getTypeCustom() || entryPosition == AnalyzeUtils.getTypeMedA() || entryPosition == AnalyzeUtils.getTypeMedB()) {
                AnalyzeUtils.logDisOldNew(this, "iapclick_" + AnalyzeUtils.getSubOrgName(productId))
            }
        }
        if (entryType == 9 || entryType == 2) {
            val iapSource = TimeoutConfig.getSourceTag(this)
            if (LocaleUtils.isLocalized(this)) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    iapSource,
                    "clickiap_" + AnalyzeUtils.getSubName2(productId)
                )
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "clickdiscount_" + AnalyzeUtils.getSubOrgName(productId)
                )
            } else {
                AnalyzeUtils.logEventWithValue(
                    this,
                    iapSource,
                    "unenclickiap_" + AnalyzeUtils.getSubName2(productId)
                )
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "clickdiscount_" + AnalyzeUtils.getSubOrgName(productId)
                )
            }
            AnalyzeUtils.logClickEvent(this, "click_" + AnalyzeUtils.getSubName2(productId))
            AnalyzeUtils.logIapNewUser(this, "click_" + AnalyzeUtils.getSubName2(productId))
            AnalyzeUtils.logNewUserEvent(
                this,
                "iapclick_" + AnalyzeUtils.getSubNameOrigin(productId),
                false
            )
        } else if (entryPosition != -1) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                AnalyzeUtils.getTypeName(entryPosition) + "_click_" + AnalyzeUtils.getSubOrgName(
                    productId
                )
            )
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                "all_click_" + AnalyzeUtils.getSubOrgName(productId)
            )
        }
        AnalyzeUtils.logPayEvent(
            this,
            this.productId,
            "iapclick_" + AnalyzeUtils.getSubOrgName(productId),
            entryPosition
        )
        AnalyzeUtils.logPayEvent(
            this,
            this.productId,
            StringDecoder.decode("", ""),
            entryPosition
        )
    }

    private fun trackPurchaseSuccess(productId: String) {
        NotificationStats.reportEvent(StringDecoder.decode("", ""))
        AnalyzeUtils.setPayedInDis(
            this,
            this.productId,
            entryPosition == AnalyzeUtils.getTypeCourse()
        )
        AnalyzeUtils.logPayEvent2(
            this,
            "success_" + ConversionRate.getContentId(this, productId)
        )
        AnalyzeUtils.logCourseEvent(this, this.productId, StringDecoder.decode("", ""))
        AnalyzeUtils.logPayEvent(
            this,
            this.productId,
            "iapsuccess_" + AnalyzeUtils.getSubOrgName(productId),
            entryPosition,
            true
        )
        AnalyzeUtils.logPayEvent(
            this,
            this.productId,
            StringDecoder.decode("", ""),
            entryPosition,
            true
        )
        AnalyzeUtils.logPurchaseByType(this, entryType)
        if (this.productId != -1L) {
            val planMode = AnalyzeUtils.getPlanDayMode(this, this.productId)
            if (AnalyzeUtils.isPayCourse(this.productId)) {
                if (WorkoutCatalog.isFreeCourse(this.productId)) {
                    AnalyzeUtils.logCourseAll(
                        this,
                        this.productId.toString() + "_success_" + AnalyzeUtils.getSubOrgName(
                            productId
                        )
                    )
                } else {
                    AnalyzeUtils.logCourseAll(
                        this,
                        this.productId.toString() + "_success_" + AnalyzeUtils.getSubOrgName(
                            productId
                        ) + "_" + planMode
                    )
                    AnalyzeUtils.logCourseAll(
                        this,
                        this.productId.toString() + "_success_" + AnalyzeUtils.getSubOrgName(
                            productId
                        ) + "_alld"
                    )
                }
                AnalyzeUtils.logCourseDetail(
                    this,
                    pageTag + "_" + this.productId + "_success_" + AnalyzeUtils.getSubOrgName(
                        productId
                    )
                )
            }
            WorkoutTracker.trackSuccess(this, this.productId)
        }
        AnalyzeUtils.logDisSourceEvent(
            this,
            pageTag,
            "iapsuccess_" + AnalyzeUtils.getSubOrgName(productId)
        )
        if (AnalyzeUtils.isDisSource(pageTag)) {
            if (entryPosition == AnalyzeUtils.getTypeCourse()) {
                AnalyzeUtils.logDisOldNew(
                    this,
                    "course_iapsuccess_" + AnalyzeUtils.getSubOrgName(productId)
                ); AnalyzeUtils.logDisOldNew(
                this,
                "iapsuccess_" + AnalyzeUtils.getSubOrgName(productId)
            )
            } else if (entryPosition == AnalyzeUtils.getTypeCustom() || entryPosition == AnalyzeUtils.getTypeMedA() || entryPosition == AnalyzeUtils.getTypeMedB()) {
                AnalyzeUtils.logDisOldNew(this, "iapsuccess_" + AnalyzeUtils.getSubOrgName(productId))
            }
        }
        if (entryType == 9 || entryType == 2) {
            if (LocaleUtils.isLocalized(this)) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "successdiscount_" + AnalyzeUtils.getSubOrgName(productId)
                )
            } else {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "successdiscount_" + AnalyzeUtils.getSubOrgName(productId)
                )
            }
            AnalyzeUtils.logNewUserEvent(
                this,
                "iapsuccess_" + AnalyzeUtils.getSubNameOrigin(productId),
                false
            )
            AnalyzeUtils.logCountEvent(this, StringDecoder.decode("", ""), false)
        } else {
            AnalyzeUtils.logIapFrontEvent(this, "iapsuccess_" + AnalyzeUtils.getSubName2(productId))
            AnalyzeUtils.logNewPlan(this, "iapsuccess_" + AnalyzeUtils.getSubName2(productId))
            AnalyzeUtils.logNewList(this, "iapsuccess_" + AnalyzeUtils.getSubName2(productId))
            if (entryPosition != -1) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    AnalyzeUtils.getTypeName(entryPosition) + "_success_" + AnalyzeUtils.getSubOrgName(
                        productId
                    )
                )
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    "all_success_" + AnalyzeUtils.getSubOrgName(productId)
                )
                AnalyzeUtils.logCountEvent(this, StringDecoder.decode("", ""))
            }
            if (AnalyzeUtils.isMedType(entryPosition)) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    AnalyzeUtils.mapDayCode(this.productId.toString()) + "_iapsuccess_" + AnalyzeUtils.getSubOrgName(
                        productId
                    )
                )
            }
        }
    }

    private fun updatePriceLabels(type: Int) {
        bottomBar?.visibility = View.GONE
        subtitleView.visibility = View.VISIBLE
        val priceLayoutParams = priceLayout?.layoutParams as ConstraintLayout.LayoutParams?
        priceView.visibility = View.VISIBLE
        priceLayoutParams?.height = resources.getDimensionPixelSize(2131165865)
        priceLayoutParams?.bottomMargin = resources.getDimensionPixelSize(2131165757)

        priceLayout?.layoutParams = priceLayoutParams
        if (type == 1 || type == 3) {
            subtitleView.text = getString(2131951935)
            priceView.text = getString(2131951836)
        } else if (type == 2) {
            subtitleView.text = getString(2131951935)

            val spannable = "   " + if (entryType == 9) {
                getString(2131952737)
            } else {
                getString(2131952734)
            }
            // 创建 SpannableString 并应用 DrawableSpan
            val spannableString = SpannableString(spannable)
            val drawableSpan = ImageSpan(this, 2131232836, 1)
            spannableString.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            priceView.text = spannableString
            priceView.visibility = View.VISIBLE
        }
    }

    /**
     * 支付成功
     */
    fun onPaySuccess() {
        LogWriter2.logIap(StringDecoder.decode("", ""))
        try {
            if (BillingHelper.hasRemoveAds(this)) {
                LogWriter2.logIap(
                    StringDecoder.decode("", "")
                )
                BillingHelper.getUnlockAllState().l(true)
                if (hasResultFlag()) {
                    setResult(Activity.RESULT_OK)
                }
                closeAfterPay()
            } else {
                LogWriter2.logIap(
                    StringDecoder.decode("", "")
                )
            }
        } catch (e: Exception) {
            LogWriter2.logIap("onPaySuccess error: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun closeAfterPay() {
        when (entryType) {
            2 -> {
                val iapSource = TimeoutConfig.getSourceTag(this)
                if (LocaleUtils.isLocalized(this)) {
                    AnalyzeUtils.logEventWithValue(this, iapSource, StringDecoder.decode("", ""))
                } else {
                    AnalyzeUtils.logEventWithValue(this, iapSource, StringDecoder.decode("", ""))
                }
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logAction(this, StringDecoder.decode("", ""))
                openHome(true)
            }

            9 -> {
                val iapSource = TimeoutConfig.getSourceTag(this)
                if (LocaleUtils.isLocalized(this)) {
                    AnalyzeUtils.logEventWithValue(this, iapSource, StringDecoder.decode("", ""))
                } else {
                    AnalyzeUtils.logEventWithValue(this, iapSource, StringDecoder.decode("", ""))
                }
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logAction(this, StringDecoder.decode("", ""))
                openHome(true)
            }
        }
        couponView?.release()
        AppPrefs.setHasShowHolidayDialog(this, false)
        finish()
    }

    companion object {
        @JvmField
        val EXTRA_RETURN_RESULT: String = StringDecoder.decode("", "")

        fun getMainHandler(activity: NewPayActivity2): Handler = activity.mainHandler

        /**
         * 打开支付
         */
        fun launch(
            context: Context,
            entryType: Int,
            productId: Long?,
            planVariant: Int?,
            pageTag: String? = null,
            entryPosition: Int? = null,
            launchedFromPush: Boolean = false,
            dayNumber: Int = 0
        ) {
            if (AnalyzeUtils.isAuditMode(context)) {
                NewReviewPayActivity.start(context, entryType, productId)
            } else {
                val intent = Intent(context, NewPayActivity2::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), entryType)
                    putExtra(StringDecoder.decode("", ""), planVariant)
                    if (productId == null) {
                        putExtra(StringDecoder.decode("", ""), -1)
                    } else {
                        putExtra(StringDecoder.decode("", ""), productId.toLong())
                    }
                    putExtra(StringDecoder.decode("", ""), dayNumber)
                    putExtra(StringDecoder.decode("", ""), pageTag)
                    putExtra(StringDecoder.decode("", ""), entryPosition)
                    putExtra(StringDecoder.decode("", ""), launchedFromPush)
                }
                context.startActivity(intent)
            }
        }

        /**
         * 启动支付页并返回结果
         */
        fun launchForResult(
            activity: Activity,
            entryType: Int,
            productId: Long?,
            requestCode: Int,
            pageTag: String?,
            entryPosition: Int?
        ) {
            if (AnalyzeUtils.isAuditMode(activity)) {
                NewReviewPayActivity.start(activity, entryType, productId)
            } else {
                val intent = Intent(activity, NewPayActivity2::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), entryType)
                    if (productId == null) {
                        putExtra(StringDecoder.decode("", ""), -1)
                    } else {
                        putExtra(StringDecoder.decode("", ""), productId.toLong())
                    }
                    putExtra(StringDecoder.decode("", ""), entryPosition)
                    putExtra(StringDecoder.decode("", ""), pageTag)
                    putExtra(StringDecoder.decode("", ""), true)
                }
                activity.startActivityForResult(intent, requestCode)
                activity.overridePendingTransition(pribemex.dailyyoga.go.weightloss.loseweight.R.anim.fade_in, pribemex.dailyyoga.go.weightloss.loseweight.R.anim.fade_out)
            }
        }
    }

    // Re-posts itself every two seconds while the window is attached
    inner class DelayedTask : Runnable {
        override fun run() {
            mainHandler.postDelayed(delayedTask, 2000L)
        }
    }

    private fun openHome(fromPayClose: Boolean) {
        AnalyzeUtils.logAction(this, StringDecoder.decode("", ""))
        LWIndexActivity.launch(this, fromPayClose)
    }

    fun openNextPage() {
        val productId = intent.getLongExtra(StringDecoder.decode("", ""), -1L)
        NewPayActivity.start(this, entryType, productId)
        AppPrefs.setHasShowHolidayDialog(this, false)
        finish()
        overridePendingTransition(0, 0)
    }

    private fun showPageTrack() {
        if (entryType != 9 && entryType != 2) {
            if (entryPosition != -1) {
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    AnalyzeUtils.getTypeName(entryPosition) + "_show"
                )
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logCountEvent(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logPayEvent2(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logIapFrontEvent(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logNewPlan(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logNewList(this, StringDecoder.decode("", ""))
            }
            if (entryType == 1) {
                SettingAbWriter.saveSettingA(StringDecoder.decode("", ""))
                SettingAbWriter.saveSettingB(StringDecoder.decode("", ""))
                SettingAbWriter.saveSettingB(StringDecoder.decode("", ""))
            }
            SettingAbWriter.saveSettingA(StringDecoder.decode("", ""))
            SettingAbWriter.saveSettingB(StringDecoder.decode("", ""))
        } else {
            AnalyzeUtils.logTrackEvent(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        if (productId != -1L) {
            if (AnalyzeUtils.isPayCourse(productId)) {
                if (WorkoutCatalog.isFreeCourse(productId)) {
                    AnalyzeUtils.logCourseAll(this, productId.toString() + "_showiap")
                } else {
                    val planMode = AnalyzeUtils.getPlanDayMode(this, productId)
                    AnalyzeUtils.logCourseAll(this, productId.toString() + "_showiap_" + planMode)
                    AnalyzeUtils.logCourseAll(this, productId.toString() + "_showiap_alld")
                }
                AnalyzeUtils.logCourseDetail(this, pageTag + "_" + productId + "_showiap")
            }
            WorkoutTracker.trackShow(this, productId)
        }
        AnalyzeUtils.logDisSourceEvent(this, pageTag, StringDecoder.decode("", ""))
        AnalyzeUtils.logDisSourceEvent(this, pageTag, StringDecoder.decode("", ""))
        if (AnalyzeUtils.isDisSource(pageTag)) {
            if (entryPosition == AnalyzeUtils.getTypeCourse()) {
                AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""))
            } else if (entryPosition == AnalyzeUtils.getTypeCustom() || entryPosition == AnalyzeUtils.getTypeMedA() || entryPosition == AnalyzeUtils.getTypeMedB()) {
                AnalyzeUtils.logDisOldNew(this, StringDecoder.decode("", ""))
            }
        }
        if (AnalyzeUtils.isMedType(entryPosition)) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                AnalyzeUtils.mapDayCode(productId.toString()) + "_iapshow"
            )
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logPayEvent(
            this,
            productId,
            StringDecoder.decode("", ""),
            entryPosition
        )
    }

    private fun updateShine(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue as Float
        shineView.translationX = animatedValue
    }

    private fun startShineAnimation() {
        shineAnimator?.cancel()
        shineAnimator = ValueAnimator.ofFloat(
            0f,
            purchaseCard.width.toFloat() + shineView.width
        )
        shineAnimator?.addUpdateListener { updateShine(it) }
        shineAnimator?.duration = 2000L
        shineAnimator?.repeatCount = ValueAnimator.INFINITE
        shineAnimator?.repeatMode = ValueAnimator.RESTART
        shineAnimator?.start()
    }

    private fun hasResultFlag(): Boolean {
        return intent.getBooleanExtra(EXTRA_RETURN_RESULT, false)
    }

    override fun onBackPressed() {
        handleBackAction()
    }
    //点击后退按钮
    private fun handleBackAction() {
        when {
            isSaleMode() || isSpecialMode() -> {
                if (!PaywallGuard.shouldShowCoupon(this, StringDecoder.decode("", ""))) {
                    if (lotteryLaunched) return
                    lotteryLaunched = true
                    bannerController?.pause()
                    val productId = intent.getLongExtra(StringDecoder.decode("", ""), -1L)
                    LotteryActivity.launch(this, entryType, productId)
                }
            }

            else -> finish()
        }
    }
}

/**
 * Restore-purchase result handler for NewPayActivity2. Only onSuccess does any work.
 */
class RestoreCallback(private val activity: NewPayActivity2) : BillingQueryCallback {
    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        if (purchaseList != null) {
            // The try around the logging loop means an exception from a purchase getter skips the
            // remaining log lines but still lets the list comparison and the success check below
            // run.
            try {
                for (purchase in purchaseList) {
                    val ids: List<String> = purchase.d()
                    val state = purchase.e()
                    val token = purchase.a()
                    val time = purchase.f()
                    val orderId = purchase.g()
                    LogWriter2.logIap("restorePurchase onQueryResult:$ids,$state,$token,$time,$orderId")
                }
            } catch (e: Exception) {
            }
        }
        if (purchaseList != null) {
            val currentPurchaseDataList = ProductCatalog.getPurchaseDataList()
            LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：${currentPurchaseDataList}")
            val newPurchaseDataList = ArrayList<String>()
            for (purchase in purchaseList) {
                // The product ids of all purchases are flattened in query order. For example,
                // purchases [a] and [b, c] give [a, b, c].
                newPurchaseDataList.addAll(purchase.d())
            }
            LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：${newPurchaseDataList.toString()}")
            // Store the queried products when they differ from the saved list
            if (currentPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                LogWriter2.logIap(StringDecoder.decode("ImUfdCtyKFATcgZoB3MyIANuN3Vdcg9SA3MEbDkgP3A0YRhlDWE9UBNyBmgHczJMBXN0", "NmPlDMF7"))
                ProductCatalog.setPurchaseDataList(newPurchaseDataList)
            }
        }
        // Posted to the main handler because onPaySuccess touches UI. The check runs even when
        // purchaseList is null.
        NewPayActivity2.getMainHandler(activity).post {
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("BWU-dFZyUFA0cidoA3M0IFluC3UhcjVSNHM3bDYgA24nYTRTTGNWZTJz", "4UNiQBBl"))
                activity.onPaySuccess()
            }
        }
    }

    override fun onFailure(message: String?) {}

    override fun onQueryFailure(error: String?) {}
}
