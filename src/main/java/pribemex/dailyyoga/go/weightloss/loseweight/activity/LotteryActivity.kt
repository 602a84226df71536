package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import base2.BaseActivity
import app.paymonth.BillingHelper
import billing.BillingQueryCallback
import app.billing.listener.PurchaseListener
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import app.feedback2.ClickListener
import locale.LocaleUtils
import core.AppContext
import app.exercise.ui.SoundDialogBuilder
import app.prefs.ScreenUtils
import app.error.PurchaseError
import app.log.LogWriter2
import catalog.ProductCatalog
import billing.BillingManager
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.LongCouponCountdownManager
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DEFAULT_INSETS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NAVIGATION_BARS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.animateFloat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.animateScale
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyInsetsWithBlock
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyPaddingToContent
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setAppearanceLightNavigationBars
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.CouponCountDownView
import pribemex.dailyyoga.go.weightloss.loseweight.views.RouletteLotteryView
import kotlin.concurrent.thread

/**
 * 大转盘抽奖页，转盘结束后展示优惠并引导购买。
 */
class LotteryActivity : BaseActivity() {
    /** 主容器，进入页面时从底部移入。 */
    private lateinit var mainContainer: ConstraintLayout

    /** 转盘区域，展示奖励时从 1 缩小到 0。 */
    private lateinit var lotteryLayout: ConstraintLayout

    /** 上部容器，按屏幕尺寸调整宽高。 */
    private lateinit var topContainer: View

    private lateinit var panelContent: ConstraintLayout

    /** 下部容器，按屏幕尺寸调整宽高。 */
    private lateinit var bottomContainer: View

    /** 顶部装饰 Lottie，入场时播放。 */
    private lateinit var topDecorationLottie: LottieAnimationView

    /** 奖励 Lottie，播放结束后展示购买区域。 */
    private lateinit var prizeLottie: LottieAnimationView

    /** 奖励出现时播放的 Lottie。 */
    private lateinit var bottomDecorationLottie: LottieAnimationView

    /** 转盘按钮 Lottie，点击后开始旋转。 */
    private lateinit var spinLottie: LottieAnimationView

    /** 顶部角落按钮，点击后恢复购买。 */
    private lateinit var restoreButton: ImageView

    /** 标题，使用渐变色文字。 */
    private lateinit var titleText: AppCompatTextView

    /** 副标题。 */
    private lateinit var subtitleText: AppCompatTextView

    /** 奖励区域，展示奖励时从 0 放大到 1。 */
    private lateinit var prizeLayout: ConstraintLayout

    /** 奖励区域标题，使用渐变色文字。 */
    private lateinit var prizeTitleText: AppCompatTextView

    /** 奖励区域副标题。 */
    private lateinit var prizeSubtitleText: AppCompatTextView

    /** 购买按钮，出现后从 0 渐变到 1。 */
    private lateinit var buyButton: AppCompatTextView

    /** 价格文案，原价带删除线。 */
    private lateinit var originalPriceText: AppCompatTextView

    /** 转盘视图，点击按钮或延迟后开始旋转。 */
    private lateinit var rouletteView: RouletteLotteryView

    /** 转盘背景，入场时与转盘一起弹出。 */
    private lateinit var rouletteBackground: ImageView

    /** 购买区域容器，奖励动画结束后淡入。 */
    private lateinit var iapLayout: LinearLayout

    private lateinit var couponText: AppCompatTextView

    /** 优惠倒计时，退出时反注册。 */
    private lateinit var countDownView: CouponCountDownView

    /** 当前是否正在旋转，避免重复触发抽奖动画。 */
    private var isSpinning = false

    /** 转盘按钮动画是否完成，完成后才允许点击旋转。 */
    private var canSpin = false

    /** 转盘入场流程是否完成，恢复页面时据此重新开始自动旋转倒计时。 */
    private var hasShownLottery = false

    /** 转盘是否完成旋转。 */
    private var spinFinished = false

    /** 购买区域是否已展示。 */
    private var iapShown = false

    /** 主容器入场动画是否完成。 */
    private var mainShown = false

    /** 自动旋转倒计时时长，恢复页面时按剩余时间重新计算。 */
    private var autoSpinDelay = 7000L

    /** 当前自动旋转倒计时起点。 */
    private var autoSpinStartTime = -1L

