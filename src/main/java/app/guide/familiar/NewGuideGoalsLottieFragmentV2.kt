package app.guide.familiar

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import anim.AnimUtils
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.guide.model.HeightRatio
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomTypefaceSpan
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import java.util.Locale

class NewGuideGoalsLottieFragmentV2 : BaseGuideFragment() {

    var nextButton: View? = null
        private set
    var titleView: TextView? = null
        private set
    var descriptionView: TextView? = null
        private set
    var animationView: LottieAnimationView? = null
        private set
    var boldLabel: TextView? = null
        private set

    var footerView: View? = null
        private set

    private var state: Boolean = false

    private var minutesLabelFirst: TextView? = null
    private var minutesLabelSecond: TextView? = null
    private var minutesLabelThird: TextView? = null


    override fun initViews() {
        nextButton = getView()?.findViewById(R.id.guide_btn_next)
        titleView = getView()?.findViewById(R.id.guide_title)
        descriptionView = getView()?.findViewById(R.id.guide_description)
        animationView = getView()?.findViewById(R.id.lottie_view)
        boldLabel = getView()?.findViewById(R.id.fl_bold)

        footerView = getView()?.findViewById(R.id.bottom_container)

        minutesLabelFirst = getView()?.findViewById(R.id.fl_1)
        minutesLabelSecond = getView()?.findViewById(R.id.fl_2)
        minutesLabelThird = getView()?.findViewById(R.id.fl_3)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ngr_goal_lottie_v2
    }


    override fun loadArguments() {
        state = getGuideActivity()?.isNavigating() == true

        if (state) {
            MainScope().launch {
                delay(prepareFadeInDelayMs.toLong())
                if (isInvalidState()) return@launch
                // Reveal the content around the animation one after another
                AnimUtils.fadeInSequentially(boldLabel!!, footerView!!, descriptionView!!)

                delay(settleAfterFadeDelayMs.toLong())

                startLottieAnimation()

                delay(settleAfterAnimationStartDelayMs.toLong())

                // Show the title and slide it into place once the animation is laid out
                titleView?.visibility = View.VISIBLE

                animationView?.post {
                    adjustTitlePosition()
                }
                AnimUtils.fadeIn(nextButton!!, revealDurationMs.toLong(), revealDelayMs.toLong())
            }
        } else {
            // Just show everything immediately if not navigating
            nextButton?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            boldLabel?.visibility = View.VISIBLE
            footerView?.visibility = View.VISIBLE
            descriptionView?.visibility = View.VISIBLE
        }
        adjustBottomMargin(titleView)
        descriptionView?.text = buildDescriptionText()

        nextButton?.setOnClickListener { view ->
            AnimUtils.pulseFragmentThenCallback(
                nextButton,
                this,
                NextStepCallback(this)
            )
        }

        minutesLabelFirst?.text = getString(R.string.new_guide_minutes, StringDecoder.decode("", ""))
        minutesLabelSecond?.text = getString(R.string.new_guide_minutes, StringDecoder.decode("", ""))
        minutesLabelThird?.text = getString(R.string.new_guide_minutes, StringDecoder.decode("", ""))

        val locale = MultiLanguageUtil.getCurrentLocale()
        val language = locale.language.lowercase(Locale.ROOT)
        if (language == StringDecoder.decode("", "") || language == StringDecoder.decode("", "")) {
            boldLabel?.setTypeface(null, Typeface.BOLD)
        }

    }

    private fun createHeightRatio(): HeightRatio {
        return HeightRatio(0f, 0.68f)
    }

    /** Start the Lottie animation safely; guard views that may be null. */
    private fun startLottieAnimation() {
        val aView = animationView ?: return
        aView.visibility = View.VISIBLE
        aView.setAnimation(StringDecoder.decode("", ""))
        aView.playAnimation()
    }

    /** Slides the title from the animation's bottom edge into place. */
    private fun adjustTitlePosition() {
        val animationBottom = animationView?.bottom?.toFloat()
        val title = titleView!!
        AnimUtils.animateFloat(
            title,
            animationBottom!!,
            0f,
            titleSlideDurationMs.toLong(),
            false
        )
    }

    /** Sets the bottom margin from the animation height. */
    private fun adjustBottomMargin(target: TextView?) {
        if (target == null) return
        target.post {
            val animHeight = animationView?.height ?: 0
            val params = target.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, (animHeight * createHeightRatio().ratio).toInt())
            target.layoutParams = params
        }
    }


    private class NextStepCallback(private val fragment: NewGuideGoalsLottieFragmentV2) : AnimUtils.FinishCallback {
        override fun onFinished() {
            if (fragment.isInvalidState()) return
            fragment.getGuideActivity()?.advance()
            VibrateHelper.vibrate(fragment.context)
        }
    }

    fun buildDescriptionText(): SpannableString {
        val progress = AppPrefs.getStringPref(requireContext(), StringDecoder.decode("", ""), "")!!
        val originProgress = progress.toIntOrNull() ?: 0
        val progressF = (originProgress / 10) * 10

        val text = if (progress.toIntOrNull() != null && progress.toIntOrNull()!! < 20) {
            getString(R.string.qy_tip_03)
        } else {
            if (ProgressUtils.isTagLevelOne(context)) {
                getString(R.string.age_desc_1, getString(R.string.lang_percent, progressF.toString()))
            } else {
                getString(R.string.age_desc_2, getString(R.string.lang_percent, progressF.toString()))
            }
        }

        val spanStartMarker = StringDecoder.decode("", "")
        val spanEndMarker = StringDecoder.decode("", "")

        val startIndex = text.indexOf(spanStartMarker)
        val endIndexBeforeTagRemoval = text.lastIndexOf(spanEndMarker)

        // After removing tags, indices shift
        val start = startIndex
        val end = endIndexBeforeTagRemoval - 3

        val spannable = SpannableString(
            text.replace(StringDecoder.decode("", ""), "")
                .replace(StringDecoder.decode("", ""), "")
        )

        val bold = ResourcesCompat.getFont(requireContext(), R.font.itim_regular)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.text_07D17D)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (bold != null) {
            spannable.setSpan(
                CustomTypefaceSpan("", bold), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    companion object {
        @JvmField
        val TAG15: String = StringDecoder.decode("", "")

        // Reveal timings in milliseconds
        private const val settleAfterFadeDelayMs = 240
        private const val settleAfterAnimationStartDelayMs = 280
        private const val prepareFadeInDelayMs = 200
        private const val titleSlideDurationMs = 640L
        private const val revealDurationMs = 600L
        private const val revealDelayMs = 120L
    }
}
