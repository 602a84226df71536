package app.paymonth

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import kotlin.random.Random

import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.DynamicAnimation

import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.strings.StringDecoder

import locale.LocaleUtils

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.LoseWeightBaseFragment
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeoutConfig
import pribemex.dailyyoga.go.weightloss.loseweight.utils.animateFloat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.animateScale
import pribemex.dailyyoga.go.weightloss.loseweight.utils.animateValue
import pribemex.dailyyoga.go.weightloss.loseweight.utils.capitalizeFirstLetter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import pribemex.dailyyoga.go.weightloss.loseweight.views.ticket.TickerView

class PromoFragment : LoseWeightBaseFragment() {

    private var tickerView: TickerView? = null
    private var discountView: AppCompatTextView? = null
    private var pulseView: View? = null
    private var rootLayout: ConstraintLayout? = null
    private var showPromo = false
    private var mainAnimator: AnimatorSet? = null

    private var overlayView: View? = null
    private var pointerView: View? = null
    private var messageView: AppCompatTextView? = null

    private var introView: View? = null
    private var cardView: View? = null
    private var confettiAnimation: LottieAnimationView? = null
    private var burstAnimation: LottieAnimationView? = null
    private var bonusAnimation: LottieAnimationView? = null
    private var trophyAnimation: LottieAnimationView? = null

    private var titleView: AppCompatTextView? = null
    private var heroImage: ImageView? = null
    private var subtitleView: TextView? = null
    private var headlineView: AppCompatTextView? = null

    private var backdropView: View? = null
    private var frameView: View? = null
    private var primaryTextView: AppCompatTextView? = null
    private var secondaryTextView: AppCompatTextView? = null
    private var ribbonView: View? = null
    private var shineView: View? = null
    private var gradientTextView: AppCompatTextView? = null

    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.fragment_promo

    override fun initViews() {
        rootLayout = findView(R.id.root_layout) as ConstraintLayout?

        overlayView = findView(R.id.promo_overlay)
        messageView = findView(R.id.promo_message) as AppCompatTextView?
        pointerView = findView(R.id.promo_pointer)

        introView = findView(R.id.intro_view)
        cardView = findView(R.id.card_view)
        confettiAnimation = findView(R.id.confetti_animation) as LottieAnimationView?
        burstAnimation = findView(R.id.burst_animation) as LottieAnimationView?
        bonusAnimation = findView(R.id.bonus_animation) as LottieAnimationView?
        trophyAnimation = findView(R.id.trophy_animation) as LottieAnimationView?

        titleView = (findView(R.id.title_text_view) as AppCompatTextView?)?.apply { text = getString(R.string.special_offer).toTitleCase() }
        heroImage = findView(R.id.hero_image) as ImageView?
        subtitleView = (findView(R.id.subtitle_text_view) as TextView?)?.apply { text = "- ${getString(R.string.get_your_plan).toTitleCase()} -" }
        headlineView = findView(R.id.modern_text_two) as AppCompatTextView?

        backdropView = findView(R.id.modern_bg_one)
        frameView = findView(R.id.modern_bg_two)
        primaryTextView = findView(R.id.modern_text_one) as AppCompatTextView?
        secondaryTextView = findView(R.id.modern_text_three) as AppCompatTextView?
        ribbonView = findView(R.id.modern_bg_three)
        shineView = findView(R.id.modern_bg_four)
        gradientTextView = findView(R.id.modern_text_four) as AppCompatTextView?
        tickerView = findView(R.id.modern_text_view) as TickerView?
        discountView = findView(R.id.modern_text_five) as AppCompatTextView?
        pulseView = findView(R.id.modern_bg_six)
        bindTexts()
    }

