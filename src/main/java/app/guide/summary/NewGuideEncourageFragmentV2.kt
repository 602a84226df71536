package app.guide.summary

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.prefs.UnitConverter
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs

class NewGuideEncourageFragmentV2 : BaseGuideFragment() {
    private var continueButton: View? = null
    private var hasCompletedGuide = false
    private var hiddenView: View? = null
    private var mainAnimation: LottieAnimationView? = null
    private var messageView: TextView? = null
    private var secondAnimation: LottieAnimationView? = null
    private var thirdAnimation: LottieAnimationView? = null
    private var titleView: TextView? = null
    private var weightState = 2

    override fun getLayoutId(): Int = R.layout.frag_weight_goal_encourage

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun initViews() {
        this.mainAnimation = view?.findViewById(R.id.gif_exercise_animation)
        this.secondAnimation = view?.findViewById(R.id.repeating_loop_view)
        this.thirdAnimation = view?.findViewById(R.id.toast_animation_view)
        this.titleView = view?.findViewById(R.id.title)
        this.continueButton = view?.findViewById(R.id.btn_guide_next)
        this.messageView = view?.findViewById(R.id.tv_encourage_message)
        this.hiddenView = view?.findViewById(R.id.cl_goal_value)
    }

    override fun loadArguments() {
        val activity = getGuideActivity()
        hasCompletedGuide = activity != null && activity.isNavigating()

        if (hasCompletedGuide) {
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(messageView!!, titleView!!)
                AnimUtils.fadeIn(continueButton!!, 600, 360)
            }
        } else {
            hiddenView?.visibility = View.VISIBLE
            continueButton?.visibility = View.VISIBLE
        }

        updateWeightState()

        MainScope().launch {
            delay(200)
            if (isInvalidState()) return@launch
            playAnimations()
        }

        continueButton?.setOnClickListener {
            AnimUtils.pulseFragmentThenCallback(
                continueButton,
                this,
                object : AnimUtils.FinishCallback {
                    override fun onFinished() {
                        if (isInvalidState()) return
                        getGuideActivity()?.advance()
                        VibrateHelper.vibrate(context)
                    }
                })
        }

        // Set the title text
        titleView?.text = getString(R.string.new_guide_goal_encourage_title, StringDecoder.decode("", ""))

        // Set bold typeface for specific languages
        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        if (lang == StringDecoder.decode("", "") || lang == StringDecoder.decode("", "")) {
            messageView?.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun playAnimations() {
        mainAnimation?.setImageAssetsFolder(StringDecoder.decode("", ""))
        mainAnimation?.setAnimation(StringDecoder.decode("", ""))
        mainAnimation?.playAnimation()

        secondAnimation?.setAnimation(StringDecoder.decode("", ""))
        secondAnimation?.playAnimation()

        thirdAnimation?.setAnimation(StringDecoder.decode("", ""))
        thirdAnimation?.playAnimation()
    }

    /**
     * Build weight difference display text
     */
    private fun buildDifferenceText(): String {
        var startWeight: Double = NewGuideActivity.userData.startWeight
        var goalWeight: Double = NewGuideActivity.userData.goalWeight

        // Convert the weights when the unit is not the default one
        if (NewGuideActivity.userData.unit != 0) {
            startWeight = UnitConverter.toKilograms(startWeight, 1)
            goalWeight = UnitConverter.toKilograms(goalWeight, 1)
        }

        val difference = abs(goalWeight - startWeight)
        val baseText: String = if (weightState != 2) {
            String.format(StringDecoder.decode("", ""), difference)
        } else {
            String.format(StringDecoder.decode("", ""), goalWeight)
        }
        return baseText + getGoalSuffixText()
    }

    /**
     * Round a double value to one decimal place
     */
    private fun roundToOneDecimal(value: Double): Double {
        return BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toDouble()
    }

    private fun updateWeightState() {
        val startWeight = NewGuideActivity.userData.startWeight
        val goalWeight = NewGuideActivity.userData.goalWeight
        val difference = roundToOneDecimal((goalWeight - startWeight).toDouble())
        weightState =
            if (difference > 0) 1
            else if (difference < 0) 0
            else 2
        updateMessage()
    }

    private fun updateMessage() {
        val diffText = buildDifferenceText()

        when (weightState) {
            0 -> messageView?.text =
                highlightNumbers(getString(R.string.guide_encourage_msg_reduce, diffText))
            1 -> messageView?.text =
                highlightNumbers(getString(R.string.guide_encourage_msg_gain, diffText))
            2 -> messageView?.text =
                highlightNumbers(getString(R.string.guide_encourage_msg_maintain, diffText))
        }
    }

    fun getGoalSuffixText(): String {
        return if (NewGuideActivity.userData.unit == 0) {
            getString(R.string.new_guide_goal_lb)
        } else {
            getString(R.string.new_guide_goal_kg)
        }
    }

    fun highlightNumbers(content: String): SpannableString {
        val startIndex = content.indexOf(StringDecoder.decode("", ""))
        val endIndex = content.lastIndexOf(StringDecoder.decode("", "")) - 3
        val cleanedContent = content
            .replace(StringDecoder.decode("", ""), "")
            .replace(StringDecoder.decode("", ""), "")
        val spannableString = SpannableString(cleanedContent)
        val color = ForegroundColorSpan(
            ContextCompat.getColor(
                requireContext(),
                2131100173
            )
        )
        spannableString.setSpan(color, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    companion object {
        val TAG: String = StringDecoder.decode("", "")
    }
}
