package app.guide.summary

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import utils.DateUtils
import app.prefs.UnitConverter
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import java.util.ArrayList
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import weight.WeightRepository
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TextSizeFitter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.RulerView

/**
 * Weight input fragment for the new onboarding flow.
 *
 * Depending on its key it asks for the current weight (with BMI display) or the target weight (with feedback on the change from the current weight); values are picked on a ruler in kg or lbs and saved.
 *
 * 新引导流程中的体重输入 Fragment。
 *
 * 根据 key 输入当前体重（显示 BMI）或目标体重（显示相对当前体重的变化反馈）；通过刻度尺以 kg 或 lbs 选择并保存。
 */
class NewGuideWeightFragmentV2 : BaseGuideFragment() {

    private var contentOverlay: View? = null
    private var footerDivider: View? = null
    var constraintContainer: ConstraintLayout? = null
        private set
    private var statusIcon: ImageView? = null
    private var statusTitle: TextView? = null
    private var statusMessage: TextView? = null
    private var statusDetail: TextView? = null

    private var primaryGroup: Group? = null
    private var secondaryGroup: Group? = null

    private var titleText: TextView? = null

    private var bmiValue: TextView? = null
    private var bmiCategory: TextView? = null
    private var hintText: TextView? = null

    var nextButton: View? = null
        private set
    var secondaryButton: View? = null
        private set
    var tertiaryButton: View? = null
        private set
    private var startButton: View? = null

    private var currentValue = 0f
    private var bmiResult = 0f
    private var heightMeters = 0f
    var lastTarget = 0f
        private set
    private var isRecommended = false

    var headerText: TextView? = null
        private set
    private var headerDivider: View? = null
    private var headerImage: View? = null

    private var unitLeftButton: TextView? = null
    private var unitRightButton: TextView? = null
    private var leftIndicator: View? = null
    private var rightIndicator: View? = null

    var valueText: TextView? = null
        private set
    private var unitLabel: TextView? = null
    var minValueText: TextView? = null
        private set
    var lowerRangeIcon: ImageView? = null
        private set
    var maxValueText: TextView? = null
        private set
    var upperRangeIcon: ImageView? = null
        private set
    private var rulerDivider: View? = null
    var rulerView: RulerView? = null
        private set
    var fieldOverlay: View? = null
        private set

    private var unitMode = 1

    override fun getLayoutId(): Int = R.layout.fragment_transparent_input

    companion object Keys {
        val startKey =
            StringDecoder.decode("", "")
        val otherKey =
            StringDecoder.decode("", "")
    }