    override fun loadData() {
        adjustCardSize()
        arguments?.let {
            showPromo = it.getBoolean(enabledArgKey)
        }
        if (showPromo) {
            try {
                showPromoMessage()
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        confettiAnimation?.cancelAnimation()
        burstAnimation?.cancelAnimation()
        bonusAnimation?.cancelAnimation()
        trophyAnimation?.cancelAnimation()
        super.onDestroyView()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        mainAnimator?.let {
            if (it.isRunning) it.cancel()
        }
        super.onDestroy()
    }

    private fun adjustCardSize() {
        val width = ScreenUtils.getScreenWidth(requireContext())
        val height = ScreenUtils.getScreenHeight(requireContext())
        val ratio = height * 1.0f / width
        val params = cardView?.layoutParams as ConstraintLayout.LayoutParams?
        if (ratio >= 2.1653333f) {
            params?.width = (height * 375 / 812.0f).toInt()
            params?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            params?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params?.height = (width * 812.0f / 375).toInt()
        }
        cardView?.layoutParams = params
    }

    fun startIntroSequence() {
        try {
            if (!isAdded) return
            val source = TimeoutConfig.getSourceTag(context!!)
            if (LocaleUtils.isRightToLeft(requireContext())) {
                AnalyzeUtils.logContentEvent(context!!, source, StringDecoder.decode("", ""))
            } else {
                AnalyzeUtils.logContentEvent(context!!, source, StringDecoder.decode("", ""))
            }
        } catch (e: Exception) {
            // 忽略埋点异常，避免阻断插页流程
        }
        introView?.visibility = View.VISIBLE

        resetViews()
        startConfettiAnimation()
        animateTitle()
        startSubtitleAnimation()
        animateHeadline()
        startBurstAnimation()

        startImageSlide()
        startBonusAnimation()
        startTrophyAnimation()

        animateMainSequence()
        finishPayFlow()
        fadeOutIntro()
    }

    private fun resetViews() {
    }

    private fun animateTitle() {
        if (!isAdded || titleView == null) return
        handler.postDelayed({
            titleView?.visibility = View.VISIBLE
            titleView?.invalidate()
        }, 240L)
        titleView?.animateScale(
            floatArrayOf(0f, 1f),
            floatArrayOf(0f, 1f),
            240,
            680
        )

        //文字放大消失动画
        titleView?.animateScale(
            floatArrayOf(1f, 1.4f),
            floatArrayOf(1f, 1.4f),
            1560,
            440
        )
        titleView?.animateFloat(1f, 0f, 1560, 440)
    }
    private fun startSubtitleAnimation() {
        if (!isAdded || subtitleView == null) return
        subtitleView?.animateValue(
            ScreenUtils.dpToPx(requireContext(),120f).toFloat(),
            0f,
            1800,
            440
        )

        subtitleView?.animateFloat(0f, 1f, 1800, 440)

        subtitleView?.animateValue(
            0f,
            -ScreenUtils.dpToPx(requireContext(),100f).toFloat(),
            3200,
            400
        )
        subtitleView?.animateFloat(1f, 0f, 3200, 400)


    }

    private fun animateHeadline() {
        if (!isAdded || headlineView == null) return
        headlineView?.animateValue(
            ScreenUtils.dpToPx(requireContext(),120f).toFloat(),
            0f,
            1920,
            440
        )
        headlineView?.animateFloat(0f, 1f, 1920, 440)
        headlineView?.animateValue(
            0f,
            -ScreenUtils.dpToPx(requireContext(),100f).toFloat(),
            3200,
            400
        )

        headlineView?.animateFloat(1f, 0f, 3200, 400)
    }

    private fun startBurstAnimation() {
        if (!isAdded || burstAnimation == null) return
        handler.postDelayed({
            if (isActivityGone()) return@postDelayed
            burstAnimation?.visibility = View.VISIBLE
            burstAnimation?.progress = 0f
            burstAnimation?.setImageAssetsFolder(
                StringDecoder.decode("", "")
            )
            burstAnimation?.setAnimation(StringDecoder.decode("", ""))
            burstAnimation?.playAnimation()
        }, 1600L)
    }

    private fun startImageSlide() {
        if (!isAdded) return

        handler.postDelayed({
            if (isActivityGone()) return@postDelayed
            heroImage?.visibility = View.VISIBLE
            animateFloatPair(heroImage!!){_,_,_,_->  }
        }, 2280L)

        heroImage?.animateValue(0f, -ScreenUtils.dpToPx(requireContext(),100f).toFloat(),3200,400)
        heroImage?.animateFloat(1f, 0f,6720,240)
    }

    private fun startBonusAnimation() {
        if (!isAdded) return
        handler.postDelayed({
            if (isActivityGone()) return@postDelayed
            bonusAnimation?.apply {
                visibility = View.VISIBLE
                progress = 0f
                setImageAssetsFolder(StringDecoder.decode("", ""))
                setAnimation(StringDecoder.decode("", ""))
                addAnimatorListener(HideOnEndListener(this@PromoFragment))
                playAnimation()
            }
        }, 1520L)
    }

    private fun startTrophyAnimation() {
        if (!isAdded) return
        handler.postDelayed({
            if (isActivityGone()) return@postDelayed
            trophyAnimation?.apply {
                visibility = View.VISIBLE
                progress = 0f
                setImageAssetsFolder(StringDecoder.decode("", ""))
                setAnimation(StringDecoder.decode("", ""))
                playAnimation()
            }
        }, 3200L)
        trophyAnimation?.animateFloat(0f, 1f, 3200L, 240)
        trophyAnimation?.animateFloat(1f, 0f, 6720L, 240)
    }

    private fun animateMainSequence() {
        if (!isAdded) return
        handler.postDelayed({
            backdropView?.visibility = View.VISIBLE
            frameView?.visibility = View.VISIBLE
        }, 3200L)
        handler.postDelayed({
            ribbonView?.visibility = View.VISIBLE
        }, 3640L)
        handler.postDelayed({ shineView?.visibility = View.VISIBLE }, 4640L)

        backdropView?.animateScale(floatArrayOf(0f,1f), floatArrayOf(1f,1f) , 3200, 440)
        backdropView?.animateValue(
            ScreenUtils.dpToPx(requireContext(),140f).toFloat(),
            0f,
            3200,
            440
        )

        ribbonView?.animateScale(floatArrayOf(0f,1f), floatArrayOf(1f,1f), 3640, 280)
        frameView?.animateFloat(1f, 0.5f, 3640, 280)
        ribbonView?.animateFloat(1f, 0.5f, 3640, 280)
        frameView?.animateScale(floatArrayOf(1f,0f), floatArrayOf(1f,0f), 4640, 280)
        ribbonView?.animateScale(floatArrayOf(1f,0f), floatArrayOf(1f,0f), 4640, 280)

        discountView?.animateValue(
            ScreenUtils.dpToPx(requireContext(),80f).toFloat(),
            0f,
            4640,
            280
        )

        handler.postDelayed({
            discountView?.visibility = View.VISIBLE
        }, 4642L)

        pulseView?.animateFloat(1f, 0f, 6720, 440)
        pulseView?.animateValue(0f, ScreenUtils.dpToPx(requireContext(),80f).toFloat(), 6720, 440)
        pulseView?.animateScale(floatArrayOf(1f,0.71f), floatArrayOf(1f,0.71f), 6720, 440)

        handler.postDelayed({
            if (isActivityGone()) return@postDelayed
            gradientTextView?.visibility = View.VISIBLE
            if (gradientTextView != null) {
                animateFloatPair(gradientTextView!!, ProceedCallback(this))
            }
        }, 5400L)
        startCountdown()
    }

    private fun startCountdown() {
        handler.postDelayed({
            if (isActivityGone() || tickerView == null) return@postDelayed
            tickerView?.animationDuration = 760
            val originalPrice = BillingHelper.getYearlyHasFree() ?: return@postDelayed
            val targetPrice = BillingHelper.getYearPrice() ?: return@postDelayed
            val newTargetBuilder = StringBuilder()
            var isFirst = true
            originalPrice.forEachIndexed { index, char ->
                try {
                    val replaceValue  = if (targetPrice.length != originalPrice.length) Random.nextInt(0, 9) else targetPrice[index]
                    char.toString().toInt()
                    if (isFirst) {
                        newTargetBuilder.append(char.toString().toInt())
                        isFirst = false
                    } else {
                        val targetValue = replaceValue.toString().toInt()
                        newTargetBuilder.append((targetValue + 4) % 10)
                    }
                } catch (exception: Exception) {
                    newTargetBuilder.append(char)
                }
            }
            val topStr =
                String.format(resources.getString(R.string.guide_price), newTargetBuilder.toString())
            val bottomStr = String.format(resources.getString(R.string.guide_price), targetPrice)
            tickerView?.updateText(topStr, false)
            tickerView?.updateText(bottomStr, true)
        }, 4640)
    }

    private fun fadeOutIntro() {
        if (!isAdded) return
        introView?.animateFloat(1f, 0f, 6720, 400)

        handler.postDelayed({
            if (isActivityGone()) return@postDelayed
            if (activity is NewPayActivity){
                (activity as? NewPayActivity)?.openPayPage()
            }else if (activity is PayActivityB){
                (activity as? PayActivityB)?.onBackPressedAction()
            }
        }, 7120L)
    }

    private fun bindTexts() {
        if (!isAdded) return
        val context = context!!
        if (MultiLanguageUtil.isRightToLeft(context)) {
            primaryTextView?.gravity = Gravity.END
        }
        primaryTextView?.text =
            getString(R.string.yearly_price_one_free, BillingHelper.getYearlyHasFree())
        secondaryTextView?.text = getString(
            R.string.yearly_price_three_free,
            BillingHelper.getYearOriginWeekPrice()
        )
        gradientTextView?.apply {
            text = getString(R.string.special_offer2_hint, StringDecoder.decode("", ""))
            val colors = intArrayOf(
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
            )
            val textPositions = floatArrayOf(0f, 1f)
            val linearGradient = LinearGradient(
                0f, 0f, paint.measureText(text.toString()), 0f,
                colors,
                textPositions,
                Shader.TileMode.CLAMP
            )
            paint.shader = linearGradient
        }
    }

    private fun isActivityGone(): Boolean {
        return isDetached || !isAdded || isRemoving || activity == null || activity?.isFinishing == true || activity?.isDestroyed == true
    }

    private fun finishPayFlow() {
        if (activity is NewPayActivity) {
            (activity as? NewPayActivity)?.onPromoEvent()
        } else if (activity is PayActivityB) {
            (activity as PayActivityB).scheduleProductSelect()
        }
    }

    private fun startConfettiAnimation() {
        if (!isAdded || confettiAnimation == null) return
        confettiAnimation?.visibility = View.VISIBLE
        confettiAnimation?.progress = 0f
        confettiAnimation?.setImageAssetsFolder(
            StringDecoder.decode("", "")
        )
        confettiAnimation?.setAnimation(StringDecoder.decode("", ""))
        confettiAnimation?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                confettiAnimation?.visibility = View.INVISIBLE
            }
        })
        confettiAnimation?.playAnimation()
    }

    // Springs the view from 0 to 1 on both axes; the listener is told when the second spring ends
    private fun animateFloatPair(view: View, listener: DynamicAnimation.OnAnimationEndListener) {
        val springX = SpringAnimation(view, DynamicAnimation.SCALE_X, 1.0f)
        springX.setStartValue(0f)
        springX.getSpring().setStiffness(100f)
        springX.getSpring().setDampingRatio(0.5f)
        val springY = SpringAnimation(view, DynamicAnimation.SCALE_Y, 1.0f)
        springY.setStartValue(0f)
        springY.getSpring().setStiffness(100f)
        springY.getSpring().setDampingRatio(0.5f)
        springY.addEndListener(listener)
        springX.start()
        springY.start()
    }

    private fun animateIndicator() {
        if (pointerView == null || context == null) return
        pointerView?.apply {
            animateFloatPair(this){_,_,_,_-> 
                if (isActivityGone()) {
                    return@animateFloatPair
                }
                endBlock(this@PromoFragment)
            }
        }
    }

    private fun endBlock(fragment: PromoFragment) {
        rootLayout?.post { endFun(fragment) }
    }

    private fun  endFun(fragment: PromoFragment){
        if (isActivityGone()) return
        if (rootLayout == null || pointerView == null) return
        val onScreen = IntArray(2)
        var centerY = 0
        if (activity is NewPayActivity){
            centerY = (activity as NewPayActivity).getCenterY()
        }

        if (centerY == 0) centerY = rootLayout!!.height

        pointerView?.getLocationOnScreen(onScreen)
        val pointerHeight = pointerView?.height ?: 0
        val targetY = (centerY - onScreen[1] - pointerHeight / 2).toFloat()

        val overlayAnim = ObjectAnimator.ofFloat(overlayView, StringDecoder.decode("", ""), 1f, 0.2f)
        val pointerTargetAnim = ObjectAnimator.ofFloat(pointerView, StringDecoder.decode("", ""), 0f, targetY)
        val pointerFirstAnim = ObjectAnimator.ofFloat(pointerView, StringDecoder.decode("", ""), 1f, 0.2f)
        val pointerSecondAnim = ObjectAnimator.ofFloat(pointerView, StringDecoder.decode("", ""), 1f, 0.2f)

        mainAnimator?.let {
            if (it.isRunning) it.cancel()
        }
        mainAnimator = AnimatorSet()
        mainAnimator?.duration = 500
        mainAnimator?.startDelay = 2000
        mainAnimator?.addListener(FinishAnimatorListener(fragment))
        mainAnimator?.play(overlayAnim)?.with(pointerTargetAnim)?.with(pointerFirstAnim)?.with(pointerSecondAnim)
        mainAnimator?.start()
    }

    private fun continuePurchase() {
        if (isActivityGone()) return
        if (activity is NewPayActivity){
            (activity as? NewPayActivity)?.onConsiderDismiss()
        }else if (activity is PayActivityB){
            (activity as? PayActivityB)?.showCouponNotice()
        }
    }

    private fun showPromoMessage() {
        if (context == null) return
        if (showPromo) {
            overlayView?.visibility = View.VISIBLE
            val default = getString(R.string.save_tips2, StringDecoder.decode("", ""))
            val redTextIndexs = findHighlightRange(default)
            val startHighlight = StringDecoder.decode("", "")
            val endHighlight = StringDecoder.decode("", "")

            val messageDesc = default.replace(startHighlight, "")
                .replace(endHighlight, "")
            val message = SpannableString(messageDesc.capitalizeFirstLetter())

            if (redTextIndexs != null) {
                message.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.third_basic)),
                    redTextIndexs[0],
                    redTextIndexs[1],
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            messageView?.text = message
            animateIndicator()
        } else {
            overlayView?.visibility = View.GONE
        }
    }

    private fun findHighlightRange(text: String): IntArray? {
        if (TextUtils.isEmpty(text)) return null
        val range = intArrayOf(0, 0)
        val startStr = StringDecoder.decode("", "")
        val endStr = StringDecoder.decode("", "")
        range[0] = text.indexOf(startStr)
        range[1] = text.lastIndexOf(endStr) - 3
        if (range[0] < 0) {
            range[0] = 0
        }
        if (range[1] < 0) {
            range[1] = 0
        }
        return range
    }


    companion object {
        @JvmField
        val paramKey = StringDecoder.decode("", "")
        @JvmField
        val enabledArgKey = StringDecoder.decode("", "")
    }

    private class HideOnEndListener(
        private val fragment: PromoFragment
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            fragment.bonusAnimation?.visibility = View.INVISIBLE
        }
    }

    private class ProceedCallback(
        private val fragment: PromoFragment
    ) : DynamicAnimation.OnAnimationEndListener {
        override fun onAnimationEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            if (fragment.activity is NewPayActivity) {
                (fragment.activity as? NewPayActivity)?.refreshProducts()
            } else if (fragment.activity is PayActivityB) {
                (fragment.activity as PayActivityB).setupCouponView()
            }
        }
    }

    private class FinishAnimatorListener(
        private val fragment: PromoFragment
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            if (fragment.isActivityGone()) return
            fragment.overlayView?.visibility = View.GONE
            fragment.continuePurchase()
        }

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationRepeat(animation: Animator) = Unit
    }

}
