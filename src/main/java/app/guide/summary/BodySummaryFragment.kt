package app.guide.summary

import anim.AnimUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.guide.model.HeightRatio
import app.language.MultiLanguageUtil
import app.prefs.UnitConverter
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.view.DateDialogViewV2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DateFormatUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class BodySummaryFragment : BaseGuideFragment() {

    companion object {
        val TAG7: String = StringDecoder.decode("", "")
    }

    private var animationView: LottieAnimationView? = null
    private var dateDialog: DateDialogViewV2? = null
    private var dateText: TextView? = null
    private var unitText: TextView? = null
    private var titleText: TextView? = null
    private var headlineText: TextView? = null
    private var subtitleText: TextView? = null
    private var languageText: TextView? = null
    private var nextButton: View? = null
    private var valueText: TextView? = null
    private var heightView: View? = null
    private var stage: Int = 2
    private var footerView: View? = null
    private val animationRatios: MutableMap<Int, HeightRatio?> = LinkedHashMap<Int, HeightRatio?>()
    private val labelRatios: MutableMap<Int, HeightRatio?> = LinkedHashMap<Int, HeightRatio?>()
    private val valueRatios: MutableMap<Int, HeightRatio?> = LinkedHashMap<Int, HeightRatio?>()
    private var shouldPlayIntro = false

    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg: Message? ->
        this.handleMessage(msg!!)
    })
    private val msgShowTexts = 2
    private val msgShowWeight = 3
    private val msgShowImage = 4
    private var FIRST_INDEX = 0
    private val MIDDLE_INDEX = 1
    private val LAST_INDEX = 2

    override fun getLayoutId(): Int {
        return R.layout.f_guide_summary
    }

    override fun initViews() {
        titleText = view?.findViewById<TextView?>(R.id.tv_title)
        headlineText = view?.findViewById<TextView?>(R.id.tv_goal_text)
        subtitleText = view?.findViewById<TextView?>(R.id.tv_title_note)
        animationView = view?.findViewById<LottieAnimationView?>(R.id.goal_lav)
        dateDialog = view?.findViewById<DateDialogViewV2?>(R.id.date_dialog)
        dateText = view?.findViewById<TextView?>(R.id.tv_date)
        unitText = view?.findViewById<TextView?>(R.id.tv_usekg)
        nextButton = view?.findViewById<View?>(R.id.tv_confirm)
        heightView = view?.findViewById<View?>(R.id.fl_guide_summary_height)
        valueText = view?.findViewById<TextView?>(R.id.tv_usekg_value)
        languageText = view?.findViewById<TextView?>(R.id.tv_language)
        footerView = view?.findViewById<View?>(R.id.cl_footer)
    }

    override fun loadArguments() {
        shouldPlayIntro = getGuideActivity()?.isNavigating() ?: false

        if (shouldPlayIntro) {
            MainScope().launch {
                delay(200)
                if (this@BodySummaryFragment.isInvalidState()) return@launch

                animationView?.postDelayed({
                    playIntroSequence()
                }, 240)

                AnimUtils.fadeInSequentially(titleText!!, headlineText!!, languageText!!, subtitleText!!)
                AnimUtils.fadeIn(nextButton!!, 600, 480)
            }

            dateDialog?.alpha = 0f
            valueText?.alpha = 0f
            unitText?.alpha = 0f
            dateText?.alpha = 0f
        } else {
            dateDialog?.alpha = 1f
            valueText?.alpha = 1f
            unitText?.alpha = 1f
            dateText?.alpha = 1f
            animationView?.alpha = 1f
            footerView?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        headlineText?.setText(buildHeadlineText())
        valueText?.setText(formatTargetWeight() + getUnitLabel())

        setupPreDrawLayout()
        titleText?.setText(getString(R.string.copy_000_1_84))
        subtitleText?.setText(getString(R.string.copy_31_1_108))

        dateText?.setText(formatDaysFromNow(83))

        updateFooterHeight()

        nextButton?.setOnClickListener { v -> onNextClicked(v) }

        dateDialog?.run {
            dateTv?.setText(formatStartWeight())
            dateTvTwo?.setText(getUnitLabel())
            getClView()?.setBackgroundResource(R.mipmap.bg_card_red_pink)
        }

        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        if (lang == StringDecoder.decode("", "") || lang == StringDecoder.decode("", "")) {
            languageText?.setTypeface(null, Typeface.BOLD)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadBodyData()
    }

    private fun initRatios() {
        animationRatios.clear()
        animationRatios.put(0, HeightRatio(0.1706f, 0.310f))
        animationRatios.put(1, HeightRatio(0.1706f, 0.950f))
        animationRatios.put(2, HeightRatio(0.1706f, 0.9615f))

        valueRatios.clear()
        valueRatios.put(0, HeightRatio(0.112f, 0.884f))
        valueRatios.put(1, HeightRatio(0.112f, 0.365f))
        valueRatios.put(2, HeightRatio(0.112f, 0.9615f))

        labelRatios.clear()
        labelRatios.put(FIRST_INDEX, HeightRatio(0.112f, 0.030f))
        labelRatios.put(LAST_INDEX, HeightRatio(0.8373f, 0.030f))
    }

    private fun onNextClicked(v: View?) {
        AnimUtils.pulseFragmentThenCallback(nextButton, this, ConfirmCallback(this))
    }

    private fun updateFooterHeight() {
        val layoutParams = heightView?.layoutParams
        when (stage) {
            0 -> layoutParams?.height = resources.getDimensionPixelSize(R.dimen.dp_850_0)
            1 -> layoutParams?.height = resources.getDimensionPixelSize(R.dimen.dp_942_7)
            2 -> layoutParams?.height = resources.getDimensionPixelSize(R.dimen.dp_909)
        }
        heightView?.layoutParams = layoutParams
    }

    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            msgShowTexts -> showFirstTexts()
            msgShowWeight -> showWeightText()
            msgShowImage -> animateDateDialog()
        }
        return true
    }

    private fun showFirstTexts() {
        AnimUtils.fadeIn(valueText!!, duration = 200, startDelay = 0)
        AnimUtils.fadeIn(unitText!!, duration = 200, startDelay = 0)
    }

    private fun showWeightText() {
        AnimUtils.fadeIn(dateText!!, duration = 200, startDelay = 0)
    }

    private fun playIntroSequence() {
        AnimUtils.fadeIn(animationView!!, duration = 120, startDelay = 0)
        playStageAnimation()
        scheduleMessages()
    }

    private fun scheduleMessages() {
        handler.sendEmptyMessageDelayed(msgShowTexts, 300)
        handler.sendEmptyMessageDelayed(msgShowWeight, 740)
        handler.sendEmptyMessageDelayed(msgShowImage, 740)
    }

    private fun computeStage() {
        val target = NewGuideActivity.userData.goalWeight
        val diff = roundOneDecimal(NewGuideActivity.userData.startWeight - target)
        stage = when {
            diff > 0.0 -> 1
            diff < 0.0 -> 0
            else -> 2
        }
    }

    private fun playStageAnimation() {
        when (stage) {
            0 -> playStageZeroAnimation()
            1 -> playStageOneAnimation()
            2 -> playStageTwoAnimation()
        }
    }

    private fun playStageZeroAnimation() {
        animationView?.setImageAssetsFolder(StringDecoder.decode("", ""))
        animationView?.setAnimation(StringDecoder.decode("", ""))
        animationView?.playAnimation()
    }

    private fun playStageOneAnimation() {
        animationView?.setImageAssetsFolder(StringDecoder.decode("", ""))
        animationView?.setAnimation(StringDecoder.decode("", ""))
        animationView?.playAnimation()
    }

    private fun playStageTwoAnimation() {
        animationView?.setImageAssetsFolder(StringDecoder.decode("", ""))
        animationView?.setAnimation(StringDecoder.decode("", ""))
        animationView?.playAnimation()
    }

    fun loadBodyData() {
        computeStage()
        initRatios()
    }

    fun getAnimationRatio(): HeightRatio {
        val hr = animationRatios.get(stage)
        return hr ?: HeightRatio(0f, 0f)
    }

    private fun setupPreDrawLayout() {
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val abW = animationView?.width ?: 0
                val abH = animationView?.height ?: 0

                val dView = dateDialog
                var dateW = dView?.width ?: 0
                val dateLp = dView?.layoutParams as ConstraintLayout.LayoutParams
                dateLp.setMargins(
                    0,
                    0,
                    (abW * getAnimationRatio().widthRatio - (dateW / 2)).toInt(),
                    (abH * getAnimationRatio().heightRatio).toInt()
                )
                dView?.layoutParams = dateLp

                val vView = valueText
                var valueW = vView?.width ?: 0
                val valueLp = vView?.layoutParams as ConstraintLayout.LayoutParams
                valueLp.setMargins(
                    (abW * getValueRatio().widthRatio - (valueW / 2)).toInt(),
                    0,
                    0,
                    (abH * getValueRatio().heightRatio).toInt()
                )
                vView?.layoutParams = valueLp

                positionLabelWhenReady(unitText, FIRST_INDEX)
                positionLabelWhenReady(dateText, LAST_INDEX)

                // Keep laying out on every pass until the views have been measured
                if (abW > 0 && abH > 0 && dateW > 0) {
                    animationView?.viewTreeObserver?.removeOnPreDrawListener(this)
                }
                return true
            }
        }
        animationView?.viewTreeObserver?.addOnPreDrawListener(listener)
    }

    fun getValueRatio(): HeightRatio {
        val hr = valueRatios.get(stage)
        return hr ?: HeightRatio(0f, 0f)
    }

    fun positionLabelWhenReady(v: TextView?, index: Int) {
        if (v != null) {
            v.post(Runnable { positionLabel(v, index) })
        }
    }

    private fun positionLabel(target: TextView, index: Int) {
        val abW = animationView?.width ?: 0
        val abH = animationView?.height ?: 0
        val w = target.width
        val h = target.height

        val lp = target.layoutParams as ConstraintLayout.LayoutParams
        lp.setMargins(
            (abW * getLabelRatio(index).widthRatio - (w / 2)).toInt(),
            0, 0,
            -(h - abH * getLabelRatio(index).heightRatio).toInt()
        )
        target.layoutParams = lp
    }

    private fun getLabelRatio(index: Int): HeightRatio {
        val hr = labelRatios.get(index)
        return hr ?: HeightRatio(0f, 0f)
    }

    class ConfirmCallback(private val fragment: BodySummaryFragment) : AnimUtils.FinishCallback {
        override fun onFinished() {
            if (fragment.isInvalidState()) return
            fragment.guideActivity?.advance()
            VibrateHelper.vibrate(fragment.requireContext())
        }
    }

    private fun animateDateDialog() {
        if (dateDialog == null) return

        val overshootAnimator = ObjectAnimator.ofFloat(dateDialog, StringDecoder.decode("", ""), 0f, 1f)
        overshootAnimator.interpolator = OvershootInterpolator(1.0f)

        val secondOvershootAnimator = ObjectAnimator.ofFloat(dateDialog, StringDecoder.decode("", ""), 0f, 1f)
        secondOvershootAnimator.interpolator = OvershootInterpolator(1.0f)

        val linearAnimator = ObjectAnimator.ofFloat(dateDialog, StringDecoder.decode("", ""), 0.5f, 1f)
        linearAnimator.interpolator = LinearInterpolator()

        val animatorSet = AnimatorSet()
        animatorSet.duration = 480
        animatorSet.playTogether(overshootAnimator, secondOvershootAnimator, linearAnimator)
        animatorSet.start()
    }

    private fun formatTargetWeight(): String {
        var value = NewGuideActivity.userData.goalWeight
        if (NewGuideActivity.userData.unit != 0) value = UnitConverter.toKilograms(value, 1)
        return String.format(StringDecoder.decode("", ""), value)
    }

    private fun formatStartWeight(): String {
        var value = NewGuideActivity.userData.startWeight
        if (NewGuideActivity.userData.unit != 0) value = UnitConverter.toKilograms(value, 1)
        return String.format(StringDecoder.decode("", ""), value)
    }

    fun getUnitLabel(): String {
        return if (NewGuideActivity.userData.unit == 0) getString(R.string.s_lb) else getString(R.string.kg)
    }

    private fun buildHeadlineText(): SpannableStringBuilder {
        val unit = getUnitLabel()
        val weight = formatStartWeight() + " " + unit
        val date = formatDaysFromNow(83)
        val full = getString(R.string.copy_31_1_83, weight, date)
        val builder = SpannableStringBuilder()
        builder.append(full)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.c_FE5071))
        val flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        builder.setSpan(colorSpan, full.indexOf(weight), full.indexOf(weight) + weight.length, flags)
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.c_FE5071)), full.indexOf(date), full.indexOf(date) + date.length, flags)
        return builder
    }

    private fun formatDaysFromNow(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return DateFormatUtil.formatDate(calendar.getTimeInMillis(), getGuideActivity())
    }

    private fun roundOneDecimal(value: Double): Double {
        return BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toDouble()
    }
}
