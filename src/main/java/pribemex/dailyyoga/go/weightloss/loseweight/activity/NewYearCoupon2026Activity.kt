/*
 * Shows a coupon offer page on top of PayBaseActivity. initViews binds the views, hides every view
 * that will later fade in, picks the title text from an intent extra, schedules a height fit for
 * the coupon block and hooks window insets. initData then plays the top Lottie, builds the styled
 * price texts and starts a timed entrance that fades and slides views in three waves. The fade-ins
 * only show if hideEntranceViews has first set those views to alpha 0, so that call must come
 * before startEntranceAnimations. Prices come from BillingHelper and are marked with spans placed
 * by finding the price inside a formatted resource string.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import com.airbnb.lottie.LottieAnimationView
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import app.prefs.CouponPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.PayBaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyGradient
import pribemex.dailyyoga.go.weightloss.loseweight.views.CouponCountDownView

class NewYearCoupon2026Activity : PayBaseActivity() {

    /**
     * View references are assigned in initViews and are null before it runs.
     */
    private var lottieTop: LottieAnimationView? = null
    private var gradientTextOne: TextView? = null
    private var gradientTextTwo: TextView? = null
    private var gradientTextThree: TextView? = null
    private var subtitleText: TextView? = null
    private var dateText: TextView? = null
    private var timeText: TextView? = null
    private var badgeFirst: View? = null
    private var iconSecond: ImageView? = null
    private var iconThird: ImageView? = null
    private var lottieBottom: LottieAnimationView? = null
    private var countDownView: CouponCountDownView? = null
    private var couponText: TextView? = null
    private var priceText: TextView? = null
    private var contentTop: TextView? = null
    private var footerContainer: View? = null
    private var contentBelow: View? = null
    private var bottomBar: View? = null
    private var glowLeft: ImageView? = null
    private var glowMiddle: ImageView? = null
    private var glowRight: ImageView? = null

    /**
     * adjustCouponHeight is an extension on the activity, so it can read contentTop and
     * contentBelow directly while staying private to this class.
     */
    companion object {
        /**
         * contentTop 高度超过目标高度时收缩到目标高度，
         * 并按收缩比例设置 contentBelow 的 circleAngle（20 + 比例 * 60）。
         */
        private fun NewYearCoupon2026Activity.adjustCouponHeight(
            targetHeightWithoutScale: Int
        ) {
            // Acts only when the measured height is above the target. Before layout the height is
            // 0, so this must run after the view is laid out or it does nothing.
            contentTop?.takeIf { it.height > targetHeightWithoutScale }?.let { couponView ->
                val actualHeight = couponView.height
                couponView.layoutParams = couponView.layoutParams?.apply {
                    height = targetHeightWithoutScale
                }
                // The ratio is the share of height that was cut off. It stays between 0 and 1
                // because the height is above the target here. Example: measured 240 px and target
                // 192 px give 48 / 240 = 0.2, so the angle is 0.2 × 60 + 20 = 32. Any shrink gives
                // an angle between 20 and 80.
                val ratio = (actualHeight - targetHeightWithoutScale) * 1.0F / actualHeight
                val value: Float = (ratio * 60) + 20
                val imgStartLayoutParams: ConstraintLayout.LayoutParams =
                    contentBelow?.layoutParams as ConstraintLayout.LayoutParams
                // Setting layoutParams again makes the new circleAngle take effect. circleAngle
                // only moves contentBelow if it is placed with a circle constraint in the layout.
                contentBelow?.layoutParams = imgStartLayoutParams.apply {
                    circleAngle = value
                }

            }
        }

        /**
         * 把 inset 的 top 作为 topMargin 应用到 footer 布局。
         */
        private fun applyTopMargin(
            layoutParams: ConstraintLayout.LayoutParams,
            view: View,
            inset: Insets
        ) {
            // The footer's top margin follows the current top inset. Reassigning the same params
            // object on each callback requests a new layout.
            layoutParams.topMargin = inset.top
            view.layoutParams = layoutParams
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_new_year_coupon2026

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getClickViewId(): Int = R.id.contentTop
    override fun getPageTag2(): String {
        return StringDecoder.decode("", "")
    }


    override fun initViews() {
        super.initViews()
        lottieTop = findViewById(R.id.lottieNewYearTop)
        gradientTextOne = findViewById(R.id.tvNewYearGradientTextOne)
        gradientTextTwo = findViewById(R.id.tvNewYearGradientTextTwo)
        glowLeft = findViewById(R.id.imgNewYearGlowLeft)
        glowMiddle = findViewById(R.id.imgNewYearGlowMiddle)
        glowRight = findViewById(R.id.imgNewYearGlowRight)
        gradientTextThree = findViewById(R.id.tvNewYearTitle)
        subtitleText = findViewById(R.id.tvNewYearSubtitle)
        dateText = findViewById(R.id.tvMonthDate)
        timeText = findViewById(R.id.tvTime)
        badgeFirst = findViewById(R.id.layoutOffBadgeOne)
        iconSecond = findViewById(R.id.imgYoga2)
        iconThird = findViewById(R.id.imgCouponIcon)
        lottieBottom = findViewById(R.id.lottieCoupon)
        countDownView = findViewById(R.id.countDownCouponView)
        couponText = findViewById(R.id.tvCouponCode)
        priceText = findViewById(R.id.tvCouponPrice)
        contentTop = findViewById(R.id.contentTop)
        footerContainer = findViewById(R.id.footerContainer)
        contentBelow = findViewById(R.id.contentBelow)
        bottomBar = findViewById(R.id.layoutBottomBar)
        // Hides the entrance views at once so they do not flash at full opacity before their
        // animations start.
        hideEntranceViews()

        // Both branches give the title and gradientTextTwo the same string, so the two always
        // match.
        val type = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
        if (type == StringDecoder.decode("", "")) {
            gradientTextThree?.text = getString(R.string.key_388)
            gradientTextTwo?.text = getString(R.string.key_388)
        } else {
            gradientTextThree?.text = getString(R.string.key_385)
            gradientTextTwo?.text = getString(R.string.key_385)
        }
        // Target height in pixels for adjustCouponHeight, taken from the margin_192 dimension.
        val couponHeight=resources.getDimensionPixelSize(R.dimen.margin_192)
        val activity = this
        // post defers the fit until contentTop has been measured. Calling adjustCouponHeight
        // directly here would see a height of 0.
        contentTop?.post {
            activity.adjustCouponHeight(couponHeight)
        }
        // The params are read once. Every insets callback writes its top margin into this same
        // object.
        val layoutParam: ConstraintLayout.LayoutParams =
            footerContainer?.layoutParams as ConstraintLayout.LayoutParams
        EdgeToEdgeUtils.applyInsetsWithBlock(
            footerContainer, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false,
            block = { view, inset ->
                applyTopMargin(layoutParam, view, inset)
            }
        )
        // contentTop is made visible here but keeps alpha 0 until the third entrance wave.
        contentTop?.visibility = View.VISIBLE
        contentTop?.text = getString(R.string.key_56, StringDecoder.decode("", ""))
        // Where the layout direction follows the locale, END in right-to-left and START in
        // left-to-right both put the date and time text on the physical left edge.
        if (MultiLanguageUtil.isRightToLeft(this)) {
            dateText?.gravity = Gravity.END
            timeText?.gravity = Gravity.END
        } else {
            dateText?.gravity = Gravity.START
            timeText?.gravity = Gravity.START
        }
    }

    override fun getStatusBarMode(): Int {
       return EdgeToEdgeUtils.NO_TYPE
    }

    override fun onResume() {
        super.onResume()
        // Clears this coupon flag in CouponPrefs every time the page resumes, not only on first
        // show.
        CouponPrefs.setLastNewYearFullPageShown(this, false)
    }

    /**
     * Every view that startEntranceAnimations fades in with animate().alpha(1f) must be zeroed
     * here. A ViewPropertyAnimator starts from the current alpha, so a view left at 1 would show
     * no fade. lottieTop is not hidden because it plays at once.
     */
    fun hideEntranceViews() {
        glowLeft?.alpha = 0f
        glowMiddle?.alpha = 0f
        glowRight?.alpha = 0f
        gradientTextThree?.alpha = 0f
        subtitleText?.alpha = 0f
        dateText?.alpha = 0f
        timeText?.alpha = 0f
        badgeFirst?.alpha = 0f
        iconSecond?.alpha = 0f
        iconThird?.alpha = 0f
        lottieBottom?.alpha = 0f
        countDownView?.alpha = 0f
        couponText?.alpha = 0f
        priceText?.alpha = 0f
        contentTop?.alpha = 0f
        gradientTextOne?.alpha = 0f
        gradientTextTwo?.alpha = 0f
    }

    override fun initData() {
        super.initData()
        // The top Lottie loads its animation and image folder from assets. When it ends it is set
        // to GONE, so it stops drawing and takes no space.
        lottieTop?.setAnimation(StringDecoder.decode("", ""))
        lottieTop?.imageAssetsFolder = StringDecoder.decode("", "")
        lottieTop?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                lottieTop?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        // Playback starts in the same call as the entrance, so its timing lines up with the delays
        // in startEntranceAnimations.
        lottieTop?.playAnimation()
        applyTextStyles()
        applyStrikethroughPrice()
        startEntranceAnimations()
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyInsetsPaddingListener(bottomBar,EdgeToEdgeUtils.NAVIGATION_BARS_TYPE,false,false)
    }

    private fun applyTextStyles() {
        // The white span covers the first place priceStr appears in the formatted text. Example:
        // if the price starts at index 10 and is 5 characters long, the span covers 10 to 15.
        val priceStr = BillingHelper.getYearWeekAdPrice(this)!!
        val fullText = getString(R.string.key_57, priceStr)
        val spannable = SpannableString(fullText)
        val priceStart = fullText.indexOf(priceStr)
        val priceEnd = priceStart + priceStr.length
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            priceStart,
            priceEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        couponText?.text = spannable
        val colors = intArrayOf(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        // All four gradient text views get the same two colors and stop positions, so they share
        // one gradient look.
        val stops = floatArrayOf(0.4f, 0.7f)
        gradientTextOne?.apply { applyGradient(this, colors, stops) }
        gradientTextTwo?.apply { applyGradient(this, colors, stops) }
        subtitleText?.apply { applyGradient(this, colors, stops) }
        gradientTextThree?.apply { applyGradient(this, colors, stops) }
    }

    private fun applyStrikethroughPrice() {
        // The strike runs over the first place the formatted original price appears in key_60. The
        // other price inserted into the same string stays unstyled.
        val weekPrice = getString(R.string.original_price, BillingHelper.getYearlyHasFree())
        val twoWeekPrice = BillingHelper.getYearAdPrice(this)
        val originalText = getString(R.string.key_60, twoWeekPrice, weekPrice)
        val spannable = SpannableString(originalText)
        val originalPriceStart = originalText.indexOf(weekPrice)
        val originalPriceEnd = originalPriceStart + weekPrice.length
        spannable.setSpan(
            StrikethroughSpan(),
            originalPriceStart,
            originalPriceEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceText?.text = spannable
    }


    /**
     * The timeline in ms from the start is as follows. gradientTextOne/Two fade in from 0 to 480
     * and out from 1800 to 2040. The glows fade in from 1840 to 2080. The title and subtitle run
     * from 1840 to 2600. The date, time, badge, icons and bottom Lottie run from 1960 to 2720. The
     * countdown, coupon text, price and contentTop run from 2080 to 2840.
     */
    private fun startEntranceAnimations() {
        val translationDistance = ScreenUtils.dp2px(this, 120f).toFloat()
        val fastOutSlowInterpolator = PathInterpolator(0.33f, 0f, 0.25f, 1f)
        val lottieImageDuration = 240L
        val lottieImageDelay = 1800L
        val initialStartDelay = 1840L
        val baseDuration = 760L
        val posterDelay = 1960L
        val highlightDelay = 2080L

        // The in animator runs for twice the base image duration, 2 × 240 = 480 ms. The out
        // animator waits 1800 ms and then runs for 240 ms.
        val anim540In = ObjectAnimator.ofFloat(gradientTextOne, StringDecoder.decode("", ""), 0f, 1f).apply {
            duration = lottieImageDuration * 2
        }
        val anim540Out = ObjectAnimator.ofFloat(gradientTextOne, StringDecoder.decode("", ""), 1f, 0f).apply {
            duration = lottieImageDuration
            startDelay = lottieImageDelay
        }
        val anim573In = ObjectAnimator.ofFloat(gradientTextTwo, StringDecoder.decode("", ""), 0f, 1f).apply {
            duration = lottieImageDuration * 2
        }
        val anim573Out = ObjectAnimator.ofFloat(gradientTextTwo, StringDecoder.decode("", ""), 1f, 0f).apply {
            duration = lottieImageDuration
            startDelay = lottieImageDelay
        }
        // playTogether starts all four animators at the same moment, so each out animator's
        // startDelay counts from the same zero as its in animator.
        AnimatorSet().apply{
            playTogether(
                anim540In,anim540Out,anim573In,anim573Out)
        }.start()


        // The glows only fade, with no slide, and finish at 1840 + 240 = 2080 ms.
        glowLeft?.animate()?.alpha(1f)?.setStartDelay(initialStartDelay)?.setDuration(lottieImageDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        glowMiddle?.animate()?.alpha(1f)?.setStartDelay(initialStartDelay)?.setDuration(lottieImageDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        glowRight?.animate()?.alpha(1f)?.setStartDelay(initialStartDelay)?.setDuration(lottieImageDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        // Each sliding view is first shifted 120 dp below its layout position, then animated back
        // to 0 while its alpha rises to 1.
        gradientTextThree?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(initialStartDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        subtitleText?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(initialStartDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        // Second wave, starting 120 ms after the title.
        dateText?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(posterDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        timeText?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(posterDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        badgeFirst?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(posterDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        iconSecond?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(posterDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        iconThird?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(posterDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        // The bottom Lottie gets its animation file before it slides in. The listener is handed
        // this same view.
        lottieBottom?.apply {
            translationY = translationDistance
            setAnimation(StringDecoder.decode("", ""))
            animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(posterDelay)
                .setDuration(baseDuration)
                .setInterpolator(fastOutSlowInterpolator)
                .setListener(ReplayAnimationListener(this))
                .start()
        }
        // Third wave, starting 120 ms after the second. It ends last, at 2080 + 760 = 2840 ms.
        countDownView?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(highlightDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        couponText?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(highlightDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        priceText?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(highlightDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
        contentTop?.apply {
            translationY = translationDistance
            animate()?.alpha(1f)?.translationY(0f)?.setStartDelay(highlightDelay)?.setDuration(baseDuration)?.setInterpolator(fastOutSlowInterpolator)?.start()
        }
    }
}
