package app.ui.goal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import anim.AnimUtils
import core.AppContext
import animation.AnimationUtils2
import app.strings.StringDecoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class NewGuidePartTransitionFragment : BaseGuideFragment() {

    companion object {
        val LOG_TAG: String = StringDecoder.decode("", "")

        val KEY_PART_NUMBER: String = StringDecoder.decode("", "")
        val KEY_PART_TITLE: String  = StringDecoder.decode("", "")
        val EXTRA_KEY: String = StringDecoder.decode("", "")

        fun newInstance(
            partNumber: String,
            partTitle: String
        ): NewGuidePartTransitionFragment = NewGuidePartTransitionFragment().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.decode("", ""), partNumber)
                putString(StringDecoder.decode("", ""), partTitle)
            }
        }
    }

    private var numberText: AppCompatTextView? = null
    private var titleText: AppCompatTextView? = null

    private suspend fun animateViewIn(
        view: View,
        onStart: () -> Unit
    ) = suspendCoroutine<String> { cont ->
        if (isInvalidState()) return@suspendCoroutine

        view.clearAnimation()
        view.visibility = View.VISIBLE

        val moveUp =
            ObjectAnimator.ofFloat(
                view,
                StringDecoder.decode("", ""),
                80f, 0f
            )
        val fadeIn =
            ObjectAnimator.ofFloat(view,
                StringDecoder.decode("", ""),
                0f, 1f)

        AnimatorSet().apply {
            playTogether(moveUp, fadeIn)
            duration = 480
            interpolator = AnimationUtils2.getInterpolator() as TimeInterpolator
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isInvalidState()) return
                    onStart()
                    cont.resume(StringDecoder.decode("", ""))
                }
            })
        }
    }

    override fun initViews() {
        numberText = view?.findViewById(R.id.intro_part_number)
        titleText  = view?.findViewById(R.id.intro_part_title)
    }

    override fun getLayoutId(): Int = pribemex.dailyyoga.go.weightloss.loseweight.R.layout.fragment_new_guide_part_transition

    override fun loadArguments() {
        val number = if (arguments != null){
            arguments?.getString(KEY_PART_NUMBER) ?: StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }

        val title = if (arguments != null){
            arguments?.getString(KEY_PART_TITLE).orEmpty()
        } else {
            ""
        }

        if (number == StringDecoder.decode("", "")){
            AnalyzeUtils.logEventWithValue(AppContext.get(),
                AnalyzeUtils.instance.getNewUserGroup(AppContext.get()),
                StringDecoder.decode("", ""))
        }

        numberText?.text = getString(R.string.intro_part_label, number)
        titleText?.text = title

        guideActivity?.setGuideImagesVisible(true)

        fun onTransitionReady() {
            if (isInvalidState()) return

            guideActivity?.setGuideImagesVisible(false)

            AnimUtils.startAnimationAndHide(
                AppContext.get(),
                numberText
            )
            AnimUtils.startAnimationAndHide(
                AppContext.get(),
                titleText
            )
            // Advance the flow 400 ms after the hide animations were started.
            titleText?.postDelayed({
                onDelayedFinish()
            }, 400)
        }

        MainScope().launch {
            // Animate the number in first, then the title.
            delay(450)

            if (isInvalidState()) return@launch

            numberText?.let { animateViewIn(it) {} }
            animateViewIn(titleText!!) {
                onTransitionReady()
            }
        }
    }

    private fun onDelayedFinish() {
        if (isInvalidState()) return

        guideActivity?.advance()
    }
}
