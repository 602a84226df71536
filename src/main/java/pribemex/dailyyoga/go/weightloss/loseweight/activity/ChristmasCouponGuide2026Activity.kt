package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import app.paymonth.BillingHelper
import app.prefs.CouponPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import com.airbnb.lottie.LottieAnimationView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyGradient

class ChristmasCouponGuide2026Activity : PayBaseActivity() {

    companion object

    private var firstAnimation: LottieAnimationView? = null
    private var secondAnimation: LottieAnimationView? = null
    private var backgroundImage: ImageView? = null
    private var spinnerImage: ImageView? = null
    private var titleText: TextView? = null
    private var originalPriceText: TextView? = null
    private var cardView: View? = null
    private var closeText: TextView? = null
    private var bottomBar: View? = null
    private var bottomContainer: View? = null
    private var discountText: TextView? = null
    private var promoText: TextView? = null

    private fun setupDiscountText() {
        val weeklyPrice = BillingHelper.getYearWeekAdPrice(this)
        val message = getString(R.string.xmas_guide_title, weeklyPrice!!)

        val spannable = SpannableString(message)
        val start = message.indexOf(weeklyPrice)
        val end = start + weeklyPrice.length

        spannable.setSpan(RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_E55351)),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        titleText?.text = spannable

        val gradientColors = intArrayOf(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )

        val gradientPositions = floatArrayOf(0.4f, 0.7f)

        discountText?.applyGradient(gradientColors, gradientPositions)
        promoText?.applyGradient(gradientColors, gradientPositions)
    }

    private fun setupStrikeText() {
        val annualWeekly = getString(R.string.price_per_year, BillingHelper.getYearlyHasFree())
        val weeklyAmount = BillingHelper.getYearAdPrice(this)
        val fullText = getString(R.string.dinner_annually, weeklyAmount, annualWeekly)

        val spannable = SpannableString(fullText)
        val start = fullText.indexOf(annualWeekly)
        val end = start + annualWeekly.length

        spannable.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        originalPriceText?.text = spannable
    }

    private fun playEntranceAnimations() {
        val shiftDownPx = ScreenUtils.dpToPx(this, -160f).toFloat()
        val standardDuration = 320L
        val enterInterpolator = PathInterpolator(0.33f, 0f, 0.25f, 1f)

        backgroundImage?.animate()
            ?.alpha(1f)
            ?.setStartDelay(0)
            ?.setDuration(standardDuration)
            ?.setInterpolator(enterInterpolator)
            ?.start()

        spinnerImage?.animate()
            ?.alpha(1f)
            ?.setStartDelay(0)
            ?.setDuration(standardDuration)
            ?.setInterpolator(enterInterpolator)
            ?.start()

        val rotator = ObjectAnimator.ofFloat(
            spinnerImage, StringDecoder.decode("", ""), 0f, 360f
        ).apply {
            duration = 6000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
        rotator.start()

        discountText?.translationY = shiftDownPx
        discountText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(200)
            ?.setDuration((standardDuration * 2))
            ?.setInterpolator(enterInterpolator)
            ?.start()

        promoText?.translationY = shiftDownPx
        promoText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(200)
            ?.setDuration((standardDuration * 2))
            ?.setInterpolator(enterInterpolator)
            ?.start()

        val moveUpFromPx = ScreenUtils.dpToPx(this, 120f).toFloat()
        val bottomStagger = 1720L
        val bottomDuration = 460L

        titleText?.translationY = moveUpFromPx
        titleText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(bottomStagger)
            ?.setDuration(bottomDuration)
            ?.start()

        originalPriceText?.translationY = moveUpFromPx
        originalPriceText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(bottomStagger)
            ?.setDuration(bottomDuration)
            ?.start()

        closeText?.translationY = moveUpFromPx
        closeText?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setStartDelay(bottomStagger)
            ?.setDuration(bottomDuration)
            ?.start()
    }

    override fun getClickViewId(): Int = R.id.tv_close

    override fun getPageTag2(): String = StringDecoder.decode("", "")

    override fun initViews() {
        super.initViews()
        firstAnimation = findViewById(R.id.xmas_star)
        secondAnimation = findViewById(R.id.xmas_tree)
        backgroundImage = findViewById(R.id.ic_1)
        spinnerImage = findViewById(R.id.center_img)
        discountText = findViewById(R.id.tv_sale_off)
        promoText = findViewById(R.id.tv_tip)
        titleText = findViewById(R.id.tv_title)
        originalPriceText = findViewById(R.id.tv_price)
        closeText = findViewById(R.id.tv_close)
        cardView = findViewById(R.id.card_view)
        bottomBar = findViewById(R.id.bottom_layout)
        bottomContainer = findViewById(R.id.bottomView)

        hideAllViews()
        if (ScreenUtils.isTablet(this)) {
            val pxVal = resources.getDimensionPixelSize(R.dimen.dp220)
            cardView?.let { card ->
                val lp = card.layoutParams as? ConstraintLayout.LayoutParams
                if (lp != null) {
                    lp.height = pxVal
                    card.layoutParams = lp
                }
            }
        }
        val bottomLp = bottomContainer?.layoutParams as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.applyInsetsWithBlock(bottomContainer, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE) { v: View, insets: Insets ->
            bottomLp.topMargin = insets.top + ScreenUtils.dpToPx(this, 5f)
            v.layoutParams = bottomLp
        }
    }

    override fun getStatusBarMode(): Int = EdgeToEdgeUtils.NO_TYPE

    override fun getLayoutId(): Int = R.layout.activity_christmas_coupon_guide_2026
    override fun onResume() {
        super.onResume()
        CouponPrefs.setLastNewYearFullPageShown(this, false)
    }
    fun hideAllViews() {
        backgroundImage?.alpha = 0f
        spinnerImage?.alpha = 0f
        discountText?.alpha = 0f
        promoText?.alpha = 0f
        titleText?.alpha = 0f
        originalPriceText?.alpha = 0f
        closeText?.alpha = 0f
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun initData() {
        super.initData()
        firstAnimation?.apply {
            setAnimation(StringDecoder.decode("", ""))
            imageAssetsFolder = StringDecoder.decode("", "")
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                }
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            playAnimation()
        }
        secondAnimation?.apply {
            setAnimation(StringDecoder.decode("", ""))
            imageAssetsFolder = StringDecoder.decode("", "")
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                }
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            playAnimation()
        }

        setupDiscountText()
        setupStrikeText()
        playEntranceAnimations()
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyInsetsPaddingListener(bottomBar, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }
}
