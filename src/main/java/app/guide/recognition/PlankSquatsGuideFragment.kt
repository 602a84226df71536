package app.guide.recognition

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.graphics.Typeface
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import anim.AnimUtils
import app.language.MultiLanguageUtil
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.GuideSeekBar2
import pribemex.dailyyoga.go.weightloss.loseweight.views.TriStateSwitchView

/**
 * PlankSquatsGuideFragment
 *
 * Displays guide for Plank & Squats days, allowing user to choose difficulty level.
 */
class PlankSquatsGuideFragment : BaseGuideFragment() {

    private object Constants {
        val DEFAULT_TYPE = StringDecoder.decode("", "")
        val OTHER_TYPE = StringDecoder.decode("", "")
    }

    private var startButton: View? = null

    private var contentLayout: FrameLayout? = null
    private var iconView: ImageView? = null

    private var seekBar: GuideSeekBar2? = null

    private var headingView: TextView? = null
    private var descriptionView: TextView? = null
    private var firstPanel: TextView? = null
    private var secondPanel: TextView? = null
    private var thirdPanel: TextView? = null
    private var sideLabelA: TextView? = null
    private var sideLabelB: TextView? = null
    private var skipView: View? = null
    private var hintView: View? = null

    private var guideType: String = Constants.DEFAULT_TYPE
    private var progressIndex: Int = 0
    private var isSpecialGuide: Boolean = false
    override fun getLayoutId(): Int = R.layout.fragment_day_oneitem
    override fun initViews() {
        startButton = view?.findViewById(R.id.continue_btn)
        contentLayout = view?.findViewById(R.id.fl_content)
        iconView = view?.findViewById(R.id.icon_progress)
        seekBar = view?.findViewById(R.id.select)
        headingView = view?.findViewById(R.id.heading)
        descriptionView = view?.findViewById(R.id.des)
        firstPanel = view?.findViewById(R.id.fl_first_one)
        secondPanel = view?.findViewById(R.id.fl_second_one)
        thirdPanel = view?.findViewById(R.id.fl_third_one)
        sideLabelA = view?.findViewById(R.id.side_one)
        sideLabelB = view?.findViewById(R.id.side_two)
        hintView = view?.findViewById(R.id.hint)
        skipView = view?.findViewById(R.id.tv_skip)

    }

    override fun loadArguments() {

        guideType = arguments?.getString(StringDecoder.decode("", ""), Constants.DEFAULT_TYPE)
            ?: Constants.DEFAULT_TYPE
        isSpecialGuide = guideActivity?.isNavigating() == true
        val ctx = context ?: return

        if (isSpecialGuide) {
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(headingView!!, iconView!!, descriptionView!!, contentLayout!!, skipView!!)
                AnimUtils.fadeIn(startButton!!, 600, 480)
            }
        } else {
            hintView?.visibility = View.VISIBLE
            startButton?.visibility = View.VISIBLE
            progressIndex = if (guideType == Constants.DEFAULT_TYPE) {
                ProgressUtils.getSquatsValue(activity)
            } else {
                ProgressUtils.getPlankValue(activity)
            }
        }
        enableStartButton()

        if (guideType == Constants.DEFAULT_TYPE) {
            if (ProgressUtils.isTagLevelOne(ctx)) {
                iconView?.setImageResource(R.drawable.ic_coach_jessica_goal)
            } else {
                iconView?.setImageResource(R.drawable.ic_coach_kathy_goal)
            }
            descriptionView?.text = getString(R.string.guide_des_3)
            firstPanel?.text = String.format(getString(R.string.guide_intense_plank), StringDecoder.decode("", ""))
            secondPanel?.text = getString(R.string.guide_plank_v1)
            thirdPanel?.text = String.format(getString(R.string.guide_sub), StringDecoder.decode("", ""))
            sideLabelB?.text = StringDecoder.decode("", "")
            sideLabelA?.text = StringDecoder.decode("", "")
            headingView?.text = getString(R.string.guide_tip_2)

        } else {
            if (ProgressUtils.isTagLevelOne(ctx)) {
                iconView?.setImageResource(R.drawable.ic_coach_jessica)
            } else {
                iconView?.setImageResource(R.drawable.ic_coach_kathy)
            }
            descriptionView?.text = getString(R.string.guide_des_2)
            firstPanel?.text = String.format(getString(R.string.guide_plank), StringDecoder.decode("", ""))
            secondPanel?.text = getString(R.string.guide_plank_v2, StringDecoder.decode("", ""))
            thirdPanel?.text = String.format(getString(R.string.guide_sub_1), StringDecoder.decode("", ""))
            sideLabelB?.text = StringDecoder.decode("", "")
            sideLabelA?.text = StringDecoder.decode("", "")
            headingView?.text = getString(R.string.guide_tip_1)
        }

