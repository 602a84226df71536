package focusarea

import anim.AnimUtils
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import app.language.MultiLanguageUtil
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import java.util.Locale

class NewGuideGoalMotivationFragmentV2 : BaseGuideFragment() {

    companion object {
        private val TAG = StringDecoder.decode("", "")

        fun getTag(): String = TAG
    }

    private var shouldAnimateEntrance = false

    // UI Components
    private var lottiePrimary: LottieAnimationView? = null
    private var lottieSecondary: LottieAnimationView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var nextButton: View? = null

    private fun startAnimations() {
        lottiePrimary?.setImageAssetsFolder(StringDecoder.decode("", ""))
        lottiePrimary?.setAnimation(StringDecoder.decode("", ""))
        lottiePrimary?.playAnimation()

        lottieSecondary?.setAnimation(StringDecoder.decode("", ""))
        lottieSecondary?.playAnimation()
    }

    private fun updateTexts() {
        when (NewGuideActivity.userData.goal) {
            StringDecoder.decode("", "") -> {
                titleText?.text = resources.getString(R.string.string_guide_loss_title)
                subtitleText?.text = resources.getString(R.string.string_guide_loss_subtitle)
            }

            StringDecoder.decode("", "") -> {

                titleText?.text = resources.getString(R.string.string_guide_boost_energy_title)
                subtitleText?.text = resources.getString(R.string.string_guide_boost_energy_subtitle)
            }

            StringDecoder.decode("", "") -> {

                titleText?.text = resources.getString(R.string.string_guide_improve_flexibility_title)
                subtitleText?.text = resources.getString(R.string.string_guide_improve_flexibility_subtitle)
            }

            StringDecoder.decode("", "") -> {
                titleText?.text = resources.getString(R.string.string_guide_improve_balance_title)
                subtitleText?.text = resources.getString(R.string.string_guide_improve_balance_subtitle)
            }

            StringDecoder.decode("", "") -> {
                titleText?.text = resources.getString(R.string.string_guide_strength_title)
                subtitleText?.text =
                    resources.getString(R.string.string_guide_strength_subtitle)
            }

            else -> {
                titleText?.text = resources.getString(R.string.string_guide_strength_title)
                subtitleText?.text =
                    resources.getString(R.string.string_guide_strength_subtitle)
            }
        }

    }

    private fun onNextClicked(view: View) {
        AnimUtils.pulseFragmentThenCallback(nextButton, this, object : AnimUtils.FinishCallback {
            override fun onFinished() {

                if (isInvalidState()) return
                getGuideActivity()?.advance()
                VibrateHelper.vibrate(requireContext())
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun initViews() {
        lottieSecondary = view?.findViewById(R.id.guide_background_glow)
        lottiePrimary = view?.findViewById(R.id.guide_lottie_center)
        nextButton = view?.findViewById(R.id.guide_next_button)
        titleText = view?.findViewById(R.id.guide_title)
        subtitleText = view?.findViewById(R.id.guide_subtitle)
    }

    override fun getLayoutId() = R.layout.framgnet_guide_goalmotivation_slim

    override fun loadArguments() {

        shouldAnimateEntrance = getGuideActivity()?.isNavigating() == true
        if (shouldAnimateEntrance) {
            // Set initial ALPHA to 0, but not scale.
            titleText?.alpha = 0f
            subtitleText?.alpha = 0f
            nextButton?.alpha = 0f

            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(titleText!!, subtitleText!!)
                AnimUtils.fadeIn(nextButton!!, 600L, 240L)

                startAnimations()
            }
        } else {
            nextButton?.visibility = View.VISIBLE
        }

        // Initialize texts
        updateTexts()
        nextButton?.setOnClickListener({ view -> onNextClicked(view) })
        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        if (lang == StringDecoder.decode("", "") || lang == StringDecoder.decode("", "")) {
            titleText?.setTypeface(null, Typeface.BOLD)

        }

    }
}
