/*
 * Shows one onboarding guide screen: initViews binds a group, an image, a title, a help view and a
 * confirm button by resource id, and loadArguments either fades them in or shows them at once,
 * then wires the help view and the confirm button to advance the hosting guide activity. Delayed
 * work runs in MainScope coroutines and stops if isInvalidState returns true. The animations and
 * listeners use !! on the bound fields, so they rely on initViews having set them.
 */
package app.guide.recognition

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import java.util.Locale

class NewGuideSedentaryLifestyleFragment : BaseGuideFragment() {
    private var savedState: String? = null

    private var helpView: View? = null

    private var icTop: Group? = null

    private var imageView: ImageView? = null

    private var title: TextView? = null

    private var tvConfirm: AppCompatTextView? = null
    private var canAnimate = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // savedState is written to the bundle under a decoded key, and is null unless something
        // assigns it.
        outState.putString(StringDecoder.decode("FHU_clxuQVMkbCFjFmVk", "I1dZsEvQ"), this.savedState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        icTop = view?.findViewById(2131362942)
        imageView = view?.findViewById(2131363311)
        title = view?.findViewById(2131364580)
        tvConfirm = view?.findViewById(2131364936)
        helpView = view?.findViewById(2131364937)
    }

    override fun getLayoutId(): Int = 2131559075

    override fun loadArguments() {
        val navigating = guideActivity
        // True only when a guide activity exists and reports isNavigating; this chooses between
        // animating and showing the views at once.
        canAnimate = navigating != null && navigating.isNavigating()

        if (canAnimate) {
            MainScope().launch {
                delay(200)
                // Checked after the 200 ms wait, because the fragment's state can change while the
                // coroutine is suspended.
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(title!!, imageView!!)
                AnimUtils.fadeIn(helpView!!, 600, 120)
                // These two fadeIn calls differ only in the last argument, 120 versus 240.
                AnimUtils.fadeIn(tvConfirm!!, 600, 240)
            }
        } else {
            // This path makes the icTop group visible, while the animated path fades the title and
            // image instead.
            icTop?.setVisibility(View.VISIBLE)
            helpView?.setVisibility(View.VISIBLE)
            tvConfirm?.setVisibility(View.VISIBLE)
        }

        tvConfirm?.setOnClickListener { view: View? ->
            AnimUtils.pulse(
                tvConfirm!!
            )

            VibrateHelper.vibrate(context)

            MainScope().launch {
                delay(240)
                // A tap first pulses and vibrates, then advances 240 ms later unless the state has
                // become invalid.
                if (isInvalidState()) return@launch
                guideActivity?.advance()
            }
        }

        val tvhelp = helpView?.findViewById<TextView>(2131364682)
        if (tvhelp != null) {
            tvhelp.setText(context?.resources?.getString(2131952647))
        }

        helpView?.setOnClickListener { v: View? ->
            AnimUtils.pulseFragmentThenCallback(
                helpView,
                this,
                object : AnimUtils.FinishCallback {
                    // Unlike the confirm button, the help view vibrates and advances only after
                    // its pulse finishes.
                    override fun onFinished() {
                        VibrateHelper.vibrate(context)
                        guideActivity?.advance()
                    }
                })
        }

        // Bold title for certain UI languages
        val language = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        // The lowercased language code is compared with two decoded codes, and either match makes
        // the title bold.
        if (language == StringDecoder.decode("Ams=", "DecshdiY") || language == StringDecoder.decode("RXU=", "fY7CIsJ6")
        ) {
            title?.setTypeface(null, Typeface.BOLD)
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("eWUORz5pF2UgZVRlIHRVci5MEGYkcxF5JGUUcjJnLGVZdC8y", "HRSAGGn4")
    }
}