    /** 页面来源。 */
    private var source = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isSpinning = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                false
            )
            canSpin = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                false
            )
            autoSpinDelay = savedInstanceState.getLong(
                StringDecoder.decode("", ""),
                7000L
            )
            hasShownLottery = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                false
            )
            spinFinished = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                false
            )
            iapShown = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                false
            )
            mainShown = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""),
                mainShown
            )
            BillingManager.getInstance().observePurchases(this, object : PurchaseListener {
                override fun onError(msg: String) {
                }

                override fun onPurchased(purchaseList: List<Purchase>) {
                    Log.e(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    restorePurchases()
                }

                override fun onFailed(msg: String) {
                }
            })
        } else {
            AnalyzeUtils.logUnlockOnce(
                this,
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logEventWithValue(
                this,
                AnalyzeUtils.getNewUserGroup(
                    this
                ),
                "show_" + AnalyzeUtils.mapTypeIndex(
                    this,
                    41
                )
            )
            AnalyzeUtils.logEventInternal(
                this,
                StringDecoder.decode("", "")
            )
        }
        window.setBackgroundDrawableResource(android.R.color.transparent)
        source = intent.getIntExtra(
            StringDecoder.decode("", ""),
            1
        )
        super.onCreate(savedInstanceState)
    }

    fun onPreInit() {}

    override fun onDestroy() {
        topDecorationLottie.cancelAnimation()
        prizeLottie.cancelAnimation()
        bottomDecorationLottie.cancelAnimation()
        spinLottie.cancelAnimation()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        countDownView.unregisterListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(StringDecoder.decode("", ""), isSpinning)
        outState.putBoolean(StringDecoder.decode("", ""), canSpin)
        outState.putBoolean(StringDecoder.decode("", ""), hasShownLottery)
        outState.putBoolean(StringDecoder.decode("", ""), spinFinished)
        outState.putBoolean(StringDecoder.decode("", ""), iapShown)
        outState.putLong(
            StringDecoder.decode("", ""),
            autoSpinDelay - (System.currentTimeMillis() - autoSpinStartTime)
        )
        outState.putBoolean(StringDecoder.decode("", ""), mainShown)
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        mainContainer = findViewById(R.id.cl_main_container)
        lotteryLayout = findViewById(R.id.cl_prize_container)
        topContainer = findViewById(R.id.fl_top_container)
        panelContent = findViewById(R.id.panel_content)
        bottomContainer = findViewById(R.id.fl_bottom_container)
        topDecorationLottie = findViewById(R.id.lottie_top_decoration)
        prizeLottie = findViewById(R.id.lottie_prize_content)
        bottomDecorationLottie = findViewById(R.id.lottie_bottom_decoration)
        spinLottie = findViewById(R.id.lottie_lb)
        restoreButton = findViewById(R.id.iv_theme_image)
        titleText = findViewById(R.id.tv_title)
        subtitleText = findViewById(R.id.tv_subtitle)
        prizeLayout = findViewById(R.id.dl_linear)
        prizeTitleText = findViewById(R.id.tv_actual_price)
        prizeSubtitleText = findViewById(R.id.tv_price_description)
        buyButton = findViewById(R.id.buy_btn)
        originalPriceText = findViewById(R.id.tv_original_price)
        rouletteView = findViewById(R.id.roulette_lottery)
        rouletteBackground = findViewById(R.id.iv_pointer)
        iapLayout = findViewById(R.id.panel_iap)
        couponText = findViewById(R.id.tvCoupon)
        countDownView = findViewById(R.id.countDownView)
        val colorArrayEnd = intArrayOf(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", "")),
        )
        val stopsArrayEnd = floatArrayOf(0f, 1f)
        val gradient = LinearGradient(
            0f,
            0f,
            ScreenUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dimen_440) * 1f,
            0f,
            colorArrayEnd,
            stopsArrayEnd,
            Shader.TileMode.CLAMP
        )
        val titlePaint = titleText.paint
        titlePaint.setShader(gradient)
        val prizeTitlePaint = prizeTitleText.paint
        prizeTitlePaint.setShader(gradient)
        titleText.text = getString(R.string.value_25efe).toTitleCase()
        subtitleText.text = getString(R.string.value_06217).toTitleCase()
        prizeTitleText.text = getString(R.string.value_58841).toTitleCase()
        prizeSubtitleText.text = getString(R.string.value_f2491).toTitleCase()

        // 原价带删除线
        val originalPrice = BillingHelper.getYearlyHasFree()
        val price = getString(R.string.value_9d4d5, BillingHelper.getYearAdPrice(this), originalPrice)
        val start = price.indexOf(originalPrice)
        val end = originalPrice.length + start
        val span = SpannableString(price)
        span.setSpan(
            StrikethroughSpan(),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        originalPriceText.text = span
        buyButton.text = getString(R.string.continue_button).toTitleCase()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lottery
    }

    override fun initData() {
        val restoreButtonLayoutParams = restoreButton.layoutParams as ConstraintLayout.LayoutParams
        restoreButton.applyInsetsWithBlock(DEFAULT_INSETS_TYPE) { v, i ->
            restoreButtonLayoutParams.topMargin = i.top + ScreenUtils.dpToPx(this, 8f)
            if (LocaleUtils.isRtl(this)) {
                restoreButtonLayoutParams.startToStart = -1
                restoreButtonLayoutParams.endToEnd = 0
                restoreButtonLayoutParams.setMarginEnd(resources.getDimensionPixelSize(R.dimen.dimen_20))
            } else {
                restoreButtonLayoutParams.startToStart = 0
                restoreButtonLayoutParams.endToEnd = -1
            }
            v.layoutParams = restoreButtonLayoutParams
        }
        applyTwoSectionControlledLayout()
        val subtitleLayoutParams = subtitleText.layoutParams as ConstraintLayout.LayoutParams
        subtitleLayoutParams.height = (ScreenUtils.getFullScreenHeight(this) * 0.1f).toInt()
        subtitleText.layoutParams = subtitleLayoutParams
        when (source) {
            9 -> AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
            2 -> AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode(
                "",
                ""
            ),
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logCoreEvent(
            this,
            StringDecoder.decode("", "")
        )
        spinLottie.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                if (!isSpinning && canSpin) {
                    handler.removeCallbacks(autoSpinRunnable)
                    spinLottie.animateScale(
                        floatArrayOf(1f, 0.95f, 1f),
                        floatArrayOf(1f, 0.95f, 1f),
                        0L,
                        120L
                    )
                    handler.postDelayed({ startRouletteSpin() }, 120L)
                }
            }
        })
        restoreButton.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                if (restoreButton.alpha == 0f) {
                    return
                }
                AnalyzeUtils.logEventWithValue(
                    this@LotteryActivity,
                    StringDecoder.decode(
                        "",
                        ""
                    ),
                    StringDecoder.decode("", "")
                )
                restorePurchases()
            }
        })
        countDownView.observer = object : CouponCountDownView.CountDownObserver {
            override fun onCountdownFinished() {
            }
        }
        buyButton.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                if (buyButton.alpha == 0f) {
                    return
                }
                onBuyClick()
            }
        })
        if (mainShown) {
            mainContainer.alpha = 1f
        } else {
            animateMainIn()
        }
        if (iapShown) {
            lotteryLayout.scaleX = 0f
            lotteryLayout.scaleY = 0f
            prizeLayout.scaleX = 1f
            prizeLayout.scaleY = 1f
            buyButton.alpha = 1f
            originalPriceText.alpha = 1f
            restoreButton.alpha = 1f
            iapLayout.alpha = 1f
            LongCouponCountdownManager.obtain(this@LotteryActivity).restore()
        } else if (spinFinished) {
            rouletteView.scaleX = 1f
            rouletteView.scaleY = 1f
            rouletteBackground.scaleX = 1f
            rouletteBackground.scaleY = 1f
            spinLottie.scaleX = 1f
            spinLottie.scaleY = 1f
            showPrizeAnimation()
        } else if (hasShownLottery) {
            rouletteView.alpha = 1f
            rouletteView.scaleX = 1f
            rouletteView.scaleY = 1f
            rouletteBackground.alpha = 1f
            rouletteBackground.scaleX = 1f
            rouletteBackground.scaleY = 1f
            spinLottie.alpha = 1f
            spinLottie.scaleX = 1f
            spinLottie.scaleY = 1f
            isSpinning = false
            if (autoSpinDelay > 0) {
                autoSpinStartTime = System.currentTimeMillis()
                handler.postDelayed(autoSpinRunnable, autoSpinDelay)
            } else {
                startRouletteSpin()
            }
        } else {
            startLotteryIntro()
        }
    }

    override fun initListeners() {
        setAppearanceLightNavigationBars(true)
        applyPaddingToContent(NAVIGATION_BARS_TYPE)
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    private fun animateMainIn() {
        if (isDestroyed || isFinishing) {
            return
        }
        mainShown = false
        val translationY = ObjectAnimator.ofFloat(
            mainContainer,
            StringDecoder.decode("", ""),
            ScreenUtils.getFullScreenHeight(this).toFloat(),
            0f
        )
        translationY.setDuration(600)
        translationY.interpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)
        translationY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mainContainer.alpha = 1f
            }

            override fun onAnimationEnd(animation: Animator) {
                mainShown = true
                mainContainer.animate().setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        translationY.start()
    }

    private fun startRouletteSpin() {
        if (isDestroyed || isFinishing) {
            return
        }
        val rotation =
            ObjectAnimator.ofFloat(rouletteView, StringDecoder.decode("", ""), 0f, 720f)
        rotation.setDuration(3800)
        rotation.interpolator = OvershootInterpolator(1.5f)
        rotation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isSpinning = true
            }

            override fun onAnimationEnd(animation: Animator) {
                spinFinished = true
                handler.postDelayed({ showPrizeAnimation() }, 1000)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        rotation.start()
    }

    private fun showPrizeAnimation() {
        if (isDestroyed || isFinishing) {
            return
        }
        lotteryLayout.animateScale(
            floatArrayOf(1f, 0f),
            floatArrayOf(1f, 0f),
            80L,
            760L
        )
        prizeLottie.animateScale(
            floatArrayOf(0f, 1f),
            floatArrayOf(0f, 1f),
            0L,
            760L
        )
        handler.postDelayed({ playPrizeLottie() }, 160)
        handler.postDelayed({ playBottomLottie() }, 140)
        prizeLayout.animateScale(
            floatArrayOf(0f, 1f),
            floatArrayOf(0f, 1f),
            100L,
            760L
        )
        buyButton.animateFloat(0f, 1f, 160L, 760L)
        originalPriceText.animateFloat(0f, 1f, 160L, 760L)
        restoreButton.animateFloat(0f, 1f, 160L, 200L)
    }

    private fun playPrizeLottie() {
        prizeLottie.progress = 0f
        prizeLottie.setImageAssetsFolder(
            StringDecoder.decode(
                "",
                ""
            )
        )
        prizeLottie.setAnimation(
            StringDecoder.decode(
                "",
                ""
            )
        )
        prizeLottie.addAnimatorListener(LottieEndListener())
        prizeLottie.playAnimation()
    }

    private fun playBottomLottie() {
        if (isDestroyed || isFinishing) {
            return
        }
        bottomDecorationLottie.progress = 0f
        bottomDecorationLottie.setAnimation(
            StringDecoder.decode(
                "",
                ""
            )
        )
        bottomDecorationLottie.playAnimation()
    }

    private inner class LottieEndListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            showIapLayout()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    private fun showIapLayout() {
        if (isDestroyed || isFinishing) {
            return
        }
        iapLayout.animateFloat(0f, 1f, 0L, 240L)
        iapShown = true
        LongCouponCountdownManager.obtain(this@LotteryActivity).restore()
    }

    private fun startLotteryIntro() {
        playTopLottie()
        playBounceIn()
        prepareSpinLottie()
        startAutoSpinTimer()
    }

    private fun playTopLottie() {
        if (isDestroyed || isFinishing) {
            return
        }
        topDecorationLottie.progress = 0f
        topDecorationLottie.setImageAssetsFolder(
            StringDecoder.decode(
                "",
                ""
            )
        )
        topDecorationLottie.setAnimation(
            StringDecoder.decode(
                "",
                ""
            )
        )
        topDecorationLottie.playAnimation()
    }

    private fun prepareSpinLottie() {
        if (isDestroyed || isFinishing) {
            return
        }
        spinLottie.progress = 0f
        spinLottie.setImageAssetsFolder(
            StringDecoder.decode(
                "",
                ""
            )
        )
        spinLottie.setAnimation(
            StringDecoder.decode(
                "",
                ""
            )
        )
        spinLottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                canSpin = true
                hasShownLottery = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        handler.postDelayed({ playGiftAnimation() }, 1000)
    }

    private fun playGiftAnimation() {
        if (isDestroyed || isFinishing) {
            return
        }
        spinLottie.playAnimation()
    }

    private fun playBounceIn() {
        if (isDestroyed || isFinishing) {
            return
        }
        val rouletteBounce = createBounceAnimator(rouletteView)
        val backgroundBounce = createBounceAnimator(rouletteBackground)
        val buttonBounce = createBounceAnimator(spinLottie)
        val playTogether = AnimatorSet()
        playTogether.playTogether(rouletteBounce, backgroundBounce, buttonBounce)
        playTogether.setStartDelay(240)
        playTogether.start()
    }

    private fun createBounceAnimator(view: View): Animator {
        view.alpha = 1f
        val bounceSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1.2f, 1f)
        scaleX.duration = 1240
        scaleX.interpolator = OvershootInterpolator(1.6f)
        val scaleY = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 1.2f, 1f)
        scaleY.duration = 1240
        scaleY.interpolator = OvershootInterpolator(1.6f)
        bounceSet.playTogether(scaleX, scaleY)
        return bounceSet
    }

    private fun onBuyClick() {
        val channelId = AnalyzeUtils.getNewUserGroup(this)
        if (LocaleUtils.isEnglish(this)) {
            AnalyzeUtils.logEventWithValue(
                this,
                channelId,
                "clickiap_" + AnalyzeUtils.getSubName2(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                this,
                channelId,
                "unenclickiap_" + AnalyzeUtils.getSubName2(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            )
        }
        AnalyzeUtils.logCoreEvent(
            this,
            StringDecoder.decode(
                "",
                ""
            )
        )
        AnalyzeUtils.logEventInternal(
            this,
            "click_" + AnalyzeUtils.getSubName2(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        )
        if (source == 9) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        } else if (source == 2) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logEventWithValue(
            this,
            AnalyzeUtils.getNewUserGroup(this),
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        PurchaseHelper.purchase(
            this,
            StringDecoder.decode(
                "",
                ""
            ),
            12,
            object : PurchaseHelper.PurchaseCallback {
                override fun onBeforePurchase() {
                    super.onBeforePurchase()
                }

                override fun onPurchased(purchases: List<Purchase>?) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    val channelId = AnalyzeUtils.getNewUserGroup(this@LotteryActivity)
                    if (LocaleUtils.isEnglish(this@LotteryActivity)) {
                        AnalyzeUtils.logEventWithValue(
                            this@LotteryActivity,
                            channelId,
                            "successiap_" + AnalyzeUtils.getSubName2(
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            )
                        )
                    } else {
                        AnalyzeUtils.logEventWithValue(
                            this@LotteryActivity,
                            channelId,
                            "unensuccessiap_" + AnalyzeUtils.getSubName2(
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            )
                        )
                    }
                    AnalyzeUtils.logEventInternal(
                        this@LotteryActivity,
                        "success_" + AnalyzeUtils.getSubName2(
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    )
                    if (source == 9) {
                        AnalyzeUtils.logEventWithValue(
                            this@LotteryActivity,
                            StringDecoder.decode(
                                "",
                                ""
                            ),
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    } else if (source == 2) {
                        AnalyzeUtils.logEventWithValue(
                            this@LotteryActivity,
                            StringDecoder.decode(
                                "",
                                ""
                            ),
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    }
                    AnalyzeUtils.logCoreEvent(
                        this@LotteryActivity,
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    AnalyzeUtils.logCoreEvent(
                        this@LotteryActivity,
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    AnalyzeUtils.logAllApp(
                        this@LotteryActivity,
                        StringDecoder.decode("", ""),
                        false
                    )
                    AnalyzeUtils.logPurchaseByType(this@LotteryActivity, source)
                    AnalyzeUtils.logEvent(
                        this@LotteryActivity,
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    AnalyzeUtils.logEventWithValue(
                        this@LotteryActivity,
                        StringDecoder.decode(
                            "",
                            ""
                        ),
                        StringDecoder.decode("", "")
                    )
                    AnalyzeUtils.logEventWithValue(
                        this@LotteryActivity,
                        AnalyzeUtils.getNewUserGroup(this@LotteryActivity),
                        StringDecoder.decode("", "")
                    )
                    checkPurchaseAndFinish()
                }

                override fun onCancel() {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    if (AppSettings.isReady) {
                        checkPurchaseAndFinish()
                    }
                    onPurchaseNotCompleted()
                }

                override fun onError(error: PurchaseError) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    onPurchaseFailed(error)
                }

                override fun onAlreadyOwned() {
                    checkPurchaseAndFinish()
                }

                override fun onFailed(msg: String?) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    if (AppSettings.isReady) {
                        checkPurchaseAndFinish()
                    }
                    onPurchaseNotCompleted()
                }
            })
    }

    private fun onPurchaseNotCompleted() {}

    private fun onPurchaseFailed(error: PurchaseError) {
        showErrorDialog()
    }

    private fun showErrorDialog() {
        try {
            val sdBuilder = SoundDialogBuilder(this)
            sdBuilder.setMessage(R.string.value_29670)
            sdBuilder.setPositiveButton(
                R.string.show_permissions_dialog_go_set,
                null as DialogInterface.OnClickListener?
            )
            val sd = sdBuilder.create()
            sd.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkPurchaseAndFinish() {
        try {
            if (BillingHelper.hasRemoveAds(this)) {
                LogWriter2.logIap(StringDecoder.decode("", ""))
                BillingHelper.getUnlockAllState().value = true
                finishAfterPayment()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun finishAfterPayment() {
        gotoIndex(true)
        ActivityStack.getInstance().finishActivitiesOfClass(PayActivityB::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(NewPayActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(NewPayActivity2::class.java)
        finish()
    }

    private fun gotoIndex(b: Boolean) {
        val channelId = AnalyzeUtils.getNewUserGroup(this)
        if (LocaleUtils.isEnglish(this)) {
            AnalyzeUtils.logEventWithValue(
                this,
                channelId,
                StringDecoder.decode("", "")
            )
        } else {
            AnalyzeUtils.logEventWithValue(
                this,
                channelId,
                StringDecoder.decode("", "")
            )
        }
        AnalyzeUtils.logEventInternal(this, StringDecoder.decode("", ""))
        if (source == 9) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
        } else if (source == 2) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode(
                    "",
                    ""
                ),
                StringDecoder.decode("", "")
            )
        }
        LWIndexActivity.launch(this, b)
    }

    private inner class RestoreListener : BillingQueryCallback {
        override fun onFailure(msg: String?) {}
        override fun onError(msg: String?) {}
        override fun onQuerySuccess(purchaseList: ArrayList<Purchase>?) {
            if (purchaseList != null) {
                try {
                    for (purchase in purchaseList) {
                        val products = purchase.d()
                        val state = purchase.e()
                        val packageName = purchase.a()
                        val purchaseTime = purchase.f()
                        val purchaseToken = purchase.g()
                        LogWriter2.logIap(
                            "restorePurchase onQueryResult:$products,$state,$packageName,$purchaseTime,$purchaseToken"
                        )
                    }
                } catch (e: Exception) {
                }
            }
            if (purchaseList != null) {
                val curPurchaseDataList = ProductCatalog.getPurchaseDataList()
                LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：$curPurchaseDataList")
                val newPurchaseDataList = ArrayList<String>()
                for (purchase in purchaseList) {
                    val ids: List<String> = purchase.d()
                    newPurchaseDataList.addAll(ids as Iterable<String>)
                }
                LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：$newPurchaseDataList")
                if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                    LogWriter2.logIap(StringDecoder.decode("", ""))
                    ProductCatalog.setPurchaseDataList(newPurchaseDataList)
                }
            }
            handler.post { checkIapAndFinish() }
        }

        private fun checkIapAndFinish() {
            if (BillingHelper.hasRemoveAds(this@LotteryActivity)) {
                LogWriter2.logIap(StringDecoder.decode("", ""))
                checkPurchaseAndFinish()
            }
        }
    }

    private fun restorePurchases() {
        LogWriter2.logIap(StringDecoder.decode("", ""))
        thread(name = StringDecoder.decode("", "")) { queryPurchases() }
    }

    private fun queryPurchases() {
        BillingManager.getInstance()
            .queryPurchases(AppContext.getContext(), RestoreListener())
    }

    private val handler: android.os.Handler = Handler(Looper.getMainLooper())

    /** 倒计时结束后自动开始旋转。 */
    private val autoSpinRunnable = object : Runnable {
        override fun run() {
            if (isSpinning) {
                return
            }
            isSpinning = true
            startRouletteSpin()
        }
    }

    private fun startAutoSpinTimer() {
        if (isDestroyed || isFinishing) {
            return
        }
        autoSpinStartTime = System.currentTimeMillis()
        handler.postDelayed(autoSpinRunnable, 7000L)
    }

    /**
     * 按屏幕高宽比调整上下两个容器的宽高：
     * - 高宽比不小于 2.1653333 时，宽度铺满，高度 = 屏宽 × 812 / 375
     * - 否则高度铺满，宽度 = 屏高 × 375 / 812，并按屏幕宽度调整转盘、转盘背景和标题的边距以及顶部 Lottie 的位移
     */
    private fun applyTwoSectionControlledLayout() {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val screenHeight = ScreenUtils.getScreenHeight(this)

        val heightWidthRatio = screenHeight * 1f / screenWidth

        val topProp = topContainer.layoutParams as ConstraintLayout.LayoutParams
        val bottomProp = bottomContainer.layoutParams as ConstraintLayout.LayoutParams

        if (heightWidthRatio >= 2.1653333f) {
            val sectionHeight = (screenWidth * 812f / 375f).toInt()
            topProp.width = ViewGroup.LayoutParams.MATCH_PARENT
            topProp.height = sectionHeight
            bottomProp.width = ViewGroup.LayoutParams.MATCH_PARENT
            bottomProp.height = sectionHeight
        } else {
            val sectionWidth = (screenHeight * 375 / 812f).toInt()
            topProp.width = sectionWidth
            topProp.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomProp.width = sectionWidth
            bottomProp.height = ViewGroup.LayoutParams.MATCH_PARENT
            var leftRightMargin = ((screenWidth - screenHeight * 750 / 1180f) / 2).toInt()
            if (leftRightMargin < 0) {
                leftRightMargin = 0
            }
            val rouletteMarginHDp = leftRightMargin
            val rouletteTopDp =
                ((screenWidth - rouletteMarginHDp * 2) * 1f / sectionWidth - 1) * sectionWidth / 2f + screenHeight * 0.06f

            val rouletteProp = rouletteView.layoutParams as ConstraintLayout.LayoutParams
            rouletteProp.setMarginStart(rouletteMarginHDp)
            rouletteProp.setMarginEnd(rouletteMarginHDp)
            if (rouletteTopDp > 0) {
                rouletteProp.topMargin = rouletteTopDp.toInt()
            }
            rouletteView.layoutParams = rouletteProp

            val backgroundProp = rouletteBackground.layoutParams as ConstraintLayout.LayoutParams
            backgroundProp.setMarginStart(rouletteMarginHDp)
            backgroundProp.setMarginEnd(rouletteMarginHDp)
            if (rouletteTopDp > 0) {
                backgroundProp.topMargin = rouletteTopDp.toInt()
            }
            rouletteBackground.layoutParams = backgroundProp

            if (rouletteTopDp > 0) {
                topDecorationLottie.setTranslationY(rouletteTopDp / 2f)
            }

            val titleProp = titleText.layoutParams as ConstraintLayout.LayoutParams
            titleProp.setMarginStart(resources.getDimensionPixelSize(R.dimen.dimen_35) + rouletteMarginHDp)
            titleProp.setMarginEnd(resources.getDimensionPixelSize(R.dimen.dimen_35) + rouletteMarginHDp)
            titleText.layoutParams = titleProp

            val subTitleProp = subtitleText.layoutParams as ConstraintLayout.LayoutParams
            subTitleProp.setMarginStart(resources.getDimensionPixelSize(R.dimen.dimen_35) + rouletteMarginHDp)
            subTitleProp.setMarginEnd(rouletteMarginHDp + resources.getDimensionPixelSize(R.dimen.dimen_35))
            subtitleText.layoutParams = subTitleProp
        }

        topContainer.layoutParams = topProp
        bottomContainer.layoutParams = bottomProp
    }
    companion object Launcher {
        /**
         * 启动抽奖页。
         */
        fun launch(activity: Activity, source: Int, activityStartTime: Long?) {
            val intent = Intent(activity, LotteryActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), source)
            if (activityStartTime == null) {
                intent.putExtra(StringDecoder.decode("", ""), -1L)
            } else {
                intent.putExtra(StringDecoder.decode("", ""), activityStartTime.toLong())
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }
}
