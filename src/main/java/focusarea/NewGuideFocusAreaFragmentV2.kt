package focusarea

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import anim.AnimUtils
import anim.AnimUtils.EndCallback
import anim.AnimUtils.FinishCallback
import app.language.MultiLanguageUtil
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import java.util.Locale

class NewGuideFocusAreaFragmentV2 : BaseGuideFragment() {
    private val handler = Handler(Looper.getMainLooper())
    private var isFirstLaunch = false

    private var nextButton: View? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var hintViewOne: View? = null
    private var hintViewTwo: View? = null
    private var scrollAnchor: View? = null

    private var contentLayout: ConstraintLayout? = null

    private var option1Label: AppCompatTextView? = null
    private var option2Label: AppCompatTextView? = null
    private var option3Label: AppCompatTextView? = null
    private var option4Label: AppCompatTextView? = null
    private var option5Label: AppCompatTextView? = null
    private var option6Label: AppCompatTextView? = null

    private var iconOption1: AppCompatImageView? = null
    private var checkOption1: AppCompatImageView? = null
    private var checkOption2: AppCompatImageView? = null
    private var checkOption3: AppCompatImageView? = null
    private var checkOption4: AppCompatImageView? = null
    private var checkOption5: AppCompatImageView? = null
    private var checkOption6: AppCompatImageView? = null

    private var option1Selected = false
    private var option2Selected = false
    private var option3Selected = false
    private var option4Selected = false
    private var option5Selected = false
    private var option6Selected = false

    private var selectedKeys = ArrayList<String>()

    private fun calculateListHeight(): Int {
        val context = context

        val labelHeight = context?.resources?.getDimensionPixelSize(R.dimen.dp_64) ?: 0
        val hintHeight = context?.resources?.getDimensionPixelSize(R.dimen.dp_16) ?: 0
        val marginHeight = context?.resources?.getDimensionPixelSize(R.dimen.dp_6) ?: 0

        return (labelHeight * 6) + (marginHeight * 5) + hintHeight
    }

    private fun disableNextButton() {
        nextButton?.setBackgroundResource(R.drawable.bg_button_enable)
        nextButton?.isEnabled = false
    }

    private fun enableNextButton() {
        nextButton?.setBackgroundResource(R.drawable.bg_button_update)
        nextButton?.isEnabled = true
    }

    fun getNextButton(): View? {
        return nextButton
    }

    fun getOption1Label(): AppCompatTextView? {
        return option1Label
    }

    fun getOption2Label(): AppCompatTextView? {
        return option2Label
    }

    fun getOption3Label(): AppCompatTextView? {
        return option3Label
    }

    fun getOption4Label(): AppCompatTextView? {
        return option4Label
    }

    fun getOption5Label(): AppCompatTextView? {
        return option5Label
    }

    fun getOption6Label(): AppCompatTextView? {
        return option6Label
    }

    fun getScrollAnchor(): View? {
        return scrollAnchor
    }

    fun getSubtitleText(): TextView? {
        return subtitleText
    }

    fun getCheckOption1(): AppCompatImageView? {
        return checkOption1
    }

    fun getCheckOption2(): AppCompatImageView? {
        return checkOption2
    }

    fun getCheckOption3(): AppCompatImageView? {
        return checkOption3
    }

    fun getCheckOption4(): AppCompatImageView? {
        return checkOption4
    }

    fun getCheckOption5(): AppCompatImageView? {
        return checkOption5
    }

