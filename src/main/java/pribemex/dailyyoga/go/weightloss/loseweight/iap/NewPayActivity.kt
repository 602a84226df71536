package pribemex.dailyyoga.go.weightloss.loseweight.iap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.ItemClickListener

import statusbar.StatusBarHelper
import helper.ActivityHelper
import lifecycle.LifecycleHelper
import screen.ScreenInitializer
import theme.ThemeInitializer
import display.WindowHelper

import core.AppContext

import app.language.MultiLanguageUtil

import app.log.LogWriter2

import app.error.PurchaseError

import base2.BaseActivity

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils

import app.paymonth.PayMonthAdapter
import app.paymonth.PromoFragment
import app.paymonth.BillingHelper

import app.exercise.ui.SoundDialogBuilder

import click.BaseClickListener

import app.strings.StringDecoder

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.Purchase

import com.drakeet.multitype.MultiTypeAdapter

import locale.LocaleUtils

import app.cards.LayoutHelper

import app.calendar.PayMonthItem

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LotteryActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DEFAULT_INSETS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NAVIGATION_BARS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeoutConfig
import pribemex.dailyyoga.go.weightloss.loseweight.utils.animateFloat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyInsetsWithBlock
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyPaddingToContent
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setAppearanceLightNavigationBars

class NewPayActivity : BaseActivity() {

    private var isDismissed = false
    private var canFinishOnBack : Boolean = true
    private var isFreeTrial : Boolean = false
    private lateinit var closeButton: ImageView
    private lateinit var buyCard: CardView
    private lateinit var titleText: TextView
    private var priceLayout: LinearLayout? = null
    private lateinit var priceText: TextView
    private lateinit var descText: TextView
    private lateinit var primaryText: TextView
    private lateinit var shineImage: ImageView
    private lateinit var spacer: Space
    private lateinit var productList: RecyclerView
    private var productAdapter: MultiTypeAdapter? = null
    private lateinit var scrollView: NestedScrollView
    private lateinit var rootLayout: ConstraintLayout
    private var animContainer: FrameLayout? = null
    private var tipText: TextView? = null
    private var shineAnimator: ValueAnimator? = null
    private var lotteryLayout: ConstraintLayout? = null
    private var considerView: View? = null
    private lateinit var backgroundView: View
    private var blurHelper: LayoutHelper? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var lastResumeTime: Long = 0  // 记录 onResume 时间
    private val timberHandler = Handler(Looper.getMainLooper())
    private var timeLeftMs: Long = 0
    private var totalTimeLeft: Long = 0


    private var isAllowed = true
    private var source = 1
    private var isSkipped = false
    private var isPurchasing = false
    private var isAnimShown = false
    private var pageType = 2
    private var isTimerFinished: Boolean = false
    private var mSelectedPos: Int = 1
    private var isConsiderPending = true

    private val products: MutableList<PayMonthItem> = ArrayList()

    private var isLotteryLaunched = false          // 去中奖页的防重复标记


    override fun onCreate(savedInstanceState: Bundle?) {
        timeLeftMs = TimeoutConfig.getLongTimeout(this)
        totalTimeLeft = TimeoutConfig.getShortTimeout(this)
        savedInstanceState?.let {
            isTimerFinished = it.getBoolean(StringDecoder.decode("", ""), false)
            isDismissed = it.getBoolean(StringDecoder.decode("", ""), false)
            timeLeftMs = it.getLong(StringDecoder.decode("", ""), TimeoutConfig.getLongTimeout(this))
            totalTimeLeft = it.getLong(StringDecoder.decode("", ""), TimeoutConfig.getShortTimeout(this))
        }
        LogUtils.log(StringDecoder.decode("", ""), "onResume considerTimeLeft：" + timeLeftMs + " " + totalTimeLeft)

        source = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        isAllowed = AppPrefs.hasShowHolidayDialog(this)
        isFreeTrial = BillingHelper.isFreeTrialAvailable(this)
        // 只在第一次创建（而非重建）时记录一次
        if (savedInstanceState == null) {
            if (source == 2 || source == 9) {
                val sourceTag = TimeoutConfig.getSourceTag(this)
                if (LocaleUtils.isVariantA(this)) {
                    AnalyzeUtils.logNewUserEvent(this, sourceTag, StringDecoder.decode("", ""))
                    AnalyzeUtils.logNewUserEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                } else {
                    AnalyzeUtils.logNewUserEvent(this, sourceTag, StringDecoder.decode("", ""))
                    AnalyzeUtils.logNewUserEvent(
                        this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }

                AnalyzeUtils.logUnlockOnce(this, StringDecoder.decode("", ""))
                AnalyzeUtils.logEventOnce(this, StringDecoder.decode("", ""))

                val groupName: String = AnalyzeUtils.getNewUserGroup(this)
                val eventName = "show_" + AnalyzeUtils.mapTypeIndex(this, 41)
                AnalyzeUtils.logEventWithValue(this, groupName, eventName)

                val firstShowKey = StringDecoder.decode("", "")
                if (!AnalyzeUtils.hasEventSent(this, firstShowKey)) {
                    AnalyzeUtils.logAllApp(this, StringDecoder.decode("", ""), false)
                    AnalyzeUtils.saveEventSent(this, firstShowKey, true)
                }

            }
        }

        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            pageType = it.getInt(StringDecoder.decode("", ""), 2)
        }

        ScreenInitializer.setup(this)
        WindowHelper.setup(this)
    }

