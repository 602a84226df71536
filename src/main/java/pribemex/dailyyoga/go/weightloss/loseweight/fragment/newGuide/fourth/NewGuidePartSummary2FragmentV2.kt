/*
 * Builds one screen of the guide flow. It binds four views, then picks an entrance: if the host
 * guide activity reports it is navigating, it plays a Lottie animation and brings in the texts and
 * the button on a delay; if not, it shows them at once. The message comes from a formatted string
 * resource whose marked part gets its own colour, size and font. A click on the button pulses it
 * and then advances the guide activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.fourth

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomTypefaceSpan
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class NewGuidePartSummary2FragmentV2 : BaseGuideFragment() {
    companion object {
        /**
         * Decoded once, when the companion is first initialised.
         */
        val TAG5: String = StringDecoder.decode("eWUORz5pF2UjYUJ0HXVZbTZyADIHcgRnWmUsdDUy", "7Bc10UDQ")
    }

    private var animationView: LottieAnimationView? = null
    private var messageView: TextView? = null
    private var subtitleView: TextView? = null
    /**
     * Anyone can read the button, but only this class assigns it.
     */
    var button: View? = null
        private set
    /**
     * Records which entrance loadArguments chose.
     */
    private var isReady = false

    override fun getLayoutId(): Int = 2131559054

    override fun initViews() {
        // These lookups use the fragment's root view, so if it is null every field stays null and
        // the later safe calls do nothing.
        button = view?.findViewById(2131362159)
        messageView = view?.findViewById(2131364699)
        subtitleView = view?.findViewById(2131365007)
        animationView = view?.findViewById(2131363507)
    }

    override fun loadArguments() {
        val activity = guideActivity
        // The animated entrance needs both a guide activity and a true isNavigating.
        isReady = activity != null && activity.isNavigating()
        if (isReady) {
            showAnimation()
            MainScope().launch {
                delay(200)
                // The fragment may have become invalid during the 200 ms wait, so this check comes
                // after the delay.
                if (isInvalidState()) return@launch
                button?.visibility = View.VISIBLE
                button?.let { AnimUtils.fadeIn(it) }
            }
        } else {
            // Without animation the texts are set fully opaque and the button is shown at once.
            messageView?.alpha = 1f
            subtitleView?.alpha = 1f
            button?.visibility = View.VISIBLE
        }
        val raw = getString(2131952790)
        // The resource string takes one decoded format argument. The marked span is highlighted
        // only after formatting, so the indices match the final text.
        val formatted = String.format(raw, StringDecoder.decode("DzMl", "qV7dpPbZ"))
        messageView?.text = buildHighlightedText(formatted)
        button?.setOnClickListener(object : ClickListener() {
            override fun onValidClick(v: View) {
                // Advancing and vibrating wait until the pulse finishes, and are skipped if the
                // fragment is no longer valid by then.
                AnimUtils.pulseFragmentThenCallback(
                    button,
                    this@NewGuidePartSummary2FragmentV2,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            if (isInvalidState()) return
                            guideActivity?.advance()
                            VibrateHelper.vibrate(requireContext())
                        }
                    })
            }

        })

        val lang = MultiLanguageUtil.getCurrentLocale().language
        val lowerLang = lang.lowercase(Locale.ROOT)
        // The language code is lowercased with Locale.ROOT so the device locale cannot change the
        // comparison.
        if (lowerLang == StringDecoder.decode("DGs\u003d", "fHyrkwkw") || lowerLang == StringDecoder.decode("G3U\u003d", "VriJ7RAj")) {
            subtitleView?.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun showAnimation() {
        // With no animation view, neither the Lottie animation nor the text animations run.
        val anim = animationView ?: return
        anim.visibility = View.VISIBLE
        // The image folder is set before the animation is loaded so that its images resolve from
        // there.
        anim.imageAssetsFolder = StringDecoder.decode("PW87dA5lYmwPawB5CXV4aQFhAWVz", "IcQOgMqK")
        anim.setAnimation(StringDecoder.decode("W28NdCJlXGwaa1V5IXUbZyJpHWUebAxrES4Fczxu", "toSXbtPc"))
        anim.playAnimation()
        animateTexts()
    }

    private fun animateTexts() {
        if (!isDetached && !isRemoving) {
            // Staggered timing: the subtitle runs from 440 to 840 ms and the message from 560 to
            // 1160 ms.
            AnimUtils.animateFloatWithDelay(subtitleView!!, duration = 400L, startDelay = 440L)
            AnimUtils.animateFloatWithDelay(messageView!!, duration = 600L, startDelay = 560L)
        }
    }

    fun buildHighlightedText(content: String): SpannableString {
        // The opening marker sits where the highlighted text begins, so after the marker is
        // removed this same index is the span start.
        val start = content.indexOf(StringDecoder.decode("C2I-", "LMrBNIUa"))
        // the end index is shifted back by the length of the removed opening tag
        val end = content.lastIndexOf(StringDecoder.decode("Cy8bPg\u003d\u003d", "4jfawXOX")) - 3

        // The markers are removed only after both indices are taken from the original text.
        val cleaned = content
            .replace(StringDecoder.decode("S2I-", "fsfcXJrc"), "")
            .replace(StringDecoder.decode("Cy8bPg\u003d\u003d", "33SrwgV9"), "")

        val span = SpannableString(cleaned)

        span.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    2131099938
                )
            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The size span alone is inclusive at its start, so it grows onto text inserted there; the
        // colour and font spans grow onto neither end.
        span.setSpan(RelativeSizeSpan(1.3f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val typeface =
            ResourcesCompat.getFont(requireContext(), 2131296257)
        // If the font fails to load, the colour and size spans still apply.
        if (typeface != null) {
            span.setSpan(CustomTypefaceSpan("", typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return span
    }
}
