/*
 * Builds a guide-flow statement screen in the shared layout fragment_statement_base: subclasses
 * give only the icon, title and subtitle resource ids. initViews stores the view lookups in
 * fields, and loadArguments reads those fields to fill the texts, play or skip the entry
 * animation, and wire the back and next buttons. The next button pulses first and then advances
 * the guide through a finish callback. loadArguments relies on initViews having run first, since a
 * field that was never set leaves its view untouched.
 */
package app.guide.recognition

import anim.AnimUtils
import app.ui.goal.BaseGuideFragment
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

abstract class BaseStatementFragment : BaseGuideFragment() {
    /**
     * Copied from the activity's isNavigating() in loadArguments, and chooses between the delayed
     * fade-in and simply showing the icon card.
     */
    private var isGuideReady = false
    private var iconView: ImageView? = null
    /**
     * Readable from outside but assigned only in initViews, like startDot and endDot.
     */
    var titleView: TextView? = null
        private set
    private var leftButton: ImageView? = null
    private var rightButton: ImageView? = null
    private var subtitleView: TextView? = null
    var startDot: View? = null
        private set
    var endDot: View? = null
        private set
    /**
     * The icon card container, made visible only on the path without the fade-in.
     */
    private var fallbackView: View? = null

    abstract fun getIconRes(): Int
    abstract fun getTitleRes(): Int
    abstract fun getSubtitleRes(): Int

    override fun initViews() {
        iconView = view?.findViewById(R.id.iv_icon)
        titleView = view?.findViewById(R.id.tv_title)
        leftButton = view?.findViewById(R.id.bottom_nav_back_button)
        rightButton = view?.findViewById(R.id.bottom_nav_next_button)
        subtitleView = view?.findViewById(R.id.tv_subtitle)
        startDot = view?.findViewById(R.id.tracking_progress_dot_start)
        endDot = view?.findViewById(R.id.tracking_progress_dot_end)
        fallbackView = view?.findViewById(R.id.icon_card_container)
    }

    override fun getLayoutId(): Int = R.layout.fragment_statement_base

    override fun loadArguments() {
        iconView?.setImageResource(getIconRes())
        titleView?.text = context?.resources?.getString(getTitleRes())
        subtitleView?.text = context?.resources?.getString(getSubtitleRes())

        // A null guideActivity gives false here, so the screen takes the fallback path.
        isGuideReady = guideActivity?.isNavigating() == true

        if (isGuideReady) {
            MainScope().launch {
                delay(200)
                // Checked after the 200 ms wait because the fragment may have become invalid
                // meanwhile; the non-null assertions below throw if any of the three views was not
                // found.
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(titleView!!, startDot!!, endDot!!)
            }
        } else {
            fallbackView?.visibility = View.VISIBLE
        }

        leftButton?.setOnClickListener {
            guideActivity?.handleBack()
        }
        rightButton?.setOnClickListener {
            // SkipStepCallback runs only after the pulse animation ends, so the guide advances
            // once the button has visibly reacted.
            AnimUtils.pulseFragmentThenCallback(rightButton, this@BaseStatementFragment, SkipStepCallback(this@BaseStatementFragment))
        }

        // Some languages get a bold title
        val currentLanguage = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device locale's
        // casing rules.
        if (currentLanguage == StringDecoder.decode("Qms=", "aNZP8epK") || currentLanguage == StringDecoder.decode("G3U=", "Hli1JCrA")) {
            titleView?.setTypeface(null, Typeface.BOLD)
        }
    }

    class NextStepCallback(private val fragment: BaseStatementFragment) :
        AnimUtils.FinishCallback {
        override fun onFinished() {
            // The callback fires after an animation, by which time the fragment may no longer be
            // valid, so it stops before touching the activity.
            if (fragment.isInvalidState()) return
            fragment.guideActivity?.advance()
            // Vibration follows the advance call.
            VibrateHelper.vibrate(fragment.context)
        }
    }

    /**
     * The next button's callback: advances the guide and vibrates.
     */
    class SkipStepCallback(private val fragment: BaseStatementFragment) :
        AnimUtils.FinishCallback {
        override fun onFinished() {
            // Same guard as NextStepCallback: nothing advances or vibrates once the fragment is
            // invalid.
            if (fragment.isInvalidState()) return
            fragment.guideActivity?.advance()
            VibrateHelper.vibrate(fragment.context)

        }
    }
}