    override fun onResume() {
        super.onResume()

        if (lastResumeTime == 0.toLong() || isAnimShown) {
            lastResumeTime = System.currentTimeMillis()
        } else {
            val deltaTime = System.currentTimeMillis() - lastResumeTime
            LogUtils.log(StringDecoder.decode("", ""), "onResume considerTimeLeft：" + timeLeftMs + " " + deltaTime)
            if (deltaTime >= timeLeftMs) {
                tryShowConsider(1)
                LogWriter2.logDefault(
                    StringDecoder.decode("", "")
                )
            } else {
                timberHandler.postDelayed({
                    if (isFinishing || isDestroyed || isSkipped) return@postDelayed
                    tryShowConsider(1)
                    LogWriter2.logDefault(
                        StringDecoder.decode("", "")
                    )
                }, timeLeftMs - deltaTime)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        timberHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        timberHandler.removeCallbacksAndMessages(null)
        blurHelper?.release()
    }


    override fun shouldTrack(): Boolean {
        return false
    }

    override fun initViews() {}

    override fun initListeners() {
        setAppearanceLightNavigationBars(true)
        applyPaddingToContent(NAVIGATION_BARS_TYPE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), pageType)
        outState.putBoolean(StringDecoder.decode("", ""), isTimerFinished)
        outState.putBoolean(StringDecoder.decode("", ""), isDismissed)
        //  totalTimeLeft：放弃前已过时间也计算进去
        if (isTimerFinished) {
            totalTimeLeft = 0
        } else {
            totalTimeLeft -= (System.currentTimeMillis() - lastResumeTime)
        }
        timeLeftMs -= (System.currentTimeMillis() - lastResumeTime)
        outState.putLong(StringDecoder.decode("", ""), timeLeftMs)
        outState.putLong(StringDecoder.decode("", ""), totalTimeLeft)

        Log.e(StringDecoder.decode("", ""), "onSaveInstanceState considerTimeLeft：" + timeLeftMs + " " + totalTimeLeft)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            startShineAnimation()
        }
    }

    private fun startShineAnimation() {
        shineAnimator?.cancel()
        val w = buyCard.width.toFloat()
        shineAnimator = ValueAnimator.ofFloat(0f, w + shineImage.width)
        shineAnimator?.addUpdateListener {
            val v = it.animatedValue as Float
            shineImage.translationX = v
        }
        shineAnimator?.duration = 2000
        shineAnimator?.repeatCount = ValueAnimator.INFINITE
        shineAnimator?.repeatMode = ValueAnimator.RESTART
        shineAnimator?.start()
    }

    private fun onTimeoutHandler() {
        if (!isFinishing && !isDestroyed && !isSkipped) {
            tryShowConsider(1)
        }
    }

