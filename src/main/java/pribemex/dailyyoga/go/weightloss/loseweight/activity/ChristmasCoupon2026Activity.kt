package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets

import app.prefs.CouponPrefs
import app.prefs.ScreenUtils
import app.paymonth.BillingHelper
import app.strings.StringDecoder

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyGradient
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.CouponCountDownView

class ChristmasCoupon2026Activity : PayBaseActivity() {

    private var badgeView: TextView? = null
    private var titleText: TextView? = null
    private var priceText: TextView? = null
    private var originalPriceText: TextView? = null
    private var subtitleText: TextView? = null
    private var countDownView: CouponCountDownView? = null

    private var lottieTopLeft: com.airbnb.lottie.LottieAnimationView? = null
    private var lottieTopRight: com.airbnb.lottie.LottieAnimationView? = null
    private var lottieBottomLeft: com.airbnb.lottie.LottieAnimationView? = null
    private var lottieBottomRight: com.airbnb.lottie.LottieAnimationView? = null

    private var bannerView: View? = null
    private var anchorView: View? = null
    private var footerView: View? = null
    private var giftImage: ImageView? = null

    companion object {
    }
    fun resetViewsAlpha() {
        priceText?.alpha = 0f
        subtitleText?.alpha = 0f
        titleText?.alpha = 0f
        originalPriceText?.alpha = 0f
        badgeView?.alpha = 0f
        countDownView?.alpha = 0f
        giftImage?.alpha = 0f
    }

    override fun getLayoutId() = R.layout.activity_christmas_coupon_2026

    override fun initViews() {
        super.initViews()
        lottieTopLeft = findViewById(R.id.lottie_top_left)
        lottieBottomLeft = findViewById(R.id.lottie_bottom_left)
        lottieTopRight = findViewById(R.id.lottie_top_right)
        lottieBottomRight = findViewById(R.id.lottie_bottom_right)

        priceText = findViewById(R.id.price_text)
        subtitleText = findViewById(R.id.tv_coupon_subtitle)
        countDownView = findViewById(R.id.CountDownView)
        titleText = findViewById(R.id.title_text)
        originalPriceText = findViewById(R.id.original_price_text)
        badgeView = findViewById(R.id.discount_badge)
        anchorView = findViewById(R.id.video_banner_anchor)
        bannerView = findViewById(R.id.banner_view)
        footerView = findViewById(R.id.fl_page_footer)
        giftImage = findViewById(R.id.iv_footer_title_bg)
        resetViewsAlpha()
        
        // 根据屏幕方向计算 bannerView 的高度
        val wePx = resources.getDimensionPixelSize(R.dimen.hsc_84)
        if (ScreenUtils.isLandscape(this)) {
            // 横向：使用 hsc_84
            bannerView?.let { view ->
                (view.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    params.height = wePx
                    view.layoutParams = params
                }
            }
        } else {
            // 竖向：使用 0.1
            val screenHeight = resources.displayMetrics.heightPixels
            val calculatedHeight = (screenHeight * 0.1f).toInt()
            bannerView?.let { view ->
                (view.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    params.height = calculatedHeight
                    view.layoutParams = params
                }
            }
        }
        
        val anchorLayoutParam = anchorView?.layoutParams as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.doOnApplyInsets(
            anchorView,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) { view: View, insets: Insets ->
            anchorLayoutParam.topMargin =
                insets.top + ScreenUtils.dp2px(this, 10f)
            view.layoutParams = anchorLayoutParam
        }
        badgeView?.visibility = View.VISIBLE
        badgeView?.text = getString(R.string.a_playit_coupon_label, StringDecoder.decode("", ""))
            .toTitleCase()
    }

    override fun initData() {
        super.initData()
        lottieTopLeft?.apply {
            setAnimation(StringDecoder.decode("", ""))
            imageAssetsFolder = StringDecoder.decode("", "")
            playAnimation()
        }
        lottieTopRight?.apply {
            setAnimation(StringDecoder.decode("", ""))
            imageAssetsFolder = StringDecoder.decode("", "")
            playAnimation()
        }
        lottieBottomLeft?.apply {
            setAnimation(StringDecoder.decode("", ""))
            imageAssetsFolder = StringDecoder.decode("", "")
            playAnimation()
        }
        lottieBottomRight?.apply {
            setAnimation(StringDecoder.decode("", ""))
            imageAssetsFolder = StringDecoder.decode("", "")
            playAnimation()
        }

        setupTitleStyles()
        setupPriceText()
        startEntryAnimations()
    }

