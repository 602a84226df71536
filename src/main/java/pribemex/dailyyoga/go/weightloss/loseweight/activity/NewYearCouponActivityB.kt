package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.paymonth.BillingHelper
import app.prefs.CouponPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import com.airbnb.lottie.LottieAnimationView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DEFAULT_INSETS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NAVIGATION_BARS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyGradient
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyInsetsPaddingListener

class NewYearCouponActivityB : PayBaseActivity() {

    private lateinit var animationView: LottieAnimationView
    private lateinit var couponText: TextView
    private lateinit var priceText: TextView
    private lateinit var buttonText: TextView
    private lateinit var headerView: View
    private lateinit var bannerView: View
    private lateinit var closeView: View
    private lateinit var footerView: View
    private lateinit var badgeView: View
    private lateinit var shadowView: View
    private lateinit var bottomView: TextView
    private lateinit var loadingView: View

    override fun getLayoutId(): Int = R.layout.activity_new_year_coupon_b

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getPageTag2(): String = StringDecoder.decode("", "")

    override fun getStatusBarMode(): Int = DEFAULT_INSETS_TYPE

    override fun getClickViewId(): Int = R.id.tvClose2

    override fun initData() {
        super.initData()
        animationView.repeatCount = ValueAnimator.INFINITE
        animationView.setAnimation(
            StringDecoder.decode(
                "",
                ""
            )
        )
        animationView.setImageAssetsFolder(
            StringDecoder.decode(
                "",
                ""
            )
        )
        animationView.playAnimation()

        buttonText.text = getString(R.string.new_year_new_title_button, StringDecoder.decode("", ""))
        applyGradientCouponText()
        applyStrikethroughPrice()
    }

    override fun initViews() {
        super.initViews()
        animationView = findViewById(R.id.animationView)
        couponText = findViewById(R.id.couponText)
        priceText = findViewById(R.id.priceText)
        buttonText = findViewById(R.id.buttonText)
        headerView = findViewById(R.id.headerView)
        bannerView = findViewById(R.id.bannerView)
        closeView = findViewById(R.id.close_icon_iv)
        footerView = findViewById(R.id.footerView)
        badgeView = findViewById(R.id.badgeView)
        shadowView = findViewById(R.id.shadow)
        bottomView = findViewById(R.id.tvClose2)
        loadingView = findViewById(R.id.purchase_loading)
        bannerView.post {
            adjustBannerLayout(this)
        }
    }

    private fun applyGradientCouponText() {
        val discountText = StringDecoder.decode("", "")
        val fullText = getString(R.string.new_year_coupon_text, discountText)
        val spannable = android.text.SpannableString(fullText)
        val startIndex = fullText.indexOf(discountText)
        val endIndex = startIndex + discountText.length
        spannable.setSpan(
            android.text.style.RelativeSizeSpan(1.5f),
            startIndex,
            endIndex,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        couponText.text = spannable

        val colors = intArrayOf(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        val positions = floatArrayOf(0.4f, 0.7f)
        couponText.applyGradient(colors, positions)
    }

    private fun applyStrikethroughPrice() {
        val priceWithFreeTrialText = getString(
            R.string.sub_free_trial_sub_text,
            BillingHelper.getYearlyHasFree()
        )
        val fullText = getString(
            R.string.new_year_new_sub_price_format,
            BillingHelper.getYearAdPrice(this),
            priceWithFreeTrialText
        )

        val spannable = android.text.SpannableString(fullText)
        val startIndex = fullText.indexOf(priceWithFreeTrialText)
        val endIndex = startIndex + priceWithFreeTrialText.length

        spannable.setSpan(
            android.text.style.StrikethroughSpan(),
            startIndex,
            endIndex,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceText.text = spannable
    }

    override fun initListeners() {
        loadingView.applyInsetsPaddingListener(NAVIGATION_BARS_TYPE)
    }

    override fun onResume() {
        super.onResume()
        CouponPrefs.setLastNewYearFullPageShown(this, false)
    }

    companion object {
        private fun NewYearCouponActivityB.adjustBannerLayout(activity: NewYearCouponActivityB) {
            val imageWidth = activity.bannerView.width
            val imageHeight = activity.bannerView.height - activity.resources.getDimensionPixelOffset(R.dimen.dp_y12)
            val maxWidth = ScreenUtils.getScreenWidth(activity) - activity.resources.getDimensionPixelOffset(R.dimen.dp_x32)
            val initialMarginStart = imageHeight * 299 / 592f * 44 / 376f
            val layoutParams = activity.bannerView.layoutParams as LinearLayout.LayoutParams

            if (imageWidth > 0) {
                if (imageWidth > maxWidth) {
                    val scale = maxWidth.toFloat() / imageWidth.toFloat()
                    activity.bannerView.scaleX = scale
                    activity.bannerView.scaleY = scale
                    layoutParams.marginStart = (initialMarginStart * scale).toInt()
                } else {
                    layoutParams.marginStart = initialMarginStart.toInt()
                }
            } else {
                layoutParams.marginStart = initialMarginStart.toInt()
            }

            activity.bannerView.layoutParams = layoutParams
            activity.bannerView.isVisible = true
            activity.bannerView.requestLayout()

            val targetMaxHeight = activity.resources.getDimensionPixelSize(R.dimen.dp_y74)
            val originalBottomHeight = activity.bottomView.height
            if (activity.bottomView.height > targetMaxHeight) {
                val params = activity.bottomView.layoutParams
                params.height = targetMaxHeight
                activity.bottomView.layoutParams = params
                val heightReduction = originalBottomHeight - targetMaxHeight
                val reductionRatio = heightReduction * 1f / originalBottomHeight
                val marginAdjustment = reductionRatio * 60
                val targetMargin = 20 + marginAdjustment
                val badgeViewLayoutParams = (activity.badgeView.layoutParams as ConstraintLayout.LayoutParams)
                badgeViewLayoutParams.circleAngle = targetMargin
                activity.badgeView.layoutParams = badgeViewLayoutParams
            }
            activity.bottomView.isVisible = true
        }
    }
}