    private fun tryShowConsider(type: Int): Boolean {
        if (!isAllowed || !isConsiderPending) return false
        timberHandler.removeCallbacksAndMessages(null)
        if (!isDestroyed && !isFinishing) {
            mSelectedPos = type
            showConsiderFragment()
            isConsiderPending = false
            return true
        }
        return false
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getLayoutId(): Int {
        source = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        return if (StringDecoder.decode("", "") == MultiLanguageUtil.getCurrentLocale().language
            || StringDecoder.decode("", "") == MultiLanguageUtil.getCurrentLocale().language) {
            R.layout.activity_pay_new_alt
        } else {
            R.layout.activity_pay_new
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val checkTaskDelayed = 2000.toLong()
        mainHandler.postDelayed(delayedTask, checkTaskDelayed)
    }

    inner class DelayedShowTask : Runnable {
        override fun run() {
            mainHandler.postDelayed(delayedTask, 2000)
        }
    }

    private var delayedTask = DelayedShowTask()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainHandler.removeCallbacks(delayedTask)
        mainHandler.removeCallbacksAndMessages(null)
        shineAnimator?.cancel()

    }


    override fun initData() {
        ActivityHelper.setup(this)
        LifecycleHelper.setup(this)
        closeButton = findViewById(R.id.close_button)
        buyCard = findViewById(R.id.buy_card)
        titleText = findViewById(R.id.title_text)
        priceLayout = findViewById(R.id.price_layout)
        priceText = findViewById(R.id.price_text)
        descText = findViewById(R.id.desc_text)
        primaryText = findViewById(R.id.primary_text)
        shineImage = findViewById(R.id.shine_image)
        spacer = findViewById(R.id.spacer)
        productList = findViewById(R.id.product_list)
        scrollView = findViewById(R.id.scroll_view)
        rootLayout = findViewById(R.id.main)
        lotteryLayout = findViewById(R.id.lottery_layout)
        tipText = findViewById(R.id.tip_text)
        val containerId = R.id.anim_container
        animContainer = findViewById(containerId)
        considerView = findViewById(R.id.consider_fragment_container)
        backgroundView = findViewById(R.id.background_view)

        source = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        val isMatchedLanguage = StringDecoder.decode("", "") == MultiLanguageUtil.getCurrentLocale().language
        if (isMatchedLanguage) {
            primaryText.setMaxLines(1)
        }

        val closeLp = closeButton.layoutParams as ConstraintLayout.LayoutParams
        closeButton.applyInsetsWithBlock(DEFAULT_INSETS_TYPE) { v, ins ->
            closeLp.topMargin = ins.top + ScreenUtils.dpToPx(this@NewPayActivity, 8f)
            v.layoutParams = closeLp
        }

        animContainer?.let { blurHelper = LayoutHelper(it) }
        blurHelper?.start()

        val securityListStr = getString(R.string.pay_security_list)
        var formatList = securityListStr
        val firstSpaceIndex = securityListStr.indexOf(" ")
        if (firstSpaceIndex != -1) {
            val secondSpaceIndex = securityListStr.indexOf(" ", firstSpaceIndex + 1)
            if (secondSpaceIndex != -1) {
                val part1 = securityListStr.substring(0, secondSpaceIndex)
                val part2 = securityListStr.substring(secondSpaceIndex + 1)
                formatList = "$part1\n$part2"
            }
        }
        titleText.text = formatList

        init()

        buyCard.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View?) {
                if (isPurchasing) return

                var skuInfo = ""
                when (pageType) {
                    1 -> {
                        skuInfo = StringDecoder.decode("", "")
                        purchase(StringDecoder.decode("", ""))
                    }
                    2 -> {
                        skuInfo = StringDecoder.decode("", "")
                        purchase(StringDecoder.decode("", ""))
                    }
                    3 -> {
                        skuInfo = StringDecoder.decode("", "")
                        purchase(StringDecoder.decode("", ""))
                    }
                }

                if (isSourceNineNow()) {
                    logEvent(StringDecoder.decode("", ""), "iap_$skuInfo")
                } else if (isSourceTwoNow()) {
                    val eventName2 = StringDecoder.decode("", "")
                    logEvent(eventName2, "iap_$skuInfo")
                }
            }
        })

        closeButton.setOnClickListener { view ->
            onLotteryClick(this@NewPayActivity, view)
        }

        LogUtils.log(StringDecoder.decode("", ""), "initview considerTimeLeft：" + timeLeftMs + " " + totalTimeLeft)
        // 用剩余时间延迟触发，时间到才尝试显示挽留弹窗
        if (timeLeftMs <= 0) {
            timberHandler.postDelayed(timeoutRunnable, 1000)
        } else {
            timberHandler.postDelayed(timeoutRunnable, timeLeftMs)
        }

        if (isTimerFinished) {
            closeButton.visibility = View.VISIBLE
        } else {
            if (totalTimeLeft <= 0) {
                closeButton.visibility = View.VISIBLE
            } else {
                closeButton.visibility = View.GONE
                mainHandler.postDelayed({
                    isTimerFinished = true
                    closeButton.visibility = View.VISIBLE
                }, totalTimeLeft)
            }
        }
    }

    private val timeoutRunnable = Runnable { onTimeoutHandler() }

    private fun init() {
        val closeLp = closeButton.layoutParams as ConstraintLayout.LayoutParams
        val isRtl = LocaleUtils.isRightToLeft(this)
        if (isRtl) {
            closeLp.startToStart = -1
            closeLp.endToEnd = 0
        } else {
            closeLp.startToStart = 0
            closeLp.endToEnd = -1
        }
        closeButton.layoutParams = closeLp

        val spacerLp = spacer.layoutParams as ConstraintLayout.LayoutParams
        productAdapter = MultiTypeAdapter()
        spacerLp.verticalBias = 0.48f

        if (MultiLanguageUtil.getCurrentLocale().language == StringDecoder.decode("", "")) {
            loadProductsLocalized()
        } else {
            loadProductsDefault()
        }

        val productListener = object : ItemClickListener<PayMonthItem> {
            override fun onItemClick(obj: PayMonthItem, pos: Int) {
                onProductSelectedInternal(obj)
            }
            override fun onItemChildClick(obj: PayMonthItem, pos: Int, view: View) {}
        }
        productAdapter?.register(PayMonthItem::class.java, PayMonthAdapter(productListener))
        productAdapter?.items = products

        productList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildAdapterPosition(view)
                when (pos) {
                    0 -> outRect.left = ScreenUtils.getScreenWidth(this@NewPayActivity) * 16 / 375
                    products.size - 1 -> {
                        outRect.right = ScreenUtils.getScreenWidth(this@NewPayActivity) * 16 / 375
                        outRect.left = ScreenUtils.getScreenWidth(this@NewPayActivity) * 4 / 375
                    }
                    else -> outRect.left = ScreenUtils.getScreenWidth(this@NewPayActivity) * 4 / 375
                }
            }
        })

        setPageType(2)

        spacer.layoutParams = spacerLp
        productList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        productList.adapter = productAdapter
        isAllowed = AppPrefs.hasShowHolidayDialog(this)
        addConsiderFragment()
    }

    private fun onLotteryClick(activity: NewPayActivity, view: View) {
        if (!activity.canFinishOnBack) return
        if (activity.isSourceNineNow()) {
            logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else if (activity.isSourceTwoNow()) {
            logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        activity.handleLotteryOrFinish()
    }

    private fun handleLotteryOrFinish(){
        val src = source
        if (src != 9 && src != 2) {
            finish()
            return
        }

        if (PaywallGuard.shouldShowCoupon(this@NewPayActivity, StringDecoder.decode("", ""))) return
        if (isLotteryLaunched) return
        isLotteryLaunched = true

        blurHelper?.pause()

        val workoutId = intent.getLongExtra(StringDecoder.decode("", ""), -1L)
        timberHandler.removeCallbacks(timeoutRunnable)
        LotteryActivity.launch(this@NewPayActivity, src, workoutId)

    }

    fun onPayCancelled() {
        LogWriter2.logDefault(StringDecoder.decode("", ""))
        tryShowConsider(2)
    }

    private fun purchase(prodId: String) {
        StatusBarHelper.enable(this)
        ThemeInitializer.setup(this)

        val src = source
        if (src == 2 || src == 9) {
            val varianceKey = if (isAllowed) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
            val timeoutTag = TimeoutConfig.getSourceTag(this)
            if (LocaleUtils.isVariantA(this)) {
                AnalyzeUtils.logEventWithValue(
                    this@NewPayActivity,
                    timeoutTag,
                    "clickiap_" + AnalyzeUtils.getSubName2(prodId)
                )
                AnalyzeUtils.logEventWithValue(
                    this@NewPayActivity,
                    StringDecoder.decode("", ""),
                    "${varianceKey}_${AnalyzeUtils.getSubOrgName(prodId)}"
                )
            } else {
                AnalyzeUtils.logEventWithValue(
                    this@NewPayActivity,
                    timeoutTag,
                    "unenclickiap_" + AnalyzeUtils.getSubName2(prodId)
                )
                AnalyzeUtils.logEventWithValue(
                    this@NewPayActivity,
                    StringDecoder.decode("", ""),
                    "${varianceKey}_${AnalyzeUtils.getSubOrgName(prodId)}"
                )
            }
            AnalyzeUtils.logCountedEvent(this@NewPayActivity, "click_${AnalyzeUtils.getSubName2(prodId)}")
            AnalyzeUtils.logIapNewUser(this@NewPayActivity, "click_${AnalyzeUtils.getSubName2(prodId)}")
        }

        val suffix = "iapclick_${AnalyzeUtils.getSubNameOrigin(prodId)}"
        AnalyzeUtils.logIapEvent(this@NewPayActivity, suffix, false)

        PurchaseHelper.purchase(
            this@NewPayActivity,
            prodId,
            mapSourceCode(source),
            object : PurchaseHelper.PurchaseListener {
                override fun onBeforePurchase() {
                    isPurchasing = true
                    setSkipped(true)
                }

                override fun onCancel() {
                    canFinishOnBack = false
                    mainHandler.postDelayed({ canFinishOnBack = true }, 300)
                    if (isFinishing || isDestroyed) return

                    if (AppSettings.isReady) {
                        checkPurchaseAndFinish()
                    }
                    isPurchasing = false
                    setSkipped(false)
                    LogWriter2.logDefault(StringDecoder.decode("", ""))
                    onPayCancelled()
                }

                override fun onPurchased(purchases: List<Purchase>?) {
                    if (isFinishing || isDestroyed) return

                    isPurchasing = false
                    AnalyzeUtils.logAllApp(this@NewPayActivity, StringDecoder.decode("", ""), false)
                    AnalyzeUtils.logPurchaseByType(this@NewPayActivity, source)

                    val suffix = "iapsuccess_${AnalyzeUtils.getSubNameOrigin(prodId)}"
                    AnalyzeUtils.logIapEvent(this@NewPayActivity, suffix, false)

                    var skuType = ""
                    when (pageType) {
                        1 -> skuType = StringDecoder.decode("", "")
                        2 -> skuType = StringDecoder.decode("", "")
                        3 -> skuType = StringDecoder.decode("", "")
                    }

                    if (isSourceNineNow()) {
                        val eventName = StringDecoder.decode("", "")
                        logEvent(eventName, "iap_$skuType")
                    } else if (isSourceTwoNow()) {
                        val event = StringDecoder.decode("", "")
                        logEvent(event, "iap_$skuType")
                    }

                    if (source == 2 || source == 9) {
                        val variant = if (isAllowed)
                            StringDecoder.decode("", "")
                        else
                            StringDecoder.decode("", "")
                        val tag = TimeoutConfig.getSourceTag(this@NewPayActivity)
                        if (LocaleUtils.isVariantA(this@NewPayActivity)) {
                            AnalyzeUtils.logEventWithValue(
                                this@NewPayActivity,
                                tag,
                                "successiap_" + AnalyzeUtils.getSubName2(prodId)
                            )
                            val keyName = StringDecoder.decode("", "")
                            AnalyzeUtils.logEventWithValue(
                                this@NewPayActivity,
                                keyName,
                                "${variant}_${AnalyzeUtils.getSubOrgName(prodId)}"
                            )
                        } else {
                            AnalyzeUtils.logEventWithValue(
                                this@NewPayActivity,
                                tag,
                                "unensuccessiap_" + AnalyzeUtils.getSubName2(prodId)
                            )
                            val keyName = StringDecoder.decode("", "")
                            AnalyzeUtils.logEventWithValue(
                                this@NewPayActivity,
                                keyName,
                                "${variant}_${AnalyzeUtils.getSubOrgName(prodId)}"
                            )
                        }
                        AnalyzeUtils.logCountedEvent(this@NewPayActivity, "success_" + AnalyzeUtils.getSubName2(prodId))
                        AnalyzeUtils.logIapNewUser(this@NewPayActivity, "success_" + AnalyzeUtils.getSubName2(prodId))
                    }

                    checkPurchaseAndFinish()
                }

                override fun onError(error: PurchaseError) {
                    if (isFinishing || isDestroyed) return
                    isPurchasing = false
                    val tag = StringDecoder.decode("", "")
                    val value = "${mapSkuName(prodId)} Pay onError $error"
                    AnalyzeUtils.logEventWithValue(this@NewPayActivity, tag, value)
                    onPayError(error)
                }

                override fun onFailed(error: String?) {
                    if (isFinishing || isDestroyed) return

                    if (AppSettings.isReady) {
                        checkPurchaseAndFinish()
                    }
                    isPurchasing = false
                    setSkipped(false)
                    LogWriter2.logDefault(
                        StringDecoder.decode(
                            "", ""
                        )
                    )
                    onPayCancelled()
                }

                override fun onAlreadyOwned() {
                    if (isFinishing || isDestroyed) return
                    isPurchasing = false
                    checkPurchaseAndFinish()
                }
            }
        )
    }

    private fun onPayError(error: PurchaseError) {
        showErrorDialog()
    }

    private fun showErrorDialog() {
        try {
            val builder = SoundDialogBuilder(this)
            builder.setMessage(R.string.pay_error_message)
            builder.setPositiveButton(R.string.btn_ok, null)
            builder.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 将来源映射为购买请求使用的来源编号
    private fun mapSourceCode(from: Int): Int {
        return when (from) {
            1 -> 7
            2 -> 1
            5 -> 4
            99 -> 5
            8 -> 6
            else -> 1
        }
    }

    fun checkPurchaseAndFinish() {
        LogWriter2.logIap(StringDecoder.decode("", ""))
        try {
            if (BillingHelper.hasRemoveAds(this@NewPayActivity)) {
                LogWriter2.logIap(
                    StringDecoder.decode(
                        "", ""
                    )
                )
                BillingHelper.getUnlockAllState().l(true)
                closeAfterPayInternal()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun closeAfterPayInternal() {
        timberHandler.removeCallbacks(timeoutRunnable)
        when (source) {
            2 -> {
                AnalyzeUtils.logEventWithValue(
                    this@NewPayActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logEventOnce(this@NewPayActivity, StringDecoder.decode("", ""))
                openHomeIndex(true)
            }
            9 -> {
                AnalyzeUtils.logEventWithValue(
                    this@NewPayActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AnalyzeUtils.logEventOnce(this@NewPayActivity, StringDecoder.decode("", ""))
                openHomeIndex(true)
            }
        }
        finish()
    }

    override fun onBackPressed() {
        if (!canFinishOnBack) return

        val v = considerView
        if (v != null && v.visibility == View.VISIBLE) return

        handleLotteryOrFinish()
    }

    private fun openHomeIndex(delayClassCall: Boolean) {
        val timeoutTag = TimeoutConfig.getSourceTag(this@NewPayActivity)
        if (LocaleUtils.isVariantA(this@NewPayActivity)) {
            val tag  = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(
                this@NewPayActivity,
                timeoutTag,
                tag
            )
        } else {
            val tag  = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(this@NewPayActivity, timeoutTag, tag)
        }
        val countedEvent = StringDecoder.decode("", "")
        AnalyzeUtils.logCountedEvent(this@NewPayActivity, countedEvent)
        LWIndexActivity.start(this@NewPayActivity, delayClassCall)
    }

    private fun isSourceTwoNow(): Boolean {
        return source == 2
    }

    fun setSkipped(v: Boolean) {
        isSkipped = v
    }

    fun setAnimShown(v: Boolean) {
        isAnimShown = v
    }

    private fun onProductSelectedInternal(obj: PayMonthItem) {
        if (obj.isSelected) return
        setPageType(obj.type)
        for (item in products) {
            if (item.type == obj.type) {
                item.isSelected = !obj.isSelected
            } else item.isSelected = false
        }
        productAdapter?.notifyDataSetChanged()
    }

    private fun setPageType(i: Int) {
        updatePageUi(i)
        pageType = i
    }

    private fun updatePageUi(type: Int) {
        lotteryLayout?.visibility = View.GONE
        primaryText.visibility = View.VISIBLE
        val lp = priceLayout?.layoutParams as ConstraintLayout.LayoutParams?
        priceText.visibility = View.VISIBLE
        lp?.height = resources.getDimensionPixelSize(R.dimen._40sdp)
        lp?.bottomMargin = resources.getDimensionPixelSize(R.dimen._10sdp)
        priceLayout?.layoutParams = lp

        when (type) {
            1, 3 -> {
                priceText.text = getString(R.string.iap_start_price)
                primaryText.text = getString(R.string.iap_start)
            }
            2 -> {
                if (isFreeTrial) {
                    lotteryLayout?.visibility = View.VISIBLE
                    primaryText.visibility = View.GONE
                    tipText?.text = getString(R.string.lock_tip, StringDecoder.decode("", ""))
                    priceText.text = getString(R.string.iap_start_price)
                } else {
                    primaryText.text = getString(R.string.iap_start)
                    priceText.text = getString(R.string.iap_start_price)
                }
            }
        }
    }

    private fun mapSkuName(sku: String): String {
        return when (sku) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    private fun loadProductsDefault(prePaid: Boolean = true){
        products.clear()
        products.add(
            PayMonthItem(
                1,
                1,
                BillingHelper.getMonthOriginWeekPrice(),
                getString(R.string.iap_week_spec, ""),
                false,
                false,
                false,
                getString(R.string.lock_month_regular, BillingHelper.getMonthOrigin())
            )
        )
        products.add(
            PayMonthItem(
                2,
                12,
                BillingHelper.getYearOriginWeekPrice(),
                getString(R.string.iap_week_spec, ""),
                false,
                true,
                true,
                getString(R.string.pay_item_year_des, BillingHelper.getYearlyHasFree())
            )
        )
        products.add(
            PayMonthItem(
                3,
                3,
                BillingHelper.getThreeMonthOriginWeekPrice(),
                getString(R.string.iap_week_spec, ""),
                prePaid,
                false,
                false,
                getString(
                    R.string.pay_item_three_mouth_des,
                    BillingHelper.getThreeMonthOrigin()
                )
            )
        )

    }

    private fun loadProductsLocalized(prePaid: Boolean = true){
        products.clear()

        products.add(
            PayMonthItem(
                1,
                1,
                BillingHelper.getMonthOriginWeekPrice(),
                getString(R.string.iap_week_spec, ""),
                false,
                false,
                false,
                getString(R.string.pay_item_month_desc, BillingHelper.getMonthOrigin())
            )
        )
        products.add(
            PayMonthItem(
                2,
                12,
                BillingHelper.getYearOriginWeekPrice(),
                getString(R.string.iap_week_spec, ""),
                false,
                true,
                true,
                getString(R.string.pay_item_year_desc_localized, BillingHelper.getYearlyHasFree())
            )
        )
        products.add(
            PayMonthItem(
                3,
                3,
                BillingHelper.getThreeMonthOriginWeekPrice(),
                getString(R.string.iap_week_spec, ""),
                prePaid,
                false,
                false,
                getString(
                    R.string.pay_item_three_month_desc_localized,
                    BillingHelper.getThreeMonthOrigin()
                )
            )
        )

    }

    private fun initProductsByLanguage(){
         if (MultiLanguageUtil.getCurrentLocale().language == StringDecoder.decode("", "")) {
             loadProductsLocalized(false)
        } else {
             loadProductsDefault(prePaid = false)
        }
    }

    fun refreshProducts() {
        initProductsByLanguage()
        productAdapter = MultiTypeAdapter()
        val productListener = object : ItemClickListener<PayMonthItem> {
            override fun onItemClick(obj: PayMonthItem, pos: Int) {
                onProductSelectedInternal(obj)
            }
            override fun onItemChildClick(obj: PayMonthItem, pos: Int, view: View) {}
        }
        productAdapter?.register(PayMonthItem::class.java, PayMonthAdapter(productListener))
        productAdapter?.items = products
        productList.adapter = productAdapter
    }

    fun onPromoEvent() {}

    fun openPayPage() {
        openPayPageInternal()
    }

    private fun openPayPageInternal() {
        CouponCountdownManager.obtain(this).release()
        val workoutId = intent.getLongExtra(StringDecoder.decode("", ""), -1L)
        NewPayActivity2.launch(this, source, workoutId, mSelectedPos)
        finish()
        overridePendingTransition(0, 0)
    }

    fun onConsiderDismiss() {
        considerView?.visibility = View.GONE
        setupCoupon()
        isDismissed = true
        if (isSourceNineNow()) {
            logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else if (isSourceTwoNow()) {
            logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    private fun showConsiderFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment is PromoFragment && !isAnimShown) {
            considerView?.visibility = View.VISIBLE
            if (isSourceNineNow()) {
                logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }else if (isSourceTwoNow()) {
                logEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            blurHelper?.pause()

            val decor = window.decorView.rootView
            decor.post {
                captureAndBlur(this, decor, fragment)
            }
        }
    }

    private fun captureAndBlur(activity: NewPayActivity, root: View, fragment: Fragment) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // 获取背景位图
            val bitmap = activity.captureView(root)
            CoroutineScope(Dispatchers.Main).launch {
                // 计算模糊位图
                val blurred = withContext(Dispatchers.Default) {
                    bitmap?.let { activity.blurBitmap(it) }
                }
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (blurred != null) {
                        val bg = activity.backgroundView
                        bg.background = BitmapDrawable(blurred)
                        activity.backgroundView.animateFloat(0f, 1f, 0L, 400L)
                        activity.backgroundView.animateFloat(1f, 0f, 6720L, 400L)
                    }
                    (fragment as PromoFragment).startIntroSequence()
                    activity.setAnimShown(true)
                    activity.considerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun shouldShowConsider() : Boolean {
        return isFreeTrial && isAllowed && !isDismissed
    }

    private fun setupCoupon() {
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val child = scrollView.getChildAt(0)
                    val contentHeight = child.height
                    val scrollViewHeight = scrollView.height
                    val scrollY = contentHeight - scrollViewHeight

                    val anim = ObjectAnimator.ofInt(scrollView, StringDecoder.decode("", ""), scrollY)
                    anim.duration = 1000
                    anim.start()

                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    fun getCenterY(): Int {
        val pos = IntArray(2)
        buyCard.getLocationOnScreen(pos)
        val h = buyCard.height
        return pos[1] + h / 2
    }

    private fun addConsiderFragment() : Boolean {
        findViewById<View>(R.id.consider_fragment_container) ?: return false

        val fragment = PromoFragment()
        val bundle = Bundle()
        bundle.putInt(StringDecoder.decode("", ""), source)
        bundle.putBoolean(StringDecoder.decode("", ""), isFreeTrial)
        fragment.arguments = bundle

        if (shouldShowConsider()) {
            if (isSourceNineNow()){
                val eventName4 = StringDecoder.decode("", "")
                val param6 = StringDecoder.decode("", "")
                logEvent(eventName4, param6)
            }else if (isSourceTwoNow()) {
                val event = StringDecoder.decode("", "")
                val value = StringDecoder.decode("", "")
                logEvent(event, value)
            }
            considerView?.visibility = View.VISIBLE
        } else {
            if (isSourceNineNow()){
                val eventName4 = StringDecoder.decode("", "")
                val param6 = StringDecoder.decode("", "")
                logEvent(eventName4, param6)
                val eventName5 = StringDecoder.decode("", "")
                val param7 = StringDecoder.decode("", "")
                logEvent(eventName5, param7)
            }else if (isSourceTwoNow()) {
                val eventName2 = StringDecoder.decode("", "")
                val param3 = StringDecoder.decode("", "")
                logEvent(eventName2, param3)
                val event3 = StringDecoder.decode("", "")
                val value5 = StringDecoder.decode("", "")
                logEvent(event3, value5)
            }
            setupCoupon()
        }

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.consider_fragment_container, fragment, StringDecoder.decode("", ""))
        ft.commit()
        return isFreeTrial
    }


    fun logEvent(event: String?, param: String?) {
        AnalyzeUtils.logEventWithValue(this, event, param)
    }

    private fun captureView(view: View) : Bitmap? {
        return try {
            if (view.width <= 0 || view.height <= 0) null
            else {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view.draw(canvas)

                val blurBitmap = blurHelper?.getOverlayBitmap()
                if (blurBitmap != null) {
                    val location = IntArray(2)
                    blurHelper?.getOverlayLocation(location)
                    val merged = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    val c = Canvas(merged)
                    c.drawBitmap(blurBitmap, location[0].toFloat(), location[1].toFloat(), null)
                    merged
                } else bitmap
            }
        } catch (e: Exception) { null }
    }

    private fun blurBitmap(bitmap: Bitmap): Bitmap {
        return try {
            val outBitmap = Bitmap.createBitmap(bitmap)
            val rs = RenderScript.create(AppContext.getContext())
            val input = Allocation.createFromBitmap(rs, bitmap)
            val output = Allocation.createFromBitmap(rs, outBitmap)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setRadius(20f)
            script.setInput(input)
            script.forEach(output)
            output.copyTo(outBitmap)
            outBitmap
        } catch (e: Exception) {
            bitmap
        }
    }

    private fun isSourceNineNow(): Boolean = source == 9

    companion object {

        fun start(context: Context, value: Int, adTrackerId: Long?) {
            if (AnalyzeUtils.isAuditMode(context)) {
                NewReviewPayActivity.start(context, value, adTrackerId)
            } else {
                val intent = Intent(context, NewPayActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), value)
                if (adTrackerId == null) {
                    intent.putExtra(StringDecoder.decode("", ""), -1)
                } else {
                    intent.putExtra(StringDecoder.decode("", ""), adTrackerId)
                }
                context.startActivity(intent)
            }
        }

    }

}