    fun getCheckOption6(): AppCompatImageView? {
        return checkOption6
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    private fun updateLabelStyle(tv: TextView?, isSelected: Boolean) {
        if (context == null) return
        if (isSelected) {
            tv?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_bold))
            if (tv == option1Label) {
                option2Label?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_medium))
                option3Label?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_medium))
                option4Label?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_medium))
                option5Label?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_medium))
                option6Label?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_medium))
            }
        } else {
            tv?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.f_medium))
        }
    }

    private fun updateIcons() {
        if (isInvalidState()) return

        if (iconOption1 != null) {
            iconOption1?.visibility = View.VISIBLE

            if (ProgressUtils.isTagLevelOne(context)) {
                iconOption1?.setImageResource(R.drawable.ic_question_1)
                checkOption1?.setImageResource(R.drawable.ic_mini_2)
                checkOption2?.setImageResource(R.drawable.ic_mini_3)
                checkOption3?.setImageResource(R.drawable.ic_mini_4)
                checkOption4?.setImageResource(R.drawable.ic_mini_5)
                checkOption5?.setImageResource(R.drawable.ic_mini_6)
                checkOption6?.setImageResource(R.drawable.ic_mini_7)
            } else {
                iconOption1?.setImageResource(R.drawable.ic_question_1_intermediate)
                checkOption1?.setImageResource(R.drawable.ic_i_mini_2)
                checkOption2?.setImageResource(R.drawable.ic_i_mini_3)
                checkOption3?.setImageResource(R.drawable.ic_i_mini_4)
                checkOption4?.setImageResource(R.drawable.ic_i_mini_5)
                checkOption5?.setImageResource(R.drawable.ic_i_mini_6)
                checkOption6?.setImageResource(R.drawable.ic_i_mini_7)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_focus_area
    }

    override fun initViews() {
        nextButton = view?.findViewById(R.id.view_next)
        option1Label = view?.findViewById(R.id.tv_option_1)
        option2Label = view?.findViewById(R.id.tv_option_2)
        option3Label = view?.findViewById(R.id.tv_option_3)
        option4Label = view?.findViewById(R.id.tv_option_4)
        option5Label = view?.findViewById(R.id.tv_option_5)
        option6Label = view?.findViewById(R.id.tv_option_6)

        contentLayout = view?.findViewById(R.id.cl_content)

        iconOption1 = view?.findViewById(R.id.iv_icon_option_1)
        checkOption1 = view?.findViewById(R.id.iv_check_option_1)
        checkOption2 = view?.findViewById(R.id.iv_check_option_2)
        checkOption3 = view?.findViewById(R.id.iv_check_option_3)
        checkOption4 = view?.findViewById(R.id.iv_check_option_4)
        checkOption5 = view?.findViewById(R.id.iv_check_option_5)
        checkOption6 = view?.findViewById(R.id.iv_check_option_6)

        titleText = view?.findViewById(R.id.tv_title)
        subtitleText = view?.findViewById(R.id.tv_subtitle)
        hintViewOne = view?.findViewById(R.id.view_hint_1)
        hintViewTwo = view?.findViewById(R.id.view_hint_2)
        scrollAnchor = view?.findViewById(R.id.view_scroll_anchor)
    }

    fun getSelectedKeys(): MutableList<String> {
        val result = ArrayList<String>()
        if (option1Selected) result.add(OPTION_1_KEY)
        if (option2Selected) result.add(OPTION_2_KEY)
        if (option3Selected) result.add(OPTION_3_KEY)
        if (option4Selected) result.add(OPTION_4_KEY)
        if (option5Selected) result.add(OPTION_5_KEY)
        if (option6Selected) result.add(OPTION_6_KEY)
        return result
    }

    override fun loadArguments() {
        contentLayout?.post {
            updateIcons()
        }

        isFirstLaunch = guideActivity?.isNavigating() == true

        if (isFirstLaunch) {
            val scope = MainScope()
            scope.launch {
                delay(200)

                if (isInvalidState()) return@launch

                delay(120)
                AnimUtils.slideInFromRight(titleText!!, 500)

                delay(120)
                AnimUtils.slideInFromRight(subtitleText!!, 500)

                delay(120)
                AnimUtils.slideInFromRight(scrollAnchor!!, 500)

                delay(120)
                animateLabels()

                AnimUtils.fadeIn(nextButton!!, 600, 480)
            }
        } else {
            hintViewOne?.visibility = View.VISIBLE
            hintViewTwo?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        val targetHeight = calculateListHeight()

        // Shrink the option rows when the container is shorter than the list needs
        scrollAnchor?.post {
            val containerHeight = scrollAnchor?.height ?: 0

            if (containerHeight < targetHeight) {
                val hintHeight = context!!.resources.getDimensionPixelSize(R.dimen.dp_16)
                val topMargin = context!!.resources.getDimensionPixelSize(R.dimen.dp_6)
                val bottomHeight = context!!.resources.getDimensionPixelSize(R.dimen.dp_48)

                val availableHeight = containerHeight - hintHeight - bottomHeight
                val newMargin = availableHeight / 6

                for (view in listOf(option1Label, option2Label, option3Label, option4Label, option5Label, option6Label)) {
                    val params = view?.layoutParams as? ViewGroup.MarginLayoutParams
                    if (params != null) {
                        params.height = newMargin
                        params.topMargin = topMargin
                        view?.setLayoutParams(params)
                    }
                }
            }
        }

        option1Label?.setOnClickListener {
            option1Selected = !option1Selected
            val finalOption1State = option1Selected

            VibrateHelper.vibrate(context)

            AnimUtils.pressThenCallback(option1Label, handler, this, object : EndCallback {
                override fun onEnd() {
                    if (isInvalidState()) return

                    option1Label?.isSelected = option1Selected
                    checkOption1?.visibility = if (option1Selected) View.VISIBLE else View.INVISIBLE

                    // Option 1 excludes all other options
                    if (finalOption1State) {
                        option2Selected = false
                        option3Selected = false
                        option4Selected = false
                        option5Selected = false
                        option6Selected = false
                        option2Label?.isSelected = false
                        option3Label?.isSelected = false
                        option4Label?.isSelected = false
                        option5Label?.isSelected = false
                        option6Label?.isSelected = false
                        checkOption2?.visibility = View.INVISIBLE
                        checkOption3?.visibility = View.INVISIBLE
                        checkOption4?.visibility = View.INVISIBLE
                        checkOption5?.visibility = View.INVISIBLE
                        checkOption6?.visibility = View.INVISIBLE
                    }

                    updateNextButton()
                    updateLabelStyle(option1Label, option1Selected)
                }
            })
        }

        option2Label?.setOnClickListener {
            option2Selected = !option2Selected

            VibrateHelper.vibrate(context)

            AnimUtils.pressThenCallback(option2Label, handler, this, object : EndCallback {
                override fun onEnd() {
                    if (isInvalidState()) return

                    option2Label?.isSelected = option2Selected

                    if (checkOption2 != null) {
                        if (option2Selected) {
                            checkOption1?.visibility = View.INVISIBLE
                        }
                        checkOption2!!.visibility =
                            if (option2Selected) View.VISIBLE else View.INVISIBLE
                    }

                    updateNextButton()
                    updateLabelStyle(option2Label, option2Selected)
                }
            })
        }

        option3Label?.setOnClickListener {
            option3Selected = !option3Selected

            VibrateHelper.vibrate(context)

            AnimUtils.pressThenCallback(option3Label, handler, this, object : EndCallback {
                override fun onEnd() {
                    if (isInvalidState()) return

                    option3Label?.isSelected = option3Selected

                    if (checkOption3 != null) {
                        if (option3Selected) {
                            checkOption1?.visibility = View.INVISIBLE
                        }
                        checkOption3!!.visibility =
                            if (option3Selected) View.VISIBLE else View.INVISIBLE
                    }

                    updateNextButton()
                    updateLabelStyle(option3Label, option3Selected)
                }
            })
        }

        option4Label?.setOnClickListener {
            option4Selected = !option4Selected

            VibrateHelper.vibrate(context)

            AnimUtils.pressThenCallback(option4Label, handler, this, object : EndCallback {
                override fun onEnd() {
                    if (isInvalidState()) return

                    option4Label?.isSelected = option4Selected

                    if (checkOption4 != null) {
                        if (option4Selected) {
                            checkOption1?.visibility = View.INVISIBLE
                        }
                        checkOption4!!.visibility =
                            if (option4Selected) View.VISIBLE else View.INVISIBLE
                    }

                    updateNextButton()
                    updateLabelStyle(option4Label, option4Selected)
                }
            })
        }

        option5Label?.setOnClickListener {
            option5Selected = !option5Selected

            VibrateHelper.vibrate(context)

            AnimUtils.pressThenCallback(option5Label, handler, this, object : EndCallback {
                override fun onEnd() {
                    if (isInvalidState()) return

                    option5Label?.isSelected = option5Selected

                    if (checkOption5 != null) {
                        if (option5Selected) {
                            checkOption1?.visibility = View.INVISIBLE
                        }
                        checkOption5!!.visibility =
                            if (option5Selected) View.VISIBLE else View.INVISIBLE
                    }

                    updateNextButton()
                    updateLabelStyle(option5Label, option5Selected)
                }
            })
        }

        option6Label?.setOnClickListener {
            option6Selected = !option6Selected

            VibrateHelper.vibrate(context)

            AnimUtils.pressThenCallback(option6Label, handler, this, object : EndCallback {
                override fun onEnd() {
                    if (isInvalidState()) return

                    option6Label?.isSelected = option6Selected

                    if (checkOption6 != null) {
                        if (option6Selected) {
                            checkOption1?.visibility = View.INVISIBLE
                        }
                        checkOption6!!.visibility =
                            if (option6Selected) View.VISIBLE else View.INVISIBLE
                    }

                    updateNextButton()
                    updateLabelStyle(option6Label, option6Selected)
                }
            })
        }

        nextButton?.setOnClickListener {
            saveSelections()

            AnimUtils.pulseFragmentThenCallback(nextButton, this, object : FinishCallback {
                override fun onFinished() {
                    if (isInvalidState()) return

                    val activity = guideActivity
                    activity?.advance()
                    VibrateHelper.vibrate(context)
                }
            })
        }

        loadSelections()

        if (selectedKeys.contains(OPTION_1_KEY)) {
            option1Selected = true
            option1Label?.isSelected = true
            checkOption1?.visibility = View.VISIBLE
        }

        if (selectedKeys.contains(OPTION_2_KEY)) {
            option2Selected = true
            option2Label?.isSelected = true
            checkOption2?.visibility = View.VISIBLE
        }

        if (selectedKeys.contains(OPTION_3_KEY)) {
            option3Selected = true
            option3Label?.isSelected = true
            checkOption3?.visibility = View.VISIBLE
        }

        if (selectedKeys.contains(OPTION_4_KEY)) {
            option4Selected = true
            option4Label?.isSelected = true
            checkOption4?.visibility = View.VISIBLE
        }

        if (selectedKeys.contains(OPTION_5_KEY)) {
            option5Selected = true
            option5Label?.isSelected = true
            checkOption5?.visibility = View.VISIBLE
        }

        if (selectedKeys.contains(OPTION_6_KEY)) {
            option6Selected = true
            option6Label?.isSelected = true
            checkOption6?.visibility = View.VISIBLE
        }

        updateNextButton()

        updateLabelStyle(option1Label, option1Selected)
        updateLabelStyle(option2Label, option2Selected)
        updateLabelStyle(option3Label, option3Selected)
        updateLabelStyle(option4Label, option4Selected)
        updateLabelStyle(option5Label, option5Selected)
        updateLabelStyle(option6Label, option6Selected)

        val code = MultiLanguageUtil.getCurrentLocale().getLanguage()
            .lowercase(Locale.ROOT)

        if (code == StringDecoder.decode(
                "",
                ""
            ) || code == StringDecoder.decode("", "")
        ) {
            titleText?.setTypeface(null, Typeface.BOLD)
        }
    }

    // Selecting any other option clears option 1; the button is enabled while anything is selected
    private fun updateNextButton() {
        val anySelected = option2Selected || option3Selected || option4Selected
                || option5Selected || option6Selected

        if (anySelected) {
            option1Selected = false
            option1Label?.isSelected = false
        }

        val shouldEnable = anySelected || (!anySelected && option1Selected)

        if (shouldEnable) {
            enableNextButton()
        } else {
            disableNextButton()
        }
    }

    private fun animateLabels() {
        val labels = listOf(
            option1Label,
            option2Label,
            option3Label,
            option4Label,
            option5Label,
            option6Label
        )

        for (i in labels.indices) {
            val view = labels[i]
            handler.postDelayed({
                if (view != null) {
                    AnimUtils.slideInFromRight(view, 500)
                }
            }, 120L * (i + 1))
        }
    }

    fun saveSelections() {
        val selectionString = buildSelectionString()
        ProgressUtils.setFocusArea(context, selectionString)
    }

    private fun buildSelectionString(): String {
        val selections = getSelectedKeys()
        val builder = StringBuilder()

        for (key in selections) {
            when (key) {
                OPTION_1_KEY -> {
                    builder.append(OPTION_1_KEY)
                    builder.append(StringDecoder.decode("", ""))
                }

                OPTION_2_KEY -> {
                    builder.append(OPTION_2_KEY)
                    builder.append(StringDecoder.decode("", ""))
                }

                OPTION_3_KEY -> {
                    builder.append(OPTION_3_KEY)
                    builder.append(StringDecoder.decode("", ""))
                }

                OPTION_4_KEY -> {
                    builder.append(OPTION_4_KEY)
                    builder.append(StringDecoder.decode("", ""))
                }

                OPTION_5_KEY -> {
                    builder.append(OPTION_5_KEY)
                    builder.append(StringDecoder.decode("", ""))
                }

                OPTION_6_KEY -> {
                    builder.append(OPTION_6_KEY)
                    builder.append(StringDecoder.decode("", ""))
                }
            }
        }

        var result = builder.toString()

        // Drop the trailing separator
        if (result.endsWith(StringDecoder.decode("", ""))) {
            val lastIndex = result.lastIndexOf(StringDecoder.decode("", ""))
            result = result.substring(0, lastIndex)
        }

        return result
    }

    private fun loadSelections() {
        selectedKeys.clear()

        val fromPrefs = ProgressUtils.getFocusArea(context)
        val parts = fromPrefs!!.split(StringDecoder.decode("", ""))

        for (part in parts) {
            if (!TextUtils.isEmpty(part)) {
                selectedKeys.add(part)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveSelections()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSelections()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmField
        val PREFS_KEY: String = StringDecoder.decode("", "")
        @JvmField
        val OPTION_1_KEY: String = StringDecoder.decode("", "")
        @JvmField
        val OPTION_2_KEY: String = StringDecoder.decode("", "")
        @JvmField
        val OPTION_3_KEY: String = StringDecoder.decode("", "")
        @JvmField
        val OPTION_4_KEY: String = StringDecoder.decode("", "")
        @JvmField
        val OPTION_5_KEY: String = StringDecoder.decode("", "")
        @JvmField
        val OPTION_6_KEY: String = StringDecoder.decode("", "")
    }
}