    private fun setupTitleStyles() {
        val priceStr = BillingHelper.getYearWeekAdPrice(this)!!
        val fullText = getString(R.string.a_playit_save_price, priceStr)
        val spannable = SpannableString(fullText)
        val priceStartIndex = fullText.indexOf(priceStr)
        val priceEndIndex = priceStartIndex + priceStr.length
        spannable.setSpan(
            RelativeSizeSpan(1.5f),
            priceStartIndex,
            priceEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        titleText?.text = spannable
        val gradientColors = intArrayOf(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        val gradientPositions = floatArrayOf(0.4f, 0.7f)
        priceText?.applyGradient(gradientColors, gradientPositions)
    }

    private fun setupPriceText() {
        val hasFreeDays2 = BillingHelper.getYearlyHasFree()
        val priceText = getString(
            R.string.twn_yearly_with_free_trial,
            hasFreeDays2
        )
        val adPrice = BillingHelper.getYearAdPrice(this)
        val originalPriceString = getString(
            R.string.string_2541,
            adPrice,
            priceText
        )
        val spannable = SpannableString(originalPriceString)
        val trialTextStartIndex = originalPriceString.indexOf(priceText)
        val trialTextEndIndex = trialTextStartIndex + priceText.length
        spannable.setSpan(
            StrikethroughSpan(),
            trialTextStartIndex,
            trialTextEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        originalPriceText?.text = spannable
    }

    private fun startEntryAnimations() {
        val translationDistance = ScreenUtils.dp2px(this, -85f).toFloat()
        val pathInterpolator = PathInterpolator(0.4f, 0.8f, 0.74f, 1f)
        priceText?.translationY = translationDistance
        priceText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(500)
            ?.setDuration(500)
            ?.setInterpolator(pathInterpolator)
            ?.start()
        subtitleText?.translationY = translationDistance
        subtitleText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(500)
            ?.setDuration(500)
            ?.setInterpolator(pathInterpolator)
            ?.start()
        countDownView?.animate()
            ?.alpha(1f)
            ?.setStartDelay(500)
            ?.setDuration(500)
            ?.start()
        titleText?.animate()
            ?.alpha(1f)
            ?.setStartDelay(500)
            ?.setDuration(500)
            ?.start()
        originalPriceText?.animate()
            ?.alpha(1f)
            ?.setStartDelay(500)
            ?.setDuration(500)
            ?.start()
        badgeView?.animate()
            ?.alpha(1f)
            ?.scaleX(1.1f)
            ?.scaleY(1.1f)
            ?.setStartDelay(500)
            ?.setInterpolator(pathInterpolator)
            ?.setDuration(300)
            ?.withEndAction {
                badgeView?.animate()
                    ?.scaleX(1f)
                    ?.scaleY(1f)
                    ?.setInterpolator(pathInterpolator)
                    ?.setDuration(200)
                    ?.setStartDelay(0)
                    ?.start()
            }?.start()
        
        // 礼物图片动画
        giftImage?.translationY = ScreenUtils.dp2px(this, 30f).toFloat()
        giftImage?.animate()
            ?.alpha(1f)
            ?.scaleX(1.2f)
            ?.scaleY(1.2f)
            ?.translationY(0f)
            ?.setStartDelay(800)
            ?.setInterpolator(pathInterpolator)
            ?.setDuration(400)
            ?.withEndAction {
                giftImage?.animate()
                    ?.scaleX(1f)
                    ?.scaleY(1f)
                    ?.setInterpolator(pathInterpolator)
                    ?.setDuration(400)
                    ?.setStartDelay(0)
                    ?.start()
            }?.start()
    }

    override fun getStatusBarMode(): Int = EdgeToEdgeUtils.NO_TYPE

    override fun getClickViewId(): Int = R.id.discount_badge

    override fun getPageTag2(): String = StringDecoder.decode("", "")

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun initListeners() {
        EdgeToEdgeUtils.applyInsets(footerView, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, false, false)
    }

    override fun onResume() {
        super.onResume()
        CouponPrefs.setLastNewYearFullPageShown(this, false)
    }
}