    override fun loadArguments() {
        val activity = guideActivity
        val navigating = activity != null && activity.isNavigating()
        isRecommended = navigating
        if (navigating) {
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                AnimUtils.fadeInSequentially(
                    headerText!!,
                    tertiaryButton!!,
                    secondaryButton!!,
                    fieldOverlay!!,
                    rulerView!!,
                    constraintContainer!!
                )
                AnimUtils.fadeIn(nextButton!!, 600, 480)
            }
        } else {
            startButton?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        val pageKey = arguments?.getString(StringDecoder.decode("", ""), startKey)

        nextButton?.setOnClickListener { v -> onNextClicked(v) }
        unitLeftButton?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                if (unitMode == 1) {
                    return
                }

                currentValue = UnitConverter.toKilograms(currentValue.toDouble(), 1).toFloat()
                setUnitMode(1)
                saveWeight()
            }
        })
        unitRightButton?.setOnClickListener(object : ClickListener() {
            override fun onClick(v: View) {
                if (unitMode == 0) {
                    return
                }

                currentValue = UnitConverter.toPounds(currentValue.toDouble(), 1).toFloat()
                setUnitMode(0)
                saveWeight()
            }
        })

        val typeface = ResourcesCompat.getFont(requireContext(), R.font.poppins_semi_bold)
        if (typeface != null) {
            rulerView?.setTextTypeFace(typeface)
        }

        var lastValue = 0f
        var update = false
        rulerView?.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                if (!isAdded) {
                    return
                }

                valueText?.text = (Math.round(10 * value) / 10.0f).toString()
                if (lastValue != value) {
                    if (update) {
                        VibrateHelper.vibrate(context)
                    }

                    lastValue = value
                }

                currentValue = (Math.round(value * 10) / 10.0f)
                val view = nextButton?.findViewById<TextView?>(R.id.tv_continue)
                if (pageKey == otherKey) {
                    if (unitMode == 1) {
                        currentValue = Math.round(currentValue).toFloat()
                        currentValue = value
                        Math.round(rulerView!!.targetValue)
                    } else {
                        Math.round(rulerView!!.targetValue * 10)
                    }

                    if (currentValue == lastTarget) {
                        minValueText?.visibility = View.INVISIBLE
                        lowerRangeIcon?.visibility = View.INVISIBLE
                        maxValueText?.visibility = View.INVISIBLE
                        upperRangeIcon?.visibility = View.INVISIBLE
                    } else if (currentValue > lastTarget) {
                        minValueText?.visibility = View.INVISIBLE
                        lowerRangeIcon?.visibility = View.INVISIBLE
                        maxValueText?.visibility = View.VISIBLE
                        upperRangeIcon?.visibility = View.VISIBLE
                    } else {
                        minValueText?.visibility = View.VISIBLE
                        lowerRangeIcon?.visibility = View.VISIBLE
                        maxValueText?.visibility = View.INVISIBLE
                        upperRangeIcon?.visibility = View.INVISIBLE
                    }

                    updateBmiAndFeedback()
                    view?.text = getString(R.string.yoga_done_btn)
                } else {
                    updateBmiDisplay()
                    view?.text = getString(R.string.yoga_done_btn)
                }

                update = true
            }
        })

        unitMode = AppPrefs.getWeightUnit(requireContext())
        if (pageKey == startKey) {
            if (this.activity is NewGuideActivity) {
                headerText?.text =
                    (this.activity as NewGuideActivity).buildHighlightedTitle(R.string.txt_what_current)
            }

            currentValue = UnitConverter.getGoalWeight(context)
            updateBmiDisplay()
            primaryGroup?.visibility = View.GONE
            secondaryGroup?.visibility = View.VISIBLE
        } else {
            if (this.activity is NewGuideActivity) {
                headerText?.text =
                    (this.activity as NewGuideActivity).buildHighlightedTitle(R.string.guide_tips_target_title)
            }

            val f = AppPrefs.getLastInputWeight(requireActivity())
            if (unitMode == 1) {
                val round = UnitConverter.toKilograms(f.toDouble(), 1).toFloat()
                currentValue = if (this.isRecommended) {
                    Math.round(round - 3).toFloat()
                } else {
                    UnitConverter.toKilograms(
                        AppPrefs.getTargetWeight(requireContext()).toDouble(),
                        1
                    )
                        .toFloat()
                }

                rulerView?.setTargetValue(round)
            } else {
                currentValue = if (isRecommended) f - 10 else AppPrefs.getTargetWeight(
                    requireContext()
                )
                rulerView?.setTargetValue(f)
            }

            if (this.activity != null) {
                rulerView?.setHighlightColor(
                    Color.parseColor(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                )
            }

            minValueText?.visibility = View.VISIBLE
            lowerRangeIcon?.visibility = View.VISIBLE
            primaryGroup?.visibility = View.VISIBLE
            secondaryGroup?.visibility = View.GONE
            updateBmiAndFeedback()
        }

        setUnitMode(unitMode)

        // Pick the longest BMI hint string to reserve the hint view's height
        // 选出最长的 BMI 提示文本，用于预留提示区域高度
        val texts = ArrayList<String>()
        val normalHint = getString(R.string.guide_tips_weight_normal)
        texts.add(normalHint)
        val overweightHint = getString(R.string.guide_tips_weight_overweight_tip)
        texts.add(overweightHint)
        val obeseHint = getString(R.string.guide_tips_weight_obese)
        texts.add(obeseHint)
        var s = getString(R.string.guide_tips_weight_under_tip)

        for (str in texts) {
            if (s.length < str.length) {
                s = str
            }
        }

        val longest = s
        nextButton?.post { adjustTitleHeight(longest) }

        // Bold title for the two languages checked below
        // 以下两种语言使用加粗标题
        val language = MultiLanguageUtil.getCurrentLocale().language
        val lowerLanguage = language.lowercase(Locale.ROOT)
        if (lowerLanguage == StringDecoder.decode(
                "",
                ""
            ) || lowerLanguage == StringDecoder.decode("", "")
        ) {
            headerText?.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun onNextClicked(view: View) {
        saveWeight()
        AnimUtils.pulseFragmentThenCallback(nextButton, this, object : AnimUtils.FinishCallback {
            override fun onFinished() {
                if (isInvalidState()) {
                    return
                }

                val activity = guideActivity
                activity?.advance()
                VibrateHelper.vibrate(context)
            }
        })
    }

    // Fits the header text size and reserves the hint height for the longest BMI hint
    private fun adjustTitleHeight(str: String) {
        if (isInvalidState()) {
            return
        }

        AppPrefs.putBoolean(requireContext(), StringDecoder.decode("", ""), false)
        val f =
            TextSizeFitter.calcFittedTextSize(headerText?.getText().toString(), headerText!!).toFloat()
        headerText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, f)

        val rect = Rect()
        hintText?.getPaint()?.getTextBounds(str, 0, str.length, rect)
        val height = rect.height()
        val ceil =
            ceil((hintText!!.getPaint().measureText(str) / hintText!!.getWidth()).toDouble())
                .toFloat()
        hintText!!.setMinHeight((height * ceil + hintText!!.getLineHeight() * (ceil - 1)).toInt())
        hintText?.requestLayout()
    }

    private fun setUnitMode(mode: Int) {
        val f = AppPrefs.getLastInputWeight(requireActivity())

        if (mode == 1) {
            currentValue = ((Math.round(currentValue * 10)) / 10.0f)
            rulerView?.configure(currentValue, 20f, 250f, 0.1f, 10)

            unitLeftButton?.setBackgroundResource(R.drawable.bg_rect_white_r20)
            unitLeftButton?.setTextColor(resources.getColor(R.color.color_theme))
            unitRightButton?.setBackground(null)
            unitRightButton?.setTextColor(resources.getColor(R.color.color_BCC2DF))

            unitLabel?.setText(getString(R.string.kg).lowercase(resources.configuration.locale))
            valueText?.setText(currentValue.toString())

            if (tag == otherKey) {
                val converter: Float =
                    (UnitConverter.toKilograms(f.toDouble(), 1).toFloat())
                val converter2 = (((Math.round(10 * converter)) / 10.0f))
                minValueText?.setText(converter2.toString())
                maxValueText?.setText(converter2.toString())
                lastTarget = converter2
                rulerView?.setTargetValue(converter)
            }
        } else {
            currentValue = ((Math.round(currentValue * 10)) / 10.0f)
            unitLeftButton?.setBackground(null)
            unitLeftButton?.setTextColor(resources.getColor(R.color.color_BCC2DF))

            rulerView?.configure(currentValue, 44.1f, 550f, 0.1f, 10)
            unitRightButton?.setBackgroundResource(R.drawable.bg_rect_white_r20)
            unitRightButton?.setTextColor(resources.getColor(R.color.color_theme))

            unitLabel?.setText(getString(R.string.lbs).lowercase(resources.configuration.locale))
            valueText?.setText(currentValue.toString())

            if (tag == otherKey) {
                val f3 = ((Math.round(10 * f)) / 10.0f)
                minValueText?.setText(f3.toString())
                maxValueText?.setText(f3.toString())
                lastTarget = f3
                rulerView?.setTargetValue(f)
            }
        }

        unitMode = mode
    }

    // MARK: - BMI 计算与展示

    private fun updateBmiDisplay() {
        val lastInputHeight = AppPrefs.getLastInputHeight(requireActivity())
        heightMeters = lastInputHeight / 100.0f

        val kg = if (unitMode != 1) {
            UnitConverter.toKilograms(currentValue.toDouble(), 1).toFloat()
        } else {
            currentValue
        }

        bmiResult = Math.round((kg / (heightMeters * heightMeters)) * 10) / 10.0f
        bmiValue?.setText(bmiResult.toString())

        val tripl: Triple<Int, Int, Int>

        if (bmiResult <= 18.4) {
            tripl = Triple(
                R.string.guide_tips_weight_under_tip,
                R.string.underweight,
                R.color.colorUnderweight
            )
        } else if (bmiResult <= 24.9) {
            tripl = Triple(
                R.string.guide_tips_weight_normal_tip,
                R.string.normal,
                R.color.colorNormal
            )
        } else if (bmiResult < 29.9) {
            tripl = Triple(
                R.string.guide_tips_weight_overweight_tip,
                R.string.overweight,
                R.color.colorOverweight
            )
        } else {
            tripl = Triple(R.string.guide_tips_weight_obese, R.string.obese, R.color.colorObese)
        }

        val first = tripl.first
        val second = tripl.second
        val third = tripl.third

        bmiCategory?.setText(getString(second))
        bmiCategory?.setTextColor(resources.getColor(third))
        bmiValue?.setTextColor(resources.getColor(third))
        hintText?.setText(getString(first))
    }

    // MARK: - BMI 与体重变化反馈

    private fun updateBmiAndFeedback() {
        val lastInputHeight = AppPrefs.getLastInputHeight(requireActivity())
        heightMeters = lastInputHeight / 100.0f

        val kg = if (unitMode != 1) {
            UnitConverter.toKilograms(currentValue.toDouble(), 1).toFloat()
        } else {
            currentValue
        }

        bmiResult = Math.round((kg / (heightMeters * heightMeters)) * 10) / 10.0f

        val f1 = rulerView!!.targetValue
        updateFeedback(true, currentValue, f1, bmiResult)
    }

    private fun updateFeedback(fromStart: Boolean, targetWeight: Float, currentWeight: Float, bmi: Float) {
        val colorBad = if (fromStart) R.color.color_3CBEF9 else R.color.color_9F78F7
        val colorWarn = if (fromStart) R.color.colorOverweight else R.color.color_16C68B
        val colorGood = if (fromStart) R.color.color_FFE7A8 else R.color.color_00C56C
        val colorExcellent = if (fromStart) R.color.colorOverweight else R.color.color_16C68B

        if (currentWeight == targetWeight) {
            statusIcon?.setImageResource(R.drawable.ic_target_current)
            val t = statusTitle
            val resources = resources
            val color = R.color.dexter_white
            t?.setTextColor(resources.getColor(color))
            statusTitle?.setText(getString(R.string.nice_you_ve_achieved))
            statusMessage?.setText(getString(R.string.advance_your_goal))
            statusDetail?.visibility = View.GONE
            return
        }

        var f: Float

        if (currentWeight < targetWeight) {
            val stringDecoder = StringDecoder.decode("", "")
            f = ((targetWeight - currentWeight) / currentWeight) * 100
            val gainText = String.format(stringDecoder, f)

            if (bmi <= 18.5) {
                statusIcon?.setImageResource(R.drawable.ic_tip_adviceupon)
                statusTitle?.setTextColor(resources.getColor(colorWarn))
                statusTitle?.setText(getString(R.string.advice))
                statusMessage?.setText(getString(R.string.healthy_range))
                statusDetail?.visibility = View.GONE
                return
            }

            statusMessage?.setText(getString(R.string.gain, gainText + "%"))
            statusDetail?.visibility = View.VISIBLE

            if (f < 10) {
                statusIcon?.setImageResource(R.drawable.ic_tip_ambiguous)
                statusTitle?.setTextColor(resources.getColor(colorBad))
                statusTitle?.setText(getString(R.string.ambiguous))
                statusDetail?.setText(getString(R.string.ambiguous_gain_hint))
            } else {
                if (f.toDouble() in 10.0..15.0) {
                    statusIcon?.setImageResource(R.drawable.ic_tip_nice)
                    statusTitle?.setTextColor(resources.getColor(colorGood))
                    statusTitle?.setText(getString(R.string.nice_to_see_you))
                    statusDetail?.setText(getString(R.string.nice_to_see_you_gain_hint))
                } else {
                    statusIcon?.setImageResource(R.drawable.ic_tip_danger_stop)
                    statusTitle?.setTextColor(resources.getColor(colorExcellent))
                    statusTitle?.setText(getString(R.string.danger_stop))
                    statusDetail?.setText(getString(R.string.danger_stop_gain_hint))
                }
            }
        } else {
            val stringDecoder2 = StringDecoder.decode("", "")
            f = ((currentWeight - targetWeight) / currentWeight) * 100
            val loseText = String.format(stringDecoder2, f)

            if (bmi >= 30.0f) {
                statusIcon?.setImageResource(R.drawable.ic_tip_adviceupon)
                statusTitle?.setText(getString(R.string.advice))
                statusTitle?.setTextColor(resources.getColor(colorWarn))
                statusMessage?.setText(getString(R.string.excess_weight_range))
                statusDetail?.visibility = View.GONE
                return
            }

            statusMessage?.setText(getString(R.string.lose, loseText + "%"))
            statusDetail?.visibility = View.VISIBLE

            if (f < 5) {
                statusIcon?.setImageResource(R.drawable.ic_tip_ambiguous)
                statusTitle?.setTextColor(resources.getColor(colorBad))
                statusTitle?.setText(getString(R.string.ambiguous))
                statusDetail?.setText(getString(R.string.ambiguous_lose_hint))
            } else {
                if (f.toDouble() in 5.0..10.0) {
                    statusIcon?.setImageResource(R.drawable.ic_tip_nice)
                    statusTitle?.setTextColor(resources.getColor(colorGood))
                    statusTitle?.setText(getString(R.string.nice_to_see_you))
                    statusDetail?.setText(getString(R.string.nice_to_see_you_lose_hint))
                } else {
                    statusIcon?.setImageResource(R.drawable.ic_tip_danger_stop)
                    statusTitle?.setTextColor(resources.getColor(colorExcellent))
                    statusTitle?.setText(getString(R.string.danger_stop))
                    statusDetail?.setText(getString(R.string.danger_stop_lose_hint))
                }
            }
        }
    }

    fun saveWeight() {
        var f = currentValue
        if (unitMode == 1) {
            f = UnitConverter.toPounds(f.toDouble(), 1).toFloat()
        }

        if (tag == startKey) {
            AppPrefs.setLastInputWeight(requireActivity(), f)
            val timestamp = DateUtils.startOfDay(System.currentTimeMillis())
            val activity = activity
            if (activity != null) {
                WeightRepository.saveRecordWithHeight(
                    activity,
                    timestamp,
                    f.toDouble(),
                    AppPrefs.getLastInputHeight(activity).toDouble(),
                    System.currentTimeMillis()
                )
            }
            NewGuideActivity.userData.startWeight = f.toDouble()
        } else {
            AppPrefs.setTargetWeight(requireActivity(), f)
            NewGuideActivity.userData.goalWeight = f.toDouble()
        }

        NewGuideActivity.userData.unit = unitMode
        AppPrefs.setWeightUnit(requireActivity(), unitMode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isAdded) {
            saveWeight()
        }
    }

    override fun initViews() {
        val view2 = view
        headerText = view2?.findViewById(R.id.tv_layout_title)
        headerDivider = view2?.findViewById(R.id.iv_title_line)
        headerImage = view2?.findViewById(R.id.iv_cover)
        unitLeftButton = view2?.findViewById(R.id.tv_unit_one)
        unitRightButton = view2?.findViewById(R.id.tv_unit_two)
        leftIndicator = view2?.findViewById(R.id.iick_one)
        rightIndicator = view2?.findViewById(R.id.iick_two)
        valueText = view2?.findViewById(R.id.unit_num)
        unitLabel = view2?.findViewById(R.id.tv_unit_hint)
        minValueText = view2?.findViewById(R.id.item_hint)
        lowerRangeIcon = view2?.findViewById(R.id.item_drawable)
        maxValueText = view2?.findViewById(R.id.item_match)
        upperRangeIcon = view2?.findViewById(R.id.iv_match)
        rulerDivider = view2?.findViewById(R.id.iv_divider)
        rulerView = view2?.findViewById(R.id.guideLine3)
        fieldOverlay = view2?.findViewById(R.id.iv_field_back)
        contentOverlay = view2?.findViewById(R.id.iv_field_back_bg)
        footerDivider = view2?.findViewById(R.id.iv_divider_top)
        constraintContainer = view2?.findViewById(R.id.container)
        statusIcon = view2?.findViewById(R.id.title_img)
        statusTitle = view2?.findViewById(R.id.card_content)
        statusMessage = view2?.findViewById(R.id.tv_level)
        statusDetail = view2?.findViewById(R.id.tv_msg)
        primaryGroup = view2?.findViewById(R.id.group_start)
        secondaryGroup = view2?.findViewById(R.id.group_first)
        titleText = view2?.findViewById(R.id.tv_title_txt)
        bmiValue = view2?.findViewById(R.id.card_bmi_num)
        bmiCategory = view2?.findViewById(R.id.card_bmi_weight)
        hintText = view2?.findViewById(R.id.card_bmi_hint_des)
        nextButton = view2?.findViewById(R.id.cv_next)
        secondaryButton = view2?.findViewById(R.id.cv_last)
        tertiaryButton = view2?.findViewById(R.id.cv_match_pro)
        startButton = view2?.findViewById(R.id.card_start)
    }
}