        scheduleSeekProgress(progressIndex)

        startButton?.setOnClickListener {
            persistSelection()
            AnimUtils.pulseFragmentThenCallback(startButton, this, object : AnimUtils.FinishCallback {
                override fun onFinished() {
                    if (this@PlankSquatsGuideFragment.isInvalidState()) return
                    guideActivity?.advance()
                    context?.let { VibrateHelper.vibrate(it) }
                }

            })
        }

        // The first selection vibrates only in the special guide flow.
        var isUserInteracted = !isSpecialGuide

        seekBar?.setOnSelectedListener { index ->
            context?.let { if (!isUserInteracted) VibrateHelper.vibrate(it) }
            isUserInteracted = false

            when (index) {
                TriStateSwitchView.STATE_LEFT -> showFirstPanel()
                TriStateSwitchView.STATE_CENTER -> showSecondPanel()
                else -> showThirdPanel()
            }
        }
        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase()
        if (lang == StringDecoder.decode("", "")
            || lang == StringDecoder.decode("", "")
        ) {
            headingView?.setTypeface(null, Typeface.BOLD)
        }
    }
    companion object {
        fun getDefaultType(): String {
            return Constants.DEFAULT_TYPE
        }

        fun getOtherType(): String {
            return Constants.OTHER_TYPE
        }
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        bundle?.let { progressIndex = it.getInt(StringDecoder.decode("", "")) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), progressIndex)
    }

    fun getStartButton() = startButton
    fun getSkipView() = skipView
    fun getContentLayout() = contentLayout
    fun getIconView() = iconView
    fun getHeadingView() = headingView
    fun getDescriptionView() = descriptionView
    fun persistSelection() {
        val act = activity ?: return
        val sb = seekBar ?: return
        if (guideType == Constants.DEFAULT_TYPE) {
            ProgressUtils.setSquats(act, sb.getCurrentSelectCircle() - 1)
        } else {
            ProgressUtils.setPlank(act, sb.getCurrentSelectCircle() - 1)
        }
    }
    private fun enableStartButton() {
        startButton?.setBackgroundResource(R.drawable.bg_button_next)
        startButton?.isEnabled = true
    }

    private fun showFirstPanel() {
        val root = contentLayout ?: return
        TransitionManager.beginDelayedTransition(root, Fade())
        firstPanel?.visibility = View.VISIBLE
        secondPanel?.visibility = View.GONE
        thirdPanel?.visibility = View.GONE
    }

    private fun showSecondPanel() {
        val root = contentLayout ?: return
        TransitionManager.beginDelayedTransition(root, Fade())
        firstPanel?.visibility = View.GONE
        secondPanel?.visibility = View.VISIBLE
        thirdPanel?.visibility = View.GONE
    }

    private fun showThirdPanel() {
        val root = contentLayout ?: return
        TransitionManager.beginDelayedTransition(root, Fade())
        firstPanel?.visibility = View.GONE
        secondPanel?.visibility = View.GONE
        thirdPanel?.visibility = View.VISIBLE
    }

    private fun scheduleSeekProgress(index: Int) {
        seekBar?.post {
            if (isInvalidState()) return@post
            when (index) {
                0 -> { showFirstPanel(); seekBar?.setProgress(GuideSeekBar2.PROGRESS_LEFT) }
                1 -> { showSecondPanel(); seekBar?.setProgress(GuideSeekBar2.PROGRESS_CENTER) }
                else -> { showThirdPanel(); seekBar?.setProgress(GuideSeekBar2.PROGRESS_RIGHT) }
            }
        }
    }
}
